package app.tracking;

/** The analytics kit's version, as its uploads name it (hidden). */
final class SdkVersion {
    private static final String VERSION = StringDecoder.decode("");

    private SdkVersion() {
    }

    static String get() {
        return VERSION;
    }
}
