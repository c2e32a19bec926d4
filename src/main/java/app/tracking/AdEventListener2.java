package app.tracking;

/** Told when a video ad's companion page has loaded or failed to. */
public interface AdEventListener2 {

    void onAdLoaded();

    void onAdClosed();
}
