/*
 * Kotlin lazy initializer for AdViewProvider's Handler: each invoke builds a new Handler bound to
 * the main looper, and the synchronized lazy calls it once per object.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HandlerProvider extends Lambda<Handler> implements Function0<Handler> {
    @Override
    public final Handler invoke() {
        return new Handler(Looper.getMainLooper());
    }

    public static final HandlerProvider INSTANCE = new HandlerProvider();

    HandlerProvider() {
        super(0);
    }
}
