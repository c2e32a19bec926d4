package app.tracking;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Maps what RegionResolver reads (a network's MCC, a language tag, a country) to a lower-case country code. */
public final class RegionPolicy {
    public static final RegionPolicy Companion = new RegionPolicy();
    // The mobile country codes of the countries the SDK names (EuropeanCountries: the US and the EEA).
    private static final String[] MCCS = {
            "310us", "311us", "312us", "313us", "316us", "262de", "204nl", "206be", "270lu", "208fr", "222it", "238dk",
            "234gb", "235gb", "272ie", "202gr", "214es", "268pt", "240se", "244fi", "232at", "280cy", "248ee", "247lv",
            "246lt", "260pl", "230cz", "231sk", "293si", "216hu", "278mt", "226ro", "284bg", "219hr", "274is", "295li",
            "242no", "228ch"};
    private final Map<String, String> byMcc = new HashMap<>();

    private RegionPolicy() {
        for (String entry : MCCS) {
            byMcc.put(entry.substring(0, 3), entry.substring(3));
        }
    }

    public String fromMcc(String mcc) {
        String country = byMcc.get(mcc);
        return country != null ? country : "";
    }

    /** The region part of a language tag ("en-us", "pt_br"), or "" when it has none. */
    public String fromLocale(String tag) {
        int cut = Math.max(tag.lastIndexOf('-'), tag.lastIndexOf('_'));
        return cut >= 0 && tag.length() - cut == 3 ? tag.substring(cut + 1).toLowerCase(Locale.ROOT) : "";
    }

    public String fromCountry(String country) {
        return country.toLowerCase(Locale.ROOT);
    }
}
