// Stand-in for Facebook Audience Network's native image internals (the network is not rebuilt here).
package com.facebook.ads.internal.api;

public interface NativeAdImageApi {
    String getUrl();
}
