package app.tracking;

import android.app.Application;

/** The application's base: sets up the service hub and starts the SDK's services. */
public abstract class BaseApplication extends Application {

    public abstract TouchDataSource createFactory();

    @Override
    public void onCreate() {
        super.onCreate();
        SdkHost.INSTANCE.init(this);
        ContextHolder.getInstance().setProvider(new AppContextProvider());
        PushRegistry.initializer.register();
        KitRegistry.with(this, new CrashReporterKit());
    }
}
