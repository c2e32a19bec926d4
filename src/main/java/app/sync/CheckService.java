package app.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import app.tracking.AppInfoProvider;
import app.tracking.IRemoteService;
import app.tracking.RemoteReporter;
import app.tracking.SdkManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The activation service: on setMode it asks the server for the activation token and reports it
 * (level 0) or the failure (level 2) to the callbacks that were added.
 */
public class CheckService extends Service {
    private final CopyOnWriteArrayList<RemoteReporter> callbacks = new CopyOnWriteArrayList<>();

    private final IRemoteService.RemoteServiceStub binder = new IRemoteService.RemoteServiceStub() {
        @Override
        public void addCallback(RemoteReporter callback) {
            if (callback != null) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(RemoteReporter callback) {
            callbacks.remove(callback);
        }

        @Override
        public void setMode(final int mode) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    activate(mode);
                }
            }).start();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void activate(int mode) {
        String token = null;
        String error = null;
        try {
            token = SdkManager.requestToken(new AppInfoProvider(getApplicationContext()), mode);
        } catch (Exception e) {
            error = e.toString();
        }
        for (RemoteReporter callback : callbacks) {
            try {
                callback.report(token != null ? 0 : 2, token, error);
            } catch (RemoteException e) {
                callbacks.remove(callback);
            }
        }
    }
}
