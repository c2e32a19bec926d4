/*
 * Keeps one SubscriberReceiver per topic string and subscriber pair and registers it with the
 * broadcast manager under an IntentFilter for that topic. The receiver set is guarded by lock.
 * Unsubscribing only deactivates and unregisters a receiver and leaves it in the set, so a later
 * subscribe for the same pair reactivates it instead of creating a new one.
 */
package app.tracking;

import android.content.Context;
import android.content.IntentFilter;

import com.applovin.communicator.AppLovinCommunicatorSubscriber;
import com.applovin.impl.sdk.AppLovinBroadcastManager;

import java.util.HashSet;
import java.util.Set;

public class CommunicatorRegistry {
    private final Context context;
    private final Object lock = new Object();
    /**
     * Entries are never removed, so the set grows with each distinct topic and subscriber pair.
     */
    private final Set<SubscriberReceiver> receivers = new HashSet(32);

    public CommunicatorRegistry(Context context) {
        this.context = context;
    }

    /**
     * Linear scan matching both topic and subscriber by equals; callers hold lock.
     */
    private SubscriberReceiver findReceiver(String str, AppLovinCommunicatorSubscriber appLovinCommunicatorSubscriber) {
        for (SubscriberReceiver subscriberReceiver : this.receivers) {
            if (str.equals(subscriberReceiver.getKey()) && appLovinCommunicatorSubscriber.equals(subscriberReceiver.getSubscriber())) {
                return subscriberReceiver;
            }
        }
        return null;
    }

    public void unsubscribe(AppLovinCommunicatorSubscriber appLovinCommunicatorSubscriber, String str) {
        if (StringUtils.isNotEmpty(str)) {
            SubscriberReceiver subscriberReceiver = null;
            synchronized (this.lock) {
                SubscriberReceiver existing = findReceiver(str, appLovinCommunicatorSubscriber);
                if (existing != null) {
                    subscriberReceiver = existing;
                }
            }
            // Unregistering happens outside lock; an empty or null topic or an unknown pair does
            // nothing.
            if (subscriberReceiver != null) {
                subscriberReceiver.setActive(false);
                AppLovinBroadcastManager.getInstance(this.context).unregisterReceiver(subscriberReceiver);
            }
        }
    }

    public boolean subscribe(AppLovinCommunicatorSubscriber appLovinCommunicatorSubscriber, String str) {
        SubscriberReceiver subscriberReceiver;
        // A null subscriber or an empty topic is logged and rejected with false.
        if (appLovinCommunicatorSubscriber == null || !StringUtils.isNotEmpty(str)) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(""));
            sb.append(appLovinCommunicatorSubscriber);
            sb.append(StringDecoder.decode(""));
            sb.append(str);
            sb.append(StringDecoder.decode(""));
            SdkLogger.logError(StringDecoder.decode(""), sb.toString());
            return false;
        }
        synchronized (this.lock) {
            SubscriberReceiver findReceiver = findReceiver(str, appLovinCommunicatorSubscriber);
            if (findReceiver != null) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(StringDecoder.decode(""));
                sb2.append(appLovinCommunicatorSubscriber);
                sb2.append(StringDecoder.decode(""));
                sb2.append(str);
                sb2.append(StringDecoder.decode(""));
                SdkLogger.logError(StringDecoder.decode(""), sb2.toString());
                // A duplicate subscribe is logged but still returns true; the receiver is
                // registered again only if an earlier unsubscribe deactivated it, so an active one
                // is never registered twice.
                if (!findReceiver.isActive()) {
                    findReceiver.setActive(true);
                    AppLovinBroadcastManager.getInstance(this.context).registerReceiver(findReceiver, new IntentFilter(str));
                }
                return true;
            }
            subscriberReceiver = new SubscriberReceiver(str, appLovinCommunicatorSubscriber);
            this.receivers.add(subscriberReceiver);
        }
        // A new receiver joins the set under lock but is registered with the broadcast manager
        // only after the lock is released.
        AppLovinBroadcastManager.getInstance(this.context).registerReceiver(subscriberReceiver, new IntentFilter(str));
        return true;
    }
}
