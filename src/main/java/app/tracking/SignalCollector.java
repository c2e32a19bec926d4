/*
 * Runs as a task that collects one signal for each entry of a JSON signal list and hands the
 * results back as a single JSON array. run reads the list from an SDK setting or a built-in
 * default and, in realtime mode, keeps only allowed entries. collectAll then queues one collection
 * per entry on the task executor and waits on a latch up to a configured timeout. Whatever results
 * arrived are then serialised and passed to the callback. Error paths report an empty array
 * instead.
 */
package app.tracking;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAdFormat;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignalCollector extends AdBaseTask {

    public interface ArrayCallback {
        void onArray(JSONArray array);
    }

    /**
     * Default list JSON, built once in the static block. It stays null if that block hits a
     * JSONException.
     */
    private static String SIGNAL_JSON;

    private final MaxAdFormat adFormat;
    private final boolean realtime;
    private final Activity activity;
    private final ArrayCallback callback;

    public SignalCollector(MaxAdFormat format, boolean realtime, Activity activity, SdkController sdk, ArrayCallback callback) {
        super(StringDecoder.decode(""), sdk);
        this.adFormat = format;
        this.realtime = realtime;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The stored setting wins; SIGNAL_JSON is only its fallback.
            String signals = sdk.getSetting(SettingKey.KEY_STRING_14, SIGNAL_JSON);
            JSONObject json = new JSONObject(signals);
            JSONArray array;

            // If the list key is missing, array is null. The NullPointerException from
            // array.length() then lands in the Throwable catch, which reports an empty array.
            array = JsonReader.optJsonArray(json, StringDecoder.decode(""), (JSONArray) null, sdk);
            // In realtime mode only entries whose string under a fixed key is in the allowed list
            // are kept. For example, three entries with one allowed leave a one-element array.
            if (realtime) {
                List<String> allowed = sdk.getStringList(DefaultSettings.allowedIdsDefault);
                JSONArray allowedArray = new JSONArray();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = JsonReader.optArrayObject(array, i, null, sdk);
                    if (allowed.contains(JsonReader.optString(item, StringDecoder.decode(""), (String) null, sdk))) {
                        allowedArray.put(item);
                    }
                }
                array = allowedArray;
            }
            // An empty list, before or after filtering, is logged and reported as an empty array
            // through logError2.
            if (array.length() == 0) {
                logError2(StringDecoder.decode(""), null);
                return;
            }

            // json is passed along so each SettingsAd is built from its own entry plus the whole
            // list document.
            collectAll(array, json);
        } catch (JSONException e) {
            logError2(StringDecoder.decode(""), e);
        } catch (InterruptedException e) {
            logError2(StringDecoder.decode(""), e);
        } catch (Throwable e) {
            logError2(StringDecoder.decode(""), e);
        }
    }

    private void collectAll(JSONArray array, JSONObject json) throws JSONException, InterruptedException {
        // Synchronised list, because callbacks may arrive on several threads at once.
        final List<SignalResult> results = CollectionUtils2.newSyncListWithCapacity(array.length());
        // Cleared after the wait so late results are dropped instead of joining the list being
        // serialised.
        final AtomicBoolean active = new AtomicBoolean(true);
        // One count per entry. Each callback counts down even for a null result, so once every
        // entry has answered the wait ends early.
        final CountDownLatch latch = new CountDownLatch(array.length());
        ExecutorService executor = sdk.getTaskQueue().getExecutor();

        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            final SettingsAd settings = new SettingsAd(item, json, sdk);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    collectOne(settings, new SignalResult.SignalCallback() {
                        @Override
                        public void onResult(SignalResult result) {
                            if (active.get() && result != null) {
                                results.add(result);
                            }
                            latch.countDown();
                        }
                    });
                }
            });
        }

        // Waits at most the configured number of milliseconds. After a timeout it goes on with
        // whatever has arrived. An interrupt throws InterruptedException, which run catches and
        // reports as an empty array.
        latch.await(sdk.getSetting(DefaultSettings.cacheTtlDefault).longValue(), TimeUnit.MILLISECONDS);
        active.set(false);

        sendSignals(results);
    }

    private void collectOne(final SettingsAd settings, final SignalResult.SignalCallback SignalCallback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                sdk.getMediationService().collectSignal(adFormat, settings, activity, SignalCallback);
            }
        };
        // Collectable entries are collected on the activity's UI thread. All others run inline on
        // the executor thread that called collectOne.
        if (settings.isCollectable()) {
            logDebug(StringDecoder.decode("") + settings + StringDecoder.decode(""));
            activity.runOnUiThread(runnable);
        } else {
            logDebug(StringDecoder.decode("") + settings + StringDecoder.decode(""));
            runnable.run();
        }
    }

    /**
     * Builds one object per result holding both ids, the response data and response id cut to SDK
     * limits, and a nested signal object. A result whose JSON building throws is logged and
     * skipped, and the remaining results are still reported.
     */
    private void sendSignals(Collection<SignalResult> results) {
        JSONArray array = new JSONArray();

        for (SignalResult result : results) {
            try {
                JSONObject item = new JSONObject();
                SettingsAd settings = result.getSettings();
                item.put(StringDecoder.decode(""), settings.getRawId());
                item.put(StringDecoder.decode(""), settings.getSignalId());
                item.put(StringDecoder.decode(""), truncateTo(result.getResponseData(), DefaultSettings.valueLimitDefault));
                item.put(StringDecoder.decode(""), truncateTo(result.getResponseId(), DefaultSettings.nameLimitDefault));
                JSONObject signal = new JSONObject();
                // A non-empty raw signal is sent unchanged, with no length limit. The processed
                // signal, cut to the data limit, is used only when there is no raw signal.
                if (StringUtils.isNotEmpty(result.getRawSignal())) {
                    signal.put(StringDecoder.decode(""), result.getRawSignal());
                } else {
                    signal.put(StringDecoder.decode(""), truncateTo(result.getSignal(), DefaultSettings.dataLimitDefault));
                }
                item.put(StringDecoder.decode(""), signal);
                array.put(item);

                logDebug(StringDecoder.decode("") + settings);
            } catch (JSONException e) {
                logError(StringDecoder.decode(""), e);
            }
        }

        reportArray(array);
    }

    private void reportArray(JSONArray array) {
        if (callback != null) {
            callback.onArray(array);
        }
    }

    private void logError2(String message, Throwable cause) {
        // Logs the error and then reports an empty array, so the caller gets a response on failure
        // too.
        logError(StringDecoder.decode("") + message, cause);
        reportArray(new JSONArray());
    }

    static {
        // Builds the default list: a JSON object whose single key maps to a one-element array of
        // request objects.
        try {
            final JSONArray requests = new JSONArray();
            requests.put(buildRequest(StringDecoder.decode(""), StringDecoder.decode("")));
            // the second request is built but not added to the list
            buildRequest(StringDecoder.decode(""), StringDecoder.decode("")).put(StringDecoder.decode(""), false);
            SIGNAL_JSON = new JSONObject() {{
                put(StringDecoder.decode(""), requests);
            }}.toString();
        } catch (JSONException e) {}
    }

    /**
     * Each request holds the two given strings, the fixed numbers 30000 and 32768, and an empty
     * string, each under its own fixed key.
     */
    private static JSONObject buildRequest(String vendor, String identifier) throws JSONException {
        return new JSONObject() {{
            put(StringDecoder.decode(""), vendor);
            put(StringDecoder.decode(""), identifier);
            put(StringDecoder.decode(""), 30000);
            put(StringDecoder.decode(""), 32768);
            put(StringDecoder.decode(""), "");
        }};
    }

    /**
     * A null or empty source gives an empty string. Otherwise it keeps the first limit characters:
     * with limit 4, "abcdefg" becomes "abcd" and "ab" stays "ab". A limit of zero or less also
     * gives an empty string.
     */
    private String truncateTo(String source, ConfigKey<Integer> limitKey) {
        if (TextUtils.isEmpty(source)) return "";
        int length = sdk.getSetting(limitKey);
        return (length > 0)
                ? source.substring(0, Math.min(source.length(), length))
                : "";
    }
}
