/*
 * Requests ads for a zone. `run` updates request counters and a time window, builds request
 * parameters and a request config, and queues a retrying request task. A 200 response applies the
 * config, token and preload data, then queues the task returned by `createTask`. Any other status,
 * a request error or an exception during setup goes through `handleFailure`, which reports the
 * code, updates the request queue and notifies the listener. Subclasses override the URL,
 * task-creation and failure-notification hooks.
 */
package app.tracking;

import com.applovin.impl.adview.c;
import com.applovin.sdk.AppLovinAdLoadListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AdLoadTask5 extends


        app.tracking.AdBaseTask {

    private final app.tracking.AdSpec adZone;
    private final AppLovinAdLoadListener loadListener;
    /**
     * Selects one of two log messages in `run` and is passed to `buildParams` on the session
     * tracker. It is set only through `setForceRefresh`, so it must be set before the task runs.
     */
    private boolean forceRefresh = false;

    AdLoadTask5(app.tracking.AdSpec zone, AppLovinAdLoadListener listener, String eventTag, app.tracking.SdkController sdk) {
        super(eventTag, sdk);
        this.adZone = zone;
        this.loadListener = listener;
    }

    public AdLoadTask5(app.tracking.AdSpec zone, AppLovinAdLoadListener listener, app.tracking.SdkController sdk) {
        this(zone, listener, StringDecoder.decode(""), sdk);
    }

    /**
     * Every code except 204 is reported with the error flag set to true. The request queue learns
     * of the failure through `onAdLoaded` with the error code and the rewarded flag.
     */
    private void handleFailure(int errorCode) {
        boolean isServerError = (errorCode != 204);
        getSdk().getLogTrace().reportError(getTaskName(), isServerError,
                StringDecoder.decode("") + adZone + StringDecoder.decode("") + errorCode);

        if (errorCode == -800) {
            sdk.getAdMonitor().increment(EventCategory.type08);
        }

        boolean isRewarded = isRewardedRequest();
        app.tracking.AdManager7 requestQueue = sdk.getRequestQueue();
        requestQueue.onAdLoaded(adZone, isRewarded, errorCode);

        // Listener failures are caught and logged, so a throwing listener cannot escape the
        // failure path.
        try {
            notifyFailed(errorCode);
        } catch (Throwable t) {
            SdkLogger.logErrorWithCause(getTaskName(), StringDecoder.decode(""), t);
        }
    }

    private void handleResponse(JSONObject response) {
        app.tracking.FeatureFlags.applyConfig(response, sdk);
        app.tracking.FeatureFlags.applyToken(response, sdk);
        app.tracking.FeatureFlags.preloadAds3(response, sdk);
        app.tracking.AdSpec.updateFromJson(response, sdk);
        AdBaseTask nextTask = createTask(response);
        sdk.getTaskQueue().add(nextTask);
    }

    /**
     * Rewarded status comes from the concrete subclass type alone, not from the zone.
     */
    private boolean isRewardedRequest() {
        return (this instanceof AdTokenTask) ||
                (this instanceof RewardedVideoTask);
    }

    /**
     * `type03` holds the start time of a window of `prefCount199` minutes. Once the window has
     * passed, the start time is reset to now and the `type04` counter is cleared. For example,
     * with a setting of 60 and a start time 61 minutes ago, both happen; at 59 minutes nothing
     * changes.
     */
    private void checkRateLimit(app.tracking.CounterStore counters) {
        long lastRequestTime = counters.getCount(EventCategory.type03);
        long now = System.currentTimeMillis();
        if (now - lastRequestTime > TimeUnit.MINUTES.toMillis(sdk.getSetting(ConfigKey.prefCount199))) {
            counters.setCount(EventCategory.type03, now);
            counters.removeCount(EventCategory.type04);
        }
    }

    @Override
    public void run() {
        logDebug((forceRefresh
                ? StringDecoder.decode("")
                : StringDecoder.decode("")) + adZone);

        if (sdk.getSetting(ConfigKey.prefFlag220) && app.tracking.AdUtils.hasVirtualInterface()) {
            logDebug(StringDecoder.decode(""));
        }

        app.tracking.CounterStore counters = sdk.getAdMonitor();
        counters.increment(EventCategory.type01);
        // A zero count means no window has started yet, so the first request starts it at the
        // current time.
        if (counters.getCount(EventCategory.type03) == 0) {
            counters.setCount(EventCategory.type03, System.currentTimeMillis());
        }

        try {
            app.tracking.DeviceSignals sessionTracker = sdk.getSessionTracker();
            Map<String, String> queryParams = buildQueryParams();
            Map<String, String> resolvedParams = sessionTracker.buildParams(queryParams, forceRefresh, false);

            // These query parameters are null when `prefFlag164` is off.
            Map<String, String> formattedParams = sdk.getSetting(ConfigKey.prefFlag164)
                    ? c.wwa(sdk.getSetting(ConfigKey.prefNumber232))
                    : null;

            checkRateLimit(counters);
            app.tracking.AdConfig8.Builder requestBuilder = app.tracking.AdConfig8.builder(sdk);
            // The endpoint comes from `getFallbackUrl` and the tag from `getEndpointUrl`.
            // Subclasses that override these two methods change the request target.
            requestBuilder.setEndpoint(getFallbackUrl());
            requestBuilder.setHeaders(resolvedParams);
            requestBuilder.setTag(getEndpointUrl());
            requestBuilder.setBackupEndpoint(StringDecoder.decode(""));
            requestBuilder.setQueryParams(formattedParams);
            requestBuilder.setPayload(new JSONObject());
            requestBuilder.setMaxAttempts(sdk.getSetting(ConfigKey.prefCount188));
            requestBuilder.setRetryDelayMs(sdk.getSetting(ConfigKey.prefCount187));
            requestBuilder.setTrackingEnabled(true);
            app.tracking.AdConfig8 config = requestBuilder.build();


            // The request is only queued here, so `run` returns before any response arrives.
            // Results come back through these two overrides.
            app.tracking.RetryingRequestTask<JSONObject> task = new app.tracking.RetryingRequestTask<JSONObject>(config, sdk) {
                @Override
                public void onError(int errorCode) {
                    handleFailure(errorCode);
                }

                @Override
                public void onSuccess(JSONObject responseJson, int statusCode) {
                    // Only status 200 is treated as success. Any other status reaching `onSuccess`
                    // is routed to `handleFailure` with that status as the error code.
                    if (statusCode == 200) {
                        app.tracking.JsonReader.putObject(responseJson, StringDecoder.decode(""), config.getEndpoint(), sdk);
                        app.tracking.JsonReader.putObject(responseJson, StringDecoder.decode(""), config.getBackupEndpoint(), sdk);
                        handleResponse(responseJson);
                    } else {
                        handleFailure(statusCode);
                    }
                }
            };

            task.setPrimaryEndpoint(ConfigKey.prefText046);
            task.setBackupEndpoint(ConfigKey.prefText047);
            sdk.getTaskQueue().add(task);

        } catch (Throwable t) {
            logError(StringDecoder.decode("") + adZone, t);
            handleFailure(0);
        }
    }

    protected app.tracking.AdConfigSource getAdType() {
        return adZone.isDefault()
                ? app.tracking.AdConfigSource.DEFAULT_ZONE
                : app.tracking.AdConfigSource.CUSTOM_ZONE;
    }

    protected String getEndpointUrl() {
        return app.tracking.FeatureFlags.getClickUrl(sdk);
    }

    protected String getFallbackUrl() {
        return app.tracking.FeatureFlags.getConfigUrl(sdk);
    }

    /**
     * Starts with the URL-encoded zone key. Size and type labels are added only when set. When
     * `prefFlag012` is on, a per-zone counter is added that increases on every call, so each
     * request from the same zone carries a higher number.
     */
    Map<String, String> buildQueryParams() {
        Map<String, String> params = new HashMap<>(4);
        params.put(StringDecoder.decode(""), StringUtils.urlEncode(adZone.getKey()));

        if (adZone.getAdSize() != null) {
            params.put(StringDecoder.decode(""), adZone.getAdSize().getLabel());
        }

        if (adZone.getAdType() != null) {
            params.put(StringDecoder.decode(""), adZone.getAdType().getLabel());
        }

        if (sdk.getSetting(ConfigKey.prefFlag012)) {
            Integer zoneAdCount = sdk.getAdEventCache().incrementAndGet(adZone.getKey());
            params.put(StringDecoder.decode(""), String.valueOf(zoneAdCount));
        }

        return params;
    }

    protected AdBaseTask createTask(JSONObject payload) {
        app.tracking.AdFormatManager.Builder builder = new app.tracking.AdFormatManager.Builder(adZone, loadListener, sdk);
        builder.setRewarded(isRewardedRequest());
        return new AdFetchTask(payload, adZone, getAdType(), builder, sdk);
    }

    /**
     * A listener implementing `AdLoadListener2` is told the zone as well as the code. A null
     * listener is skipped.
     */
    protected void notifyFailed(int errorCode) {
        if (loadListener != null) {
            if (loadListener instanceof app.tracking.AdLoadListener2) {
                ((app.tracking.AdLoadListener2) loadListener).onAdLoadFailed(adZone, errorCode);
            } else {
                loadListener.failedToReceiveAd(errorCode);
            }
        }
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }
}
