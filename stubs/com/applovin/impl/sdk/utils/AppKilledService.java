// Stand-in for AppLovin's SDK (not served by a registry): the service a full-screen ad runs so that the app's end is noticed.
package com.applovin.impl.sdk.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AppKilledService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
