package app.tracking;

import java.io.IOException;

import okhttp3.Request;

/**
 * Uploads an order to the billing server through the SDK's HTTP client.
 */
class PurchaseReporter extends ApiRequestBase implements OrderCallback {

    @Override
    public void onResult(PurchaseRecord2 order, RequestCallback callback) {
        Request request;
        try {
            request = newRequestBuilder(StringDecoder.decode(""), null)
                    .post(createTextBody(order.buildJsonStr()))
                    .build();
        } catch (IOException | IllegalArgumentException e) {
            callback.onError(new ApiException(e.getMessage()));
            return;
        }
        execute(request, callback);
    }
}
