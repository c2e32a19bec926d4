/*
 * Gives static entry points that forward events to the Tracker3 singleton, silently dropping them
 * before TrackerConfig is initialized or when called off the main thread.
 */
package app.tracking;

import android.os.Looper;
import app.tracking.TrackingTypes.TrackingKey;

/**
 * Static facade for event logging
 */
public class EventLogger {

    public static void logEvent(String eventName) {
        if (!TrackerConfig.isInitialized()) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        Tracker3 holder = Tracker3.holder.getInstance();
        holder.onReport(eventName);
    }

    public static void logEvent(TrackingKey type, String name, String title, String url) {
        if (!TrackerConfig.isInitialized()) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        Tracker3 holder = Tracker3.holder.getInstance();
        // The url argument fills the lid position, so PushTrackerImpl uses it as the entry label
        // when it is non-null; Tracker3 replaces the null last slot with the current page id.
        holder.onReportEvent(type, name, title, url, null);
    }

}
