package app.tracking;

import android.content.Context;

import java.util.Collection;
import java.util.Collections;

/**
 * A kit of the crash and analytics SDK (the crash core, its event tracker, the kit that bundles them). KitRegistry
 * hands it the context, runs prepare() on the starting thread and, when that succeeds, doInBackground() on its
 * executor. Kits override the step under the name they use; each name leads on to the next.
 */
public abstract class AppContext {
    private Context context;
    private KitRegistry registry;

    final void start(Context context, KitRegistry registry) {
        this.context = context;
        this.registry = registry;
        if (prepare()) {
            registry.getExecutor().submit(this::doInBackground);
        }
    }

    protected boolean prepare() {
        return initialize();
    }

    protected boolean initialize() {
        return true;
    }

    protected Object doInBackground() {
        return runInBackground();
    }

    protected Object runInBackground() {
        return execute();
    }

    protected Object execute() {
        return null;
    }

    public String getIdentifier() {
        return getModuleName();
    }

    public String getModuleName() {
        return getClass().getName();
    }

    public String getVersion() {
        return getModuleVersion();
    }

    public String getModuleVersion() {
        return null;
    }

    public Context getContext() {
        return context;
    }

    /** The app's key for the kits' servers (manifest meta-data). */
    String getDeviceId() {
        return DeviceUtils2.getId(context, InitTask.ID_KEY);
    }

    public String getAppId() {
        return getIdentifier();
    }

    public AppInfo2 getIdManager() {
        return registry.getAppInfo();
    }

    public AppInfo2 getAppInfo() {
        return registry.getAppInfo();
    }

    public KitRegistry getExecutorHolder() {
        return registry;
    }

    /** The listeners of the kit's own tasks; no kit registers one. */
    public Collection<TaskListener> getListeners() {
        return Collections.emptyList();
    }
}
