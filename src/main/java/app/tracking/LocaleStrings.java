/*
 * Keeps locale-related strings as static state: two locale tags derived from the platform's fixed
 * US and English locales, and fifty-one decoded strings. Static initialization runs top to bottom,
 * so the static block fills the two final tags first, INSTANCE is created next, and the decoded
 * strings are assigned last. Only the two tags and the first two strings have getters.
 */
package app.tracking;

import java.util.Locale;

/**
 * Holds locale tags and locale-related string constants.
 *
 * The strings are stored encoded and decoded when the class is initialized.
 */
public final class LocaleStrings {
    static {
        // Locale.US.toString() yields "en_US", which is passed with two decoded strings to
        // TextUtils2.replace. The result is fixed at class load and does not follow the device
        // locale.
        usLocaleTag = TextUtils2.replace(Locale.US.toString(), StringDecoder.decode(""), StringDecoder.decode(""), false, 4, null);
        // Locale.ENGLISH.toString() is just "en" with no country part, so this input already
        // differs from the US one before the same replacement is applied.
        englishLocaleTag = TextUtils2.replace(Locale.ENGLISH.toString(), StringDecoder.decode(""), StringDecoder.decode(""), false, 4, null);
    }

    public static final LocaleStrings INSTANCE = new LocaleStrings();
    /**
     * These fields are static but not final, unlike the two tags, so they can be reassigned after
     * class load, and the getters then return the new value.
     */
    private static String localeString1 = StringDecoder.decode("");
    private static String localeString2 = StringDecoder.decode("");
    private static String localeString3 = StringDecoder.decode("");
    private static String localeString4 = StringDecoder.decode("");
    private static String localeString5 = StringDecoder.decode("");
    private static String localeString6 = StringDecoder.decode("");
    private static String localeString7 = StringDecoder.decode("");
    private static String localeString8 = StringDecoder.decode("");
    private static String localeString9 = StringDecoder.decode("");
    private static String localeString10 = StringDecoder.decode("");
    private static String localeString11 = StringDecoder.decode("");
    private static String localeString12 = StringDecoder.decode("");
    private static String localeString13 = StringDecoder.decode("");
    private static String localeString14 = StringDecoder.decode("");
    private static String localeString15 = StringDecoder.decode("");
    private static String localeString16 = StringDecoder.decode("");
    private static String localeString17 = StringDecoder.decode("");
    private static String localeString18 = StringDecoder.decode("");
    private static String localeString19 = StringDecoder.decode("");
    private static String localeString20 = StringDecoder.decode("");
    private static String localeString21 = StringDecoder.decode("");
    private static String localeString22 = StringDecoder.decode("");
    private static String localeString23 = StringDecoder.decode("");
    private static String localeString24 = StringDecoder.decode("");
    private static String localeString25 = StringDecoder.decode("");
    private static String localeString26 = StringDecoder.decode("");
    private static String localeString27 = StringDecoder.decode("");
    private static String localeString28 = StringDecoder.decode("");
    private static String localeString29 = StringDecoder.decode("");
    private static String localeString30 = StringDecoder.decode("");
    private static String localeString31 = StringDecoder.decode("");
    private static String localeString32 = StringDecoder.decode("");
    private static String localeString33 = StringDecoder.decode("");
    private static String localeString34 = StringDecoder.decode("");
    private static String localeString35 = StringDecoder.decode("");
    private static String localeString36 = StringDecoder.decode("");
    private static String localeString37 = StringDecoder.decode("");
    private static String localeString38 = StringDecoder.decode("");
    private static String localeString39 = StringDecoder.decode("");
    private static String localeString40 = StringDecoder.decode("");
    private static String localeString41 = StringDecoder.decode("");
    private static String localeString42 = StringDecoder.decode("");
    private static String localeString43 = StringDecoder.decode("");
    private static String localeString44 = StringDecoder.decode("");
    private static String localeString45 = StringDecoder.decode("");
    private static String localeString46 = StringDecoder.decode("");
    private static String localeString47 = StringDecoder.decode("");
    private static String localeString48 = StringDecoder.decode("");
    private static String localeString49 = StringDecoder.decode("");
    private static String localeString50 = StringDecoder.decode("");
    private static String localeString51 = StringDecoder.decode("");
    /**
     * Declared final yet assigned in the static block above. Java allows this because that block
     * only writes the two fields and assigns each exactly once before initialization ends.
     */
    private static final String englishLocaleTag;
    private static final String usLocaleTag;

    private LocaleStrings() {
    }

    /**
     * Returns the tag computed at class load; it stays the same even if the device locale changes
     * while the process runs.
     */
    public final String getUsLocaleTag() {
        return usLocaleTag;
    }

    public final String getEnglishLocaleTag() {
        return englishLocaleTag;
    }

    /**
     * Returns the current value of localeString1, which is the decoded value from class load
     * unless something has reassigned it since.
     */
    public final String getLocaleString1() {
        return localeString1;
    }

    public final String getLocaleString2() {
        return localeString2;
    }
}
