// Stand-in for AppLovin's SDK (not served by a registry): who publishes messages.
package com.applovin.communicator;

public interface AppLovinCommunicatorPublisher {
    String getCommunicatorId();
}
