/*
 * Collects what happens to one ad screen and logs it as one event when the screen ends. The
 * constructor registers a broadcast receiver that sets the closed flag when a matching broadcast
 * arrives. markClicked, setExtra and setStartTime fill in the rest. end stores the end time and
 * calls report, which unregisters the receiver and builds a map of slot, placement, duration, the
 * three flags, ad source and extra data. It then passes the map to the SDK tracker under one event
 * name. A second end call logs a second event, and its failed unregister is caught and printed.
 */
package app.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class ScreenStateReporter {
    private static String adSourceKey;
    private static String clickedKey;
    public static final Companion companion;
    private static String closedKey;
    private static String durationKey;
    private static String eventNameKey;
    private static String extraDataKey;
    private static String extraKey;
    private static String resultKey;
    private static String shownKey;
    private static String slotKey;
    private static final String tag;
    /**
     * The flags default to false and are reported as the strings "true" or "false".
     */
    private boolean clicked;
    private final Context context;
    private boolean closed;
    private final String placementId;
    /**
     * Both times default to 0, so calling end without setStartTime reports the raw end value as
     * the duration.
     */
    private long startTime;
    private boolean shown;
    private final int slotId;
    private String extra;
    private long endTime;
    private String adSource;
    private static String placementKey;
    static {
        eventNameKey = StringDecoder.decode("");
        slotKey = StringDecoder.decode("");
        placementKey = StringDecoder.decode("");
        durationKey = StringDecoder.decode("");
        closedKey = StringDecoder.decode("");
        shownKey = StringDecoder.decode("");
        clickedKey = StringDecoder.decode("");
        adSourceKey = StringDecoder.decode("");
        extraDataKey = StringDecoder.decode("");
        extraKey = StringDecoder.decode("");
        resultKey = StringDecoder.decode("");
        companion = new Companion(null);
        tag = ScreenStateReporter.class.getSimpleName();
        eventNameKey = StringDecoder.decode("");
        slotKey = StringDecoder.decode("");
        placementKey = StringDecoder.decode("");
        durationKey = StringDecoder.decode("");
        closedKey = StringDecoder.decode("");
        shownKey = StringDecoder.decode("");
        clickedKey = StringDecoder.decode("");
        adSourceKey = StringDecoder.decode("");
        extraDataKey = StringDecoder.decode("");
        extraKey = StringDecoder.decode("");
        resultKey = StringDecoder.decode("");
    }


    // Marks the screen as closed when the matching broadcast with the expected result arrives.
    private final BroadcastReceiver receiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Preconditions.checkNotNullParameter(intent, StringDecoder.decode(""));
            String action = intent.getAction();
            // Only one action is handled. Even then, the closed flag is set only when the string
            // extra under the extra key equals the result key, and any other broadcast leaves the
            // flags unchanged.
            if (Preconditions.areEqual((Object) StringDecoder.decode(""), (Object) action)) {
                Context context2 = context;
                if (context2 != null) {
                    String stringExtra = intent.getStringExtra(ScreenStateReporter.getExtraKey());
                    if (Preconditions.areEqual((Object) ScreenStateReporter.getResultKey(), (Object) stringExtra)) {
                        ScreenStateReporter.this.markClosed();
                    }
                }
            }
        }
    };

    public static final String getResultKey() {
        return resultKey;
    }

    public static final String getExtraKey() {
        return extraKey;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }

    /**
     * The value must be non-null. If it is never set, report sends an empty string in its place.
     */
    public final void setExtra(String ad) {
        Preconditions.checkNotNullParameter(ad, StringDecoder.decode(""));
        this.extra = ad;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void markClosed() {
        this.closed = true;
    }

    public final void markClicked() {
        this.clicked = true;
    }

    /**
     * The units are whatever the caller uses for both times. The receiver stays registered until
     * this runs.
     */
    public final void end(long endTime) {
        this.endTime = endTime;
        report();
    }

    private final void report() {
        try {
            // Unregistering first stops later broadcasts from changing the flags after the event
            // is built. If the receiver is already gone, the exception is caught so the event is
            // still logged.
            this.context.unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap hashMap = new HashMap();
        // Duration is the plain difference: start 1000 and end 4500 give 3500, and an end earlier
        // than the start yields a negative value.
        long j = this.endTime - this.startTime;
        Map map = (Map) hashMap;
        map.put(slotKey, Integer.valueOf(this.slotId));
        String str = placementKey;
        String str2 = this.placementId;
        // A null placement id is sent as an empty string, so the key is always present.
        if (str2 == null) {
            str2 = "";
        }
        map.put(str, str2);
        map.put(durationKey, Long.valueOf(j));
        map.put(closedKey, String.valueOf(this.closed));
        map.put(shownKey, String.valueOf(this.shown));
        map.put(clickedKey, String.valueOf(this.clicked));
        String str3 = adSourceKey;
        String str4 = this.adSource;
        // Unlike placement and extra, a missing ad source falls back to a decoded default string
        // rather than an empty one.
        if (str4 == null) {
            str4 = StringDecoder.decode("");
        }
        map.put(str3, str4);
        String str5 = extraDataKey;
        String str6 = this.extra;
        if (str6 == null) {
            str6 = "";
        }
        map.put(str5, str6);
        // Before AdSdk.initialize there is no tracker, so the event is dropped. The log line below
        // is written either way.
        EventTracker2 reporter = AdSdk.instance.getReporter();
        if (reporter != null) {
            reporter.logEvent(eventNameKey, map);
        }
        Log.i(tag, StringDecoder.decode("") + hashMap);
    }

    /**
     * The receiver is registered with the given context here and stays registered until end runs
     * report.
     */
    public ScreenStateReporter(Context context, int slotId, String placementId) {
        Preconditions.checkNotNullParameter(context, StringDecoder.decode(""));
        this.context = context;
        this.slotId = slotId;
        this.placementId = placementId;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(""));
        this.context.registerReceiver(this.receiver, intentFilter);
    }
}
