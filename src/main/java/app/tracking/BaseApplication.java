package app.tracking;

import android.app.Application;

/** The application's base: sets up the service hub and starts the SDK's services. */
public abstract class BaseApplication extends Application {

    public abstract TouchDataSource createFactory();

    @Override
    public void onCreate() {
        super.onCreate();
        SdkHost.INSTANCE.init(this);
        KitRegistry.with(this, new CrashReporterKit());
        AppContextProvider provider = new AppContextProvider();
        ContextHolder.getInstance().setProvider(provider);
        RegionHelper.setConfig(provider);
        PushRegistry.initializer.register();
        // the SDK's HTTP client, remote config and deep links (the deferred link is fetched in the main process);
        // web pages open in a custom tab
        ApiClient2.companion.initialize();
        CustomTabsHelper.COMPANION.register();
        RemoteConfigStore.INSTANCE.load(this);
        AdSettings.Companion.ensureInitialized();
        DeferredLinkFetcher.builder.init();
        // the A/B engine and the push handler register with the hub
        PushManager.builder.init();
        PushManager2.Companion.createInstance();
        // the privacy manager, the splash materials and the ad material manager
        MaterialManager.Companion.ensureInstance();
        SdkHost.INSTANCE.getPrivacyManager().refresh();
        SplashPolicy.Companion.init();
        AdCacheManager.companion.initialize();
        // the session timer (the event tracker, AdManager3, and CrashReporter3 are not started: see the README)
        SessionTracker4.factory.init();
        if (ProcessUtils.isMainProcess(this)) {
            DeferredLinkFetcher.getInstance().onDeferredLinkFetched();
        }
    }
}
