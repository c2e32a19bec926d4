/*
 * Schedules a repeating broadcast through AlarmManager and cancels it again; SchedulerSelector
 * uses it for intervals over one minute. startDelayed stores the PendingIntent in a field, and
 * start cancels through that same field, so start only has an effect after startDelayed on the
 * same instance.
 */
package app.tracking;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler4 implements ServiceController {

    private PendingIntent pendingIntent;

    private boolean running = true;

    public static final String extraValue = StringDecoder.decode("");

    public AlarmScheduler4() {
    }

    @Override
    public void start(Context context) {
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(StringDecoder.decode(""))).cancel(pendingIntent);
            pendingIntent = null;
        }
        this.running = false;
    }

    @Override
    public void startDelayed(Context context, long interval) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(StringDecoder.decode(""));
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), extraValue);
        intent.setPackage(context.getPackageName());
        // Request code 256 with FLAG_UPDATE_CURRENT makes a later call with a matching intent
        // update the existing PendingIntent instead of adding a second one.
        pendingIntent = PendingIntent.getBroadcast(context, 256, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC trigger times are wall-clock epoch millis, so a first trigger of interval (e.g.
        // 120000) lies in the past and the broadcast fires at once, then every interval ms.
        alarmManager.setRepeating(AlarmManager.RTC, interval, interval, pendingIntent);
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
