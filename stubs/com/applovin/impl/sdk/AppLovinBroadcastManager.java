// Stand-in for AppLovin's SDK (not served by a registry): broadcasts inside the app, delivered at once to the receivers whose filter matches.
package com.applovin.impl.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppLovinBroadcastManager {
    private static AppLovinBroadcastManager instance;

    private final Context context;
    private final Map<Receiver, List<IntentFilter>> receivers = new LinkedHashMap<>();

    public interface Receiver {
        void onReceive(Context context, Intent intent, Map<String, Object> extras);
    }

    private AppLovinBroadcastManager(Context context) {
        this.context = context;
    }

    public static synchronized AppLovinBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public void registerReceiver(Receiver receiver, IntentFilter filter) {
        synchronized (receivers) {
            List<IntentFilter> filters = receivers.get(receiver);
            if (filters == null) {
                receivers.put(receiver, filters = new ArrayList<>());
            }
            filters.add(filter);
        }
    }

    public void unregisterReceiver(Receiver receiver) {
        synchronized (receivers) {
            receivers.remove(receiver);
        }
    }

    public void sendBroadcastSync(Intent intent, Map<String, Object> extras) {
        List<Receiver> matching = new ArrayList<>();
        synchronized (receivers) {
            for (Map.Entry<Receiver, List<IntentFilter>> entry : receivers.entrySet()) {
                for (IntentFilter filter : entry.getValue()) {
                    if (filter.hasAction(intent.getAction())) {
                        matching.add(entry.getKey());
                        break;
                    }
                }
            }
        }
        for (Receiver receiver : matching) {
            receiver.onReceive(context, intent, extras);
        }
    }

    public void sendBroadcastWithAdObject(String action, Object ad) {
        sendBroadcastSync(new Intent(action), Collections.singletonMap("ad", ad));
    }
}
