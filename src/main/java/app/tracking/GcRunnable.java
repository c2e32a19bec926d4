/*
 * Single shared runnable whose run only calls System.gc, a request that the runtime is free to
 * ignore.
 */
package app.tracking;

final class GcRunnable implements Runnable {
    public static final GcRunnable INSTANCE = new GcRunnable();

    private GcRunnable() {
    }

    public final void run() {
        System.gc();
    }
}
