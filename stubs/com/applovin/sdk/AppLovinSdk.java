// Stand-in for AppLovin's SDK (not served by a registry): getInstance starts the project's mediation core (app.tracking.SdkController) and keeps it.
package com.applovin.sdk;

import android.content.Context;

import com.applovin.impl.sdk.AppLovinAdServiceImpl;

import app.tracking.SdkController;

public class AppLovinSdk {
    public static final String VERSION = "0";

    private static AppLovinSdk instance;

    private final SdkController core;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private AppLovinSdk(Context context) {
        core = new SdkController();
        core.setSdk(this);
        core.init(null, new AppLovinSdkSettings(), context);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return core.getSettings();
    }

    /** The core, for the SDK's own views. */
    public SdkController coreSdk() {
        return core;
    }

    public AppLovinAdServiceImpl getAdService() {
        return core.getAdService();
    }
}
