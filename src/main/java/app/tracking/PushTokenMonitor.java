/*
 * Starts a push client for each channel that has stored arguments and that the device supports,
 * then polls tokens on a Timer. For each channel, start() sets up a scheduler, stores the
 * arguments, calls cancel(), and keeps the client in clients. The timer task compares the stored
 * push token and each client's key against the values from the last round. It calls the listener
 * when either differs.
 */
package app.tracking;

import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class PushTokenMonitor {
    private static final String TAG = PushTokenMonitor.class.getSimpleName();
    /**
     * App id and key pairs per channel; only channels found here are started.
     */
    private static Map<PushChannel, Pair<String, String>> channelArgs = new ConcurrentHashMap<>();

    private static Map<PushChannel, TaskScheduler> clients = new ConcurrentHashMap<>();

    /**
     * Plain HashMap, read and written only by the timer task.
     */
    private static Map<PushChannel, String> lastTokens = new HashMap<>();

    private static String lastToken;

    private static PushTokenListener listener;

    private static Timer timer;

    static public void start(PushTokenListener listener) {
        lastToken = Config.getStorage().getPushToken();
        PushTokenMonitor.listener = listener;

        for (PushChannel channel : PushChannel.values()) {
            if (channelArgs.containsKey(channel) && channel.isEnableByDevice()) {
                Pair<String, String> pair = channelArgs.get(channel);
                TaskScheduler scheduler = channel.createPush();
                scheduler.start(ContextHolder.getContext().getApplicationContext());
                scheduler.register(pair.first, pair.second, PushTokenMonitor.listener);
                // For XiaomiPushClient, cancel() is the call that actually registers with the push
                // service.
                scheduler.cancel();
                clients.put(channel, scheduler);
            }
        }


        if (!clients.isEmpty()) {
            scheduleTokenCheck();
        }
    }

    private static void scheduleTokenCheck() {
        // The timer is created once, so calling start() again adds no second polling task.
        if (timer == null) {
            timer = new Timer();
            // The first check runs after 10 s, then every 60 s.
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                String token = Config.getStorage().getPushToken();
                                for (Map.Entry <PushChannel, TaskScheduler> pushClientEntry : clients.entrySet()) {
                                    if (pushClientEntry == null) {
                                        continue;
                                    }

                                    PushChannel channel = pushClientEntry.getKey();
                                    TaskScheduler pushClient = pushClientEntry.getValue();
                                    String lastTokenByChannel = lastTokens.get(channel);

                                    if (pushClient !=null){
                                        String curToken = pushClient.getKey();
                                        // An empty token ends this check without recording any change.
                                        if (TextUtils.isEmpty(curToken)) return;

                                        // Example: the stored token goes from A to B while a
                                        // channel key stays the same, so the listener still gets
                                        // that key.
                                        if (!TextUtils.equals(token, lastToken) || !TextUtils.equals(curToken, lastTokenByChannel)) {
                                            listener.onTokenChanged(channel, curToken);
                                        }
                                        if (!TextUtils.equals(curToken, lastTokenByChannel)) {
                                            lastTokens.put(channel, curToken);
                                        }
                                    }
                                }
                                // Updated only after every channel has been checked, so each
                                // channel compares against the same earlier token.
                                lastToken = token;
                            }
                           },
                    10000L, 60000L
            );
        }
    }
}
