// Stand-in for AppLovin's MAX mediation (not served by a registry): the adapter of AppLovin's own network.
package com.applovin.mediation.adapters;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinMediationAdapter extends MediationAdapterBase {
    public AppLovinMediationAdapter(AppLovinSdk sdk) {
        super(sdk);
    }

    @Override
    public String getAdapterVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public String getSdkVersion() {
        return AppLovinSdk.VERSION;
    }
}
