/*
 * A task that uploads a PushTask status through the Api from getDefaultApi. The one-argument
 * constructor supplies a callback that ignores results. On any failure except SSLException the
 * listener is told, and then a new task for the same status is parked on EventDispatcher3. equals
 * and hashCode go by the status, so tasks for equal statuses compare equal.
 */
package app.tracking;

import com.fenreto.i.Api;

import javax.net.ssl.SSLException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 上传推送状态的任务，非SSL错误的失败会重新排队。
 */
public class PushStatusTask extends Task {
    private PushTask pushStatus;
    private Callback<Void> callback;

    public PushStatusTask(PushTask pushStatus) {
        this(pushStatus, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) { }

            @Override
            public void onFailure(Call<Void> call, Throwable t) { }
        });
    }

    public PushStatusTask(PushTask pushStatus, final Callback<Void> listener) {
        this.pushStatus = pushStatus;
        this.callback = new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                listener.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                listener.onFailure(call, t);
                if (t instanceof SSLException) return;
                // The retry wraps the original listener again, not this wrapper, so wrappers do
                // not nest across retries.
                EventDispatcher3.getInstance().park(new PushStatusTask(pushStatus, listener));
            }
        };
    }

    @Override
    public void execute() {
        Api api = null;
        try {
            // An SSLException while getting the Api only prints its stack trace; the upload is
            // skipped and nothing is parked.
            api = ApiManager.getInstance().getDefaultApi();
        } catch (SSLException ex) {
            ex.printStackTrace();
            return;
        }
        api.uploadPushStatus(pushStatus).enqueue(callback);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PushStatusTask that = (PushStatusTask) o;
        return pushStatus.equals(that.pushStatus);
    }

    @Override
    public int hashCode() {
        return pushStatus.hashCode();
    }
}
