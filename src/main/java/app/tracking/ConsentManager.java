/*
 * Keeps a cached consent flag in step with the core's ad status, and on each change toggles
 * AdsBridge.refreshAds and the cms flag in AdStateTracker.
 */
package app.tracking;

public final class ConsentManager {
    private static boolean consentGiven;
    public static final ConsentManager INSTANCE = new ConsentManager();

    private ConsentManager() {
    }

    public final void refresh() {
        final AdController2 core = AdSdk.instance.getCore();
        // Status 0 clears a set flag and status 1 sets a cleared flag. A null core, any other
        // status, or a status that already matches the flag changes nothing, so repeated calls do
        // not trigger the side effects again.
        if (core != null && core.getAdStatus() == 0 && ConsentManager.consentGiven) {
            ConsentManager.consentGiven = false;
            AdsBridge.refreshAds(false);
            AdStateTracker.instance.putFlag(AdEventType.cms, false);
        }
        else if (core != null && core.getAdStatus() == 1 && !ConsentManager.consentGiven) {
            ConsentManager.consentGiven = true;
            AdsBridge.refreshAds(true);
            AdStateTracker.instance.putFlag(AdEventType.cms, true);
        }
    }
}
