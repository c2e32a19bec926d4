package app.tracking;

/** A short fingerprint of a native ad's creative, from its texts. */
public final class AdTextFormatter {
    public static final AdTextFormatter instance = new AdTextFormatter();

    private AdTextFormatter() {
    }

    public String format(String title, String imageUrl) {
        return ProcessUtil.INSTANCE.md5(String.valueOf(title) + imageUrl);
    }
}
