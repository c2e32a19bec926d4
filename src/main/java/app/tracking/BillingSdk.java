/*
 * Starts the SDK once. It checks options, stores key, application context, options and config in
 * SdkContext, and starts BillingCoordinator when enabled. A second call throws. getServices
 * exposes the BillingManager placed in ServicesHolder.
 */
package app.tracking;

import android.content.Context;

public class BillingSdk {

    public static class ServicesHolder {
        private static BillingManager services;

        public static void setServices(BillingManager services) {
            ServicesHolder.services = services;
        }
    }

    private static boolean initialized;

    /**
     * @param context       context
     * @param appKey        appKey
     * @param eventReporter SDK回调配置信息
     */
    public static void initialize(Context context, String appKey, SdkConfig eventReporter) {
        initialize(context, appKey, null, eventReporter);
    }

    public static void initialize(Context context, final String appKey, SdkOptions sdkOptions, SdkConfig eventReporter) {
        if (initialized) {
            BillingLog.error(StringDecoder.decode(""));
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        // Explicit options are accepted only if SdkContext already reports initialized and their
        // batch size is above zero. Otherwise IllegalArgumentException is thrown before the flag
        // is set, so the call may be repeated.
        if (sdkOptions != null) {
            if (!SdkContext.getInstance().isInitialized()) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            if (!sdkOptions.hasBatchSize()) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
        }
        initialized = true;
        if (sdkOptions == null) {
            sdkOptions = new SdkOptions();
        }
        SdkContext.getInstance().setOptions(sdkOptions);
        SdkContext.getInstance().setAppKey(appKey);
        // Only the application context is kept, so the stored reference does not hold on to an
        // Activity.
        SdkContext.getInstance().setAppContext(context.getApplicationContext());
        SdkContext.getInstance().setConfig(eventReporter);
        if (sdkOptions.isEnabled()) {
            BillingCoordinator.getInstance().init(context);
        }

    }

    public static BillingManager getServices() {
        // If nothing was stored yet, BillingManager.getInstance() is called before the holder
        // field is read.
        if (ServicesHolder.services == null) {
            BillingManager.getInstance();
        }
        return ServicesHolder.services;
    }
}
