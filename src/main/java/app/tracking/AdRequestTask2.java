/*
 * Base for tasks that POST a JSON body. `buildParams` adds the session ID, user ID and country
 * code when their settings allow, then calls the subclass's `fillPayload`. `sendRequest` builds a
 * request config from `getPath` and `getRetryCount` and queues a retrying request task. That task
 * forwards its error and success results to the caller's callback.
 */
package app.tracking;

import org.json.JSONObject;

public abstract class AdRequestTask2 extends


        app.tracking.AdBaseTask {

    protected AdRequestTask2(String pathSuffix, app.tracking.SdkController sdk) {
        super(pathSuffix, sdk);
    }

    protected JSONObject buildParams() {
        JSONObject payload = new JSONObject();

        String adId = sdk.getSessionId();
        boolean includeAdId = sdk.getSetting(ConfigKey.prefFlag207);


        // The session ID is added only when the setting is on and the ID is non-empty. The user ID
        // and country code below are checked only against their settings.
        if (includeAdId && StringUtils.isNotEmpty(adId)) {
            app.tracking.JsonReader.putString(payload, StringDecoder.decode(""), adId, sdk);
        }

        if (sdk.getSetting(ConfigKey.prefFlag209)) {
            String userId = sdk.getUserId();
            app.tracking.JsonReader.putString(payload, StringDecoder.decode(""), userId, sdk);
        }

        if (sdk.getSetting(ConfigKey.prefFlag211)) {
            String countryCode = sdk.getCountryCode();
            app.tracking.JsonReader.putString(payload, StringDecoder.decode(""), countryCode, sdk);
        }

        // Runs after the common fields, so subclass fields with the same key overwrite them.
        fillPayload(payload);
        return payload;
    }



    protected void handleError(int errorCode) {
        app.tracking.FeatureFlags.handleErrorCode(errorCode, sdk);
    }

    protected abstract int getRetryCount();
    protected abstract String getPath();
    protected abstract void fillPayload(JSONObject payload);

    /**
     * The request is queued, not run inline, so the callback fires later from the task queue. The
     * endpoint, tag and headers all come from `FeatureFlags` based on the path.
     */
    void sendRequest(JSONObject body, final app.tracking.HttpRequester.ResponseCallback<JSONObject> callback) {
        final app.tracking.AdConfig8.Builder requestBuilder = app.tracking.AdConfig8.builder(sdk);
        requestBuilder.setEndpoint(app.tracking.FeatureFlags.buildPrefixedUrl(getPath(), sdk));
        requestBuilder.setTag(app.tracking.FeatureFlags.getAdParam(getPath(), sdk));
        requestBuilder.setHeaders(app.tracking.FeatureFlags.buildParams(sdk));
        requestBuilder.setBackupEndpoint(StringDecoder.decode(""));
        requestBuilder.setBody(body);
        requestBuilder.setPayload(new JSONObject());
        requestBuilder.setMaxAttempts(getRetryCount());
        app.tracking.AdConfig8 requestConfig = requestBuilder.build();

        app.tracking.RetryingRequestTask<JSONObject> requestTask = new RetryingRequestTask<JSONObject>(requestConfig, sdk) {
            @Override
            public void onError(int errorCode) {
                callback.onError(errorCode);
            }

            @Override
            public void onSuccess(JSONObject jsonResponse, int statusCode) {
                callback.onSuccess(jsonResponse, statusCode);
            }
        };
        requestTask.setPrimaryEndpoint(ConfigKey.prefText048);
        requestTask.setBackupEndpoint(ConfigKey.prefText049);

        sdk.getTaskQueue().add(requestTask);
    }
}
