/*
 * Presents one loaded native ad by exposing the renderer's title, body, CTA and image URLs, which
 * are all null when the model is not a NativeAdRenderer. It fills an inflated card with that
 * content along the path inflateView, then bindViews, then bindView, which adds an attach listener
 * and runs a NativeAdBinder. registerView later hands the layout's views to the renderer.
 * attachedHash holds the hash of the hosting Activity and serves as the page count that
 * shouldHandleEvent compares with activity events. refresh cancels image loads owned by this card
 * and resets the binder before the base refresh.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdCard extends BaseAdPresenter implements NativeAdData {
    public static final Companion companion = new Companion(null);
    /**
     * Set only in the constructor, when the ad model is a NativeAdRenderer; while null, every
     * content getter returns null and the binder and wrapping steps are skipped.
     */
    private NativeAdRenderer nativeAd;
    /**
     * Replaced by each onItemsLoaded call; getCachedItems returns it only when FeatureRegistry is
     * not in the foreground.
     */
    private List<? extends AdFormat> adList = new ArrayList();
    /**
     * Holds the isLastPage flag from the latest onItemsLoaded call.
     */
    private boolean prefetch;
    private NativeAdBinder mediaHelper;
    /**
     * The hosting Activity's hash, recorded when the ad view attaches to a window; 0 until then.
     * getPageCount returns this value.
     */
    private int attachedHash;
    /**
     * Maximum CTA length in characters; bindViews truncates longer text to this length.
     */
    private static int ctaMaxLength = 13;

    public final ImageLoader getImageLoader() {
        return ImageLoader.companion.getInstance();
    }

    /**
     * While FeatureRegistry reports the foreground, its feature list replaces the items from
     * onItemsLoaded; bindView passes the result to NativeAdBinder.bind.
     */
    public final List<AdFormat> getCachedItems() {
        return FeatureRegistry.instance.isForeground() ? FeatureRegistry.instance.getFeatures() : (List<AdFormat>) adList;
    }

    /**
     * Warms the image cache for the main image and the icon, each with its own DisplayOptions; an
     * empty URL is skipped.
     */
    public final void preloadImages() {
        String mainUrl = getImageUrl();
        if (!TextUtils.isEmpty(mainUrl)) {
            ImageLoader imageLoader = getImageLoader();
            if (mainUrl == null) {
                NullChecks.throwNpe();
            }
            imageLoader.prefetch(mainUrl, DisplayOptions.MAIN_IMAGE);
        }
        String iconUrl = getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader imageLoader2 = getImageLoader();
            if (iconUrl == null) {
                NullChecks.throwNpe();
            }
            imageLoader2.prefetch(iconUrl, DisplayOptions.ICON);
        }
    }

    @Override
    public String getDescription() {
        NativeAdRenderer nativeAdRenderer = this.nativeAd;
        return nativeAdRenderer != null ? nativeAdRenderer.getBody() : null;
    }

    public String getIconUrl() {
        NativeAdRenderer nativeAdRenderer = this.nativeAd;
        return nativeAdRenderer != null ? nativeAdRenderer.getIconUrl() : null;
    }

    /**
     * Returns true whenever the renderer has a non-empty icon URL; bindViews uses this to show or
     * hide the ad tag.
     */
    @Override
    public boolean isVideo() {
        return !TextUtils.isEmpty(getIconUrl());
    }

    @Override
    public void loadImage(ImageView imageView) {
        NullChecks.checkParameter(imageView, StringDecoder.decode(""));
        String iconPath = getIconUrl();
        if (TextUtils.isEmpty(iconPath) || iconPath == null) {
            imageView.setVisibility(View.GONE);
        } else {
            ImageRequestManager.instance.load(this, imageView, iconPath, DisplayOptions.ICON);
        }
    }

    /**
     * Unlike loadImage, this leaves the view untouched when there is no main-image URL;
     * ImageHolder.release calls it.
     */
    public void loadMainImage(ImageView imageView) {
        NullChecks.checkParameter(imageView, StringDecoder.decode(""));
        String imagePath = getImageUrl();
        if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
            ImageRequestManager.instance.load(this, imageView, imagePath, DisplayOptions.MAIN_IMAGE);
        }
    }

    @Override
    public String getImageUrl() {
        NativeAdRenderer nativeAdRenderer = this.nativeAd;
        return nativeAdRenderer != null ? nativeAdRenderer.getImageUrl() : null;
    }

    /**
     * True when the retry count equals code4; bindView then skips the NativeAdBinder step.
     */
    private final boolean isBannerStyle() {
        return getRetryCount() == IntCodes.INSTANCE.getCode4();
    }

    @Override
    public String getTitle() {
        NativeAdRenderer nativeAdRenderer = this.nativeAd;
        return nativeAdRenderer != null ? nativeAdRenderer.getTitle() : null;
    }

    @Override
    public String getCallToAction() {
        NativeAdRenderer nativeAdRenderer = this.nativeAd;
        return nativeAdRenderer != null ? nativeAdRenderer.getCallToAction() : null;
    }

    @Override
    public String getLastError() {
        return AdTextFormatter.instance.format(getTitle(), getImageUrl());
    }

    /**
     * The attach listener is registered first, so the host activity is recorded once the view
     * reaches a window. The binder step runs unless the card is banner style or has no renderer. A
     * new NativeAdBinder is created on each call, and observing starts last.
     */
    public void bindView(Context context, View adView, NativeAdViewProvider adViewProvider) {
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        NullChecks.checkParameter(adView, StringDecoder.decode(""));
        observeAttachment(adView);
        if (!this.isBannerStyle()) {
            NativeAdBinder resolveTimeoutMs = resolveTimeoutMs();
            if (resolveTimeoutMs != null) {
                resolveTimeoutMs.bind(context, adView, adViewProvider, this.getCachedItems());
            }
        }
        startObserving();
    }

    private final void observeAttachment(View adView) {
        // The listener acts once: it removes itself after its first attach callback, and its
        // detach callback does nothing.
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                NullChecks.checkParameter(v, StringDecoder.decode(""));
                // Clearing the hash makes the loop condition true, so the walk always runs even if
                // an earlier attach left a value.
                setAttachedHash(NativeAdCard.this, 0);

                // Walk up the view tree until a hosting activity is found
                ViewParent parent;
                View currentView = v;
                // Each pass checks the current view's context and then moves to its parent. The
                // walk ends once a nonzero hash is stored or the parent is not a View. A stored 0
                // keeps it going. Example: for a view whose context wraps an Activity,
                // activityHash unwraps it on the first pass, and the loop ends.
                while (NativeAdCard.this.getPageCount() == 0) {
                    Context context = currentView.getContext();
                    if (context != null) {
                        int token = this.activityHash(context);
                        if (token != -1) {
                            setAttachedHash(NativeAdCard.this, token);
                        }
                    }
                    parent = currentView.getParent();
                    if (parent != null && currentView.getParent() instanceof View) {
                        currentView = (View) parent;
                    } else {
                        break;
                    }
                }
                v.removeOnAttachStateChangeListener(this);
                // Observation is finished only when an activity was found and an observer exists;
                // otherwise it stays open.
                if (NativeAdCard.this.getPageCount() != 0) {

                    if (NativeAdCard.this.getObserver() != null) {
                        NativeAdCard.this.finishObserving();
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                NullChecks.checkParameter(v, StringDecoder.decode(""));
            }

            // Unwraps at most one ContextWrapper layer. A context nested deeper, or one with no
            // Activity, yields 0, so the walk climbs to the next parent.
            private final int activityHash(Context context) {
                if (context instanceof Activity) {
                    return context.hashCode();
                }
                if (context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (context instanceof Activity) {
                    return context.hashCode();
                } else {
                    return 0;
                }
            }
        });
    }

    @Override
    protected boolean shouldHandleEvent(ActivityTracker9.ActivityState state) {
        NullChecks.checkParameter(state, StringDecoder.decode(""));

        StatObserver observer = getObserver();

        int revision = state.getRevision();
        if (revision != 0 && state.getRevision() == getPageCount() && observer != null) {
            observer.getStatTracker().setClosed(true);
            TaskDatabase.holder.getInstance().save(observer.getStatTracker());
        }
        return state.getResumeCount() != 0 && state.getResumeCount() == getPageCount();
    }

    /**
     * Close stats are reported and the view goes to the page tracker first. The ad-choice,
     * opt-icon and brand-logo views must each exist, in that order. Each is shown and passed to
     * the renderer only when the retry count equals its own code (code1, code24 and code5), and is
     * hidden otherwise. Finally the renderer wraps the layout's sub-views.
     */
    public View registerView(View adView, NativeAdViewProvider adViewProvider) {
        NullChecks.checkParameter(adView, StringDecoder.decode(""));
        NullChecks.checkParameter(adViewProvider, StringDecoder.decode(""));
        reportCloseStats();
        PageTracker2 tracker = getTracker();
        if (tracker != null) {
            tracker.attachView(adView);
        }
        View adChoiceView = adViewProvider.getAdChoiceView(adView);

        if (adChoiceView == null) {
            Map<String, Object> eventParams = new HashMap();
            eventParams.put(StringDecoder.decode(""), getAdModel().getIndex());
            eventParams.put(StringDecoder.decode(""), AdError2.IT.getErrorCode());
            eventParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // The ad id falls back to an empty string, so the logged map holds no null id.
            eventParams.put(StringDecoder.decode(""), getAdId() != null ? getAdId() : "");
            EventTracker2 eventLogger = AdManager2.eventLogger;
            if (eventLogger != null) {
                eventLogger.logEvent(StringDecoder.decode(""), eventParams);
            }

            // Thrown after logging, so the event is recorded even though registration stops here;
            // the opt-icon and brand-logo checks follow the same pattern.
            throw new IllegalStateException(StringDecoder.decode(""));
        } else if (getRetryCount() == IntCodes.INSTANCE.getCode1()) {
            adChoiceView.setVisibility(View.VISIBLE);
            NativeAdRenderer nativeAd = this.nativeAd;
            if (nativeAd != null) {
                nativeAd.onViewAttached(adChoiceView);
            }
        } else {
            adChoiceView.setVisibility(View.GONE);
        }

        ImageView optIcon = adViewProvider.getOptIconView(adView);
        if (optIcon == null) {
            Map<String, Object> eventParams = new HashMap();
            eventParams.put(StringDecoder.decode(""), getAdModel().getIndex());
            eventParams.put(StringDecoder.decode(""), AdError2.IT.getErrorCode());
            eventParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
            eventParams.put(StringDecoder.decode(""), getAdId() != null ? getAdId() : "");
            EventTracker2 eventLogger = AdManager2.eventLogger;
            if (eventLogger != null) {
                eventLogger.logEvent(StringDecoder.decode(""), eventParams);
            }

            throw new IllegalStateException(StringDecoder.decode(""));
        } else {
            if (getRetryCount() == IntCodes.INSTANCE.getCode24()) {
                optIcon.setVisibility(View.VISIBLE);
                NativeAdRenderer nativeAd = this.nativeAd;
                if (nativeAd != null) {
                    nativeAd.onViewAttached(optIcon);
                }
            } else {
                optIcon.setVisibility(View.GONE);
            }
            ImageView flurryBrandLogo = adViewProvider.getFlurryBrandLogo(adView);
            if (flurryBrandLogo == null) {
                Map<String, Object> eventParams = new HashMap();
                eventParams.put(StringDecoder.decode(""), getAdModel().getIndex());
                eventParams.put(StringDecoder.decode(""), AdError2.IT.getErrorCode());
                eventParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
                eventParams.put(StringDecoder.decode(""), getAdId() != null ? getAdId() : "");
                EventTracker2 eventLogger = AdManager2.eventLogger;
                if (eventLogger != null) {
                    eventLogger.logEvent(StringDecoder.decode(""), eventParams);
                }
                throw new IllegalStateException(StringDecoder.decode(""));
            } else {
                if (getRetryCount() == IntCodes.INSTANCE.getCode5()) {
                    flurryBrandLogo.setVisibility(View.VISIBLE);
                    NativeAdRenderer nativeAd = this.nativeAd;
                    if (nativeAd != null) {
                        nativeAd.onViewAttached((View) flurryBrandLogo);
                    }
                } else {
                    flurryBrandLogo.setVisibility(View.GONE);
                }

                NativeAdRenderer nativeAd = this.nativeAd;
                if (nativeAd != null) {
                    // A non-null wrapped view triggers reportPauseStats and is returned. With no
                    // renderer, or a null result, the method returns null and pause stats are not
                    // reported.
                    View view = nativeAd.wrapMediaView(adView, adViewProvider.getTitleView(adView), adViewProvider.getIconView(adView), adViewProvider.getMediaView(adView), adViewProvider.getDescriptionView(adView), adViewProvider.getCTAView(adView));
                    if (view != null) {
                        reportPauseStats();
                        return view;
                    }
                }

                return null;
            }
        }
    }

    /**
     * The renderer's own overlay wins. Without one, a mediaLayout equal to code0 gets a card
     * layout, and any other value gets a plain ImageHolder.
     */
    public AdViewHolder2 createMediaView(Context context, int mediaLayout) {
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        NativeAdRenderer nativeAd = this.nativeAd;
        AdViewHolder2 holder = nativeAd != null ? nativeAd.createOverlay(context) : null;
        if (holder == null) {

            if (mediaLayout == StatusCodes.INSTANCE.getCode0()) {
                holder = (AdViewHolder2) (new ArmadaCardLayout(context, this));
            } else {

                holder = this.createImageView(context);
            }
        }

        return holder;
    }

    protected final AdViewHolder2 createImageView(Context context) {
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        return (AdViewHolder2) (new NativeAdCard.ImageHolder(context, this));
    }

    public final float getMediaRatio(AdViewBinder2 adViewBinder) {
        NullChecks.checkParameter(adViewBinder, StringDecoder.decode(""));
        return adViewBinder.getMediaWidthHeightRatio();
    }

    /**
     * Overridable: WrappedNativeAd returns a fixed layout here, ignoring the binder.
     */
    public int getLayoutResId(AdViewBinder2 adViewBinder) {
        NullChecks.checkParameter(adViewBinder, StringDecoder.decode(""));
        return adViewBinder.getLayoutId();
    }

    /**
     * A non-null adView is reused as given. Otherwise the binder's layout is inflated with
     * rootContainer's layout params but not attached (attachToRoot false), so the caller must add
     * it. Content is then bound either way.
     */
    public final View inflateView(Context context, AdViewBinder2 adViewBinder, View adView, ViewGroup rootContainer) {
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        NullChecks.checkParameter(adViewBinder, StringDecoder.decode(""));
        NullChecks.checkParameter(rootContainer, StringDecoder.decode(""));
        if (adView == null) {
            int layoutResID = this.getLayoutResId(adViewBinder);
            adView = LayoutInflater.from(context).inflate(layoutResID, rootContainer, false);
        }

        if (adView == null) {
            NullChecks.throwNpe();
        }

        this.bindViews(context, adViewBinder, adView);
        return adView;
    }

    public final float getAspectRatio() {
        NativeAdRenderer nativeAdRenderer = nativeAd;
        if (nativeAdRenderer != null) {
            return nativeAdRenderer.getAspectRatio();
        } else {
            // Used when there is no renderer, so callers always get a positive ratio.
            return 0.8333333f;
        }
    }

    /**
     * bindView runs first, for the listener and the binder, before the text and images are filled.
     * Each later step is skipped when the binder returns no view for it.
     */
    protected void bindViews(Context context, AdViewBinder2 adViewBinder, View adView) {
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        NullChecks.checkParameter(adViewBinder, StringDecoder.decode(""));
        NullChecks.checkParameter(adView, StringDecoder.decode(""));
        this.bindView(context, adView, (NativeAdViewProvider) adViewBinder);
        TextView titleView = adViewBinder.getTitleView(adView);
        if (titleView != null) {
            if (!TextUtils.isEmpty(this.getTitle())) {

                // The title may carry HTML. If Html.fromHtml throws, the raw title is set instead.
                // An empty title clears the text but leaves the view visible.
                try {
                    titleView.setText(Html.fromHtml(this.getTitle()));
                } catch (Exception  error) {
                    titleView.setText(this.getTitle());
                }
            } else {

                titleView.setText((CharSequence) null);
            }
        }

        ImageView iconView = adViewBinder.getIconView(adView);
        if (iconView != null) {
            this.loadImage(iconView);
        }

        View adTag = adView.findViewById(ResourceIds.id.keyboard_banner_ad_tag);
        if (adTag != null) {

            if (this.isVideo()) {
                adTag.setVisibility(View.VISIBLE);
            } else {

                adTag.setVisibility(View.GONE);
            }
        }

        TextView descriptionView = adViewBinder.getDescriptionView(adView);
        String description = this.getDescription();

        if (descriptionView != null) {
            // An empty description hides the view. The non-empty branch only sets text and leaves
            // visibility as it is.
            if (TextUtils.isEmpty(description)) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setText(Html.fromHtml(description));
            }
        }

        TextView callToActionView = adViewBinder.getCTAView(adView);
        TextView realCallToActionView = adViewBinder.getCTATextView(adView);

        String callToAction = this.getCallToAction();
        if (!TextUtils.isEmpty(callToAction)) {

            if (callToAction == null) {
                NullChecks.throwNpe();
            }

            // Call-to-action text is cut to the maximum length
            if (callToAction.length() > ctaMaxLength) {
                // Example: with ctaMaxLength 13, "Download the app now" (20 characters) becomes
                // "Download the " (13 characters, trailing space kept).
                callToAction = callToAction.substring(0, ctaMaxLength);
                NullChecks.checkExpression(callToAction, StringDecoder.decode(""));
            }

            // The dedicated CTA text view takes precedence, so the text goes to only one view. An
            // empty CTA leaves both views untouched.
            if (realCallToActionView == null) {

                if (callToActionView != null) {
                    callToActionView.setText(callToAction);
                }
            } else {

                realCallToActionView.setText(callToAction);
            }
        }
    }

    @Override
    protected AdEvent createSspEvent(int code) {
        AdEvent event = super.createSspEvent(code);
        if (getRetryCount() != IntCodes.INSTANCE.getCode1()) {
            event.setTitle(this.getTitle());
            event.setDescription(this.getDescription());
        }

        return event;
    }

    @Override
    public void refresh() {
        // Cancellation is posted to the main looper, so it runs later on the main thread, after
        // this method has returned.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ImageRequestManager.instance.cancelByOwner(NativeAdCard.this);
            }
        });
        mediaHelper = null;

        // Binder reset errors are printed and swallowed so that super.refresh always runs.
        try {
            NativeAdBinder binder = resolveTimeoutMs();
            if (binder != null) {
                binder.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.refresh();
    }

    /**
     * Builds a new NativeAdBinder around the renderer on every call without keeping it; returns
     * null when there is no renderer.
     */
    private NativeAdBinder resolveTimeoutMs() {
        NativeAdRenderer nativeAd = this.nativeAd;
        if (nativeAd != null) {
            return new NativeAdBinder(nativeAd);
        }
        return null;
    }

    @Override
    public int getPageCount() {
        return attachedHash;
    }

    @Override
    public void onItemsLoaded(List<? extends AdFormat> items, boolean isLastPage) {
        NullChecks.checkParameter(items, StringDecoder.decode(""));
        this.adList = items;
        this.prefetch = isLastPage;
    }

    public NativeAdCard(PlacementParams placement, AdBase adModel, long startTime, int position) {
        // Java requires the super call first, so the parameter checks run after the base
        // constructor. A model that is not a NativeAdRenderer leaves nativeAd null and the card
        // renders empty content.
        super(placement, adModel, startTime, position);
        NullChecks.checkParameter(placement, StringDecoder.decode(""));
        NullChecks.checkParameter(adModel, StringDecoder.decode(""));
        if (adModel instanceof NativeAdRenderer) {
            this.nativeAd = (NativeAdRenderer) adModel;
        }

    }

    static {
        ctaMaxLength = 13;
    }

    /**
     * Static so the anonymous attach listener can write the private field of its enclosing card.
     */
    public static final void setAttachedHash(NativeAdCard card, int hash) {
        card.attachedHash = hash;
    }

    /**
     * A plain center-cropped ImageView used as media when there is no overlay and the layout is
     * not code0. show does nothing, and release loads the main image into the view.
     */
    final class ImageHolder implements AdViewHolder2 {
        private final ImageView imageView;
        private final NativeAdCard owner;

        public ImageHolder(Context context, NativeAdCard owner) {
            NullChecks.checkParameter(context, StringDecoder.decode(""));
            NullChecks.checkParameter(owner, StringDecoder.decode(""));
            this.owner = owner;
            this.imageView = new ImageView(context);
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        @Override
        public void show() {
        }

        @Override
        public View getView() {
            return (View) this.imageView;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public void release() {
            this.owner.loadMainImage(this.imageView);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
