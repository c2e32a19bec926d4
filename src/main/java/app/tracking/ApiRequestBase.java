/*
 * Base for request classes: builds requests and bodies through the shared ApiClient and reduces
 * its result callback to RequestCallback's onSuccess()/onError(e), dropping the response body.
 */
package app.tracking;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class ApiRequestBase {

    protected void execute(Request request, final RequestCallback callback) {
        // Callbacks arrive on the main thread via ApiClient; a null callback means the result is
        // ignored.
        getApiClient().enqueue(request, new ResultCallback2() {
            @Override
            public void onSuccess(String jsonRes) {
                if (callback == null){
                    return;
                }
                callback.onSuccess();
            }

            @Override
            public void onFailure(ApiException e) {
                if (callback == null){
                    return;
                }
                callback.onError(e);
            }
        });
    }

    protected Request.Builder newRequestBuilder(String url, Map<String, Object> params) {
        return getApiClient().newRequestBuilder(url, params);
    }

    protected RequestBody createTextBody(String body) {
        return RequestBody.create(HttpClientWrapper.MEDIA_TYPE, body);
    }

    protected RequestBody createJsonBody(Map<String, Object> map) {
        try {
            return createTextBody(JsonUtils.toJson(map));
        } catch (IOException e) {
            e.printStackTrace();
            // If JSON conversion throws, a fixed decoded string is sent instead, so the request
            // still has a body.
            return RequestBody.create(HttpClientWrapper.MEDIA_TYPE, StringDecoder.decode("GU4="));
        }
    }

    protected String getEncodedUserId(){
        SdkContext sdkContext = SdkContext.getInstance();

        // URL-encodes the configured user id so it can go into a URL; needs the config stored by
        // BillingSdk.initialize.
        return StringUtils.urlEncode(sdkContext.getConfig().getUserId());
    }

    /**
     * Single point from which execute and newRequestBuilder get the client.
     */
    protected ApiClient getApiClient(){
        return ApiClient.getInstance();
    }

}
