/*
 * Makes sure a notification channel with a fixed id and name exists before the id is handed out.
 * getChannelId calls createChannel on every call, and createChannel acts only on API 26 or later,
 * where channels exist.
 */
package app.tracking;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

public final class ChannelHelper {

    private static String channelId = StringDecoder.decode("");

    private static String channelName = StringDecoder.decode("");

    public static final ChannelHelper INSTANCE = new ChannelHelper();

    public final String getChannelId() {
        createChannel();
        return channelId;
    }

    public final void createChannel() {
        if (Build.VERSION.SDK_INT >= 26) {
            Object systemService = SdkHost.serviceHub.getContext().getSystemService(StringDecoder.decode(""));
            // A missing system service is raised as an error rather than skipped.
            if (systemService == null) {
                throw new MissingServiceException(StringDecoder.decode(""));
            }
            NotificationManager manager = (NotificationManager) systemService;
            if (manager != null) {
                NotificationChannel existing = manager.getNotificationChannel(channelId);
                // The channel is recreated when it is absent, when its name differs, or when it
                // has any description; importance 3 is NotificationManager.IMPORTANCE_DEFAULT.
                if (existing == null ||
                    !Checks.areEqual(channelName, existing.getName().toString()) ||
                    existing.getDescription() != null) {
                    manager.createNotificationChannel(new NotificationChannel(channelId, channelName, 3));
                }
            }
        }
    }

    private ChannelHelper() {
    }
}
