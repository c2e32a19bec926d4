package app.tracking;

/**
 * Listener for a load that reports progress as a float with a string, then signals completion with
 * onLoaded.
 */
public interface ProgressCallback {
    void onLoaded();

    void onProgress(float f, String str);
}
