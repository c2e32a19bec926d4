/*
 * Declares the event and page callbacks a sink receives, plus static helpers that fill in default
 * arguments. Each helper sets to null the optional parameters whose bit is set in defaultsMask,
 * then calls the matching full method. A non-null marker makes a helper throw
 * UnsupportedOperationException instead.
 */
package app.tracking;

public interface EventSink {
    void logEvent(String eventName);

    void logEventWithExtras(String eventName, String param1, String param2, String param3);

    void logEventWithParams(String eventName, String param1, String param2);

    void onPageEnter(String pageName);

    void onPageEnterDetailed(String pageName, String section, String subSection, String variant);

    void onPageLeave(String pageName);

    void onPageRefresh(String pageName);

    public final class EventSinkDefaults {
        /**
         * Bits 2, 4 and 8 select param1, param2 and param3; bit 1 is not read, so eventName is
         * always passed. Example: mask 14 is 2|4|8, so all three extras become null.
         */
        public static void sendEventDefaults(EventSink eventSink, String eventName, String param1, String param2, String param3, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            }
            if ((defaultsMask & 2) != 0) {
                param1 = null;
            }
            if ((defaultsMask & 4) != 0) {
                param2 = null;
            }
            if ((defaultsMask & 8) != 0) {
                param3 = null;
            }
            eventSink.logEventWithExtras(eventName, param1, param2, param3);
        }

        /**
         * Same masking as sendEventDefaults, applied to section, subSection and variant before
         * onPageEnterDetailed is called.
         */
        public static void onPageEnterDefaults(EventSink eventSink, String pageName, String section, String subSection, String variant, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            }
            if ((defaultsMask & 2) != 0) {
                section = null;
            }
            if ((defaultsMask & 4) != 0) {
                subSection = null;
            }
            if ((defaultsMask & 8) != 0) {
                variant = null;
            }
            eventSink.onPageEnterDetailed(pageName, section, subSection, variant);
        }

        /**
         * Only bit 4 is checked here, so param1 is always passed as given; mask 4 sends param2 as
         * null.
         */
        public static void logEventDefaults(EventSink eventSink, String eventName, String param1, String param2, int defaultsMask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            }
            if ((defaultsMask & 4) != 0) {
                param2 = null;
            }
            eventSink.logEventWithParams(eventName, param1, param2);
        }
    }
}
