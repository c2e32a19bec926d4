package app.tracking;

import android.app.Application;
import android.content.Context;

/** The application base of the keep-alive set-up: holds the application and starts the processes its config names. */
public abstract class AppContextHolder extends Application {
    private static AppContextHolder instance;

    public static AppContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    protected abstract CleanConfig createProcessConfig();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createProcessConfig().start(this);
    }
}
