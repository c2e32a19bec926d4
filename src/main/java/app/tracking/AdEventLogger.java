/*
 * Declares the operations a tracking backend must provide: plain events with an optional category
 * and a boolean, number, string or map value; local and remote keyed records; ad lifecycle reports
 * keyed by an int placement; and flush, start and screen hooks. The nested EventLoggerDefaults
 * class holds static helpers that forward to reportShown, reportClick and reportClose. Each helper
 * replaces the value argument with null when a flag bit is set, and throws before any report when
 * its trailing argument is non-null.
 */
package app.tracking;

import java.util.Map;

public interface AdEventLogger {
    void start();

    /**
     * Overloads are chosen at compile time from the static argument types, so a literal 1 reaches
     * the int form and 1L the long form; changing a caller's literal type silently switches the
     * overload.
     */
    void logEvent(String event);

    void logEvent(String event, boolean value);

    void logEvent(String event, Map<String, Object> data);

    void logEvent(String event, int value);

    void logEvent(String event, long value);

    void logEvent(String event, float value);

    void logEvent(String event, double value);

    void logEvent(String event, String value);

    void logEvent(String event, String category, boolean enabled);

    void logEvent(String event, String category, Map<String, Object> data);

    void logEvent(String event, String category, int value);

    void logEvent(String event, String category, long value);

    void logEvent(String event, String category, float value);

    void logEvent(String event, String category, double value);

    void logEvent(String event, String category, String value);

    void logLocal(String key, boolean value);

    void logLocal(String key, Map<String, Object> data);

    void logLocal(String key, int value);

    void logLocal(String key, String value);

    void logRemote(String key, Map<String, Object> data);

    void logAction(String event, String action);

    void logCustom(String event, Map<String, Object> data);

    /**
     * Unlike logEvent, the event here is an int code rather than a name, and the placement comes
     * last.
     */
    void reportAd(int event, int placement);

    void reportAd(int event, Map<String, Object> data, int placement);

    void reportShouldShow(int placement);

    void reportShouldShow(int placement, Map<String, Object> data);

    void reportShouldShow(int placement, String key);

    void reportShouldShow(int placement, Map<String, Object> data, String key);

    /**
     * The Checked variants take the same parameters as their unchecked counterparts, so callers
     * switch between them without reshaping arguments.
     */
    void reportShouldShowChecked(int placement, String key);

    void reportShouldShowChecked(int placement, Map<String, Object> data, String key);

    void reportShown(int placement, String category, String value);

    void reportShown(int placement, Map<String, Object> data, String category, String value);

    void reportShownChecked(int placement, String category, String value);

    void reportShownChecked(int placement, Map<String, Object> data, String category, String value);

    void reportLoadFail(int placement, String key);

    void reportLoadFail(int placement, Map<String, Object> data, String key);

    void reportClick(int placement, String category, String value);

    void reportClick(int placement, Map<String, Object> data, String category, String value);

    void reportClose(int placement, String category, String value);

    void reportClose(int placement, Map<String, Object> data, String category, String value);

    void flush();

    void onStart();

    void onScreen(String screen);

    /**
     * These are static helpers rather than default methods, so each takes the target logger
     * explicitly as its first argument.
     */
    public static final class EventLoggerDefaults {
        /**
         * Mask 4 in flags marks the value as omitted: flags 4 or 5 give 5 & 4 = 4, so reportShown
         * receives null, while flags 0 or 3 give 0 and value passes through unchanged; other bits
         * are ignored.
         */
        public static void logShow(AdEventLogger obj, int code, String name, String value, int flags, Object defaultValue) {
            String str;
            if (defaultValue != null) {
                // A non-null last argument throws here, before reportShown runs, so nothing is
                // reported for that call.
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            }
            if ((flags & 4) != 0) {
                str = (String) null;
            } else {
                str = value;
            }
            obj.reportShown(code, name, str);
        }

        /**
         * The map form tests mask 8 instead of 4 because its value parameter sits one position
         * later; flags 8 nulls the value, flags 4 does not.
         */
        public static void logShow(AdEventLogger obj, int code, Map params, String name, String value, int flags, Object defaultValue) {
            String str;
            if (defaultValue != null) {
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            }
            if ((flags & 8) != 0) {
                str = (String) null;
            } else {
                str = value;
            }
            obj.reportShown(code, params, name, str);
        }

        /**
         * Same masking and throwing as logShow, forwarding to reportClick; both logClose forms
         * below follow the same pattern with their matching masks.
         */
        public static void logClick(AdEventLogger obj, int code, String name, String value, int flags, Object defaultValue) {
            String str;
            if (defaultValue != null) {
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            }
            if ((flags & 4) != 0) {
                str = (String) null;
            } else {
                str = value;
            }
            obj.reportClick(code, name, str);
        }

        public static void logClick(AdEventLogger obj, int code, Map params, String name, String value, int flags, Object defaultValue) {
            String str;
            if (defaultValue != null) {
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            }
            if ((flags & 8) != 0) {
                str = (String) null;
            } else {
                str = value;
            }
            obj.reportClick(code, params, name, str);
        }

        public static void logClose(AdEventLogger obj, int code, String name, String value, int flags, Object defaultValue) {
            String str;
            if (defaultValue != null) {
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            }
            if ((flags & 4) != 0) {
                str = (String) null;
            } else {
                str = value;
            }
            obj.reportClose(code, name, str);
        }

        public static void logClose(AdEventLogger obj, int code, Map params, String name, String value, int flags, Object defaultValue) {
            String str;
            if (defaultValue != null) {
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            }
            if ((flags & 8) != 0) {
                str = (String) null;
            } else {
                str = value;
            }
            obj.reportClose(code, params, name, str);
        }
    }
}
