/*
 * Fetches and caches a configuration for each placement, and records how each fetch went.
 * getCachedEntry serves the entry from memory, or builds one from the stored JSON or the backup
 * value. loadConfig returns that entry while the last fetch time in SettingsStore is within the
 * entry's cache duration, or when AdShowGate refuses a fetch. Otherwise it sends the device
 * parameters through sendRequest and parses a 200 reply whose error field is zero. Successes reset
 * the failure counter through touchCheckTime, and failures increment it through recordFailure.
 * Each attempt past the gate ends with a result event sent to the event logger, if one is set.
 */
package app.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdConfigLoader
{
    /**
     * Holds, per placement, the fetch and success times, the failure count, the last error code
     * and the raw JSON; AdShowGate is built over the same store.
     */
    private final SettingsStore configStore;
    /**
     * Filled lazily by getCachedEntry and replaced only by a successful parse in loadConfig;
     * getEntryCache exposes this same map.
     */
    private final ConcurrentHashMap<Integer, ConfigResponse> entryCache;
    private final AdShowGate fetcher;
    
    /**
     * AdRefreshManager is created only when the static app context is already set; it is handed
     * this loader, and no reference to it is kept here.
     */
    public AdConfigLoader(final SettingsStore configStore) {
        super();
        this.configStore = configStore;
        this.entryCache = new ConcurrentHashMap<Integer, ConfigResponse>();
        this.fetcher = new AdShowGate(this.configStore);
        final Context appContext = AdManager2.appContext;
        if (appContext != null) {
            new AdRefreshManager(appContext, this);
        }
    }
    
    public final ConcurrentHashMap<Integer, ConfigResponse> getEntryCache() {
        return this.entryCache;
    }
    
    /**
     * Returns the cached entry when it is fresh or the gate refuses; otherwise returns a new
     * entry, even on failure, carrying the attempt's error code. Example: cache duration 300, last
     * fetch at 1,000,000 ms, now 1,200,000 ms; 200,000 < 300,000, so the cached entry is returned.
     */
    public final ConfigResponse loadConfig(final int placementId) {
        // Never null: when nothing is stored, getCachedEntry creates and caches an entry with
        // error 8001.
        final ConfigResponse cachedEntry = this.getCachedEntry(placementId);
        final long lastCheckTime = this.configStore.getLastFetchTime(placementId);
        final long cacheDuration = cachedEntry.getCacheDuration();
        final long now = Time.now();
        // The cached entry is still within its cache duration (seconds).
        if (now - lastCheckTime < cacheDuration * 1000) {
            if (AdManager2.traceEnabled) {
                AppLogger.instance.infoEvent(new PlacementParams(placementId), StringDecoder.decode(""));
            }
            return cachedEntry;
        }
        if (!this.fetcher.canShow(placementId)) {
            return cachedEntry;
        }
        // The fetch time is stored before the request, so after a failed attempt the next call
        // still waits out the cached entry's duration.
        this.configStore.setLastFetchTime(placementId, now);
        // Copies the name (as request id), JSON, fallback URL and error code, so a failed fetch
        // still returns the previous values with the new error code.
        final ConfigResponse freshEntry = new ConfigResponse();
        freshEntry.setRequestId(cachedEntry.getName());
        freshEntry.setConfigJson(cachedEntry.getConfigJson());
        freshEntry.setFallbackUrl(cachedEntry.getFallbackUrl());
        freshEntry.setErrorCode(cachedEntry.getErrorCode());
        final HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put(StringDecoder.decode(""), placementId);
        final String fallbackUrl = cachedEntry.getFallbackUrl();
        if (fallbackUrl != null) {
            hashMap.put(StringDecoder.decode(""), fallbackUrl);
        }
        final String region = NetworkChecks.instance.getRegion(AdManager2.appContext);
        if (!TextUtils.isEmpty((CharSequence)region)) {
            hashMap.put(StringDecoder.decode(""), region);
        }
        final String operator = NetworkChecks.instance.getNetworkOperator(AdManager2.appContext);
        // Kept outside the map so the sampled success report below can reuse it.
        String mcc = null;
        // The first three digits of the operator code form the country code.
        if (!TextUtils.isEmpty((CharSequence)operator) && operator.length() >= 5) {
            mcc = operator.substring(0, 3);
            hashMap.put(StringDecoder.decode(""), mcc);
        }
        final String language = NetworkChecks.instance.getLanguage(AdManager2.appContext);
        if (!TextUtils.isEmpty((CharSequence)language)) {
            hashMap.put(StringDecoder.decode(""), language);
        }
        final AdMeta adSettings = AdManager2.adSettings;
        if (adSettings != null) {
            hashMap.put(StringDecoder.decode(""), adSettings.getAdId());
            hashMap.put(StringDecoder.decode(""), adSettings.getButtonText());
        }
        // Stays empty unless a 200 reply has a body; parsing an empty string with JSONObject then
        // throws a JSONException, which is recorded as 8002.
        String responseText = "";
        hashMap.put(StringDecoder.decode(""), "");
        NetworkChecks.instance.appendCommonParams(AdManager2.appContext, hashMap);
        final long currentTimeMillis = System.currentTimeMillis();
        Response response = null;
        try {
            // A thrown exception leaves response null, which is recorded as 8004 below.
            response = this.sendRequest(hashMap);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Measured whether or not the request succeeded, and reported in the final event.
        final long elapsed = System.currentTimeMillis() - currentTimeMillis;
        int responseCode = 0;
        int jsonErr = 0;
        if (response != null) {
            responseCode = response.code();
            if (responseCode == 200) {
                try {
                    final ResponseBody body = response.body();
                    if (body != null) {
                        responseText = body.string();
                    }
                    // A missing error field counts as 0; any nonzero value also replaces
                    // responseCode, so the final event reports it as the status.
                    jsonErr = new JSONObject(responseText).optInt(StringDecoder.decode(""), 0);
                    if (jsonErr == 0) {
                        freshEntry.parseResponse(responseText);
                        // The raw text is persisted only after parseResponse returns, so it is
                        // what getCachedEntry reparses later.
                        this.configStore.saveConfigJson(placementId, responseText);
                        // The ad unit id is read as a JSON array of id changes.
                        this.dispatchIdChanges(freshEntry.getAdUnitId());
                        if (AdManager2.traceEnabled) {
                            AppLogger.instance.warn(new StringBuilder().append(StringDecoder.decode("")).append(placementId).append(StringDecoder.decode("")).append(freshEntry.getName()).toString());
                            AppLogger.instance.warn(StringDecoder.decode("") + placementId + StringDecoder.decode("") + freshEntry.getConfigJson());
                            AppLogger.instance.warn(StringDecoder.decode("") + placementId + StringDecoder.decode("") + freshEntry.getCacheDuration());
                        }
                        // Report roughly one in a hundred successful responses.
                        if (new Random().nextInt(100) == 0) {
                            final HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
                            hashMap2.put(StringDecoder.decode(""), placementId);
                            hashMap2.put(StringDecoder.decode(""), StringDecoder.decode(""));
                            if (!TextUtils.isEmpty((CharSequence)mcc)) {
                                hashMap2.put(StringDecoder.decode(""), mcc);
                            }
                            if (!TextUtils.isEmpty((CharSequence)region)) {
                                hashMap2.put(StringDecoder.decode(""), region);
                            }
                            hashMap2.put(StringDecoder.decode(""), responseText);
                            if (AdManager2.companion.getInstance().isAdActive(placementId)) {
                                final EventTracker2 eventLogger = AdManager2.eventLogger;
                                if (eventLogger != null) {
                                    eventLogger.logDetailedEvent(StringDecoder.decode(""), hashMap2);
                                }
                            }
                            else {
                                final EventTracker2 eventLogger2 = AdManager2.eventLogger;
                                if (eventLogger2 != null) {
                                    eventLogger2.logEvent(StringDecoder.decode(""), hashMap2);
                                }
                            }
                        }
                        // Clears the failure count before the new entry replaces the cached one.
                        this.touchCheckTime(placementId);
                        // This is the only place a fetch replaces the cache; 304 replies and
                        // failures leave the previous entry in place.
                        this.entryCache.put(placementId, freshEntry);
                    }
                    else {
                        responseCode = jsonErr;
                        freshEntry.setErrorCode(jsonErr);
                        this.recordFailure(placementId, jsonErr);
                    }
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                    if (ex2 instanceof JSONException) {
                        freshEntry.setErrorCode(8002);
                        this.recordFailure(placementId, 8002);
                    }
                    else {
                        freshEntry.setErrorCode(8004);
                        this.recordFailure(placementId, 8004);
                    }
                }
            }
            else if (responseCode == 304) {
                // A 304 reply counts as a success for the counters, but the cache keeps its
                // previous entry.
                this.touchCheckTime(placementId);
            }
            else {
                freshEntry.setErrorCode(responseCode);
                this.recordFailure(placementId, responseCode);
            }
        }
        else {
            freshEntry.setErrorCode(8004);
            this.recordFailure(placementId, 8004);
        }
        // Only a cached entry that already had an error takes on this attempt's code; one with 0
        // is left at 0.
        if (cachedEntry.getErrorCode() != 0) {
            cachedEntry.setErrorCode(freshEntry.getErrorCode());
        }
        if (AdManager2.traceEnabled) {
            AppLogger.instance.warn("[" + placementId + StringDecoder.decode("") + responseCode + StringDecoder.decode("") + jsonErr);
        }
        final HashMap<String, Object> hashMap3 = new HashMap<String, Object>();
        // The success flag is true for a 200 reply with a zero error field and for a 304, and
        // false for everything else.
        if (responseCode == 200 && jsonErr == 0) {
            final SettingsStore adConfigProvider = AdManager2.adConfigProvider;
            if (adConfigProvider != null) {
                // Stored load and expire times only move forward, and the start time follows
                // whichever one advanced. Example: stored load time 500, fetched 400 → nothing
                // changes.
                if (freshEntry.getLoadTime() > 0L && freshEntry.getLoadTime() > adConfigProvider.getLoadTime(placementId)) {
                    adConfigProvider.setLoadTime(placementId, freshEntry.getLoadTime());
                    adConfigProvider.setStartTime(placementId, freshEntry.getStartTime());
                }
                if (freshEntry.getExpireTime() > 0L && freshEntry.getExpireTime() > adConfigProvider.getExpireTime(placementId)) {
                    adConfigProvider.setExpireTime(placementId, freshEntry.getExpireTime());
                    adConfigProvider.setStartTime(placementId, freshEntry.getStartTime());
                }
            }
            hashMap3.put(StringDecoder.decode(""), true);
        }
        else if (responseCode == 304) {
            hashMap3.put(StringDecoder.decode(""), true);
        }
        else {
            hashMap3.put(StringDecoder.decode(""), false);
        }
        hashMap3.put(StringDecoder.decode(""), freshEntry.getStartTime());
        final SettingsStore adConfigProvider2 = AdManager2.adConfigProvider;
        if (adConfigProvider2 != null) {
            hashMap3.put(StringDecoder.decode(""), adConfigProvider2.getStartTime(placementId));
        }
        hashMap3.put(StringDecoder.decode(""), freshEntry.getLoadTime());
        hashMap3.put(StringDecoder.decode(""), freshEntry.getExpireTime());
        hashMap3.put(StringDecoder.decode(""), freshEntry.getEndTime());
        final SettingsStore adConfigProvider3 = AdManager2.adConfigProvider;
        String primaryTag;
        if (adConfigProvider3 != null) {
            primaryTag = adConfigProvider3.getPrimaryTag();
        }
        else {
            primaryTag = null;
        }
        if (primaryTag != null) {
            hashMap3.put(StringDecoder.decode(""), primaryTag);
        }
        final SettingsStore adConfigProvider4 = AdManager2.adConfigProvider;
        String secondaryTag;
        if (adConfigProvider4 != null) {
            secondaryTag = adConfigProvider4.getSecondaryTag();
        }
        else {
            secondaryTag = null;
        }
        if (secondaryTag != null) {
            hashMap3.put(StringDecoder.decode(""), secondaryTag);
        }
        hashMap3.put(StringDecoder.decode(""), placementId);
        hashMap3.put(StringDecoder.decode(""), StringDecoder.decode(""));
        hashMap3.put(StringDecoder.decode(""), responseCode);
        hashMap3.put(StringDecoder.decode(""), jsonErr);
        hashMap3.put(StringDecoder.decode(""), elapsed);
        // The same event goes to detailed logging when an ad is active for the placement, and to
        // plain logging otherwise.
        if (AdManager2.companion.getInstance().isAdActive(placementId)) {
            final EventTracker2 eventLogger3 = AdManager2.eventLogger;
            if (eventLogger3 != null) {
                eventLogger3.logDetailedEvent(StringDecoder.decode(""), hashMap3);
            }
        }
        else {
            final EventTracker2 eventLogger4 = AdManager2.eventLogger;
            if (eventLogger4 != null) {
                eventLogger4.logEvent(StringDecoder.decode(""), hashMap3);
            }
        }
        return freshEntry;
    }
    
    /**
     * Records a success: stores the current time and resets the consecutive failure count to 0.
     */
    private final void touchCheckTime(final int placementId) {
        final long now = Time.now();
        this.configStore.setLastSuccessTime(placementId, now);
        this.configStore.setFailureCount(placementId, 0);
    }
    
    /**
     * The count grows by one per failed attempt until touchCheckTime resets it; the error code
     * overwrites the previous one.
     */
    private final void recordFailure(final int placementId, final int errorCode) {
        final int failureCount = this.configStore.getFailureCount(placementId);
        this.configStore.setFailureCount(placementId, failureCount + 1);
        this.configStore.setLastErrorCode(placementId, errorCode);
    }
    
    /**
     * Adds one more entry to the caller's map before sending it, and returns null when no URL is
     * configured, which loadConfig records as 8004. The Response is returned directly, so
     * loadConfig waits for it.
     */
    public final Response sendRequest(final HashMap<String, Object> hashMap) throws Exception {
        hashMap.put(StringDecoder.decode(""), true);
        final String url = AdPlacement.FUN_CONF.getUrl();
        if (url != null) {
            return HttpClient2.holder.getInstance().getSync(url, hashMap);
        }
        return null;
    }
    
    /**
     * Prefers the stored JSON and falls back to the backup value, starting from the last stored
     * error code. 8001 is set only when neither JSON exists and no error was stored. The result is
     * cached even when empty, so the store is not read again until loadConfig replaces the entry.
     */
    public final ConfigResponse getCachedEntry(final int placementId) {
        final ConfigResponse configResponse = this.entryCache.get(placementId);
        if (configResponse != null) {
            return configResponse;
        }
        final ConfigResponse configResponse2 = new ConfigResponse();
        String configJson = this.configStore.getConfigJson(placementId);
        final String defaultConfigJson = this.configStore.getBackupValue(placementId);
        configResponse2.setErrorCode(this.configStore.getLastErrorCode(placementId));
        if (TextUtils.isEmpty((CharSequence)configJson)) {
            configJson = defaultConfigJson;
        }
        if (!TextUtils.isEmpty((CharSequence)configJson)) {
            configResponse2.parseResponse(configJson);
        }
        else if (configResponse2.getErrorCode() == 0) {
            configResponse2.setErrorCode(8001);
        }
        this.entryCache.put(placementId, configResponse2);
        return configResponse2;
    }
    
    /**
     * Lets applyResults fill two id lists from the array. When either list is non-empty and the
     * app context is set, a ConfigChangePoster is posted to the main looper so the listener
     * callbacks run on the main thread. Malformed JSON is ignored.
     */
    private final void dispatchIdChanges(final String s) {
        if (TextUtils.isEmpty((CharSequence)s)) {
            return;
        }
        try {
            final JSONArray jsonArray = new JSONArray(s);
            final ArrayList<Integer> list = new ArrayList<Integer>();
            final ArrayList<Integer> list2 = new ArrayList<Integer>();
            RemoteSyncManager.instance.applyResults(jsonArray, null, list, list2);
            if ((list.size() > 0 || list2.size() > 0) && AdManager2.appContext != null) {
                new Handler(Looper.getMainLooper()).post((Runnable)new ConfigChangePoster(list, list2));
            }
        }
        catch (JSONException ex) {}
    }
}
