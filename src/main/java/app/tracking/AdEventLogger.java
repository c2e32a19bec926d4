package app.tracking;

import java.util.Map;

public interface AdEventLogger {
    void logEventAndFlush();

    void logEventAndFlush(int code, String name);

    void logEventAndFlush(int code, String name, String value);

    void logEventAndFlush(int code, Map<String, Object> params, String name);

    void logEventAndFlush(int code, Map<String, Object> params, String name, String value);

    void logEventAndFlush(String name);

    void logEventAndFlush(String name, int value);

    void logEventAndFlush(String name, String value);

    void logEventAndFlush(String name, Map<String, Object> params);

    void logEventAndFlush(String name, boolean flag);

    void logEventTagged(int code, String name, String value);

    void logEventTagged(int code, Map<String, Object> params, String name, String value);

    void logEventTagged(String name, Map<String, Object> params);

    void logEventNamed();

    void logEventNamed(int code, String name);

    void logEventNamed(int code, String name, String value);

    void logEventNamed(int code, Map<String, Object> params, String name);

    void logEventNamed(int code, Map<String, Object> params, String name, String value);

    void logEventNamed(String name, String value);

    void logEventNamed(String name, Map<String, Object> params);

    void logEvent();

    void logEvent(int code);

    void logEvent(int code, int value);

    void logEvent(int code, String name);

    void logEvent(int code, String name, String value);

    void logEvent(int code, Map<String, Object> params);

    void logEvent(int code, Map<String, Object> params, int value);

    void logEvent(int code, Map<String, Object> params, String name);

    void logEvent(int code, Map<String, Object> params, String name, String value);

    void logEvent(String name);

    void logEvent(String name, double value);

    void logEvent(String name, float value);

    void logEvent(String name, int value);

    void logEvent(String name, long value);

    void logEvent(String name, String value);

    void logEvent(String name, String key, double value);

    void logEvent(String name, String key, float value);

    void logEvent(String name, String key, int value);

    void logEvent(String name, String key, long value);

    void logEvent(String name, String key, String value);

    void logEvent(String name, String key, Map<String, Object> params);

    void logEvent(String name, String key, boolean flag);

    void logEvent(String name, Map<String, Object> params);

    void logEvent(String name, boolean flag);

    public static final class EventLoggerDefaults {
        public static void logEvent(AdEventLogger obj, int code, String name, String value, int flags, Object defaultValue) {
            String str;
            if (defaultValue != null) {
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            }
            if ((flags & 4) != 0) {
                str = (String) null;
            } else {
                str = value;
            }
            obj.logEvent(code, name, str);
        }

        public static void logEvent(AdEventLogger obj, int code, Map params, String name, String value, int flags, Object defaultValue) {
            String str;
            if (defaultValue != null) {
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            }
            if ((flags & 8) != 0) {
                str = (String) null;
            } else {
                str = value;
            }
            obj.logEvent(code, params, name, str);
        }

        public static void logEventAndFlush(AdEventLogger obj, int code, String name, String value, int flags, Object defaultValue) {
            String str;
            if (defaultValue != null) {
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            }
            if ((flags & 4) != 0) {
                str = (String) null;
            } else {
                str = value;
            }
            obj.logEventNamed(code, name, str);
        }

        public static void logEventAndFlush(AdEventLogger obj, int code, Map params, String name, String value, int flags, Object defaultValue) {
            String str;
            if (defaultValue != null) {
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            }
            if ((flags & 8) != 0) {
                str = (String) null;
            } else {
                str = value;
            }
            obj.logEventNamed(code, params, name, str);
        }

        public static void logEventNamed(AdEventLogger obj, int code, String name, String value, int flags, Object defaultValue) {
            String str;
            if (defaultValue != null) {
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            }
            if ((flags & 4) != 0) {
                str = (String) null;
            } else {
                str = value;
            }
            obj.logEventTagged(code, name, str);
        }

        public static void logEventNamed(AdEventLogger obj, int code, Map params, String name, String value, int flags, Object defaultValue) {
            String str;
            if (defaultValue != null) {
                throw new UnsupportedOperationException(StringDecoder.decode(""));
            }
            if ((flags & 8) != 0) {
                str = (String) null;
            } else {
                str = value;
            }
            obj.logEventTagged(code, params, name, str);
        }
    }
}
