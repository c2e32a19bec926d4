// Stand-in for MoPub's native ad base (the network is not rebuilt here).
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
