// Stand-in for AppLovin's SDK (not served by a registry): a native ad's type.
package com.applovin.nativeAds;

public interface AppLovinNativeAd {
}
