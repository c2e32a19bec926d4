/*
 * Decides whether an ad of a given type may be shown, backing off after failures. A type with no
 * recorded failures can show whenever the gate is enabled; otherwise the failure count modulo
 * cycleLength picks a wait of 5, 20 or 60 minutes since the stored time for that type.
 */
package app.tracking;

public final class AdShowGate {

    private static int cycleLength = 7;
    private static boolean cachedEnabled;
    private static boolean cachedValue;

    private final SettingsStore store;

    public AdShowGate(SettingsStore store) {
        this.store = store;
    }

    public boolean isEnabled() {
        // Unless the cached flag is set, network availability decides.
        return cachedEnabled ? cachedValue : NetworkChecks.isNetworkAvailable(AdManager2.appContext);
    }

    public boolean canShow(int adType) {
        if (!isEnabled()) return false;

        long now = Time.now();
        long lastClosed = store.getLastFetchTime(adType);
        int cnt = store.getFailureCount(adType);

        if (cnt == 0) return true;

        // With cycleLength 7, counts 1-3 and 5 wait 300000 ms, 4 and 6 wait 1200000 ms, and 7, 14
        // and so on wait 3600000 ms; a count of 11 gives 4, so 20 minutes.
        int mod = cnt % cycleLength;
        switch (mod) {
            case 1: case 2: case 3: case 5:
                if (now - lastClosed < 300000L) {
                    if (AdManager2.traceEnabled)
                        AppLogger.instance.infoEvent(new PlacementParams(adType), StringDecoder.decode(""));
                    return false;
                }
                return true;
            case 4: case 6:
                if (now - lastClosed < 1200000L) {
                    if (AdManager2.traceEnabled)
                        AppLogger.instance.infoEvent(new PlacementParams(adType), StringDecoder.decode(""));
                    return false;
                }
                return true;
            case 0:
                if (now - lastClosed < 3600000L) {
                    if (AdManager2.traceEnabled)
                        AppLogger.instance.infoEvent(new PlacementParams(adType), StringDecoder.decode(""));
                    return false;
                }
                return true;
            // With cycleLength 7, only a negative count reaches here, since the remainder keeps
            // the dividend's sign; such a type is not shown.
            default:
                return false;
        }
    }
}
