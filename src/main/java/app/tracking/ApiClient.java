/*
 * Sends HTTP requests through one shared HttpClientWrapper and turns each outcome into a
 * ResultCallback2 call on the main thread. Callers get the singleton, build a request with
 * newRequestBuilder, which adds the app-key header, and pass it to enqueue. The adapting enqueue
 * reads the body on the network thread. It then hands success, server failure, HTTP failure or I/O
 * failure to the caller through MainThreadRunner.
 */
package app.tracking;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {

    private HttpClientWrapper httpClient;

    public ApiClient() {
        httpClient = new HttpClientWrapper();
    }

    /**
     * Holder idiom: INSTANCE is created only when getInstance first touches this class, so the
     * client and its OkHttp pool are built lazily and once.
     */
    static class InstanceHolder {
        private static ApiClient INSTANCE = new ApiClient();
    }

    public static ApiClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Request.Builder newRequestBuilder(String url, Map<String, Object> params) {
        Request.Builder builder = httpClient.newRequestBuilder(url, params);
        // The header value is formatted with the app key from SdkConfig, so BillingSdk.initialize
        // must have stored a config first; before that getConfig() returns null.
        builder.addHeader(StringDecoder.decode(""), String.format(StringDecoder.decode(""), SdkContext.getInstance().getConfig().getAppKey()));
        return builder;
    }

    public void enqueue(Request request, Callback callback) {
        httpClient.enqueue2(request, callback);
    }

    public void enqueue(Request request, final ResultCallback2 resultCallback) {
        enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                BillingLog.warn(String.format(Locale.US, StringDecoder.decode(""), call.request().url().toString(), e.getMessage()));
                //onFailure会主线程外执行，回调时需要切换到主线程
                if (resultCallback == null) {
                    return;
                }
                MainThreadRunner.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // I/O failures carry only the message, so errorCode and httpStateErrorCode
                        // both stay -1.
                        resultCallback.onFailure(new ApiException(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final boolean isHttpSuc = response.isSuccessful();
                // The body is read here, off the main thread, because string() does network I/O
                // and consumes the body; non-2xx responses are not read and leave body empty.
                final String body = isHttpSuc && response.body() != null ? response.body().string() : "";
                MainThreadRunner.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {

                        if (isHttpSuc) {
                            boolean isSuc = false;
                            ApiResponse bServerResponse = null;
                            try {
                                // An empty body or a parse exception leaves isSuc false, which
                                // routes to the failure branch with errCode -1 and an empty
                                // message.
                                if (!TextUtils.isEmpty(body)) {
                                    bServerResponse = JsonUtils.fromJson(body, ApiResponse.class);
                                    isSuc = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only a parsed response whose isSuccess() holds counts as success;
                            // the raw body string, not the parsed object, goes to onSuccess.
                            if (isSuc && bServerResponse.isSuccess()) {
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(body);
                                }
                            } else {
                                int errCode = bServerResponse == null ? -1 : bServerResponse.getErrorCode();
                                String message = bServerResponse == null ? "" : bServerResponse.getMsg();
                                BillingLog.warn(String.format(Locale.US, StringDecoder.decode(""), call.request().url().toString(), body));
                                if (resultCallback != null) {
                                    resultCallback.onFailure(new ApiException(errCode, message));
                                }
                            }
                        } else {
                            BillingLog.warn(String.format(Locale.US, StringDecoder.decode(""), call.request().url().toString(), response.code()));
                            if (resultCallback != null) {
                                // HTTP-level failure: a 503 gives errorCode -1 and
                                // httpStateErrorCode 503, so callers can tell it apart from a
                                // server error code.
                                resultCallback.onFailure(new ApiException(true, response.code()));
                            }
                        }
                    }
                });

            }
        });
    }
}
