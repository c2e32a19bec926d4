/*
 * Process-wide store for the app key, application context, options and SdkConfig.
 * BillingSdk.initialize fills it and other classes read it; each getter returns null until its
 * setter runs.
 */
package app.tracking;

import android.content.Context;

public class SdkContext {

    private static SdkContext instance;

    private String appKey;

    /**
     * BillingSdk stores the application context here, not the caller's context.
     */
    private Context appContext;

    private boolean initialized;

    private SdkOptions options;

    private SdkConfig config;

    public static SdkContext getInstance() {
        // Double-checked creation under the class lock keeps two threads from making separate
        // instances.
        if (instance == null) {
            synchronized (SdkContext.class) {
                if (instance == null) {
                    instance = new SdkContext();
                }
            }
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public String getAppKey() {
        return appKey;
    }

    public Context getAppContext() {
        return appContext;
    }

    public SdkOptions getOptions() {
        return options;
    }

    public void setOptions(SdkOptions options) {
        this.options = options;
    }

    public SdkConfig getConfig() {
        return config;
    }

    public void setConfig(SdkConfig config) {
        this.config = config;
    }
}
