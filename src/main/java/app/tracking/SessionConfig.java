/*
 * Singleton BaseMaterial for the launch material, created once in the static initializer.
 * getConfig reads the enter item from the remote material config on first need and caches it.
 * getAdType returns the status string from resolveSource when stats allow the config's davinci id,
 * and the region name otherwise. load seeds BillingConfig's type from that id while the type is
 * still zero, then clears the reporting flag; onMaterialAttached sets it again.
 */
package app.tracking;

import android.content.Context;

import java.util.HashMap;

/**
 * 冷启动广告管理类，提供冷启动广告的加载、展示及相关数据管理功能。
 *
 */
public final class SessionConfig extends BaseMaterial {

    public static final Companion Companion = new Companion(null);

    private static volatile SessionConfig instance;
    /**
     * Set once by the static initializer at class load; getInstance and Companion.getInstance both
     * return it.
     */
    private static final SessionConfig defaultInstance;

    private RemoteConfig2.DavinciItem config3;

    /**
     * True from the moment a material view is attached until the next load.
     */
    private boolean reporting;

    private SessionConfig() {
    }

    public static final SessionConfig getInstance() {
        return defaultInstance;
    }

    public final boolean isReporting() {
        return reporting;
    }

    @Override
    public void setConfig(RemoteConfig2.DavinciItem config) {
        this.config3 = config;
    }

    @Override
    public RemoteConfig2.DavinciItem getConfig() {
        // The first non-null lookup is cached; a null result is looked up again on the next call.
        // setConfig replaces the cached item directly.
        if (config3 == null) {
            RemoteConfig2.MaterialConfig config = SdkHost.INSTANCE.getRemoteConfig().getMaterial();
            this.config3 = config != null ? config.getEnter() : null;
        }
        return config3;
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        // The log tag entry goes in first, so an extra with the same key overwrites it through
        // putAll.
        params.put(BaseMaterial.Companion.getLogTag(), StringDecoder.decode(""));
        if (super.getExtras() != null) {
            params.putAll(super.getExtras());
        }
        return params;
    }

    @Override
    public void setParams(HashMap<String, Object> params) {
        Checks.checkParam(params, StringDecoder.decode(""));
        super.setParams(params);
    }

    @Override
    public String getAdType() {
        return isThirdPartyEnabled() ? resolveSource() : SdkHost.INSTANCE.getRegion().getName();
    }

    public final boolean isThirdPartyEnabled () {
        RemoteConfig2.DavinciItem item = this.getConfig();
        // False when no config item exists.
        return item != null ? AppBootstrap.INSTANCE.getStats().isAllowed(item.getDavinciId()) : false;
    }

    private final String resolveSource() {
        String adConfig = AdManager4.constants.getReadyStatus();
        ProcessUtil utils = ProcessUtil.INSTANCE;
        Context context = SdkHost.INSTANCE.getApplication().getApplicationContext();
        Checks.checkValue(context, StringDecoder.decode(""));
        String schedulerAPI = null;
        // Offline status when the network is unavailable, ready status otherwise.
        if (!utils.isNetworkAvailable(context)) {
            schedulerAPI = AdManager4.constants.getOfflineStatus();
        } else {
            schedulerAPI = adConfig;
        }

        // The uninitialized status takes precedence over both when the SdkHost state is null or
        // NONE.
        return (SdkHost.Companion.getState() == null || SdkHost.Companion.getState() == SdkHost.AnalyticsState.NONE)
                ? AdManager4.constants.getUninitializedStatus() : schedulerAPI;
    }

    @Override
    public void load() {
        // Only a zero billing type is replaced. For example, type 0 with davinci id 5 becomes 5,
        // and later loads leave it as is. A null config goes to Checks.throwNpe.
        if (BillingConfig.INSTANCE.getType() == 0) {
            BillingConfig billingConfig = BillingConfig.INSTANCE;
            RemoteConfig2.DavinciItem conf = this.getConfig();
            if (conf == null) {
                Checks.throwNpe();
            }

            billingConfig.setType(conf.getDavinciId());
        }

        super.load();
        // Cleared after super.load, so isReporting stays false until onMaterialAttached runs.
        this.reporting = false;
    }

    @Override
    protected void onMaterialAttached(AdView2 adView) {
        Checks.checkParam(adView, StringDecoder.decode(""));
        super.onMaterialAttached(adView);
        this.reporting = true;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        public final SessionConfig getInstance() {
            return SessionConfig.getInstance();
        }
    }

    static {
        SessionConfig current = instance;
        if (current == null) {
            synchronized (Companion) {
                current = instance;
                if (current == null) {
                    current = new SessionConfig();
                    instance = current;
                }
            }
        }

        defaultInstance = current;
    }
}
