package app.tracking;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;

/**
 * A method run on an API's client, which completes its task.
 */
public abstract class RemoteMethod<A extends Api2.ApiClient, T> {
    public abstract void invoke(A client, TaskCompletionSource<T> source) throws RemoteException;

    public abstract Feature[] getRequiredFeatures();

    public abstract boolean isAvailable();
}
