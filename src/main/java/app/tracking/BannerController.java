/*
 * Contract for an ad controller configured with slot, token and listener. It reports whether an ad
 * is loaded, exposes its AdResult data and offers a boolean trackUrls call, with outcomes
 * delivered through AdControllerListener.
 */
package app.tracking;

import com.android.cms.ads.view.ad.AdView;

import java.util.Map;

public interface BannerController
{
    void reportRequest();
    void setToken(String token);
    boolean isLoaded();
    AdResult getAdData();
    boolean trackUrls();
    void createRequester();
    void setSlotId(String adUnitId);
    void setListener(AdControllerListener listener);

    public interface AdControllerListener {
        void onAdLoaded();
        void onAdReady(AdView ad, Map<String, String> params);
        void onAdFailed(ErrorCode error);
    }
}
