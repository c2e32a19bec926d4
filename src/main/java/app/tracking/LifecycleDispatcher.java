/*
 * Runnable that replays lifecycle callbacks to one LifecycleCallback according to a level read
 * from a zzc holder. Each higher level adds one more call in a fixed order, so a callback
 * registered late is brought up to the holder's current level.
 */
package app.tracking;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zzc;

final class LifecycleDispatcher implements Runnable {
    /**
     * Source of lifecycle.
     */
    private final zzc holder;
    /**
     * Target to be invoked.
     */
    private final LifecycleCallback callback;
    /**
     * Key looked up in the holder's bundle.
     */
    private final String bundleKey;

    LifecycleDispatcher(
            zzc holder, LifecycleCallback callback, String bundleKey) {
        this.holder = holder;
        this.callback = callback;
        this.bundleKey = bundleKey;
    }

    @Override
    public final void run() {
        // Any level above 0 triggers the first call, which receives the bundle stored under
        // bundleKey, or null when the holder has no bundle.
        if (zzc.www(holder) > 0) {
            Bundle button = (zzc.wwa(holder) != null) ? zzc.wwa(holder).getBundle(bundleKey) : null;
            callback.www(button);
        }

        // The checks are cumulative: a level of 3 runs www, wwa and wwt in that order, and a level
        // of 5 runs all five.
        if (zzc.www(holder) >= 2) {
            callback.wwa();
        }

        if (zzc.www(holder) >= 3) {
            callback.wwt();
        }

        if (zzc.www(holder) >= 4) {
            callback.wwe();
        }

        if (zzc.www(holder) >= 5) {
            callback.wwr();
        }
    }
}
