/*
 * A queued task that sends a ChannelPayload to bindToken through the Api from getTrustedApi and
 * reports the outcome to the caller's callback. A failure other than SSLException parks a fresh
 * task with the same payload on EventDispatcher3 for a later retry. TLS failures are only logged
 * and reported.
 */
package app.tracking;

import com.fenreto.i.Api;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindTokenTask extends Task {
    private ChannelPayload request;
    private Callback<StatusHolder> callback;
    private int requestHash;

    /**
     * The caller's callback is wrapped. Responses pass straight through; on failure the caller is
     * told first, and only then is the retry parked.
     */
    public BindTokenTask(ChannelPayload request, final Callback<StatusHolder> callback) {
        this.request = request;
        this.callback = new Callback<StatusHolder>() {
            @Override
            public void onResponse(Call<StatusHolder> call, Response<StatusHolder> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<StatusHolder> call, Throwable t) {
                if (t instanceof SSLException) {
                    Logger9.logWarn(StringDecoder.decode(""), t.toString());
                    callback.onFailure(call, t);
                    return;
                }

                Logger9.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + t.toString());
                callback.onFailure(call, t);
                // Inside the wrapper, callback and request are the constructor parameters, so the
                // retry wraps the caller's original callback again and wrappers do not pile up
                // across retries.
                EventDispatcher3.getInstance().park(new BindTokenTask(request, callback));
            }
        };

        // The hash is taken once from the payload, so tasks built for equal payloads share a hash
        // code.
        this.requestHash = request.hashCode();
    }

    @Override
    public void execute() {
        Api api = null;
        // If getting the Api fails, the task logs and returns without calling the callback and
        // without parking a retry.
        try {
            api = ApiManager.getInstance().getTrustedApi();
        } catch (SSLException ex) {
            Logger9.logWarn(StringDecoder.decode(""), ex.toString());
            return;
        } catch (Exception ex) {
            Logger9.logWarn(StringDecoder.decode(""), ex.toString());
            return;
        }
        api.bindToken(request).enqueue(callback);
    }

    @Override
    public int hashCode() {
        return this.requestHash;
    }
}
