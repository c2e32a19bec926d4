package app.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.tracking.FloatingPanel;

/** Keeps the tracker's floating debug panel on screen while it is bound (debug builds only). */
public class ListenerService extends Service {
    public static final Companion Companion = new Companion();
    private final IBinder binder = new LocalBinder();
    private FloatingPanel panel;

    public final class LocalBinder extends Binder {
        public ListenerService getService() {
            return ListenerService.this;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Intent createIntent(Context context) {
            return new Intent(context, ListenerService.class);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void attachPanel(FloatingPanel panel) {
        this.panel = panel;
    }

    public void showPanel() {
        if (panel != null) {
            panel.show();
        }
    }

    @Override
    public void onDestroy() {
        if (panel != null) {
            panel.hide();
        }
        super.onDestroy();
    }
}
