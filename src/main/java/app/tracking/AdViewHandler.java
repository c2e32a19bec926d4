/*
 * Contract for a banner loader: the caller supplies slot id, token and listener, creates the
 * requester and reports the request, and the outcome arrives through AdViewListener.
 */
package app.tracking;

import com.android.cms.ads.view.ad.AdView;

import java.util.Map;

public interface AdViewHandler
{
    public interface AdViewListener
    {

        void onAdFailed(ErrorCode errorcode);

        void onAdLoaded();

        void onAdReady(AdView bannerview, Map<String, String> map);
    }
    void reportRequest();
    void setToken(String token);
    void createRequester();
    void setSlotId(String adUnitId);
    void setListener(AdViewListener listener);
}
