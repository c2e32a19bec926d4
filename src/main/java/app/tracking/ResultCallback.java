package app.tracking;

/**
 * Single-method listener that receives an AdView2 together with a string.
 */
public interface ResultCallback {
    void onResult(AdView2 adView, String str);
}
