package app.sync;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;

import app.tracking.RelayService;

/**
 * The sync account's sync adapter service and the target of the hourly alarm: each sync or alarm brings
 * the process up, which starts the keep-alive service. An intent relayed to it cancels the hourly alarm.
 */
public class SyncService extends RelayService {
    private SyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        syncAdapter = new SyncAdapter(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if ("android.content.SyncAdapter".equals(intent.getAction())) {
            return syncAdapter.getSyncAdapterBinder();
        }
        return super.onBind(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        PendingIntent alarm = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_NO_CREATE);
        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarm != null && manager != null) {
            manager.cancel(alarm);
            alarm.cancel();
        }
    }

    private static final class SyncAdapter extends AbstractThreadedSyncAdapter {
        SyncAdapter(SyncService service) {
            super(service, true);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        }
    }
}
