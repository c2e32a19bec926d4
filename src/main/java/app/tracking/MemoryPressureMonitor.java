package app.tracking;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

/** Whether the system has asked the app to give back memory; ad requests hold off while it has. */
public final class MemoryPressureMonitor implements ComponentCallbacks2 {
    public static final MemoryPressureMonitor INSTANCE = new MemoryPressureMonitor();
    private volatile boolean memoryLow;
    private boolean enabled;

    private MemoryPressureMonitor() {
    }

    public synchronized void enable() {
        Context context = AdManager2.appContext;
        if (!enabled && context != null) {
            context.registerComponentCallbacks(this);
            enabled = true;
        }
    }

    public boolean isMemoryLow() {
        return memoryLow;
    }

    @Override
    public void onTrimMemory(int level) {
        memoryLow = level >= TRIM_MEMORY_RUNNING_LOW && level != TRIM_MEMORY_UI_HIDDEN;
    }

    @Override
    public void onLowMemory() {
        memoryLow = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
