/*
 * Wraps a RemoteMethod as an ApiCall whose outcome goes to a TaskCompletionSource. execute invokes
 * the remote method with the client's ApiClient; failures go to the task as exceptions, through
 * the ResultConverter when they arrive as a Status. Required features and availability come
 * directly from the remote method.
 */
package app.tracking;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

public final class RegisteredTaskCall<ResultT> extends ApiCall {

    private final RemoteMethod<Api2.ApiClient, ResultT> remoteCall;
    private final TaskCompletionSource<ResultT> taskSource;
    private final ResultConverter converter;

    public RegisteredTaskCall(
            int verify, RemoteMethod<Api2.ApiClient, ResultT> call,
            TaskCompletionSource<ResultT> source, ResultConverter converter) {
        super(verify);
        this.taskSource = source;
        this.remoteCall = call;
        this.converter = converter;
    }

    @Override
    public final void execute(ClientHub.Client<?> client) throws DeadObjectException {
        // The remote method receives taskSource itself and is responsible for completing it on
        // success.
        try {
            remoteCall.invoke(client.getApiClient(), taskSource);
        } catch (DeadObjectException e) {
            // Unlike BaseTaskCall.execute, the task is not failed here; the exception is only
            // rethrown to the caller.
            throw e;
        } catch (RemoteException e) {
            // Other remote errors become a Status, which onFailure turns into an exception through
            // the converter.
            onFailure(ErrorMapper.toStatus(e));
        } catch (RuntimeException e) {
            onException(e);
        }
    }

    @Override
    public final void onFailure(Status status) {
        // trySetException leaves a task that is already completed unchanged.
        taskSource.trySetException(converter.convert(status));
    }

    @Override
    public final void onException(RuntimeException e) {
        taskSource.trySetException(e);
    }

    @Override
    public final void notifyListener(ResultTracker listener, boolean deliver) {
        // Hands the task to the tracker together with the deliver flag.
        listener.deliver(taskSource, deliver);
    }

    @Override
    public final Feature[] getRequiredFeatures(ClientHub.Client<?> client) {
        return remoteCall.getRequiredFeatures();
    }

    @Override
    public final boolean isAvailable(ClientHub.Client<?> client) {
        return remoteCall.isAvailable();
    }


}
