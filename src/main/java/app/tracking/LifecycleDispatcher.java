package app.tracking;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

final class LifecycleDispatcher implements Runnable {
    /**
     * Source of lifecycle.
     */
    private final LifecycleHolder holder;
    /**
     * Target to be invoked.
     */
    private final LifecycleCallback callback;
    /**
     * Key looked up in the holder's bundle.
     */
    private final String bundleKey;

    LifecycleDispatcher(
            LifecycleHolder holder, LifecycleCallback callback, String bundleKey) {
        this.holder = holder;
        this.callback = callback;
        this.bundleKey = bundleKey;
    }

    @Override
    public final void run() {
        if (holder.state > 0) {
            Bundle button = (holder.bundle != null) ? holder.bundle.getBundle(bundleKey) : null;
            callback.www(button);
        }

        if (holder.state >= 2) {
            callback.wwa();
        }

        if (holder.state >= 3) {
            callback.wwt();
        }

        if (holder.state >= 4) {
            callback.wwe();
        }

        if (holder.state >= 5) {
            callback.wwr();
        }
    }
}
