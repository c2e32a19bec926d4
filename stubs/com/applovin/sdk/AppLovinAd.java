// Stand-in for AppLovin's SDK (not served by a registry): an ad the SDK hands out.
package com.applovin.sdk;

public interface AppLovinAd {
}
