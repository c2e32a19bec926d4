/*
 * Sends each URL that a parent ad lists for one event, after putting error details into its
 * placeholders. The constructor decodes the base params and builds the callback params. These hold
 * the event name and raw id, the ad unit and format for MaxAdBase parents, and the error code and
 * message when an error is given. run picks a route from a debug setting. One route submits each
 * URL as an AdRecord to the communicator bridge; the other dispatches it as a NativeAd2 through
 * the postback service.
 */
package app.tracking;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.sdk.AppLovinPostbackListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostbackTask extends AdBaseTask {
    private final String eventName;
    private final String eventKey;
    private final Map<String, String> baseParams;
    private final AdError3 error;
    private final SignalConfig parentAd;
    private final Map<String, String> postbackParams;
    public PostbackTask(String name, Map<String, String> baseParams, AdError3 error, SignalConfig parent, SdkController sdk) {
        super(StringDecoder.decode(""), sdk);
        eventName = name;
        // The name plus a decoded suffix forms the key that selects the URL list from
        // parentAd.getSignalKeys.
        eventKey = name + StringDecoder.decode("");
        this.baseParams = AdUtils.decodeMapValues(baseParams);
        // A null error becomes AdError3.EMPTY, so placeholder filling can always call its getters.
        // The params below test the original argument, so they leave out the error fields when it
        // is null.
        this.error = error != null ? error : AdError3.EMPTY;
        parentAd = parent;

        // Capacity 6 matches the most entries put below: two always, two for MaxAdBase and two for
        // an error.
        Map<String, String> callbackParams = new HashMap<String, String>(6);
        callbackParams.put(StringDecoder.decode(""), name);
        callbackParams.put(StringDecoder.decode(""), parent.getRawId());
        if (parent instanceof MaxAdBase) {
            MaxAdBase bfAd = (MaxAdBase) parent;
            callbackParams.put(StringDecoder.decode(""), bfAd.getAdUnitId());
            callbackParams.put(StringDecoder.decode(""), bfAd.getFormat().getLabel());
        }
        if (error != null) {
            callbackParams.put(StringDecoder.decode(""), String.valueOf(error.getErrorCode()));
            callbackParams.put(StringDecoder.decode(""), error.getErrorMessage());
        }
        postbackParams = callbackParams;
    }

    private AdRecord buildEventRequest(String url, AdError3 error, Map<String, String> callbackParams) {
        String filled = fillErrorPlaceholders(url, error);
        return AdRecord.newBuilder()
            .setUrl(filled)
            .setActive(false)
            .setParams(callbackParams)
            .build();
    }

    private void enqueueEvents() {
        List<String> urls = parentAd.getSignalKeys(eventKey, baseParams);
        // An empty URL list submits nothing.
        if (!urls.isEmpty()) {
            for (String url : urls) {
                AdRecord er = buildEventRequest(url, error, postbackParams);
                getSdk().getCommunicatorBridge().submitPostback(er);
            }
        }
    }

    /**
     * Replaces every occurrence of each of four decoded placeholders. Codes go in as decimal text,
     * and messages are URL-encoded.
     */
    private String fillErrorPlaceholders(String url, AdError3 error) {
        int adapterCode = 0;
        String adapterMsg = "";
        // Only a MaxAdapterError supplies the third-party code and message; other errors fill
        // those placeholders with 0 and an empty string.
        if (error instanceof MaxAdapterError) {
            MaxAdapterError aError = (MaxAdapterError) error;
            adapterCode = aError.getThirdPartySdkErrorCode();
            adapterMsg = aError.getThirdPartySdkErrorMessage();
        }
        return url
            .replace(StringDecoder.decode(""), String.valueOf(error.getErrorCode()))
            .replace(StringDecoder.decode(""), StringUtils.urlEncode(error.getErrorMessage()))
            .replace(StringDecoder.decode(""), String.valueOf(adapterCode))
            .replace(StringDecoder.decode(""), StringUtils.urlEncode(adapterMsg));
    }

    private NativeAd2 buildPostback(String rawUrl, AdError3 error, Map<String, String> params) {
        String url = fillErrorPlaceholders(rawUrl, error);
        return NativeAd2.builder2(getSdk())
            .setUrl(url)
            .setActive(false)
            .setParams(params)
            .build();
    }

    private void sendPostbacks() {
        List<String> urls = parentAd.getSignalKeys(eventKey, baseParams);
        if (!urls.isEmpty()) {
            for (String url : urls) {
                NativeAd2 request = buildPostback(url, error, postbackParams);
                // The listener does nothing on success and only logs the error code and URL on
                // failure.
                getSdk().getPostbackService().dispatchPostbackRequest(request, AdZoneType.PostbackCallback.MEDIATION_POSTBACKS, new AppLovinPostbackListener() {
                    @Override
                    public void onPostbackSuccess(String url) {

                    }

                    @Override
                    public void onPostbackFailure(String url, int errorCode) {
                        PostbackTask.this.logVerbose(StringDecoder.decode("") + errorCode + StringDecoder.decode("") + url);
                    }
                });
            }
        }
    }

    @Override
    public void run() {
        // When the debug setting is true, requests go to the communicator bridge; otherwise they
        // go to the postback service. Both routes read the same URLs and params.
        if (getSdk().getSetting(DefaultSettings.debugDefault)) {
            enqueueEvents();
        } else {
            sendPostbacks();
        }
    }
}
