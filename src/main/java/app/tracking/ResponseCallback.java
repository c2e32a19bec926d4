/*
 * Base for request callbacks. Subclasses implement onSuccess and onFailure, while network code
 * calls postSuccess and postFailure. Those queue the call on the main looper, so subclass code
 * runs on the UI thread whatever thread reported the result.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public abstract class ResponseCallback<T> {
    public abstract void onFailure(@NotNull Exception exception);

    public abstract void onSuccess(int index, String input);

    public final void postFailure(@NotNull Exception exception) {
        Intrinsics.checkNotNullParameter(exception, StringDecoder.decode(""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                ResponseCallback.this.onFailure(exception);
            }
        });
    }

    /**
     * Delivery happens after this method returns, so an exception thrown by onSuccess surfaces on
     * the main thread, not in the caller.
     */
    public final void postSuccess(int index, String input) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                ResponseCallback.this.onSuccess(index, input);
            }
        });
    }
}
