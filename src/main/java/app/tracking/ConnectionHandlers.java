package app.tracking;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import app.tracking.shared.base.ApiMethods;
import app.tracking.shared.base.Outcome;

/**
 * A client of Play services' APIs: it runs the calls enqueued on it, and tells its handlers of
 * the connection's state.
 */
public abstract class ConnectionHandlers {

    public abstract <A extends Api2.ApiClient, T extends ApiMethods.MethodCall<? extends Outcome, A>> T enqueue(T call);

    public interface ConnectionStateHandler {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface ConnectionCallbacks extends ConnectionStateHandler {
    }

    public interface ConnectionFailedHandler {
        void onConnectionFailed(ConnectionResult result);
    }
}
