/*
 * Builds an EventNode from a page's start times, referrer and tracking type.
 */
package app.tracking;

public interface PageSessionFactory {
    EventNode createSession(String pageId, long startTime, long elapsedStartTime, String referrer, TrackingTypes.TrackingType trackingType);
}
