// Stand-in for Facebook Audience Network's native ad listener (the network is not rebuilt here).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
