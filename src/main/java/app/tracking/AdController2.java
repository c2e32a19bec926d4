/*
 * Declares the native ad controller: it initializes with two contexts, platforms, a tracker and
 * metadata, optionally with a settings store. It creates media, image and material views, binds
 * native ad data into a layout (optionally at a ratio) and exposes its AdManager. Callers register
 * a provider callback and an event listener, and can toggle debug mode.
 */
package app.tracking;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface AdController2 {

    MediaView2 createMdAdView();

    void reportOptIn(boolean muted);

    int getAdStatus();

    ImageMediaView createImgAdView();

    View bindAdView(ViewLayout layout, NativeAdData nativeAd);

    View bindAdViewWithRatio(ViewLayout layout, NativeAdData nativeAd, float ratio);

    MaterialSlot createAdView(MaterialStyle style);

    AdManager getManager();

    void initializeWithConfig(Context appContext, Context context, List<AdPlatform> platforms,
              SettingsStore settings, EventTracker2 tracker, AdMeta adMeta);

    void initialize(Context appContext, Context context, List<AdPlatform> platforms,
              EventTracker2 tracker, AdMeta adMeta);

    void setAdProvider(StringCallback callback);

    void setAdEventListener(ResultCallback callback);

    void setDebug(boolean enabled);
}
