/*
 * Wraps a communicator subscriber, held weakly, as a broadcast receiver keyed by a string, and
 * forwards each distinct message to it at most once. Identity is the key plus the subscriber, and
 * an active flag is kept for callers to set and read.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;

import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.communicator.AppLovinCommunicatorSubscriber;
import com.applovin.impl.communicator.CommunicatorMessageImpl;
import com.applovin.impl.sdk.AppLovinBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SubscriberReceiver
        implements AppLovinBroadcastManager.Receiver
{
    private final String key;
    /**
     * Weak so this receiver does not keep the subscriber alive; once the subscriber is collected,
     * onReceive logs an error and drops messages.
     */
    private final WeakReference<AppLovinCommunicatorSubscriber> subscriberRef;
    private boolean active;

    private final Object     lock = new Object();
    /**
     * Insertion-ordered record of every message already delivered, guarded by lock.
     */
    private final Set<CommunicatorMessageImpl> receivedMessages = new LinkedHashSet<>();

    SubscriberReceiver(final String key, final AppLovinCommunicatorSubscriber subscriber)
    {
        active = true;

        this.key = key;
        subscriberRef = new WeakReference<>( subscriber );
    }

    @Override
    public boolean equals(Object o)
    {
        if ( this == o ) return true;
        if ( !( o instanceof SubscriberReceiver ) ) return false;

        final SubscriberReceiver that = (SubscriberReceiver) o;
        // If this receiver's subscriber has been collected, it equals another receiver only when
        // that one's subscriber is collected too.
        return getKey().equals( that.getKey() ) && ( subscriberRef.get() != null ? subscriberRef.get().equals( that.subscriberRef.get() ) : subscriberRef.get() == that.subscriberRef.get() );
    }

    @Override
    public int hashCode()
    {
        final int result = key.hashCode();
        // Combines the key hash with the subscriber's hash, using 0 once the subscriber is gone.
        return result * 31 + ( subscriberRef.get() != null ? subscriberRef.get().hashCode() : 0 );
    }

    @Override
    public void onReceive(final Context context, final Intent intent, final Map<String, Object> extraInfo)
    {
        if ( getSubscriber() == null )
        {
            SdkLogger.logError( StringDecoder.decode(""), StringDecoder.decode("") );
            return;
        }

        // The incoming Intent is treated as the communicator message itself.
        final CommunicatorMessageImpl message = (CommunicatorMessageImpl) intent;
        boolean shouldDeliver = false;

        // Checking and recording under one lock means two threads receiving the same message
        // deliver it only once; the delivery itself happens outside the lock.
        synchronized (lock)
        {
            // Only deliver the message to the subscriber if it hasn't been delivered before
            if ( !receivedMessages.contains( message ) )
            {
                receivedMessages.add( message );
                shouldDeliver = true;
            }
        }

        if ( shouldDeliver ) getSubscriber().onMessageReceived( (AppLovinCommunicatorMessage) message );
    }

    public AppLovinCommunicatorSubscriber getSubscriber()
    {
        return subscriberRef.get();
    }

    public boolean isActive()
    {
        return active;
    }

    public String getKey()
    {
        return key;
    }

    public void setActive(final boolean active)
    {
        this.active = active;
    }
}
