package app.tracking;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

abstract class BaseTaskCall<T> extends ApiCall {

    /**
     * Completion source that receives the outcome of this call.
     */
    protected final TaskCompletionSource<T> completionSource;

    /**
     * Creates a call that reports through the given completion source.
     *
     * @param priority Value passed on to the base call.
     * @param source   The task completion source.
     */
    public BaseTaskCall(int priority, TaskCompletionSource<T> source) {
        super(priority);
        completionSource = source;
    }

    /**
     * Does the actual work of the call on the given client.
     */
    protected abstract void executeTask(ClientHub.Client<?> client) throws RemoteException;

    @Override
    public void onFailure(Status status) {
        completionSource.trySetException(new ApiException2(status));
    }

    @Override
    public void onException(RuntimeException e) {
        completionSource.trySetException(e);
    }

    @Override
    public void notifyListener(ResultTracker listener, boolean deliver) {
        // Don't need to do anything.
    }

    @Override
    public final void execute(ClientHub.Client<?> client) throws DeadObjectException {
        try {
            executeTask(client);
        } catch (DeadObjectException e) {
            onFailure(ErrorMapper.toStatus(e));
            throw e;
        } catch (RemoteException e) {
            onFailure(ErrorMapper.toStatus(e));
        } catch (RuntimeException e) {
            onException(e);
        }
    }


}
