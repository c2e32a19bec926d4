package app.tracking;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public interface MessageCallback {

    /**
     * Handles an incoming FCM message.
     */
    boolean handleMessage(RemoteMessage message);

    /**
     * Called when a push notification is displayed.
     *
     * @param data Extracted key-value pairs from the push notification data.
     */
    void onData(Map<String, String> data);

    Intent decorateIntent(Intent intent);
}
