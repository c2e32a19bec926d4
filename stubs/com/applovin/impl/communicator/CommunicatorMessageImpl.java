// Stand-in for AppLovin's SDK (not served by a registry): a published message with its publisher.
package com.applovin.impl.communicator;

import android.os.Bundle;

import com.applovin.communicator.AppLovinCommunicatorMessage;
import com.applovin.communicator.AppLovinCommunicatorPublisher;

public class CommunicatorMessageImpl extends AppLovinCommunicatorMessage {
    private final AppLovinCommunicatorPublisher publisher;
    private final boolean sticky;

    private CommunicatorMessageImpl(Bundle data, String topic, AppLovinCommunicatorPublisher publisher, boolean sticky) {
        super(data, topic);
        this.publisher = publisher;
        this.sticky = sticky;
    }

    public static AppLovinCommunicatorMessage create(Bundle data, String topic, AppLovinCommunicatorPublisher publisher, boolean sticky) {
        return new CommunicatorMessageImpl(data, topic, publisher, sticky);
    }
}
