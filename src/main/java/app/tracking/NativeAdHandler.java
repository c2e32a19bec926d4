/*
 * Contract for a native ad loader configured with slot, token and listener, which delivers an
 * AdResponse6 with parameters or an error code.
 */
package app.tracking;

import java.util.Map;

public interface NativeAdHandler
{
    void setToken(String token);
    void createRequester();
    void setSlotId(String adUnitId);
    void setListener(NativeAdListener2 listener);

    public interface NativeAdListener2 {
        void onAdFailed(ErrorCode error);
        void onAdLoaded(AdResponse6 response, Map<String, String> params);
    }
}
