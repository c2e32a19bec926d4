/*
 * Wraps one NotiConfig in a task that sends it asynchronously through the Api's uploadNotiConfig
 * call. The caller's callback receives every response and failure. On failure, a fresh task with
 * the same payload and callback is also parked on EventDispatcher3.
 */
package app.tracking;

import com.fenreto.i.Api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotiConfigUpload extends Task {

    private NotiConfig payload;

    private Callback<StatusHolder> callback;

    public NotiConfigUpload(final NotiConfig payload, final Callback<StatusHolder> responseCallback) {
        this.payload = payload;
        this.callback = new Callback<StatusHolder>() {
            @Override
            public void onResponse(Call<StatusHolder> call, Response<StatusHolder> response) {
                responseCallback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<StatusHolder> call, Throwable throwable) {
                responseCallback.onFailure(call, throwable);
                // The new task holds the same payload object, so it compares equal to, and hashes
                // the same as, the task that failed.
                EventDispatcher3.getInstance().park(new NotiConfigUpload(payload, responseCallback));
            }
        };
    }

    @Override
    public void execute() {
        Api api;
        try {
            api = ApiManager.getInstance().getTrustedApi();
        } catch (Exception e) {
            // If no Api can be obtained, the task ends here: nothing is sent, and neither callback
            // method runs.
            return;
        }
        Call<StatusHolder> call = api.uploadNotiConfig(payload);
        call.enqueue(callback);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NotiConfigUpload that = (NotiConfigUpload) obj;
        return payload.equals(that.payload);
    }

    @Override
    public int hashCode() {
        return payload.hashCode();
    }
}
