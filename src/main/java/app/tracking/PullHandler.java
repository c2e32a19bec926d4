/*
 * Handles messages on a Looper thread and turns them into push work. Message 2009 requests a pull
 * that first checks the interval, 2011 skips that check, and 3001 carries a JSON array of events
 * that goes straight to PushManager3. A pull calls the server synchronously through Retrofit. It
 * passes any returned messages, and then any events queued in PushDispatcher's store, to
 * PushManager3, and records timing in lastAttempt and SyncTimestamp. The pull interval comes from
 * configuration: at least 15 minutes, or 60 if the setting cannot be parsed. The retry delay is
 * one sixth of the interval.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fenreto.i.Api;
import com.fenreto.opa.response.PushEvent;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

class PullHandler extends Handler {

    private static String TAG = PushDispatcher.class.getSimpleName();

    /**
     * Zero means this handler has not tried a pull yet, and shouldPull then falls back to the
     * persisted sync time.
     */
    private long lastAttempt = 0;

    PullHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;

        if (what == 2009) {
            pullMessages(false);

        } else if (what == 2011) {
            pullMessages(true);

        } else if (what == 3001) {
            // The whole batch is parsed before anything is processed, so one bad element discards
            // all of them. JSON errors are logged, and any other throwable is dropped.
            try {
                String json = (String) msg.obj;
                JsonTextParser parser = new JsonTextParser();
                JsonNode tree = parser.parse(json);
                JsonList array = tree.toList();

                ArrayList<PushEvent> list = new ArrayList<PushEvent>();
                JsonConverter serializer = new JsonConverter();

                for (JsonNode elem : array) {
                    PushEvent event = serializer.fromJson(elem, PushEvent.class);
                    list.add(event);
                }

                PushManager3 manager = PushManager3.getInstance();
                PushEvent[] events = list.toArray(new PushEvent[list.size()]);
                manager.processEvents(events);

            } catch (JsonException e) {
                Logger9.logError(TAG, e.toString());
            } catch (Throwable t) {
                // Ignore
            }
        }
    }

    /**
     * Checks run in this order: Config.isEnabled, a non-empty push token, and a setting that is
     * not "false" in any letter case (a missing setting counts as true). Only after those does the
     * interval check run, and only when isSync is false, so even a forced pull obeys the first
     * three.
     */
    private void pullMessages(boolean isSync) {
        if (!Config.isEnabled()) {
            return;
        }

        if (TextUtils.isEmpty(Config.getStorage().getPushToken())) {
            return;
        }

        String enabledSetting = Config.getStorage().getOrDefault(
                StringDecoder.decode(""),
                String.valueOf(true)
        );

        if (String.valueOf(false).equalsIgnoreCase(enabledSetting)) {
            return;
        }

        Logger9.logDebug(TAG, StringDecoder.decode("") + isSync);

        // 👇 Backoff / interval guard
        if (!isSync && !shouldPull()) {
            return;
        }

        Api api;
        try {
            ApiManager manager = ApiManager.getInstance();
            // If no Api can be obtained, the method returns without touching any timestamp.
            api = manager.getTrustedApi();
        } catch (Exception e) {
            return;
        }

        // Right after this, lastAttempt is set to a point one interval minus the retry delay in
        // the past (with 60 minutes, 50 minutes ago). Every outcome below then overwrites that
        // value.
        Call<PushResponse> promise = api.pullMessage(new AppConfigHolder());

        // 🔥 Mark attempt early
        lastAttempt = System.currentTimeMillis() - getPullIntervalMillis() + getRetryDelayMillis();

        try {
            Response<PushResponse> response = promise.execute();

            Logger9.logDebug(TAG, StringDecoder.decode("") + response +
                    StringDecoder.decode("") + response.code());

            // Only code 200 counts as success, and a 200 with a null body still refreshes both
            // timestamps. Any other code goes through recordAttempt.
            if (response.code() == 200) {
                PushResponse result = response.body();

                if (result != null) {
                    PushEvent[] events = result.getMessages();
                    PushManager3 manager = PushManager3.getInstance();
                    manager.processEvents(events);
                }

                // 🔥 Update success timestamp
                lastAttempt = System.currentTimeMillis();
                SyncTimestamp.getInstance().setLastSync(lastAttempt);

            } else {
                // 🔥 Failure → record attempt
                recordAttempt();
            }

            // Process queued events
            PushEventSource store = PushDispatcher.getInstance().getStore();

            // Queued events are processed whether the pull succeeded or not, and processing them
            // stamps the sync time again.
            if (store.hasEvents()) {
                PushEvent[] queued = store.getEvents();

                if (queued.length > 0) {
                    PushManager3 manager = PushManager3.getInstance();
                    manager.processEvents(queued);

                    long now = System.currentTimeMillis();
                    SyncTimestamp.getInstance().setLastSync(now);
                }
            }

        } catch (Throwable t) {
            // Any throwable from the call or from processing counts as a failed attempt. This
            // includes an error in queued events after a successful pull, which replaces the
            // success timestamps.
            Logger9.logError(TAG, StringDecoder.decode("") + t.getMessage());

            // 🔥 Record attempt
            recordAttempt();
        }
    }

    /**
     * With a 60-minute interval and a 10-minute retry delay, this stores now minus 50 minutes. A
     * check that reads SyncTimestamp (lastAttempt is 0 after a restart) therefore allows a pull 10
     * minutes later. lastAttempt itself holds now, so while this handler lives, the next checked
     * pull waits the full interval.
     */
    private void recordAttempt() {
        long now = System.currentTimeMillis();

        lastAttempt = now;

        // Stored value lets a later pull happen after the retry delay
        SyncTimestamp.getInstance().setLastSync(
                now - getPullIntervalMillis() + getRetryDelayMillis()
        );
    }

    /**
     * Math.abs makes a base in the future, such as after the clock is set back, also block until
     * it is a full interval away. A difference exactly equal to the interval allows the pull.
     */
    private boolean shouldPull() {
        long base = lastAttempt != 0
                ? lastAttempt
                : SyncTimestamp.getInstance().getLastSync();

        long diff = Math.abs(System.currentTimeMillis() - base);

        if (diff < getPullIntervalMillis()) {
            Logger9.logDebug(TAG, StringDecoder.decode("") + diff);
            return false;
        }

        Logger9.logDebug(TAG, StringDecoder.decode(""));
        return true;
    }

    // 🔧 Configurable interval
    private static long getPullIntervalMillis() {
        try {
            String raw = Config.getStorage().getOrDefault(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );

            // The setting is parsed as an int: "5" becomes 15 minutes because of the floor, and
            // "abc" or another unparsable value falls to the catch and gives 60 minutes.
            long minutes = Integer.parseInt(raw);
            if (minutes < 15) minutes = 15;

            return TimeUnit.MINUTES.toMillis(minutes);
        } catch (Exception e) {
            return TimeUnit.MINUTES.toMillis(60);
        }
    }

    // Retry delay: one sixth of the pull interval
    private static long getRetryDelayMillis() {
        // Reads the configuration again on each call. A 15-minute interval gives 150,000 ms, and
        // 60 minutes gives 10 minutes.
        return getPullIntervalMillis() / 6;
    }
}
