package com.dorvitec.business.func.material.resume;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LifecycleObserver;

import app.sync.CountdownActivity;

import java.util.ArrayList;

import app.tracking.ActivityTracker6;
import app.tracking.AdManager;
import app.tracking.AdManager4;
import app.tracking.AppBootstrap;
import app.tracking.BaseAdActivity;
import app.tracking.BaseMaterial;
import app.tracking.Checks;
import app.tracking.ConstructorMarker;
import app.tracking.ProcessUtil;
import app.tracking.RemoteConfig2;
import app.tracking.SdkHost;
import app.tracking.StringDecoder;
import app.tracking.TickCallback;

/**
 * 回到前台素材
 */
public final class ResumeMaterial extends BaseMaterial implements LifecycleObserver, ActivityTracker6.Listener {

    public static ResumeMaterial getInstance() {
        return singleton;
    }

    /**
     * 生命周期工具类
     */
    private final ActivityTracker6 lifecycleHelper = new ActivityTracker6();
    /**
     * 回到前台时需要匹配的activity类型
     */
    private Class<?> targetClass = BaseAdActivity.class;
    /**
     * 排除的activity
     */
    private final ArrayList<String> excludedClassNames = new ArrayList<>();
    private TickCallback pageCallback;
    private long delayMillis = 3_000L;

    public final long getDelayMillis() {
        return delayMillis;
    }

    public final TickCallback getPageCallback() {
        return pageCallback;
    }

    private RemoteConfig2.DavinciItem params;

    @Override
    public void setConfig(RemoteConfig2.DavinciItem config) {
        params = config;
    }

    @Override
    public RemoteConfig2.DavinciItem getConfig() {
        if (params == null) {
            RemoteConfig2.MaterialConfig module = SdkHost.serviceHub.getRemoteConfig().getMaterial();
            if (module != null) {
                RemoteConfig2.DavinciItem item = module.getResume();
                if (item != null) {
                    return item;
                }
            }
            throw new RuntimeException(StringDecoder.decode(""));
        }
        return params;
    }

    private boolean enabled;

    private boolean isChannelValid() {
        AdManager stats = AppBootstrap.INSTANCE.getStats();
        RemoteConfig2.DavinciItem config = getConfig();
        if (config == null) {
            Checks.throwNpe();
        }
        return stats.isAllowed(config.getDavinciId());
    }

    private String resolveChannelId() {
        String type = AdManager4.constants.getDefaultChannel();

        Context applicationContext = SdkHost.serviceHub.getApplication().getApplicationContext();
        Checks.checkExpressionNotNull(applicationContext, StringDecoder.decode(""));
        if (!ProcessUtil.INSTANCE.isNetworkAvailable(applicationContext)) {
            type = AdManager4.constants.getOfflineChannel();
        }
        if (SdkHost.serviceHub.getAnalyticsState() == null || SdkHost.serviceHub.getAnalyticsState() == SdkHost.AnalyticsState.NONE) {
            type = AdManager4.constants.getNoneChannel();
        }
        return type;
    }

    @Override
    public String getAdType() {
        if (!isChannelValid()) {
            return SdkHost.serviceHub.getFallback().getDefaultUrl();
        }
        return resolveChannelId();
    }

    @Override
    public void onForeground(Activity topActivity) {
        Checks.requireNotNullParam(topActivity, StringDecoder.decode(""));
        // 没有开启跳广告功能
        if (!enabled) {
            return;
        }
        if (!targetClass.isAssignableFrom(topActivity.getClass())) {
            SdkHost.serviceHub.logInfo(getClassName(),
                StringDecoder.decode("") +
                    targetClass.getSimpleName());
            return;
        }
        if (excludedClassNames.contains(topActivity.getClass().getCanonicalName()) ||
            SdkHost.serviceHub.getActivityFilter().isFiltered(topActivity)) {
            SdkHost.serviceHub.logInfo(getClassName(),
                StringDecoder.decode("") +
                    topActivity.getClass().getSimpleName() +
                    StringDecoder.decode(""));
            return;
        }
        if (!isAvailable()) {
            SdkHost.serviceHub.logInfo(getClassName(),
                StringDecoder.decode(""));
            return;
        }
        activityHash = topActivity.hashCode();
        CountdownActivity.Launcher launcher = CountdownActivity.Companion;
        Context applicationContext = SdkHost.serviceHub.getApplication().getApplicationContext();
        Checks.checkExpressionNotNull(applicationContext, StringDecoder.decode(""));
        launcher.launch(applicationContext);
    }

    @Override
    public void onBackground(Activity activity) {
        Checks.requireNotNullParam(activity, StringDecoder.decode(""));
        if (!enabled) {
            return;
        }
        load();
        if (targetClass.isAssignableFrom(activity.getClass())) {
            destroy();
        }
        activityHash = 0;
    }

    private int activityHash;

    @Override
    public void onStarted(Activity activity) {
        Checks.requireNotNullParam(activity, StringDecoder.decode(""));

        if (activityHash == activity.hashCode()) {
            showAndReport();
            load();
            activityHash = 0;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        public final ResumeMaterial get() {
            return getInstance();
        }
    }

    private static volatile ResumeMaterial instance;
    /**
     * 单例模式
     */
    public static final Companion companion = new Companion(null);
    private static final ResumeMaterial singleton;

    static {
        ResumeMaterial current = instance;
        if (current == null) {
            synchronized (companion) {
                current = instance;
                if (current == null) {
                    current = new ResumeMaterial();
                    instance = current;
                }
            }
        }
        singleton = current;
    }

    private ResumeMaterial() {
        lifecycleHelper.setListener(this);
        SdkHost.serviceHub.getApplication().registerActivityLifecycleCallbacks(lifecycleHelper);
    }
}
