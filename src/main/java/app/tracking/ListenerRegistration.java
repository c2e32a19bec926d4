package app.tracking;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;

/**
 * How a listener was registered with a client, and how it is unregistered.
 */
public final class ListenerRegistration {
    final RegisterMethod registerMethod;
    final UnregisterMethod unregisterMethod;

    public ListenerRegistration(RegisterMethod registerMethod, UnregisterMethod unregisterMethod) {
        this.registerMethod = registerMethod;
        this.unregisterMethod = unregisterMethod;
    }

    public abstract static class RegisterMethod {
        public abstract Feature[] getRequiredFeatures();

        public abstract boolean shouldAutoResolve();

        public abstract void clearListener();
    }

    public abstract static class UnregisterMethod {
        public abstract void unregister(Api2.ApiClient client, TaskCompletionSource<Boolean> source) throws RemoteException;
    }
}
