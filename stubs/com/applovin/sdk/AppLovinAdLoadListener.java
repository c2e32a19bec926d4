// Stand-in for AppLovin's SDK (not served by a registry): told when an ad arrives or none does.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
