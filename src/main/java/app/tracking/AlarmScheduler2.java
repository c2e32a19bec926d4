/*
 * Parses date strings with a fixed pattern, and schedules a repeating alarm that broadcasts an
 * intent to this app's own package every hour. The static alarmScheduled flag limits scheduling to
 * once per process. The flag is set after setRepeating succeeds or when no AlarmManager is
 * returned, but not when setRepeating throws, so a later call tries again.
 */
package app.tracking;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AlarmScheduler2 {

    private static final String DATE_PATTERN = StringDecoder.decode("");
    static final String ALARM_ACTION = StringDecoder.decode("");

    /**
     * Held only in memory, so it resets when the process restarts.
     */
    private static boolean alarmScheduled;

    private static final long INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(1);

    /**
     * Uses the US locale and the device's default time zone. A null input or any parse failure
     * returns new Date(0L) rather than null, so callers cannot tell a failed parse from a real
     * epoch date.
     */
    static Date parseDate(String input) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getDefault());

        Date result = null;

        try {
            result = format.parse(input);
        } catch (Exception e) {
            // Ignore and fallback
        }

        return (result == null) ? new Date(0L) : result;
    }

    public static void scheduleAlarm(Context context, String tag) {
        if (!alarmScheduled) {
            AlarmManager alarmManager = (AlarmManager)
                    context.getSystemService(StringDecoder.decode(""));

            if (alarmManager != null) {
                try {
                    // The first alarm fires 20 seconds from now, and later alarms repeat every
                    // INTERVAL_MILLIS, which is one hour.
                    long triggerTime = System.currentTimeMillis() + 20_000L;

                    alarmManager.setRepeating(
                            1,
                            triggerTime,
                            INTERVAL_MILLIS,
                            buildPendingIntent(context)
                    );
                } catch (Exception e) {
                    // Do not mark as scheduled if failed
                    return;
                }
            }

            // Also reached when getSystemService returned null, so a missing service still stops
            // later attempts.
            alarmScheduled = true;
        }
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one matching
     * PendingIntent instead of creating another, and setPackage limits delivery to this app's
     * receivers.
     */
    private static PendingIntent buildPendingIntent(Context context) {
        Intent intent = new Intent(ALARM_ACTION);
        intent.setPackage(context.getPackageName());

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;

        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }
}
