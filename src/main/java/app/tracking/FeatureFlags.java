/*
 * Static helpers that join the SDK controller's stored settings with server JSON and device
 * network state. Several getters read a base URL setting and append a path through buildUrl, which
 * checks its inputs. The apply and preload methods each read one optional key from a response and
 * hand it to the matching service on SdkController. The other methods build request parameters,
 * report connectivity and cleartext policy, read a response stream and react to HTTP status codes.
 */
package app.tracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureFlags {
    /**
     * These three tables are matched against NetworkInfo.getSubtype() only when the active
     * network's type is 0.
     */
    private static final int[] subtypes2G = new int[]{7, 4, 2, 1, 11};
    private static final int[] subtypes3G = new int[]{5, 6, 10, 3, 9, 8, 14};
    private static final int[] subtypes4G = new int[]{15, 12, 13};
    private static NetworkInfo getNetworkInfo(Context context) {
        // Returns null when the system service is unavailable or no network is active.
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(""));
        return connectivityManager != null?connectivityManager.getActiveNetworkInfo():null;
    }

    public static String getAdParam(String subPath, SdkController env) {
        String urlBase = env.getSetting(ConfigKey.prefText049);
        return buildUrl(urlBase, subPath, env);
    }

    /**
     * Both arguments are required. The nested object is loaded and saved to prefs only when its
     * key is present and not JSON null. A JSONException, such as the key holding a non-object, is
     * logged and not rethrown, so the analytics store keeps its earlier values.
     */
    public static void applyConfig(JSONObject json, SdkController env) {
        if (json == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else if (env == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        } else {
            try {
                if(json.has(StringDecoder.decode(""))) {
                    SettingsStore4 analytics = env.getAnalytics();
                    if(!json.isNull(StringDecoder.decode(""))) {
                        JSONObject configJson = json.getJSONObject(StringDecoder.decode(""));
                        analytics.loadFromJson(configJson);
                        analytics.saveToPrefs();
                    }
                }
            } catch (JSONException e) {
                env.getLogTrace().printErrorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), e);
            }

        }
    }


    public static String getConfigUrl(SdkController env) {
        String urlBase = env.getSetting(ConfigKey.prefText046);
        return buildUrl(urlBase, StringDecoder.decode(""), env);
    }

    /**
     * A missing or non-object value leaves the variable service untouched.
     */
    public static void applyVariables(JSONObject json, SdkController env) {
        JSONObject variables = JsonUtils2.optJsonObject(json, StringDecoder.decode(""), (JSONObject)null, env);
        if(variables != null) {
            env.getVariableService().updateVariables(variables);
        }

    }

    /**
     * For type 0 the subtype picks one of four labels, with the 2G table checked first. For
     * example, subtype 13 is in neither the 2G nor the 3G table but is in subtypes4G, so the third
     * label is returned. Subtype 0 matches no table and gets the fourth label. Type 1 has its own
     * label. Any other type, or no active network, falls through to the final default.
     */
    public static String getConnectionType(SdkController env) {
        Context appContext = env.getAppContext();
        NetworkInfo networkInfo = getNetworkInfo(appContext);
        if(networkInfo != null) {
            int type = networkInfo.getType();
            int subtype = networkInfo.getSubtype();
            switch(type) {
                case 0:
                    if(containsInt(subtype, subtypes2G)) {
                        return StringDecoder.decode("");
                    } else if(containsInt(subtype, subtypes3G)) {
                        return StringDecoder.decode("");
                    } else {
                        if(containsInt(subtype, subtypes4G)) {
                            return StringDecoder.decode("");
                        }

                        return StringDecoder.decode("");
                    }
                case 1:
                    return StringDecoder.decode("");
            }
        }

        return StringDecoder.decode("");
    }

    /**
     * Linear scan; an empty array gives false.
     */
    private static boolean containsInt(int value, int[] values) {
        for(int candidate : values) {
            if(candidate == value) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each spec returned by updateAds is sent to the native or the regular ad service, depending
     * on isNative. The specs are first copied into a new list, so the loop iterates the copy
     * rather than the collection updateAds returned. Afterwards the network monitor, cast to
     * AbstractAdLoader, is given the request queue's current ads.
     */
    public static void preloadAds3(JSONObject json, SdkController env) {
        JSONArray adArray = JsonUtils2.optJsonArray(json, StringDecoder.decode(""), (JSONArray)null, env);
        if(adArray != null) {
            List adSpecs = new ArrayList(env.getRequestQueue().updateAds(adArray));
            Iterator iterator = adSpecs.iterator();

            while(iterator.hasNext()) {
                AdSpec adSpec = (AdSpec)iterator.next();
                if(adSpec.isNative()) {
                    env.getNativeAdService().preloadAds(adSpec);
                } else {
                    env.getAdService().preloadAds(adSpec);
                }
            }

            ((AbstractAdLoader)env.getNetworkMonitor()).cancelStaleLoads(env.getRequestQueue().getCurrentAds());
            ((AbstractAdLoader)env.getNetworkMonitor()).cancelStaleLoads(env.getRequestQueue().getCurrentAds());
        }

    }


    public static String getReportUrl(SdkController env) {
        String urlBase = env.getSetting(ConfigKey.prefText052);
        return buildUrl(urlBase, StringDecoder.decode(""), env);
    }

    public static String getClickUrl(SdkController env) {
        String urlBase = env.getSetting(ConfigKey.prefText047);
        return buildUrl(urlBase, StringDecoder.decode(""), env);
    }


    /**
     * The stored key from prefText005 wins. The SDK key is used only when no stored key exists and
     * prefFlag258 is false; if that flag is true, the map has no key entry at all. The four
     * prefText settings are always added, URL-encoded. The token from KEY_STRING_16 is added only
     * through putIfNotEmpty.
     */
    public static Map<String, String> buildParams(SdkController env) {
        Map<String, String> params = new HashMap<>();
        String storedKey = env.getSetting(ConfigKey.prefText005);
        if(StringUtils.isNotEmpty(storedKey)) {
            params.put(StringDecoder.decode(""), storedKey);
        } else if(!env.getSetting(ConfigKey.prefFlag258).booleanValue()) {
            String sdkKey = env.getSdkKey();
            params.put(StringDecoder.decode(""), sdkKey);
        }

        params.put(StringDecoder.decode(""), StringUtils.urlEncode(env.getSetting(ConfigKey.prefText008)));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(env.getSetting(ConfigKey.prefText009)));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(env.getSetting(ConfigKey.prefText010)));
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(env.getSetting(ConfigKey.prefText011)));
        String token = env.getSetting(SettingKey.KEY_STRING_16);
        AdUtils.putIfNotEmpty(StringDecoder.decode(""), StringUtils.urlEncode(token), params);

        return params;
    }

    /**
     * Only a present, non-empty array is distributed; an empty array changes nothing.
     */
    public static void applyAdList(JSONObject json, SdkController env) {
        JSONArray adArray = JsonUtils2.optJsonArray(json, StringDecoder.decode(""), (JSONArray)null, env);
        if(adArray != null && adArray.length() > 0) {
            env.getRequestQueue().distributeAds(adArray);
        }

    }

    /**
     * If the named system service cannot be obtained, the method reports connected (true).
     * Otherwise the result is false when no network is active.
     */
    public static boolean isNetworkConnected(Context context) {
        if(context.getSystemService(StringDecoder.decode("")) != null) {
            NetworkInfo networkInfo = getNetworkInfo(context);
            return networkInfo != null?networkInfo.isConnected():false;
        } else {
            return true;
        }
    }

    // Whether cleartext traffic is permitted without a specific host
    public static boolean isNetworkConnected() {
        return isCleartextAllowed((String)null);
    }

    /**
     * isMarshmallowOrLater false gives true. A per-host check runs only when isNougatOrLater is
     * true and the hostname is non-empty; otherwise the global cleartext policy decides.
     */
    public static boolean isCleartextAllowed(String hostname) {
        return DeviceUtils3.isMarshmallowOrLater()?(DeviceUtils3.isNougatOrLater() && !TextUtils.isEmpty(hostname)?NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname):NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted()):true;
    }

    public static String getLogUrl(SdkController env) {
        String urlBase = env.getSetting(ConfigKey.prefText053);
        return buildUrl(urlBase, StringDecoder.decode(""), env);
    }

    public static void applyToken(JSONObject json, SdkController env) {
        String token = JsonUtils2.optString(json, StringDecoder.decode(""), (String)null, env);
        if(StringUtils.isNotEmpty(token)) {
            env.setSetting(SettingKey.KEY_STRING_16, token);
            env.getLogTrace().printInfo(StringDecoder.decode(""), StringDecoder.decode(""));
        }

    }

    /**
     * The chunk size comes from the prefCount190 setting. The loop stops on the first read
     * returning 0 or -1, so a zero setting makes every read return 0 and yields an empty string.
     * The bytes are decoded with a decoded charset name. The stream is not closed here.
     */
    public static String readStream(InputStream is, SdkController env) throws IOException {
        if(is == null) {
            return null;
        } else {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[env.getSetting(ConfigKey.prefCount190).intValue()];

            while(true) {
                int read = is.read(buffer);
                if(read <= 0) {
                    return bos.toString(StringDecoder.decode(""));
                }

                bos.write(buffer, 0, read);
            }
        }
    }


    public static String buildUrl(String urlBase, String path, SdkController env) {
        if(urlBase != null && urlBase.length() >= 4) {
            if(path == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            } else if(env == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            } else {
                StringBuilder builder = new StringBuilder(urlBase);
                builder.append(path);

                return builder.toString();
            }

        } else {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
    }



    public static String buildPrefixedUrl(String path, SdkController env) {
        String urlBase = env.getSetting(ConfigKey.prefText048);
        return buildUrl(urlBase, path, env);
    }

    /**
     * Throws JSONException if the array key is missing or the array is empty. An element that is
     * not an object fails the cast with ClassCastException.
     */
    public static JSONObject getFirstObject(JSONObject json) throws JSONException {
        JSONArray array = json.getJSONArray(StringDecoder.decode(""));
        return (JSONObject)array.get(0);
    }

    /**
     * 401 blanks prefText004 and prefText005, then saves. 418 sets prefFlag003 to true, then
     * saves. Any other 4xx, or -1, resumes the SDK. For example, 404 resumes and 500 does nothing.
     */
    public static void handleErrorCode(int statusCode, SdkController env) {
        SettingsStore4 settings = env.getAnalytics();
        if(statusCode == 401) {
            settings.setValue(ConfigKey.prefText004, "");
            settings.setValue(ConfigKey.prefText005, "");
            settings.saveToPrefs();
            SdkLogger.logError(StringDecoder.decode(""), StringDecoder.decode("") + env.getSdkKey() + StringDecoder.decode(""));
        } else if(statusCode == 418) {
            settings.setValue(ConfigKey.prefFlag003, Boolean.valueOf(true));
            settings.saveToPrefs();
            SdkLogger.logError(StringDecoder.decode(""), StringDecoder.decode("") + env.getSdkKey() + StringDecoder.decode(""));
        } else if(statusCode >= 400 && statusCode < 500 || statusCode == -1) {
            env.resumeSdk();
        }

    }


    public static void storeObject(JSONObject json, boolean flag, SdkController env) {
        env.getCommunicatorSender().sendDeviceInfo(json, flag);
    }
}
