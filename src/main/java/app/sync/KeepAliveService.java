package app.sync;

import android.app.Service;
import android.content.Intent;

import app.tracking.BoundService;

/** The keep-alive service: bound or started by the application, and restarted by the system when its process dies. */
public class KeepAliveService extends BoundService {
    @Override
    public int getStartMode(Intent intent) {
        return Service.START_STICKY;
    }
}
