/*
 * Adapts OkHttp's asynchronous Callback to ResponseCallback, whose post methods move delivery to
 * the main thread. A transport failure becomes postFailure. Any HTTP response becomes postSuccess
 * with its status code, and the body text is passed only for status 200.
 */
package app.tracking;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.jetbrains.annotations.NotNull;

public final class HttpCallback implements Callback {
    /**
     * May be null, in which case both failures and responses are ignored.
     */
    final ResponseCallback<?> callback;

    HttpCallback(ResponseCallback<?> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(@NotNull Call callBack, @NotNull IOException exception) {
        Intrinsics.checkNotNullParameter(callBack, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(exception, StringDecoder.decode(""));
        if (this.callback != null) {
            this.callback.postFailure(exception);
        }
    }

    @Override
    public void onResponse(@NotNull Call callBack, @NotNull Response networkResponse) throws IOException {
        Intrinsics.checkNotNullParameter(callBack, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(networkResponse, StringDecoder.decode(""));
        if (this.callback != null) {
            int statusCode = networkResponse.code();
            String body;
            // For a 200 response with a body, string() reads the whole body and closes it.
            if (statusCode == 200 && networkResponse.body() != null) {
                ResponseBody responseBody = networkResponse.body();
                body = responseBody != null ? responseBody.string() : null;
                try {
                    this.callback.postSuccess(statusCode, body);
                } catch (JsonException exception) {
                    this.callback.postFailure(exception);
                }
            } else {
                // For non-200 responses the body is closed and success is still reported with a
                // null body, so a 404, for example, arrives at onSuccess as (404, null) and
                // callers must check the code.
                if (networkResponse.body() != null) {
                    networkResponse.body().close();
                }
                this.callback.postSuccess(statusCode, null);
            }
        }
    }
}
