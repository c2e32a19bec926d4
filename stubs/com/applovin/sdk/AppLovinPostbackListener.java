// Stand-in for AppLovin's SDK (not served by a registry): told how a postback ends.
package com.applovin.sdk;

public interface AppLovinPostbackListener {
    void onPostbackSuccess(String url);

    void onPostbackFailure(String url, int errorCode);
}
