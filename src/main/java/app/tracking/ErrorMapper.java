package app.tracking;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * A call run on an API's client: it maps what goes wrong on the way to a failed status.
 */
public abstract class ErrorMapper {
    private final int type;

    public ErrorMapper(int type) {
        this.type = type;
    }

    static Status toStatus(RemoteException exception) {
        StringBuilder builder = new StringBuilder();
        builder.append(exception.getClass().getSimpleName()).append(": ").append(exception.getLocalizedMessage());
        return new Status(19, builder.toString());
    }

    public abstract void onFailure(Status status);

    public abstract void onException(RuntimeException exception);

    public abstract void execute(ClientHub.Client<?> client) throws DeadObjectException;

    public abstract void notifyListener(ResultTracker tracker, boolean forceResult);
}
