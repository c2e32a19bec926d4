package app.tracking;

/**
 * The outcome of a request to the billing server.
 */
public interface RequestCallback {
    void onSuccess();

    void onError(ApiException e);
}
