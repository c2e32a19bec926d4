package app.tracking;

/** Told when a banner's view has loaded or failed. */
public interface ResultListener {
    void onComplete();

    void onError(String error);
}
