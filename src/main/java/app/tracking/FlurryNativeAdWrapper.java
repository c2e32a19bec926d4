/*
 * Adapts a Flurry native ad to NativeAdRenderer. The text and image getters read Flurry assets
 * under six static keys, and wrapMediaView starts a Flurry session and registers the view Flurry
 * tracks. Teardown has two phases. load unregisters the ad and destroys it at once, unless a
 * session is active after a click or markSessionActive. In that case load only sets
 * destroyPending, and release performs the destroy later.
 */
package app.tracking;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeAsset;
import com.gardavio.android.armada.impl.widget.FocusFrameLayout;

public final class FlurryNativeAdWrapper extends NativeAdRenderer {

    /**
     * Set by notifyClicked and markSessionActive and cleared by release. While it is true, load
     * defers destruction.
     */
    private boolean sessionActive;

    /**
     * Set by load when it runs during an active session. release then carries out the destroy.
     */
    private boolean destroyPending;

    /**
     * Held until the ad is destroyed, then set to null by load or release.
     */
    private Context context;

    private final FlurryAdNative flurryAdNative;

    /**
     * Asset keys, assigned in the static initializer. Each getter reads one specific key.
     */
    private static String titleKey;

    private static String bodyKey;

    private static String mainImageKey;

    private static String iconKey;

    private static String clickKey;

    private static String ctaKey;

    /**
     * Returns the value of the asset under iconKey, or null when Flurry has no such asset.
     */
    @Override
    public String getCallToAction() {
        return getAssetValue(iconKey);
    }

    /**
     * The title comes from the asset under mainImageKey.
     */
    @Override
    public String getTitle() {
        return this.getAssetValue(mainImageKey);
    }

    /**
     * Returns the ctaKey string itself; no asset is read.
     */
    @Override
    public String getImageUrl() {
        return ctaKey;
    }


    /**
     * The body comes from the asset under titleKey.
     */
    @Override
    public String getBody() {
        return getAssetValue(titleKey);
    }

    /**
     * The icon URL comes from the asset under bodyKey.
     */
    @Override
    public String getIconUrl() {
        return getAssetValue(bodyKey);
    }

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode5();
    }

    /**
     * Returns true after the null checks; nothing is prepared on the view.
     */
    @Override
    public boolean canShow(Context context, View view) {
        Checks.checkParameter(context, StringDecoder.decode(""));
        Checks.checkParameter(view, StringDecoder.decode(""));

        return true;
    }

    public FlurryNativeAdWrapper(Context context, FlurryAdNative flurryNativeAd) {
        super();
        Checks.checkParameter(flurryNativeAd, StringDecoder.decode(""));
        this.context = context;
        this.flurryAdNative = flurryNativeAd;

    }

    /**
     * Lookup shared by the getters. A missing asset yields null rather than a call on a null
     * asset.
     */
    private String getAssetValue(String key) {
        FlurryAdNativeAsset asset = this.flurryAdNative.getAsset(key);
        return asset != null ? asset.getValue() : null;
    }

    /**
     * Starts a Flurry session with the media view's context and removes any earlier tracking view
     * before a new one is set.
     */
    @Override
    public View wrapMediaView(View mediaView, View titleView, View bodyView, View iconView, View mainImageView, View callToActionView) {
        Checks.checkParameter(mediaView, StringDecoder.decode(""));
        FlurryAgent.onStartSession(mediaView.getContext());
        flurryAdNative.removeTrackingView();
        // A view without a parent is wrapped in a full-size FocusFrameLayout that ignores system
        // window focus, and that container is both tracked and passed to the base class. A view
        // already in a hierarchy is tracked and passed on as is, so it stays in its parent.
        if (mediaView.getParent() == null) {
            FocusFrameLayout mediaViewContainer = new FocusFrameLayout(mediaView.getContext());
            mediaViewContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mediaViewContainer.setDisableSystemWindowFocus(true);
            mediaViewContainer.addView(mediaView);
            flurryAdNative.setTrackingView(mediaViewContainer);
            return super.wrapMediaView(mediaViewContainer, titleView, bodyView, iconView, mainImageView, callToActionView);
        } else {
            flurryAdNative.setTrackingView(mediaView);
            return super.wrapMediaView(mediaView, titleView, bodyView, iconView, mainImageView, callToActionView);
        }
    }

    /**
     * Marks the ad as in use, so a later load only sets destroyPending.
     */
    public final void markSessionActive() {
        this.sessionActive = true;
    }

    /**
     * Ends the session. If load ran meanwhile, it finishes the deferred teardown by dropping the
     * context, removing the tracking view and destroying the Flurry ad.
     */
    public final void release() {
        this.sessionActive = false;
        if (this.destroyPending) {
            context = null;
            this.flurryAdNative.removeTrackingView();
            this.flurryAdNative.destroy();
        }

    }

    /**
     * A click marks the session active before the base class handles it, so a load after the click
     * waits for release.
     */
    @Override
    public void notifyClicked() {
        this.sessionActive = true;
        super.notifyClicked();
    }

    /**
     * Unregisters from AdEventReporter in both branches. The Flurry ad is destroyed immediately
     * only when no session is active.
     */
    @Override
    public void load() {
        AdEventReporter.INSTANCE.unregisterAd(this);
        if (this.sessionActive) {
            this.destroyPending = true;
        } else {
            context = null;
            this.flurryAdNative.destroy();
        }

    }

    /**
     * Loads the asset under clickKey into the given view when Flurry provides it; otherwise the
     * view is left untouched.
     */
    @Override
    public void onViewAttached(View mainView) {
        Checks.checkParameter(mainView, StringDecoder.decode(""));
        FlurryAdNativeAsset adNativeAsset = flurryAdNative.getAsset(clickKey);
        if (adNativeAsset != null) {
            adNativeAsset.loadAssetIntoView(mainView);
        }
    }

    @Override
    public void onCtaClick() {

    }

    static {
        // Fills the asset keys from StringDecoder and creates the Companion instance. The getters
        // see the values from the last assignments.
        titleKey = StringDecoder.decode("");
        bodyKey = StringDecoder.decode("");
        mainImageKey = StringDecoder.decode("");
        iconKey = StringDecoder.decode("");
        clickKey = StringDecoder.decode("");
        ctaKey = StringDecoder.decode("");
        companion = new Companion((ConstructorMarker) null);
        titleKey = StringDecoder.decode("");
        bodyKey = StringDecoder.decode("");
        mainImageKey = StringDecoder.decode("");
        iconKey = StringDecoder.decode("");
        clickKey = StringDecoder.decode("");
        ctaKey = StringDecoder.decode("");
    }

    /**
     * Holds no state. Its public constructor ignores the ConstructorMarker it takes.
     */
    public static final  class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final Companion companion;
}
