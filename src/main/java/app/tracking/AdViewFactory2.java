/*
 * Implements AdController2 with placeholder views and no ad SDK setup: the initialize methods only
 * null-check their arguments. The view factories build blank Android views from AppBootstrap's
 * application context, or return null when no context is set. The opt-in choice is stored in
 * AppBootstrap as forced mode 1 or 0 and read back by getAdStatus. getManager creates one
 * AdController3 on first use and returns it afterward.
 */
package app.tracking;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public final class AdViewFactory2 implements AdController2 {
    private AdController3 adManager;

    @Override
    public void setDebug(boolean debug) {
    }

    @Override
    public void setAdEventListener(ResultCallback cb) {
        Checks.requireNotNull(cb, StringDecoder.decode(""));
    }

    @Override
    public void setAdProvider(StringCallback cb) {
        Checks.requireNotNull(cb, StringDecoder.decode(""));
    }

    @Override
    public void initialize(Context context, Context appContext, List<AdPlatform> providers, EventTracker2 reporter, AdMeta meta) {
        Checks.requireNotNull(context, StringDecoder.decode(""));
        Checks.requireNotNull(appContext, StringDecoder.decode(""));
        Checks.requireNotNull(providers, StringDecoder.decode(""));
        Checks.requireNotNull(reporter, StringDecoder.decode(""));
        Checks.requireNotNull(meta, StringDecoder.decode(""));
    }

    @Override
    public void initializeWithConfig(Context context, Context appContext, List<AdPlatform> providers, SettingsStore sdkConfig, EventTracker2 reporter, AdMeta meta) {
        Checks.requireNotNull(context, StringDecoder.decode(""));
        Checks.requireNotNull(appContext, StringDecoder.decode(""));
        Checks.requireNotNull(providers, StringDecoder.decode(""));
        Checks.requireNotNull(sdkConfig, StringDecoder.decode(""));
        Checks.requireNotNull(reporter, StringDecoder.decode(""));
        Checks.requireNotNull(meta, StringDecoder.decode(""));
    }

    @Override
    public View bindAdView(ViewLayout side, NativeAdData ad) {
        Checks.requireNotNull(side, StringDecoder.decode(""));
        Checks.requireNotNull(ad, StringDecoder.decode(""));
        // Returns the layout's own view unchanged; no ad content is bound into it.
        return side.getView();
    }

    @Override
    public View bindAdViewWithRatio(ViewLayout side, NativeAdData ad, float imageRatio) {
        Checks.requireNotNull(side, StringDecoder.decode(""));
        Checks.requireNotNull(ad, StringDecoder.decode(""));
        // Unlike bindAdView, this variant returns null, so callers must handle a missing view.
        return null;
    }

    @Override
    public int getAdStatus() {
        // Returns the value reportOptIn last stored, 1 for true and 0 for false, or AppBootstrap's
        // initial value if reportOptIn has not been called.
        return AppBootstrap.INSTANCE.getForcedMode();
    }

    @Override
    public void reportOptIn(boolean forcedMode) {
        AppBootstrap.INSTANCE.setForcedMode(forcedMode ? 1 : 0);
    }

    @Override
    public ImageMediaView createImgAdView() {
        // The context is read once, when the factory runs; if it is null, no view object is
        // returned, and the anonymous view keeps using the captured context.
        final Context myContext = AppBootstrap.INSTANCE.getAppContext();
        return (ImageMediaView) (Object) (myContext != null ? new ImageMediaView() {
            @Override
            public void setImageBitmapChangeListener(BitmapChangeListener listener) {
                Checks.requireNotNull(listener, StringDecoder.decode(""));
            }

            @Override
            public ImageView getView() {
                Context ctx = myContext;
                // Every getView call creates a fresh ImageView, so repeated calls return distinct
                // views.
                ImageView retImgeView = new ImageView(ctx);
                return retImgeView;
            }

            // Corner settings are accepted and ignored.
            @Override
            public void setCorners(float v, boolean a, boolean b, boolean c, boolean d) {

            }

            @Override
            public void setCorners(float v) {

            }

        } : null);
    }

    @Override
    public MaterialSlot createAdView(MaterialStyle style) {
        // As with the image view, a missing application context yields null instead of a slot.
        final Context local = AppBootstrap.INSTANCE.getAppContext();
        return (MaterialSlot) (Object) (local != null ? new MaterialSlot() {
            @Override
            public void setRootViewCached(boolean cached) {

            }

            @Override
            public void setShimmerParam(TimingInfo param) {
                Checks.requireNotNull(param, StringDecoder.decode(""));
            }

            @Override
            public View getView() {
                Context newLocal = local;
                // A new blank View is created on each call.
                View view = new View(newLocal);
                return view;
            }

            @Override
            public boolean bindLoader(NativeAdData koreanPirateRom, String imageLoader) {
                Checks.requireNotNull(koreanPirateRom, StringDecoder.decode(""));
                Checks.requireNotNull(imageLoader, StringDecoder.decode(""));
                // Binding always reports failure, and nothing is loaded.
                return false;
            }

            @Override
            public void setMaterialViewStyle(MaterialStyle ms) {
                Checks.requireNotNull(ms, StringDecoder.decode(""));
            }
        } : null);
    }

    @Override
    public MediaView2 createMdAdView() {
        final Context local = AppBootstrap.INSTANCE.getAppContext();
        return (MediaView2) (Object) (local != null ? new MediaView2() {
            @Override
            public void setMediaStyle(int a) {

            }

            @Override
            public void setCorners(float corrner, boolean a, boolean b, boolean c, boolean d) {

            }

            @Override
            public void setEmbeddedMaterial(NativeAdData bd) {
                Checks.requireNotNull(bd, StringDecoder.decode("A1c="));
            }

            @Override
            public View getView() {
                Context dramaticKoreanText = local;
                // Like the other factories, each call returns a new, empty View.
                return new View(dramaticKoreanText);
            }

            @Override
            public void setFitType(int type) {
            }
        } : null);
    }

    @Override
    public AdManager getManager() {
        // The manager is created on the first call and reused, so every caller of this factory
        // gets the same AdController3.
        if (adManager == null) {
            adManager = new AdController3();
        }
        AdController3 ad = adManager;
        if (ad == null) {
            Checks.throwUninitialized();
        }
        return (AdManager) ad;
    }
}
