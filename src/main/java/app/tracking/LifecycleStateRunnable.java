package app.tracking;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zzc;

// Replays the lifecycle callbacks up to the state the fragment has already reached.
public final class LifecycleStateRunnable
        implements Runnable {
    private final String key;
    private final zzc fragment;
    private final LifecycleCallback callback;

    public LifecycleStateRunnable(zzc fragment, LifecycleCallback callback, String key) {
        this.fragment = fragment;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public final void run() {
        // Example: state 3 runs the first three steps and skips the last two. A state of 0 runs
        // nothing.
        if (zzc.www(this.fragment) > 0) {
            LifecycleCallback lifecycleCallback = this.callback;
            Bundle savedState;
            // With no stored bundle the first step receives null. Otherwise it receives the bundle
            // saved under this runnable's key.
            if (zzc.wwa(this.fragment) != null) {
                savedState = zzc.wwa(this.fragment).getBundle(this.key);
            } else {
                savedState = null;
            }
            lifecycleCallback.www(savedState);
        }
        if (zzc.www(this.fragment) >= 2) {
            this.callback.wwa();
        }
        if (zzc.www(this.fragment) >= 3) {
            this.callback.wwt();
        }
        if (zzc.www(this.fragment) >= 4) {
            this.callback.wwe();
        }
        if (zzc.www(this.fragment) >= 5) {
            this.callback.wwr();
        }
    }
}
