/*
 * Reads a stored JSON response from a string setting, picks one ad array from it according to
 * whether terms have been shown, and wraps each entry as a SignalConfig. It then posts each config
 * to the main executor, where the postback helper shows it against the held activity. The task
 * returns early when the setting is empty or the array yields no entries. When no activity is
 * available, it counts one monitor event.
 */
package app.tracking;

import static app.tracking.StringDecoder.decode;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDispatchTask extends AdBaseTask {
    /**
     * Fixed for the lifetime of the task; it may be null, which run() checks before posting any
     * show call.
     */
    private final Activity activity;

    public AdDispatchTask(final Activity activity, final SdkController sdk) {
        super(decode(""), sdk, true);
        this.activity = activity;
    }

    /**
     * Builds one SignalConfig per array index with null as the fallback for each entry, so the
     * list length equals ads.length() even when an entry is not an object.
     */
    private List<SignalConfig> buildAdList(final JSONArray ads, final JSONObject request) {
        final List<SignalConfig> result = new ArrayList<>(ads.length());
        for (int i = 0; i < ads.length(); i++) {
            final JSONObject ad = JsonUtils2.optArrayObject(ads, i, null, sdk);
            result.add(new SignalConfig(ad, request, sdk));
        }
        return result;
    }

    @Override
    public void run() {
        final String encodedResponse = sdk.getStringSetting(SettingKey.KEY_STRING_15);
        // Nothing to do when the stored response is missing or empty.
        if (!StringUtils.isNotEmpty(encodedResponse)) return;

        try {
            final JSONObject response = new JSONObject(encodedResponse);
            // The list key depends on whether the terms have been shown
            final String key = sdk.isTermsShown() ? "" : "";
            // A missing key falls back to an empty array, which ends the task at the size check
            // below.
            final JSONArray ads = JsonUtils2.optJsonArray(response, decode(key), new JSONArray(), sdk);
            final List<SignalConfig> adList = buildAdList(ads, response);
            // An empty list ends the task before the user id is set or the activity is checked.
            if (adList.size() > 0) {
                logDebug(decode("") + adList.size() + decode("") + (sdk.isTermsShown() ? decode("") : "") + decode(""));
            } else {
                return;
            }

            sdk.setUserId(decode(""));

            // Without an activity no ad can be shown; the failure is counted once per run under
            // type16, not once per ad.
            if (activity == null) {
                SdkLogger.logError(decode(""), decode(""));
                sdk.getAdMonitor().addCount(EventCategory.type16, 1L);
                return;
            }

            for (final SignalConfig config : adList) {
                // Each show is posted as its own task to the main executor rather than run on this
                // task's thread.
                sdk.getTaskQueue().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        logDebug(decode("") + config);
                        sdk.getPostbackHelper().showAdapterAd(config, activity);
                    }
                });
            }
        } catch (final JSONException ex) {
            // JSON parse failures and any other error are logged separately; both end the task
            // without rethrowing.
            logError(decode(""), ex);
        } catch (final Throwable th) {
            logError(decode(""), th);
        }
    }
}
