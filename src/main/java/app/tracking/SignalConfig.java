/*
 * Wraps a remote and a local JSON settings object and reads typed values from them for one signal
 * entry. Remote reads are guarded by one lock and local reads by another. Several public getters
 * try the remote object first and fall back to the local one or an SDK-wide default. It also
 * builds an Android Bundle of extra parameters plus a flag chosen by getAgeMode, answers privacy
 * questions from overrides or AppLovin's privacy settings, and expands token placeholders in
 * string lists.
 */
package app.tracking;

import android.content.Context;
import android.os.Bundle;

import com.applovin.sdk.AppLovinPrivacySettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignalConfig {

    /**
     * Separate locks let remote and local reads proceed independently. Each accessor below takes
     * only the lock for the object it touches.
     */
    private final Object remoteLock = new Object();
    private final Object localLock = new Object();

    private final JSONObject remote;
    private final JSONObject local;

    protected final SdkController sdk;

    /**
     * volatile, so a value set on one thread is seen by readers on other threads without locking.
     */
    private volatile String publisherId;

    public SignalConfig(JSONObject remoteJson, JSONObject localJson, SdkController sdk) {
        // All three arguments are required; a null one throws IllegalArgumentException before any
        // field is set.
        if (sdk == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (localJson == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        if (remoteJson == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        this.sdk = sdk;
        this.local = localJson;
        this.remote = remoteJson;
    }

    public String getSignalId() {
        return getStringSetting(StringDecoder.decode(""), (String) null);
    }

    public String getRawId() {
        return getStringSetting(StringDecoder.decode(""), (String) null);
    }

    public String getPrefix() {
        // Returns the part of the raw id before the first separator match; if split yields ["abc",
        // "def"], the result is "abc". A null raw id throws NullPointerException here.
        return getRawId().split(StringDecoder.decode(""))[0];
    }

    public String getPublisherId() {
        return publisherId;
    }

    public boolean isEnabled() {
        return getBooleanSetting(StringDecoder.decode(""), false);
    }

    public long getLongSettingOrDefault() {
        return getLongSetting(StringDecoder.decode(""), sdk.getSetting(DefaultSettings.longSettingDefault));
    }

    public long getLongValue() {
        return getLongSetting(StringDecoder.decode(""), (long) -1);
    }

    public boolean isCollectable() {
        // Defaults to true when the remote key is absent, so entries are collected on the UI
        // thread unless configured otherwise.
        return getBooleanSetting(StringDecoder.decode(""), true);
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public Bundle buildBundle() {
        Bundle bundle;
        // Only a JSONObject under this key becomes the Bundle. Any other type, or no value, starts
        // from an empty Bundle.
        Object value = getOptValue(StringDecoder.decode(""));
        if (value instanceof JSONObject) {
            bundle = JsonReader.toBundle(getObjectSetting(StringDecoder.decode(""), (JSONObject) null));
        } else {
            bundle = new Bundle();
        }

        // -1 leaves the flag unset, 2 follows the SDK's mute setting
        int ageMode = getAgeMode();
        if (ageMode != -1) {
            if (ageMode == 2) {
                bundle.putBoolean(StringDecoder.decode(""), sdk.getSettings().isMuted());
            } else {
                // Any other mode stores whether the mode equals 0: mode 0 gives true, and mode 1
                // gives false.
                bundle.putBoolean(StringDecoder.decode(""), ageMode == 0);
            }
        }

        return bundle;
    }

    public boolean hasUserConsent(Context context) {
        // An explicit remote key overrides everything, even a local value. Only without it does
        // the local value apply, with AppLovin's stored consent as its default.
        if (hasKey(StringDecoder.decode(""))) {
            return getBooleanSetting(StringDecoder.decode(""), Boolean.FALSE);
        }
        return getLocalBooleanSetting(StringDecoder.decode(""), AppLovinPrivacySettings.hasUserConsent(context));
    }

    public boolean isAgeRestricted(Context context) {
        // Same precedence as hasUserConsent: a remote key, then the local value, then AppLovin's
        // age-restriction flag.
        if (hasKey(StringDecoder.decode(""))) {
            return getBooleanSetting(StringDecoder.decode(""), Boolean.FALSE);
        }
        return getLocalBooleanSetting(StringDecoder.decode(""), AppLovinPrivacySettings.isAgeRestrictedUser(context));
    }

    public boolean isDoNotSell(Context context) {
        // Same precedence again, with AppLovin's do-not-sell flag as the last fallback.
        if (hasKey(StringDecoder.decode(""))) {
            return getBooleanSetting(StringDecoder.decode(""), Boolean.FALSE);
        }
        return getLocalBooleanSetting(StringDecoder.decode(""), AppLovinPrivacySettings.isDoNotSell(context));
    }

    private int getAgeMode() {
        // Remote value first, then local, then the SDK default; each lookup's result is the
        // default for the one before it.
        return getIntSetting(StringDecoder.decode(""), getLocalIntSetting(StringDecoder.decode(""), sdk.getSetting(DefaultSettings.ageModeDefault)));
    }

    /**
     * Rewrites each string by replacing every stored token with its resolved value, then every
     * caller-supplied token with its value. For example, if stored token "{x}" resolves to "7",
     * then "a{x}" becomes "a7". Because caller tokens are applied afterwards, they also replace
     * text produced by stored tokens.
     */
    private List<String> replaceTokens(List<String> keys, Map<String, String> extraTokens) {
        Map<String, String> tokens = getStoredMap();
        List<String> list = new ArrayList<String>(keys.size());
        for (String token : keys) {
            for (String key: tokens.keySet()) {
                // The stored map's value is not the replacement itself but a setting key, which
                // resolveValue looks up remote first and then local.
                token = token.replace(key, resolveValue(tokens.get(key)));
            }
            for (String key: extraTokens.keySet()) {
                token = token.replace(key, extraTokens.get(key));
            }
            list.add(token);
        }

        return list;
    }

    private String resolveValue(String key) {
        String result = getStringSetting(key, "");
        // An empty remote string counts as missing, and the local value is tried instead.
        if (StringUtils.isNotEmpty(result)) {
            return result;
        } else {
            return getLocalStringSetting(key, "");
        }
    }

    public List<String> getSignalKeys(String key, Map<String, String> tokens) {
        // A null key throws IllegalArgumentException instead of reading either object.
        if (key == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        // Despite the helper names, configKeys come from the local object and storedKeys from the
        // remote one. Local entries come first, and duplicates are kept.
        List<String> configKeys = getListValue(key);
        List<String> storedKeys = getStoredList(key);

        List<String> combined = new ArrayList<String>(configKeys.size() + storedKeys.size());
        combined.addAll(configKeys);
        combined.addAll(storedKeys);
        return replaceTokens(combined, tokens);
    }

    private List<String> getStoredList(String key) {
        try {
            // A value that can't be converted gives an empty list instead of an exception.
            return JsonReader.toList(getArraySetting(key, new JSONArray()));
        } catch (JSONException e) {
            return Collections.emptyList();
        }
    }

    private List<String> getListValue(String key) {
        try {
            return JsonReader.toList(getLocalArraySetting(key, new JSONArray()));
        } catch (JSONException e) {
            return Collections.emptyList();
        }
    }

    private Map<String, String> getStoredMap() {
        // The token map comes from an SDK-wide JSON string setting; unparsable JSON means no
        // stored tokens.
        String json = sdk.getSetting(DefaultSettings.mediatorDefault);
        try {
            return JsonReader.toStringMap(new JSONObject(json));
        } catch (JSONException e) {
            return Collections.emptyMap();
        }
    }

    /**
     * Returns the shared object itself, not a copy, so any later use by the caller happens outside
     * the lock.
     */
    protected JSONObject getLocalJson() {
        synchronized (localLock) {
            return local;
        }
    }

    protected JSONObject getRemoteJson() {
        synchronized (remoteLock) {
            return remote;
        }
    }

    protected boolean hasKey(String key) {
        synchronized (remoteLock) {
            return remote.has(key);
        }
    }

    protected Object getOptValue(String name) {
        synchronized (remoteLock) {
            return remote.opt(name);
        }
    }

    protected int getIntSetting(String key, int defaultValue) {
        synchronized (remoteLock) {
            return JsonReader.optInt(remote, key, defaultValue, sdk);
        }
    }

    protected long getLongSetting(String key, long defaultValue) {
        synchronized (remoteLock) {
            return JsonReader.optLong(remote, key, defaultValue, sdk);
        }
    }

    protected float getFloatSetting(String key, float defaultValue) {
        synchronized (remoteLock) {
            return JsonReader.optFloat(remote, key, defaultValue, sdk);
        }
    }

    protected String getStringSetting(String key, String defaultValue) {
        synchronized (remoteLock) {
            return JsonReader.optString(remote, key, defaultValue, sdk);
        }
    }

    protected boolean getBooleanSetting(String key, Boolean defaultValue) {
        synchronized (remoteLock) {
            return JsonReader.optBoolean(remote, key, defaultValue, sdk);
        }
    }

    protected JSONObject getObjectSetting(String key, JSONObject defaultValue) {
        synchronized (remoteLock) {
            return JsonReader.optJsonObject(remote, key, defaultValue, sdk);
        }
    }

    protected JSONArray getArraySetting(String key, JSONArray defaultValue) {
        synchronized (remoteLock) {
            return JsonReader.optJsonArray(remote, key, defaultValue, sdk);
        }
    }

    /**
     * The only write here; it changes the remote object under the same lock the remote readers
     * use.
     */
    protected void putLongSetting(String key, long value) {
        synchronized (remoteLock) {
            JsonReader.putLong(remote, key, value, sdk);
        }
    }

    protected int getLocalIntSetting(String key, int defaultValue) {
        synchronized (localLock) {
            return JsonReader.optInt(local, key, defaultValue, sdk);
        }
    }

    protected long getLocalLongSetting(String key, long defaultValue) {
        synchronized (localLock) {
            return JsonReader.optLong(local, key, defaultValue, sdk);
        }
    }

    protected String getLocalStringSetting(String key, String defaultValue) {
        synchronized (localLock) {
            return JsonReader.optString(local, key, defaultValue, sdk);
        }
    }

    protected JSONArray getLocalArraySetting(String key, JSONArray defaultValue) {
        synchronized (localLock) {
            return JsonReader.optJsonArray(local, key, defaultValue, sdk);
        }
    }

    protected boolean getLocalBooleanSetting(String key, Boolean defaultValue) {
        synchronized (localLock) {
            return JsonReader.optBoolean(local, key, defaultValue, sdk);
        }
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + getSignalId()
                + StringDecoder.decode("") + getRawId()
                + StringDecoder.decode("") + isEnabled()
                + '}';
    }
}
