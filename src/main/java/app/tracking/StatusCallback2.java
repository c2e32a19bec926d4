package app.tracking;

/**
 * Receives the result of consuming a purchase, with its token.
 */
public interface StatusCallback2 {
    void onStatus(int code, String token);
}
