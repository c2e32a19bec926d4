package app.tracking;

import android.os.Bundle;

/**
 * Receives events forwarded to an external analytics logger.
 */
public interface ExternalLogger {

    /**
     * Logs an event with the given parameters.
     * @param eventName
     * @param bundle
     */
    public void logEvent(String eventName, Bundle bundle);

    /**
     * Logs an event with an origin and parameters.
     * @param origin
     * @param eventName
     * @param params
     */
    public void logEventWithOrigin(String origin, String eventName, Bundle params);
}
