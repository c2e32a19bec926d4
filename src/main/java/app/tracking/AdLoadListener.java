package app.tracking;

/**
 * Callback interface for ad loading events.
 */
public interface AdLoadListener {

    void onLoaded();

    void onFailed(String reason);
}
