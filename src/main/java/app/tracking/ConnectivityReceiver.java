/*
 * Registers itself with the application context when constructed. For each matching broadcast that
 * is not the initial sticky one, it tells every registered listener whether the NetworkInfo extra
 * reports a connection. Listeners sit in a synchronized list, and onReceive works on a copy of it.
 */
package app.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConnectivityReceiver extends BroadcastReceiver {
    private final List<ConnectivityListener> listeners = Collections.synchronizedList(new ArrayList());

    public ConnectivityReceiver(Context context) {
        // Registration uses the application context rather than the caller's context, and no
        // method in this class unregisters the receiver.
        context.getApplicationContext().registerReceiver(this, new IntentFilter(StringDecoder.decode("")));
    }

    private static boolean isNetworkConnected(Intent intent) {
        NetworkInfo info;
        Object networkInfo;
        Bundle extras = intent.getExtras();
        // Returns true only for a NetworkInfo extra that reports connected; missing extras, a
        // missing key or a value of another type all give false.
        return (extras == null || (networkInfo = extras.get(StringDecoder.decode(""))) == null || !(networkInfo instanceof NetworkInfo) || !(info = (NetworkInfo) networkInfo).isConnected()) ? false : true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<ConnectivityListener> listenersToNotify;
        // Sticky replays are skipped, so listeners only hear about changes broadcast after
        // registration.
        if (intent.getAction() != null && intent.getAction().equals(StringDecoder.decode("")) && !isInitialStickyBroadcast()) {
            // Copying first lets a listener call removeListener from inside its callback without
            // disturbing this loop.
            listenersToNotify = new ArrayList<>(this.listeners);
            boolean isConnected = isNetworkConnected(intent);
            for (ConnectivityListener listener : listenersToNotify) {
                if (isConnected) {
                    listener.onConnected();
                } else {
                    listener.onDisconnected();
                }
            }
        }
    }

    public void removeListener(ConnectivityListener listener) {
        this.listeners.remove(listener);
    }

    public void addListener(ConnectivityListener listener) {
        this.listeners.add(listener);
    }

    public interface ConnectivityListener {
        void onConnected();

        void onDisconnected();
    }
}
