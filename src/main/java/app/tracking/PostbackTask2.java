/*
 * Sends one postback through a RetryingRequestTask and reports the outcome to an optional
 * listener. A blank URL fails at once with code -900, and nothing is queued. On success, a JSON
 * reply from a URL that starts with an allowlisted prefix can update config and token. When the
 * postback has a click URL, the status and response are also forwarded through the communicator
 * sender.
 */
package app.tracking;

import android.text.TextUtils;

import com.applovin.sdk.AppLovinPostbackListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A task that sends a postback to the server.
 */
public class PostbackTask2 extends AdBaseTask {
    /**
     * Also serves as the request object handed to RetryingRequestTask.
     */
    private final NativeAd2 postback;
    private final AppLovinPostbackListener listener;
    private final AdZoneType.PostbackCallback callbackType;

    /**
     * Create a new postback task.
     * @param postback The postback to send.
     * @param callbackType The type of callback to use.
     * @param sdk The SDK instance.
     * @param listener The listener to notify when the task is complete.
     */
    public PostbackTask2(NativeAd2 postback, AdZoneType.PostbackCallback callbackType, SdkController sdk, AppLovinPostbackListener listener) {
        // A null postback is rejected here; the listener may be null and is checked before each
        // callback.
        super(StringDecoder.decode(""), sdk);
        if (postback == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.postback = postback;
        this.listener = listener;
        this.callbackType = callbackType;
    }

    /**
     * Run the postback task.
     */
    @Override
    public void run() {
        final String url = postback.getUrl();
        // A blank URL reports failure with the fixed code -900 and returns without queuing a
        // request.
        if (!StringUtils.isNotEmpty(url)) {
            logWarning(StringDecoder.decode(""));
            if (listener != null) {
                listener.onPostbackFailure(url, -900);
            }
            return;
        }

        final RetryingRequestTask<Object> task = new RetryingRequestTask<Object>(postback, getSdk()) {
            @Override
            public void onSuccess(Object response, int statusCode) {
                // The setting picks the reply type: JSONObject replies when on, String replies
                // that parse as JSON when off. Either way, config and token are applied only if
                // the postback URL starts with an allowlisted prefix, and at most once.
                if (sdk.getSetting(ConfigKey.PROCESS_POSTBACK_RESPONSE)) {
                    if (response instanceof JSONObject) {
                        JSONObject json = (JSONObject) response;
                        List<String> allowedUrls = sdk.getStringList(ConfigKey.DOMAIN_URL_PREFIX_ALLOWLIST);
                        for (String allowedUrl : allowedUrls) {
                            if (postback.getUrl().startsWith(allowedUrl)) {
                                RequestUtils.applyConfig(json, sdk);
                                RequestUtils.applyToken(json, sdk);
                                break;
                            }
                        }
                    }
                } else {
                    if (response instanceof String) {
                        List<String> allowedUrls = sdk.getStringList(ConfigKey.DOMAIN_URL_PREFIX_ALLOWLIST);
                        for (String allowedUrl : allowedUrls) {
                            if (postback.getUrl().startsWith(allowedUrl)) {
                                String responseString = (String) response;
                                if (!TextUtils.isEmpty(responseString)) {
                                    // An invalid JSON reply is ignored and the loop moves to the
                                    // next matching prefix; the first successful parse stops it.
                                    try {
                                        JSONObject json = new JSONObject(responseString);
                                        RequestUtils.applyConfig(json, sdk);
                                        RequestUtils.applyToken(json, sdk);
                                        break;
                                    } catch (JSONException ignored) {
                                    }
                                }
                            }
                        }
                    }
                }
                // Success is reported even when no config was applied.
                if (listener != null) {
                    listener.onPostbackSuccess(url);
                }
                if (postback.hasClickUrl()) {
                    sdk.getCommunicatorSender().sendEvent(postback.getClickUrl(), postback.getUrl(), statusCode, response);
                }
            }

            @Override
            public void onError(int errorCode) {
                logVerbose(StringDecoder.decode("") + errorCode + StringDecoder.decode("") + url);
                if (listener != null) {
                    listener.onPostbackFailure(url, errorCode);
                }
                if (postback.hasClickUrl()) {
                    // Errors are forwarded with the error code and a null response.
                    sdk.getCommunicatorSender().sendEvent(postback.getClickUrl(), postback.getUrl(), errorCode, null);
                }
            }
        };
        // Queue priority comes from the callback type given at construction.
        task.setPriority(callbackType);
        getSdk().getTaskQueue().enqueue(task);
    }
}
