// Stand-in for AppLovin's MAX mediation (not served by a registry): the parameters an adapter is shown with.
package com.applovin.impl.mediation;

import android.content.Context;

import app.tracking.SignalConfig;

public class MaxAdapterParametersImpl {
    private final SignalConfig config;

    private MaxAdapterParametersImpl(SignalConfig config) {
        this.config = config;
    }

    public static MaxAdapterParametersImpl www(SignalConfig config, Context context) {
        return new MaxAdapterParametersImpl(config);
    }
}
