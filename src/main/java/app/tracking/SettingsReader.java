/*
 * Reads optional ad and SDK settings from a JSON object, each under its own decoded key. Every
 * lookup passes null as the default, so a getter returns null when a setting is absent, and
 * callers can tell an unset value from false. The two string settings are mapped
 * case-insensitively onto fixed values, with null for anything unrecognised.
 */
package app.tracking;

import android.webkit.WebSettings;

import org.json.JSONObject;

public final class SettingsReader {

    private SdkController sdkSettings;
    private JSONObject jsonConfig;

    public SettingsReader(JSONObject jsonConfig, SdkController sdkSettings) {
        this.sdkSettings = sdkSettings;
        this.jsonConfig = jsonConfig;
    }

    /**
     * Compares the value with three decoded names in turn and returns the first match. An empty
     * value, or one matching none of them, gives null rather than a default state.
     */
    public WebSettings.PluginState getPluginState() {
        String str = JsonUtils2.optString(jsonConfig, StringDecoder.decode(""), null, sdkSettings);
        if(StringUtils.isNotEmpty(str)) {
            if (StringDecoder.decode("").equalsIgnoreCase(str)) {
                return WebSettings.PluginState.ON;
            } else if (StringDecoder.decode("").equalsIgnoreCase(str)) {
                return  WebSettings.PluginState.ON_DEMAND;
            } else if (StringDecoder.decode("").equalsIgnoreCase(str)) {
                return  WebSettings.PluginState.OFF;
            }
        }
        return null;
    }

    /**
     * Like every Boolean getter here, it returns the boxed result unchanged, so callers must check
     * for null before unboxing.
     */
    public Boolean getAdsEnabled() {
        return JsonUtils2.optBoolean(jsonConfig, StringDecoder.decode(""), null, sdkSettings);
    }

    public Boolean getInterstitialsEnabled() {
        return JsonUtils2.optBoolean(jsonConfig, StringDecoder.decode(""), null, sdkSettings);
    }

    public Boolean getBannersEnabled() {
        return JsonUtils2.optBoolean(jsonConfig, StringDecoder.decode(""), null, sdkSettings);
    }

    public Boolean getRewardedEnabled() {
        return JsonUtils2.optBoolean(jsonConfig, StringDecoder.decode(""), null, sdkSettings);
    }

    public Boolean getVerboseLogging() {
        return JsonUtils2.optBoolean(jsonConfig, StringDecoder.decode(""), null, sdkSettings);
    }

    public Boolean getCrashReporting() {
        return JsonUtils2.optBoolean(jsonConfig, StringDecoder.decode(""), null, sdkSettings);
    }

    public Boolean getTestMode() {
        return JsonUtils2.optBoolean(jsonConfig, StringDecoder.decode(""), null, sdkSettings);
    }

    public Boolean getDebugMode() {
        return JsonUtils2.optBoolean(jsonConfig, StringDecoder.decode(""), null, sdkSettings);
    }

    public Boolean getMuteAudio() {
        return JsonUtils2.optBoolean(jsonConfig, StringDecoder.decode(""), null, sdkSettings);
    }

    public Boolean getAutoRefresh() {
        return JsonUtils2.optBoolean(jsonConfig, StringDecoder.decode(""), null, sdkSettings);
    }

    public Boolean getCacheEnabled() {
        return JsonUtils2.optBoolean(jsonConfig, StringDecoder.decode(""), null, sdkSettings);
    }

    public Boolean getLocationCollection() {
        return JsonUtils2.optBoolean(jsonConfig, StringDecoder.decode(""), null, sdkSettings);
    }

    /**
     * Maps the first, second or third decoded name to 0, 1 or 2. For example, a value equal to the
     * second name, ignoring case, returns 1. An empty or unknown value returns null.
     */
    public Integer getPreloadMode() {
        String str = JsonUtils2.optString(jsonConfig, StringDecoder.decode(""), null, sdkSettings);
        if (StringUtils.isNotEmpty(str)) {
            int mode;
            if (StringDecoder.decode("").equalsIgnoreCase(str)) {
                mode = 0;
            } else if (StringDecoder.decode("").equalsIgnoreCase(str)) {
                mode = 1;
            } else if (StringDecoder.decode("").equalsIgnoreCase(str)) {
                mode = 2;
            } else {
                return null;
            }
            return mode;
        }
        return null;
    }
}
