package app.tracking;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * What a service connection tells its owner.
 */
public interface ConnectionApi {

    interface ConnectionCallbacksListener {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    interface ConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
