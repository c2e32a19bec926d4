package app.tracking;

/** The system property SafeHttpUrlConnection sends as its user agent. */
final class SystemProps {
    private SystemProps() {
    }

    static String getValue() {
        return System.getProperty(StringDecoder.decode(""));
    }
}
