// Stand-in for AppLovin's SDK (not served by a registry): the configuration handed to the init listener.
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinSdkConfiguration;

import app.tracking.SdkController;

public class SdkConfigurationImpl implements AppLovinSdkConfiguration {
    public SdkConfigurationImpl(SdkController sdk) {
    }
}
