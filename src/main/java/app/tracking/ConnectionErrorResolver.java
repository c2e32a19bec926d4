package app.tracking;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zzc;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Resolves a connection error on an activity's lifecycle fragment: while the activity is started it starts the
 * error's resolution, shows the availability's dialog or waits for Play services to update (ConnectionResolveRunnable);
 * what it cannot resolve, and what the user cancels, goes to handleError unresolved.
 */
abstract class ConnectionErrorResolver extends LifecycleCallback implements DialogInterface.OnCancelListener {
    volatile boolean started;
    final zzc fragment;
    final GoogleApiAvailability availability;
    private final AtomicReference<ConnectionError> error = new AtomicReference<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    ConnectionErrorResolver(zzc fragment, GoogleApiAvailability availability) {
        this.fragment = fragment;
        this.availability = availability;
    }

    final Activity getActivity() {
        return fragment.getActivity();
    }

    /** What follows an error that is not resolved. */
    abstract void handleError(ConnectionResult result, int errorCode);

    final void clearError() {
        error.set(null);
    }

    /** Takes an error to resolve, unless one is being resolved. */
    final void resolve(ConnectionResult result, int errorCode) {
        ConnectionError next = new ConnectionError(result, errorCode);
        if (error.compareAndSet(null, next)) {
            handler.post(new ConnectionResolveRunnable(this, next));
        }
    }

    /** Started: an error that came while stopped is resolved now. */
    @Override
    public void wwa() {
        started = true;
        ConnectionError pending = error.get();
        if (pending != null) {
            handler.post(new ConnectionResolveRunnable(this, pending));
        }
    }

    /** Stopped. */
    @Override
    public void wwe() {
        started = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ConnectionError cancelled = error.get();
        clearError();
        if (cancelled != null) {
            handleError(cancelled.getResult(), cancelled.getErrorCode());
        }
    }
}
