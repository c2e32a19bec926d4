package app.tracking;

/**
 * Receives the state of the connection to the store's billing service.
 */
public interface ProgressListener {
    void onSetupFinished(int code);

    void onServiceDisconnected();
}
