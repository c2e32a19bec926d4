/*
 * Reads the ad info from the SDK's session tracker when run, and passes it straight to the
 * supplied callback on the thread that runs the task.
 */
package app.tracking;

public class AdFetchTask2 extends app.tracking.AdBaseTask {
    private final app.tracking.AdFetchTask2.Callback2 completionCallback;

    public AdFetchTask2(app.tracking.SdkController sdk, app.tracking.AdFetchTask2.Callback2 callback) {
        super(StringDecoder.decode(""), sdk);
        this.completionCallback = callback;
    }

    @Override
    public void run() {
        app.tracking.DeviceSignals tracker = sdk.getSessionTracker();
        DeviceSignals.AdInfo info = tracker.getAdInfo();
        // The callback is called without a null check, so a callback must be supplied at
        // construction.
        completionCallback.onComplete(info);
    }

    public interface Callback2 {
        void onComplete(DeviceSignals.AdInfo info);
    }
}
