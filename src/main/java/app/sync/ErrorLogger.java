/*
 * Error handler that prints the stack trace of each throwable it receives, using one shared
 * instance.
 */
package app.sync;

import app.tracking.Consumer;

final class ErrorLogger<T> implements Consumer<Throwable> {
    public static final ErrorLogger instance = new ErrorLogger<>();

    @Override
    public final void accept(Throwable it) {
        it.printStackTrace();
    }
}
