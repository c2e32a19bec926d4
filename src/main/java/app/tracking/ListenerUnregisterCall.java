/*
 * Task that removes one listener registration from a client by key and reports the outcome through
 * a TaskCompletionSource of Boolean. Required features and auto-resolve come from the
 * registration's register method. A missing registration yields no features and counts as not
 * available. executeTask removes the entry, runs the unregister method with the completion source,
 * and then clears the register method's listener. When nothing was registered it completes with
 * false.
 */
package app.tracking;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;

public final class ListenerUnregisterCall
        extends BaseTaskCall<Boolean> {
    private final ListenerHandle.Key<?> listenerKey;

    public ListenerUnregisterCall(ListenerHandle.Key<?> listenerKey, TaskCompletionSource<Boolean> completionSource) {
        // Passes type 4 and the completion source to the base task.
        super(4, completionSource);
        this.listenerKey = listenerKey;
    }

    @Override
    public final Feature[] getRequiredFeatures(ClientHub.Client<?> client) {
        ListenerRegistration registration = client.getListeners().get(this.listenerKey);
        if (registration == null) {
            return null;
        }
        return registration.registerMethod.getRequiredFeatures();
    }

    @Override
    public final boolean isAvailable(ClientHub.Client<?> client) {
        ListenerRegistration registration = client.getListeners().get(this.listenerKey);
        return (registration != null) && (registration.registerMethod.shouldAutoResolve());
    }

    @Override
    public final void executeTask(ClientHub.Client<?> client)
            throws RemoteException {
        // The entry is removed before unregistering, so a repeated call with the same key finds
        // nothing and completes with false.
        ListenerRegistration registration = client.getListeners().remove(this.listenerKey);
        if (registration != null) {
            registration.unregisterMethod.unregister(client.getApiClient(), this.completionSource);
            registration.registerMethod.clearListener();
            return;
        }
        this.completionSource.setResult(Boolean.valueOf(false));
    }

    /**
     * Empty because results reach the caller through completionSource, not through a
     * ResultTracker.
     */
    @Override
    public final void notifyListener(ResultTracker tracker, boolean forceResult)
    {
    }
}
