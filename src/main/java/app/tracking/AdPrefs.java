/*
 * Typed getters and setters over a PrefsStore, each reading or writing one key produced by
 * StringDecoder, for ad settings such as request times, wrapper depth, cache time and identifiers.
 * Getters return a default when the key was never stored, and the string getters return null in
 * that case. Setters go through PrefsStore, which applies each change asynchronously.
 */
package app.tracking;

import android.content.Context;

public class AdPrefs {

    private PrefsStore settingsStore;

    public AdPrefs(Context context) {
        settingsStore = new PrefsStore(context);
    }

    public void setLastRequestTime(long value) {

        settingsStore.putLong2(StringDecoder.decode(""), value);
    }

    /**
     * Defaults to false when never stored.
     */
    public boolean isFirstRun() {

        return settingsStore.getBoolean(StringDecoder.decode(""), false);
    }

    public void setRetryLimit(int count) {

        settingsStore.putInt2(StringDecoder.decode(""), count);
    }

    public String getDeviceId() {

        return settingsStore.getString(StringDecoder.decode(""));
    }

    public int getTimeoutSeconds() {

        return settingsStore.getInt(StringDecoder.decode(""), 604800); // 7 days
    }

    public String getUserAgent() {

        return settingsStore.getString(StringDecoder.decode(""));
    }

    public String getSessionId() {

        return settingsStore.getString(StringDecoder.decode(""));
    }

    /**
     * Returns 0 when no time has been stored.
     */
    public long getLastRequestTime() {

        return settingsStore.getLong(StringDecoder.decode(""), 0);
    }

    public void setDebugEnabled(boolean enable) {

        settingsStore.putBoolean2(StringDecoder.decode(""), enable);
    }

    /**
     * Maximum allowed number of wrapper redirects
     */
    public int getMaxWrapperDepth() {

        return settingsStore.getInt(StringDecoder.decode(""), 3);
    }

    public String getAdServerUrl() {

        return settingsStore.getString(StringDecoder.decode(""));
    }

    /**
     * Defaults to 14400000 when never stored.
     */
    public long getCacheTime() {

        return settingsStore.getLong(StringDecoder.decode(""), 14400000L);
    }

    public long getLongValue() {

        return settingsStore.getLong(StringDecoder.decode(""), 0);
    }

    public void setCacheTime(long time) {

        settingsStore.putLong2(StringDecoder.decode(""), time);
    }

    /**
     * Unlike isFirstRun, this defaults to true, so it reads as enabled until false is stored.
     */
    public boolean isTrackingEnabled() {

        return settingsStore.getBoolean(StringDecoder.decode(""), true);
    }

    public void setIntValue(int len) {

        settingsStore.putInt2(StringDecoder.decode(""), len);
    }

    public void setLongValue(long time) {

        settingsStore.putLong2(StringDecoder.decode(""), time);
    }

    public void setStringValue(String value) {

        settingsStore.putString2(StringDecoder.decode(""), value);
    }

    public void setBooleanValue(boolean value) {

        settingsStore.putBoolean2(StringDecoder.decode(""), value);
    }

    /**
     * Three separate edits, each applied on its own, so the three values are not written as one
     * atomic change.
     */
    public void setStringValues(String str1, String str2, String str3) {

        settingsStore.putString2(StringDecoder.decode(""), str1);
        settingsStore.putString2(StringDecoder.decode(""), str2);
        settingsStore.putString2(StringDecoder.decode(""), str3);
    }
}
