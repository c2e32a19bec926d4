package app.tracking;

/** {@link LazyMode} under the name its callers use. */
public enum ThreadSafetyMode {
    SYNCHRONIZED
}
