/*
 * Sends a request and turns the JSON reply into an `AdUnitConfig` for a subclass. `run` builds the
 * payload, sends it, and drops any result once `shouldAbort` returns true. Errors go to
 * `handleError` and successes to `parseResult`. A parsed config is then passed to `deliverResult`.
 */
package app.tracking;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResultRequestTask extends AdRequestTask2 {
    protected ResultRequestTask(String path, SdkController sdk) {
        super(path, sdk);
    }

    private void handleResponse(JSONObject response) {
        AdUnitConfig config = parseResult(response);

        if (config == null) return;
        deliverResult(config);
    }

    private AdUnitConfig parseResult(JSONObject responseJson) {
        try {
            // Config is applied from the first nested result object, but the token is applied from
            // the whole response.
            JSONObject resultObject = FeatureFlags.getFirstObject(responseJson);
            FeatureFlags.applyConfig(resultObject, sdk);
            FeatureFlags.applyToken(responseJson, sdk);

            Map<String, String> extras;
            try {
                // A missing or non-object extras entry becomes an empty map instead of failing the
                // whole parse.
                extras = JsonReader.toStringMap((JSONObject)resultObject.get(StringDecoder.decode("")));
            } catch (Throwable th) {
                extras = Collections.emptyMap();
            }

            String status;
            try {
                // A missing status falls back to a default string, so a reply without a status
                // still produces a config.
                status = resultObject.getString(StringDecoder.decode(""));
            } catch (Throwable th) {
                status = StringDecoder.decode("");
            }

            return AdUnitConfig.create(status, extras);
        } catch (JSONException e) {
            logError(StringDecoder.decode(""), e);
            return null;
        }
    }

    @Override
    public void run() {
        JSONObject params = buildParams();

        sendRequest(params, new HttpRequester.ResponseCallback<JSONObject>() {
            @Override
            public void onError(int statusCode) {
                // The abort check runs when the response arrives, not when the request is sent, so
                // a condition that becomes true while the request is in flight still drops it.
                if (shouldAbort()) {
                    return;
                }
                handleError(statusCode);
            }

            @Override
            public void onSuccess(JSONObject responseObject, int statusCode) {
                if (shouldAbort()) {
                    return;
                }
                handleResponse(responseObject);
            }
        });
    }

    protected abstract boolean shouldAbort();

    @Override
    protected int getRetryCount() {
        return sdk.getSetting(ConfigKey.prefCount098);
    }

    protected abstract void deliverResult(AdUnitConfig config);
}
