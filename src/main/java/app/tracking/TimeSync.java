/*
 * Measures the offset between the server clock and the local clock. It opens an HTTPS connection
 * to the configured server, reads the response Date header and stores server minus local in
 * PrefsStore4. scheduleSync, called from Reporter.report, throttles requests by a stored
 * last-request time. It posts message 9 to a handler on a dedicated HandlerThread, where syncTime
 * does the network work off the caller's thread. After one success a done flag is stored, and
 * later runs only log the adjusted time in debug mode.
 */
package app.tracking;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class TimeSync {

    private static final String lastSyncKey = StringDecoder.decode("");
    private static final String syncDoneKey = StringDecoder.decode("");
    private static final String lastRequestKey = StringDecoder.decode("");
    private static final String pathSuffix = StringDecoder.decode("");
    private static final String throttleKey = StringDecoder.decode("");
    private static final String urlPrefix = StringDecoder.decode("");

    private ReportConfig2 config;
    private HandlerThread thread;
    private Handler handler;

    /**
     * The thread is started before its looper is read, because getLooper only waits for a looper
     * on a thread that is alive.
     */
    TimeSync(ReportConfig2 config) {
        this.config = config;
        thread = new HandlerThread(StringDecoder.decode(""));
        thread.start();
        handler = new SyncHandler(thread.getLooper());
    }

    class SyncHandler extends Handler {
        public SyncHandler(Looper looper) {
            super(looper);
        }

        /**
         * Only message 9 is handled; RuntimeExceptions are caught so a failed sync does not end
         * the handler thread's loop.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 9) {
                    syncTime();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void syncTime() {
        if (PrefsStore4.getInstance().getRetryLong(syncDoneKey) == 0) {
            int networkType = NetworkUtils2.getNetworkType();
            // With no network the method returns without setting the done flag, so a later
            // scheduled sync tries again.
            if (networkType <= 0) {
                return;
            }
            URL url;
            long serverTime;
            try {
                if (TextUtils.isEmpty(buildUrl())) {
                    return;
                }
                url = new URL(buildUrl());
                if (config.isDebug()) {
                    Log.i(StringDecoder.decode(""), buildUrl());
                }
                URLConnection connection = url.openConnection();
                connection.setReadTimeout(Reporter.config.getReadTimeout());
                connection.setConnectTimeout(Reporter.config.getConnectTimeout());
                // Only HTTPS is accepted; a plain connection throws and is caught below, leaving
                // no offset. If no socket factory is built, the platform default stays.
                if (connection instanceof HttpsURLConnection) {
                    SSLSocketFactory sf = SslHelper.createSocketFactory(config.getTrustMeta(), true);
                    if (sf != null) {
                        ((HttpsURLConnection) connection).setSSLSocketFactory(sf);
                    }
                } else {
                    throw new IllegalStateException(StringDecoder.decode(""));
                }
                connection.connect();
                serverTime = connection.getDate();
            } catch (Exception e) {
                if (Reporter.config.isDebug()) {
                    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + e.toString());
                    Log.i(StringDecoder.decode(""), buildUrl().toString());
                }
                return;
            }
            // getDate gives 0 when the response has no Date header; nothing is stored, so a later
            // sync can retry.
            if (serverTime == 0) {
                return;
            }
            long local = System.currentTimeMillis();
            PrefsStore4.getInstance().putRetryLong(syncDoneKey, 1);
            // Positive when the server is ahead, e.g. server 1,000,500 and local 1,000,000 store
            // 500.
            PrefsStore4.getInstance().putStampLong(lastSyncKey, serverTime - local);
            if (Reporter.config.isDebug()) {
                String tMillis = Long.toString(serverTime);
                SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(""));
                String date = formatter.format(new Date(Long.parseLong(tMillis)));
                Log.i(StringDecoder.decode(""), date);
                Log.i(StringDecoder.decode(""), Long.toString(serverTime));
            }
        } else if (Reporter.config.isDebug()) {
            long difference = PrefsStore4.getInstance().getStampLong(lastSyncKey);
            long adjusted = System.currentTimeMillis() + difference;
            SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(""));
            String date = formatter.format(new Date(Long.parseLong(Long.toString(adjusted))));
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + date);
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + adjusted);
        }
    }

    /**
     * An address that already contains urlPrefix is used unchanged as a full URL; otherwise
     * prefix, host, ":", the https port, pathSuffix and "/" are joined, e.g. a bare host with port
     * 443.
     */
    private String buildUrl() {
        String host = Reporter.config.getServerAddress();
        if (host.contains(urlPrefix)) {
            return host;
        }
        return urlPrefix + host + ":" + config.getHttpsPort() + pathSuffix + "/";
    }

    /**
     * With a throttle value of 0 it only logs. Otherwise a request within getSyncIntervalMillis of
     * the previous one is dropped, e.g. last 10,000,000, now 12,000,000 gives 2,000,000 <
     * 3,600,000. The request time is saved before isSyncEnabled is checked, so the window advances
     * even when sync is off.
     */
    public void scheduleSync() {
        long throttle = PrefsStore4.getInstance().getTimeLong(throttleKey);
        if (throttle == 0) {
            if (config.isDebug()) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } else {
            long now = System.currentTimeMillis();
            long last = PrefsStore4.getInstance().getCountLong(lastRequestKey);
            if (last != 0 && now - last < config.getSyncIntervalMillis()) {
                return;
            }
            PrefsStore4.getInstance().putCountLong(lastRequestKey, now);
            if (!config.isSyncEnabled()) {
                return;
            }
            Message msg = handler.obtainMessage(9);
            handler.sendMessage(msg);
        }
    }
}
