// Stand-in for AppLovin's SDK (not served by a registry): the configuration handed to the init listener.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
