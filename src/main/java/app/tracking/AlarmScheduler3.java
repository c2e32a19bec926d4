/*
 * Schedules and cancels a repeating run of SyncService through the platform alarm service.
 * scheduleAlarm builds an intent for SyncService, limited to the app's own package, wraps it in a
 * PendingIntent and registers it as a repeating wall-clock alarm. cancelAlarm builds a similar
 * intent and hands it to ServiceDispatcher instead. Both methods log the failures they catch
 * rather than rethrowing them.
 */
package app.tracking;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.sync.SyncService;

public class AlarmScheduler3 {
    private static final String TAG = StringDecoder.decode("");

    public static void scheduleAlarm(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(StringDecoder.decode(""));
        // getSystemService may return null; in that case only a warning is logged and no alarm is
        // set.
        if (manager == null) {
            Logger8.logWarn(TAG, StringDecoder.decode(""));
            return;
        }

        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(StringDecoder.decode(""));
        intent.setPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the PendingIntent for an equal intent, so
        // scheduling again replaces the one alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // AlarmManager.RTC does not wake a sleeping device, so a run that falls due during sleep
        // fires at the next wake-up.
        try {
            Logger8.logInfo(TAG, StringDecoder.decode(""));
            // first run after 15 minutes, then every hour
            manager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 900000L, 3600000L, pendingIntent);
        } catch (SecurityException e) {
            Logger8.logException(e);
        } catch (NoSuchMethodError e) {
            // NoSuchMethodError is an Error, not an Exception, so it needs its own catch; the
            // final Exception catch handles anything else, such as a NullPointerException.
            Logger8.logError(TAG, e.getMessage());
        } catch (IllegalStateException e) {
            Logger8.logError(TAG, e.getMessage());
        } catch (Exception e) {
            Logger8.logError(TAG, e.getMessage());
        }
    }

    /**
     * Sends the SyncService intent with its own action through ServiceDispatcher. Only
     * IllegalStateException and SecurityException are caught and logged; anything else reaches the
     * caller.
     */
    static void cancelAlarm(Context context) {
        Intent intent = new Intent(context, SyncService.class);
        intent.setAction(StringDecoder.decode(""));
        intent.setPackage(context.getPackageName());
        try {
            ServiceDispatcher.getInstance().dispatch(context, SyncService.class, intent);
        } catch (IllegalStateException e) {
            Logger8.logException(e);
        } catch (SecurityException e) {
            Logger8.logException(e);
        }
    }
}
