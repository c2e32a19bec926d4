package app.tracking.sdk.core;

/** Listener-style lookups of the SDK. */
public interface Listener {

    /** Finds the value that a number codes. */
    interface ValueFinder<T> {
        T findValueByNumber(int number);
    }
}
