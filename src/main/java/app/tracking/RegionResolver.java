/*
 * Resolves a region string for the device by trying three sources in turn: the mobile network
 * operator's country code, the locale in the app's resources, and the JVM default locale. Each
 * source's raw value is mapped through RegionPolicy. A later source is tried only when the earlier
 * result is null or empty. Logging of each intermediate value is gated on DebugFlag2.
 */
package app.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * RegionResolver provides methods to determine region information from MCC and locale.
 */
public final class RegionResolver {

    public static final RegionResolver INSTANCE = new RegionResolver();
    private static final String TAG = RegionResolver.class.getSimpleName();

    private RegionResolver() {
    }

    /**
     * Obtains the region based on network operator MCC or locale information.
     *
     * @param context The Android application context.
     * @return The resolved region, or an empty string if unavailable.
     */
    public final String getRegion(Context context) {
        String region = getRegionFromOperator(context);
        if (TextUtils.isEmpty(region)) {
            region = getRegionFromLocale(context);
        }
        // TextUtils.isEmpty treats null as empty, so a null mapping from RegionPolicy also moves
        // on to the next source. The last step never returns null, so getRegion always returns a
        // string, which may be empty.
        if (TextUtils.isEmpty(region)) {
            region = getCountryFromDefaultLocale(context);
        }
        return region;
    }

    private final String getRegionFromOperator(Context context) {
        String it = getMcc(context);
        if (DebugFlag2.INSTANCE.isEnabled()) {
            Log.d(TAG, StringDecoder.decode("") + it);
        }
        if (TextUtils.isEmpty(it)) {
            return "";
        }

        it = RegionPolicy.Companion.fromMcc(it);
        if (DebugFlag2.INSTANCE.isEnabled()) {
            Log.d(TAG, StringDecoder.decode("") + it);
        }
        return it;
    }

    /**
     * The network operator string is the MCC followed by the MNC. For "310260" the length is 6, so
     * if it also matches the decoded pattern, "310" is returned. A value outside 5 to 6
     * characters, or one that fails the pattern, is returned whole. A missing TelephonyManager
     * gives "".
     */
    public final String getMcc(Context context) {
        TelephonyManager systemService = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
        String networkOperator = systemService != null ? systemService.getNetworkOperator() : "";
        if (TextUtils.isEmpty(networkOperator) == false) {
            Pattern p = Pattern.compile(StringDecoder.decode(""));
            Matcher m2 = p.matcher(networkOperator);
            if (m2.matches() && networkOperator.length() >= 5 && networkOperator.length() <= 6) {
                String mcc = networkOperator.substring(0, 3);
                return mcc;
            }
        }
        if (DebugFlag2.INSTANCE.isEnabled()) {
            Log.d(TAG, StringDecoder.decode("") + networkOperator);
        }
        return networkOperator;
    }

    private final String getRegionFromLocale(Context context) {
        String languageTag = getLocaleTag(context).toLowerCase();
        boolean empty = TextUtils.isEmpty(languageTag);
        String it = empty ? "" : languageTag;
        if (empty == false) {
            if (DebugFlag2.INSTANCE.isEnabled()) {
                Log.d(TAG, StringDecoder.decode("") + it);
            }
            it = RegionPolicy.Companion.fromLocale(it);
        }
        if (DebugFlag2.INSTANCE.isEnabled()) {
            Log.d(TAG, StringDecoder.decode("") + it);
        }
        // RegionPolicy.fromLocale may return null, so this turns a null into "" before returning.
        String it2 = it != null ? it : "";
        return it2;
    }

    private final String getCountryFromDefaultLocale(Context context) {
        // Uses the process default locale rather than the context's resources, so the result can
        // differ from getRegionFromLocale when the app overrides its configuration.
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        boolean isEmpty = TextUtils.isEmpty(country);
        String it = isEmpty ? "" : country;
        if (isEmpty == false) {
            if (DebugFlag2.INSTANCE.isEnabled()) {
                Log.d(TAG, StringDecoder.decode("") + it);
            }
            it = RegionPolicy.Companion.fromCountry(it);
        }
        if (DebugFlag2.INSTANCE.isEnabled()) {
            Log.d(TAG, StringDecoder.decode("") + it);
        }
        String it2 = it != null ? it : "";
        return it2;
    }

    public final String getLocaleTag(Context context) {
        // A null context or null resources gives "", which getRegionFromLocale treats as empty, so
        // getRegion falls through to the default-locale step.
        if (context == null) {
            return "";
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return "";
        }
        Locale loc = resources.getConfiguration().locale;
        // For language "en" and country "US", the tag is "en", then the decoded separator, then
        // "US", and the whole tag is lowercased so it ends in "us".
        String tag = loc.getLanguage() + StringDecoder.decode("") + loc.getCountry();
        return tag.toLowerCase();
    }

}
