/*
 * Turns an event into a named parameter bundle and hands it to an external logger that is created
 * lazily on first use; when no logger or no bundle can be had, it writes a log line and drops the
 * event.
 */
package app.tracking;

import android.content.Context;

/**
 * Optionally sends user events to an external analytics data logger.
 * This feature has no effect unless enabled.
 */
class AnalyticsBridge {
    private ExternalLogger logger;
    private final Context context;
    private final EventBundleBuilder eventMapper;

    public AnalyticsBridge(Context context) {
        this(context, new EventBundleBuilder());
    }

    public AnalyticsBridge(Context context, EventBundleBuilder builder) {
        this.context = context;
        this.eventMapper = builder;
    }

    public ExternalLogger getLogger() {
        // A null result from creation leaves the field null, so creation is tried again on the
        // next call.
        if (logger == null) {
            logger = ReflectiveEventLogger.create(context);
        }

        return logger;
    }

    public void logEvent(AdCallbacks ad) {
        ExternalLogger logger = getLogger();
        if (logger == null) {
            Logger2.getLogger().log(StringDecoder.decode(""),
                           StringDecoder.decode(""));
            return;
        }

        EventPayload eventBundle = eventMapper.buildEvent(ad);
        if (eventBundle == null) {
            Logger2.getLogger().log(StringDecoder.decode(""),
                           StringDecoder.decode("") + ad);
            return;
        }

        logger.logEvent(eventBundle.getName(), eventBundle.getParams());
        // Events whose action equals a decoded constant are logged a second time under a separate
        // decoded event name, with the same parameters.
        if (StringDecoder.decode("").equals(ad.action)) {
            logger.logEvent(StringDecoder.decode(""), eventBundle.getParams());
        }
    }
}
