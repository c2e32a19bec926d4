// Stand-in for Vungle's play callback (the network is not rebuilt here).
package com.vungle.warren;

public interface PlayAdCallback {
    void onAdStart(String placementId);

    void onAdClick(String placementId);

    void onAdEnd(String placementId, boolean completed);

    void onError(String placementId, Throwable error);
}
