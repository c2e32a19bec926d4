package app.tracking;

/** A registration that ManagedResourceGroup closes with the group. */
public interface Subscription {
    void close();
}
