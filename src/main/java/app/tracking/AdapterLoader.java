/*
 * Probes a fixed list of mediation adapter class names by reflection and caches which ones load
 * and which do not. getAdapterStatus builds the cache on its first call, recording for each loaded
 * adapter its class name, SDK version and adapter version. When the cacheAdapterStatus setting is
 * on, later calls run reportAdapterVersions over the cached entries instead of rebuilding them.
 * The remaining static helpers map an ad format to a label or postback zone type, or test whether
 * an object is an Ad2 with an ad unit id.
 */
package app.tracking;

import static app.tracking.StringDecoder.decode;

import android.text.TextUtils;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterLoader {
    /**
     * Filled once by the static block below with 31 names; probing follows this insertion order.
     */
    private static final List<String> adapterClassNames = new ArrayList<>();
    /**
     * Built on the first getAdapterStatus call and reused afterwards.
     */
    private static AdapterStatus cachedStatus;

    static {
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
        adapterClassNames.add(decode(""));
    }

    public static String getFormatLabel(final MaxAdFormat adFormat) {
        return adFormat.getLabel();
    }

    private static void reportAdapterVersions(final SdkController sdk) {
        // Expects cachedStatus to be set; its only caller checks it for null first.
        final JSONArray loadedAdapters = cachedStatus.getLoadedAdapters();
        for (int i = 0; i < loadedAdapters.length(); i++) {
            final JSONObject adapterSpec = JsonUtils2.optArrayObject(loadedAdapters, i, null, sdk);
            final String className = JsonUtils2.optString(adapterSpec, decode(""), "", sdk);
            // An entry is skipped when the field checked here already holds a non-empty string;
            // otherwise the adapter is instantiated again to read its SDK version.
            if (StringUtils.isNotEmpty(JsonUtils2.optString(adapterSpec, decode(""), "", sdk))) {
                continue;
            }

            final MaxAdapter adapter = loadAdapter(className, sdk);
            if (adapter == null) {
                continue;
            }

            final String adapterVersion = adapter.getSdkVersion();
            // Writes into the cached JSON object in place, so the change shows through
            // getLoadedAdapters.
            JsonUtils2.putString(adapterSpec, decode(""), adapterVersion, sdk);
        }
    }

    public static MaxAdapter loadAdapter(final String className, final SdkController sdk) {
        // A null or empty name is logged and yields null.
        if (TextUtils.isEmpty(className)) {
            sdk.getLogTrace().printError(decode(""), decode(""));
            return null;
        }

        try {
            Class<MaxAdapter> adapter = MaxAdapter.class;
            // An absent class throws ClassNotFoundException and returns null without logging; any
            // other failure, such as a missing AppLovinSdk constructor, is logged with its cause.
            Class<?> adapterClass = Class.forName(className);

            // Only MaxAdapter subtypes are instantiated, through a constructor taking AppLovinSdk;
            // any other class is logged and yields null.
            if (adapter.isAssignableFrom(adapterClass)) {
                return (MaxAdapter) adapterClass.getConstructor(AppLovinSdk.class).newInstance(sdk.getSdk());
            } else {
                sdk.getLogTrace().printError(decode(""), className + decode("") + MaxAdapter.class.getName() + decode(""));
            }
        } catch (ClassNotFoundException cnfe) {
        } catch (Throwable th) {
            sdk.getLogTrace().printErrorWithCause(decode(""), decode("") + className, th);
        }

        return null;
    }

    public static AdZoneType.PostbackCallback getAdZoneType(final MaxAdFormat format) {
        // Only interstitial and rewarded have their own zone type; every other format, including
        // MREC and leader, maps to the banner type.
        if (format == MaxAdFormat.INTERSTITIAL) {
            return AdZoneType.PostbackCallback.MEDIATION_INTERSTITIAL;
        } else if (format == MaxAdFormat.REWARDED) {
            return AdZoneType.PostbackCallback.MEDIATION_REWARDED;
        } else {
            return AdZoneType.PostbackCallback.MEDIATION_BANNER;
        }
    }

    public static boolean isAdapterReady(final Object adObject) {
        // True only for Ad2 instances whose ad unit id is non-empty.
        return (adObject instanceof Ad2) && StringUtils.isNotEmpty(((Ad2) adObject).getAdUnitId());
    }

    public static AdapterStatus getAdapterStatus(final SdkController sdk) {
        boolean refreshVersions = sdk.getSetting(MediationConfigKey.cacheAdapterStatus);
        // With the setting off, the first result is returned unchanged on every later call.
        if (!refreshVersions && cachedStatus != null) return cachedStatus;

        // With the setting on, cached entries are refreshed in place rather than rebuilt, so
        // adapters missing at first stay in the missing list.
        if (cachedStatus != null) {
            reportAdapterVersions(sdk);
            return cachedStatus;
        }


        JSONArray loadedAdapters = new JSONArray();
        JSONArray missingAdapters = new JSONArray();

        for (String className : adapterClassNames) {
            MaxAdapter adapter = loadAdapter(className, sdk);
            if (adapter != null) {
                JSONObject spec = new JSONObject();
                // A failing put or version call leaves the spec partly filled, and it is still
                // added to the loaded list.
                try {
                    spec.put(decode(""), className);
                    spec.put(decode(""), adapter.getSdkVersion());
                    spec.put(decode(""), adapter.getAdapterVersion());
                } catch (Throwable ignored) {

                }
                loadedAdapters.put(spec);
            } else {
                // Missing adapters are recorded by class name only.
                missingAdapters.put(className);
            }
        }

        cachedStatus = new AdapterStatus(loadedAdapters, missingAdapters);
        return cachedStatus;
    }

    /**
     * Holds the two arrays by reference; reportAdapterVersions edits loaded entries through the
     * same array this holder returns.
     */
    public static class AdapterStatus {
        private final JSONArray loadedAdapters;
        private final JSONArray missingAdapters;

        private AdapterStatus(final JSONArray loadedAdapters, final JSONArray missingAdapters) {
            this.loadedAdapters = loadedAdapters;
            this.missingAdapters = missingAdapters;
        }

        public JSONArray getMissingAdapters() {
            return missingAdapters;
        }

        public JSONArray getLoadedAdapters() {
            return loadedAdapters;
        }
    }

}
