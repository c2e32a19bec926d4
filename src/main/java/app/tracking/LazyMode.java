package app.tracking;

/** How a lazy value guards its computation; SYNCHRONIZED computes it once under a lock. */
public enum LazyMode {
    SYNCHRONIZED
}
