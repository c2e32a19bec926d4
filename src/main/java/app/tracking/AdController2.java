package app.tracking;

import android.content.Context;
import android.view.View;

import java.util.List;

public interface AdController2 {

    MediaView2 getMediaView();

    void setMuted(boolean muted);

    int getState();

    ImageMediaView getImageView();

    View createView(ViewLayout layout, NativeAdData nativeAd);

    View createView(ViewLayout layout, NativeAdData nativeAd, float ratio);

    MaterialSlot createMaterialSlot(MaterialStyle style);

    AdManager getAdManager();

    void init(Context appContext, Context context, List<AdPlatform> platforms,
              SettingsStore settings, EventTracker2 tracker, AdMeta adMeta);

    void init(Context appContext, Context context, List<AdPlatform> platforms,
              EventTracker2 tracker, AdMeta adMeta);

    void setStringCallback(StringCallback callback);

    void setResultCallback(ResultCallback callback);

    void setEnabled(boolean enabled);
}
