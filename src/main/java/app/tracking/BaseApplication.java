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
        // remote config and deep links (the deferred link is fetched in the main process)
        RemoteConfigStore.INSTANCE.load(this);
        AdSettings.Companion.ensureInitialized();
        DeferredLinkFetcher.builder.init();
        // the privacy manager, the splash materials and the ad material manager
        MaterialManager.Companion.ensureInstance();
        SplashPolicy.Companion.init();
        AdCacheManager.companion.initialize();
        if (ProcessUtils.isMainProcess(this)) {
            DeferredLinkFetcher.getInstance().onDeferredLinkFetched();
        }
    }
}
