/*
 * Loads ads through the base loader and, when a response arrives, picks the entry with the highest
 * ratio. It stores that entry as the current ad and passes it to the registered listener. Load
 * errors go to the same listener, and with no listener set, results and errors are dropped
 * silently.
 */
package app.tracking;

import java.util.ArrayList;

/**
 * 广告加载器
 * 从返回的广告列表中选出 ratio 最大的一条并回调
 */
public class BestAdLoader extends AdLoader3 implements NativeAdHandler {

    private NativeAdHandler.NativeAdListener2 listener;

    public BestAdLoader() {
        super(AdsBridge.getContext());
    }

    @Override
    public void createRequester() {
        load(AdType2.c);
    }

    private void notifyLoaded(AdConfigData data) {
        if (listener != null) {
            listener.onAdLoaded(new AdResponse6(data),
                    buildParams(data));
        }
    }

    private void notifyFailed(ErrorCode error) {
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }

    @Override
    protected void setResponse(AdInfo2 response) {
        super.setResponse(response);
        ArrayList<AdConfigData> adList = this.response.ads;
        // 选取 ratio 最大的广告
        AdConfigData adData = adList.get(0);
        for (int i = 0; i < adList.size(); i++) {
            AdConfigData temp = adList.get(i);
            if (adData.ratio < temp.ratio) {
                adData = temp;
            }
        }
        ad = adData;
        notifyLoaded(adData);
    }

    @Override
    protected void reportErrorCode(ErrorCode errorCode) {
        // Base error handling runs first, then the listener hears about the error.
        super.reportErrorCode(errorCode);
        notifyFailed(errorCode);
    }

    @Override
    public void setListener(NativeAdHandler.NativeAdListener2 listener) {
        this.listener = listener;
    }

}
