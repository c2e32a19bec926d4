package app.tracking;

/** {@link LazyThreadSafetyMode} under the name its callers use. */
public enum lwn {
    SYNCHRONIZED
}
