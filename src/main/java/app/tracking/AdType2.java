package app.tracking;

/** The kind of slot a cms ad is served for; an ad of another kind than the one requested is dropped. */
public enum AdType2 {
    BANNER, INTERSTITIAL, c, SPLASH, FULL_SCREEN, FULLSCREEN, FIT_SCREEN, FIXED;

    /** The kind the ad server sends as a number counted from 1; null for an unknown number. */
    public static AdType2 fromCode(int code) {
        AdType2[] types = values();
        return code > 0 && code <= types.length ? types[code - 1] : null;
    }
}
