package app.sync;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONObject;

import app.tracking.AdLogger2;
import app.tracking.AdPrefs;
import app.tracking.HttpClient;
import app.tracking.StringDecoder;
import app.tracking.UrlUtils2;

/** Fetches the cms ads' settings from the ad server again once the kept ones are older than their cache time. */
public class PushService2 extends Service {

    public static void startIfDue(Context context) {
        AdPrefs prefs = new AdPrefs(context);
        long now = System.currentTimeMillis();
        if (Math.abs(now - prefs.getLastRequestTime()) < prefs.getCacheTime()) {
            return;
        }
        prefs.setLastRequestTime(now);
        context.startService(new Intent(context, PushService2.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdPrefs prefs = new AdPrefs(PushService2.this);
                    JSONObject settings = new JSONObject(HttpClient.getText(UrlUtils2.buildUrl(StringDecoder.decode("")), null));
                    prefs.setRetryLimit(settings.optInt(StringDecoder.decode(""), 0));
                    prefs.setIntValue(settings.optInt(StringDecoder.decode(""), 0));
                    prefs.setLongValue(settings.optLong(StringDecoder.decode(""), 0L));
                    prefs.setCacheTime(settings.optLong(StringDecoder.decode(""), prefs.getCacheTime()));
                    prefs.setDebugEnabled(settings.optBoolean(StringDecoder.decode(""), false));
                } catch (Exception e) {
                    AdLogger2.printError(e);
                } finally {
                    stopSelf(startId);
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
