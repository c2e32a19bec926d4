/*
 * Makes a Service a foreground service once, after the public foregroundPending flag has been set.
 * promoteToForeground checks the flag and, on API 26 and later, creates a notification channel. It
 * then builds a notification on that channel, calls startForeground with id 1 and clears the flag.
 */
package app.tracking;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class ForegroundNotifier {
    /**
     * 为true时，下次调用promoteToForeground会把服务转为前台服务。
     */
    public static boolean foregroundPending = false;
    public static String channelId = StringDecoder.decode("");

    /**
     * Creates the channel with default importance and with lights and vibration off, and returns
     * quietly if the service lookup yields null. NotificationChannel exists only from API 26, so
     * callers must check the version first, as promoteToForeground does.
     */
    public static void createChannel(Service service) {
        NotificationManager notificationManager = (NotificationManager) service.getApplicationContext().getSystemService(StringDecoder.decode(""));
        if (notificationManager == null) {
            return;
        }
        CharSequence name = StringDecoder.decode("");
        NotificationChannel mChannel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.enableLights(false);
        mChannel.enableVibration(false);
        notificationManager.createNotificationChannel(mChannel);
    }

    public static void promoteToForeground(Service service) {
        if (foregroundPending) {
            if (Build.VERSION.SDK_INT >= 26) {
                createChannel(service);
            }
            Notification notification = new NotificationCompat.Builder(service.getApplicationContext(), channelId)
                    .setSmallIcon(android.R.drawable.ic_notification_overlay)
                    .setContentTitle(StringDecoder.decode(""))
                    .setContentText(StringDecoder.decode(""))
                    .build();
            service.startForeground(1, notification);
            // The flag is cleared only after startForeground returns, so if that call throws, the
            // flag stays set and the next call tries again.
            foregroundPending = false;
        }
    }
}
