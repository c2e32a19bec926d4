/*
 * Fetches a remote ad configuration and reports how each attempt ends. fetch starts a FetchTask,
 * which builds the request parameters on a background thread: device and carrier data, fields from
 * the cached config, time zone and network type. requestConfig then sends a GET to the GG_CONF
 * placement URL. Its callback sends success, server error codes and 304 to the AdLoader and
 * updates per-index timestamps in the SettingsStore held by AdManager2. It also passes ids in the
 * body to RemoteSyncManager and posts the results to the main thread through IdDispatchTask.
 * buildParams writes prefix and deviceId, and the success callback reads them back.
 */
package app.tracking;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigFetcher {

    /**
     * Receives the outcome callbacks and supplies the params index that keys every read and write
     * in the settings store.
     */
    private AdLoader settings;
    private AdConfigLoader reporter;
    /**
     * First three characters of the carrier code. buildParams sets it only when the code has at
     * least five characters; otherwise it keeps the value from an earlier build.
     */
    private String prefix;
    /**
     * Set by each buildParams run to whatever getImei returned, even null or empty. The sampled
     * success event adds it only when it is non-empty.
     */
    private String deviceId;

    /**
     * settings must not be null; reporter is not checked.
     */
    public ConfigFetcher(AdLoader settings, AdConfigLoader reporter) {
        Preconditions.checkNotNull(settings, EncodedStrings.decode(""));
        this.settings = settings;
        this.reporter = reporter;
    }

    public final AdLoader getSettings() {
        return this.settings;
    }

    /**
     * Returns the store held statically on AdManager2, so it can be null, and callers check for
     * that.
     */
    public final SettingsStore getCache() {
        return AdManager2.adConfigProvider;
    }

    /**
     * Each call needs a new task, because an AsyncTask instance can be executed only once.
     * Parameters are built in doInBackground, and the request is made from onPostExecute on the
     * main thread.
     */
    public final void fetch() {
        ConfigFetcher.FetchTask fetcher = new ConfigFetcher.FetchTask();
        fetcher.execute();
    }

    public final void requestConfig(HashMap<String, Object> params) {
        Preconditions.checkNotNull(params, EncodedStrings.decode(""));
        RemoteConfigLoader.INSTANCE.refresh(AdManager2.appContext, AdManager2.adConfigProvider);
        // startTime is taken after the refresh call, so the elapsed time in the stats covers only
        // the request and its handling.
        long startTime = System.currentTimeMillis();
        Map requestParams = (Map)params;
        // Writes straight into the caller's map, so whoever still holds params also sees the added
        // flag.
        requestParams.put(EncodedStrings.decode(""), true);
        String url = AdPlacement.GG_CONF.getUrl();
        // With no URL configured, no request is made: the stats record a failure with status 0,
        // and the loader gets error code 0.
        if (url == null) {
            this.sendStats(false, 0, 0, startTime, 0L, 0L, 0L, 0L, 0L);
            this.settings.onError(0);
        } else {
            HttpClient2.holder.getInstance().get(url, requestParams, new MainThreadCallback<String>() {

                @Override
                public void onError(Exception exception) {
                    Preconditions.checkNotNull(exception, EncodedStrings.decode(""));
                    // 8004 is also sent below when handling a response throws a
                    // NullPointerException, so the loader cannot tell that case from a transport
                    // failure.
                    getSettings().onError(8004);
                    exception.printStackTrace();
                    sendStats(false, 0, 0, startTime, 0L, 0L, 0L, 0L, 0L);
                }

                @Override
                public void onSuccess(int statusCode, String response) {
                    // 200 with a body is parsed. Any other status except 304 goes to onError as
                    // the error code, including 200 with a null body, which gives onError(200).
                    // 304 counts as a success with nothing new.
                    if(statusCode == 200 && response != null) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt(EncodedStrings.decode(""), 0);
                            // A code field that is missing defaults to 0 and counts as success.
                            // Any non-zero value is a server-side error, reported along with the
                            // HTTP status.
                            if(code == 0) {
                                getSettings().onResponse(response);
                                int paramsId = getSettings().getParams().getIndex();
                                long latency = object.optLong(EncodedStrings.decode(""), 0L);
                                long timeA = object.optLong(EncodedStrings.decode(""), 0L);
                                long timeB = object.optLong(EncodedStrings.decode(""), 0L);
                                long timeC = object.optLong(EncodedStrings.decode(""), 0L);
                                SettingsStore cache = AdManager2.adConfigProvider;
                                long storedTime;
                                // Each timestamp is written only when it is positive and newer
                                // than the stored one, so an older or absent value never rolls the
                                // cache back. Latency is saved with the update that wins. Example:
                                // stored timeA 1000 and response 900 gives no write; a response of
                                // 1200 writes timeA and latency.
                                if(cache != null) {
                                    if(timeA > 0L) {
                                        storedTime = cache.getTimeA(paramsId);
                                        if(timeA > storedTime) {
                                            cache.setTimeA(paramsId, timeA);
                                            cache.setLatency(paramsId, latency);
                                        }
                                    }

                                    if(timeB > 0L) {
                                        storedTime = cache.getTimeB(paramsId);
                                        if(timeB > storedTime) {
                                            cache.setTimeB(paramsId, timeB);
                                            cache.setLatency(paramsId, latency);
                                        }
                                    }
                                }

                                ConfigFetcher fetcher = ConfigFetcher.this;
                                long requestStart = startTime;
                                SettingsStore store = AdManager2.adConfigProvider;
                                // storedTime is reused to carry this index's last-update value
                                // into the stats; it is 0 when there is no store.
                                storedTime = store != null ? store.getLastUpdate(paramsId):0L;

                                fetcher.sendStats(true, 0, statusCode, requestStart, latency, storedTime, timeA, timeB, timeC);
                                // dispatchIds catches its own exceptions, so a bad id payload
                                // cannot reach the JSONException branch below after success has
                                // been reported.
                                ConfigFetcher.this.dispatchIds(response);
                                // Reports the raw response for about one in a hundred successful fetches.
                                if(new Random().nextInt(100) == 0) {
                                    // The sample carries the params index, the prefix and device
                                    // id left by the latest buildParams, and the full response
                                    // body.
                                    HashMap eventData = new HashMap();
                                    ((Map)eventData).put(EncodedStrings.decode(""), getSettings().getParams().getIndex());
                                    ((Map)eventData).put(EncodedStrings.decode(""), EncodedStrings.decode(""));
                                    if(!TextUtils.isEmpty((CharSequence)prefix)) {
                                        Map prefixData = (Map)eventData;
                                        String prefixKey = EncodedStrings.decode("");
                                        String prefixValue = prefix;
                                        if(prefixValue == null) {
                                            Preconditions.throwNpe();
                                        }

                                        prefixData.put(prefixKey, prefixValue);
                                    }

                                    if(!TextUtils.isEmpty((CharSequence)deviceId)) {
                                        Map deviceData = (Map)eventData;
                                        String deviceKey = EncodedStrings.decode("");
                                        String deviceValue = deviceId;
                                        if(deviceValue == null) {
                                            Preconditions.throwNpe();
                                        }

                                        deviceData.put(deviceKey, deviceValue);
                                    }

                                    ((Map)eventData).put(EncodedStrings.decode(""), response);
                                    // isEnabled picks detailed or plain logging, the same choice
                                    // sendStats makes. Nothing is logged while AdManager2 has no
                                    // eventLogger.
                                    if(getSettings().getParams().isEnabled()) {
                                        EventTracker2 eventLogger = AdManager2.eventLogger;
                                        if(eventLogger != null) {
                                            eventLogger.logDetailedEvent(EncodedStrings.decode(""), (Map)eventData);
                                        }
                                    } else {
                                        EventTracker2 eventLogger = AdManager2.eventLogger;
                                        if(eventLogger != null) {
                                            eventLogger.logEvent(EncodedStrings.decode(""), (Map)eventData);
                                        }
                                    }
                                }
                            } else {
                                getSettings().onError(code);
                                sendStats(false, code, statusCode, startTime, 0L, 0L, 0L, 0L, 0L);
                            }
                        } catch (JSONException exception) {
                            // 8002 marks a body that is not valid JSON; the stats still record the
                            // HTTP status, 200.
                            getSettings().onError(8002);
                            sendStats(false, 0, statusCode, startTime, 0L, 0L, 0L, 0L, 0L);
                        } catch (NullPointerException exception) {
                            getSettings().onError(8004);
                            sendStats(false, 0, statusCode, startTime, 0L, 0L, 0L, 0L, 0L);
                        }
                    } else if(statusCode != 304) {
                        // The HTTP status doubles as the loader's error code, and the body code in
                        // the stats stays 0.
                        getSettings().onError(statusCode);
                        sendStats(false, 0, statusCode, startTime, 0L, 0L, 0L, 0L, 0L);
                    } else {
                        // 304 is reported to stats as a success with zero timing fields, but the
                        // loader gets onNoResponse rather than onResponse.
                        getSettings().onNoResponse();
                        sendStats(true, 0, statusCode, startTime, 0L, 0L, 0L, 0L, 0L);
                    }

                }
            });
        }
    }

    /**
     * Builds and logs one stats event. It holds the timing fields, user and session ids only when
     * the store has them, the params index, a fixed value, the success flag, the HTTP status, the
     * body code and the elapsed milliseconds. Failure paths pass zeros for all timing fields.
     * Example: startTime 10000 and a current time of 10350 record 350.
     */
    private final void sendStats(boolean success, int code, int statusCode, long startTime, long latency, long lastUpdate, long timeA, long timeB, long timeC) {
        HashMap data = new HashMap();
        Map event = (Map)data;
        event.put(EncodedStrings.decode(""), latency);
        event.put(EncodedStrings.decode(""), lastUpdate);
        event.put(EncodedStrings.decode(""), timeA);
        event.put(EncodedStrings.decode(""), timeB);
        event.put(EncodedStrings.decode(""), timeC);
        String sessionId = null;
        SettingsStore adConfigProvider = AdManager2.adConfigProvider;
        String userId;
        if (adConfigProvider != null) {
            userId = adConfigProvider.getUserId();
        } else {
            userId = null;
        }
        if (userId != null) {
            event.put(EncodedStrings.decode(""), userId);
        }
        adConfigProvider = AdManager2.adConfigProvider;
        if (adConfigProvider != null) {
            sessionId = adConfigProvider.getSessionId();
        }
        if (sessionId != null) {
            event.put(EncodedStrings.decode(""), sessionId);
        }
        event.put(EncodedStrings.decode(""), this.settings.getParams().getIndex());
        event.put(EncodedStrings.decode(""), EncodedStrings.decode(""));
        event.put(EncodedStrings.decode(""), success);
        event.put(EncodedStrings.decode(""), statusCode);
        event.put(EncodedStrings.decode(""), code);
        event.put(EncodedStrings.decode(""), System.currentTimeMillis() - startTime);
        if (this.settings.getParams().isEnabled()) {
            EventTracker2 eventLogger = AdManager2.eventLogger;
            if (eventLogger != null) {
                eventLogger.logDetailedEvent(EncodedStrings.decode(""), event);
            }
        } else {
            EventTracker2 eventLogger = AdManager2.eventLogger;
            if (eventLogger != null) {
                eventLogger.logEvent(EncodedStrings.decode(""), event);
            }
        }
    }

    public final boolean isReady() {
        return FeatureRegistry.instance.isConnected();
    }

    /**
     * Reads an integer under a fixed key from the cached config JSON for appId. It returns 0 when
     * there is no store, the JSON is empty or unparsable, or the key is missing, since getInt
     * throws JSONException then. So 0 means both "nothing stored" and a stored 0.
     */
    public final int getStoredStatus(int appId) {
        String configJson;
        SettingsStore cache = this.getCache();
        if(cache != null) {
            configJson = cache.getConfigJson(appId);
        } else {
            configJson = null;
        }

        if(!TextUtils.isEmpty((CharSequence)configJson)) {
            try {
                return (new JSONObject(configJson)).getInt(EncodedStrings.decode(""));
            }catch (JSONException exception) {
                exception.printStackTrace();
            }catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Takes the id array straight from the response, or, when a flag field is true, from an
     * encoded string decoded by PayloadCodec and parsed again. A flagged response with an empty
     * string leaves ids null, and null is still passed on. Any exception is printed and swallowed.
     */
    private final void dispatchIds(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(response);
            JSONArray ids;
            if (object.optBoolean(EncodedStrings.decode(""), false)) {
                String encoded = object.optString(EncodedStrings.decode(""));
                if (!TextUtils.isEmpty(encoded)) {
                    Preconditions.checkNotNullParameter(encoded, EncodedStrings.decode(""));
                    String decoded = PayloadCodec.decode(encoded);
                    ids = new JSONObject(decoded).optJSONArray(EncodedStrings.decode(""));
                } else {
                    ids = null;
                }
            } else {
                ids = object.optJSONArray(EncodedStrings.decode(""));
            }

            ArrayList loadedIds = new ArrayList();
            ArrayList failedIds = new ArrayList();
            // Both lists are passed in empty and read back after the call.
            RemoteSyncManager.instance.applyResults(ids, null, (List)loadedIds, (List)failedIds);
            // Posts only when either list has entries and the app context is set; the task then
            // runs on the main looper, not the calling thread.
            if (loadedIds.size() > 0 || failedIds.size() > 0) {
                if (AdManager2.appContext != null) {
                    Looper looper = Looper.getMainLooper();
                    Handler handler = new Handler(looper);
                    handler.post((Runnable)(new IdDispatchTask(loadedIds, failedIds)));
                }
            }

        }catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Inner (non-static), so it can write the enclosing fetcher's deviceId and prefix and call its
     * requestConfig.
     */
    final class FetchTask extends AsyncTask {

        /**
         * Runs on the AsyncTask background thread, called from doInBackground.
         */
        protected HashMap<String, Object> buildParams(Object... objects) {
            Preconditions.checkNotNull(objects, EncodedStrings.decode(""));
            int paramsId = getSettings().getParams().getIndex();
            HashMap params = new HashMap();
            Map values = (Map)params;
            values.put(EncodedStrings.decode(""), paramsId);
            String imei = NetworkChecks.INSTANCE.getImei(AdManager2.appContext);
            if(!TextUtils.isEmpty((CharSequence)imei)) {
                values.put(EncodedStrings.decode(""), imei);
            }

            deviceId = imei;
            String carrierCode = NetworkChecks.INSTANCE.getCarrierCode(AdManager2.appContext);
            // Codes shorter than five characters add no prefix and leave the prefix field
            // unchanged. Example: "12345" gives "123".
            if(!TextUtils.isEmpty((CharSequence)carrierCode) && carrierCode.length() >= 5) {
                if(carrierCode == null) {
                    throw new MissingServiceException(EncodedStrings.decode(""));
                }

                String prefixCode = carrierCode.substring(0, 3);
                Preconditions.checkNotNullParameter(prefixCode, EncodedStrings.decode(""));
                values.put(EncodedStrings.decode(""), prefixCode);
                prefix = prefixCode;
            }

            String rawConfig;
            SettingsStore cache = AdManager2.adConfigProvider;
            if(cache != null) {
                rawConfig = cache.getValue(paramsId);
            } else {
                rawConfig = null;
            }

            AdConfig4 config = null;
            // A cached value that fails to deserialize is printed and leaves config null, so no
            // transBack is sent.
            if(!TextUtils.isEmpty((CharSequence)rawConfig)) {
                try {
                    config = (new JsonSerializer()).fromJson(rawConfig, AdConfig4.class);
                }catch (Throwable exception) {
                    exception.printStackTrace();
                }
            }

            int storedStatus = getStoredStatus(getSettings().getParams().getIndex());
            String transBack;
            if (config != null) {
                transBack = config.getTransBack();
            } else {
                transBack = null;
            }

            // transBack is sent only when present and either no status is stored (0) or the
            // loader's count equals the stored status. Example: stored 3 with count 3 sends it;
            // count 2 does not.
            if (transBack != null && (storedStatus == 0 || getSettings().getCount() == storedStatus)) {
                values.put(EncodedStrings.decode(""), transBack);
            }

            // The stored status is sent only when positive, since 0 also stands for "nothing
            // stored".
            if (storedStatus > 0) {
                values.put(EncodedStrings.decode(""), storedStatus);
            }

            JSONArray sourceTypes = getSettings().sourceTypesJson();
            values.put(EncodedStrings.decode(""), sourceTypes);
            // fillDeviceInfo adds its entries to the same map, so keys it writes can replace ones
            // set above.
            NetworkChecks.INSTANCE.fillDeviceInfo(AdManager2.appContext, values);
            Context context = AdManager2.appContext;
            if(context != null) {
                values.put(EncodedStrings.decode(""), NetworkChecks.INSTANCE.getNetworkType(context));
            }

            String timeZoneKey = EncodedStrings.decode("");
            TimeZone timeZone = TimeZone.getDefault();
            Preconditions.checkNotNullParameter(timeZone, EncodedStrings.decode(""));
            // Raw UTC offset in whole hours.
            values.put(timeZoneKey, timeZone.getRawOffset() / 3600000);
            AdMeta adMeta = AdManager2.adSettings;
            if(adMeta != null) {
                values.put(EncodedStrings.decode(""), adMeta.getAdId());
                values.put(EncodedStrings.decode(""), adMeta.getButtonText());
            }

            // A fixed key is always sent with an empty string.
            values.put(EncodedStrings.decode(""), "");
            return params;
        }

        /**
         * Called on the main thread from onPostExecute; the map must not be null.
         */
        protected void submitParams(HashMap<String, Object> hashMap) {
            Preconditions.checkNotNull(hashMap, EncodedStrings.decode(""));
            requestConfig(hashMap);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // The returned map reaches onPostExecute unchanged as its result.
            return buildParams(objects);
        }

        @Override
        public void onPostExecute(Object result) {
            submitParams((HashMap)result);
        }
    }

}
