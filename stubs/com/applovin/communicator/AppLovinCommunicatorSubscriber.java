// Stand-in for AppLovin's SDK (not served by a registry): who receives the messages of the topics it subscribed to.
package com.applovin.communicator;

public interface AppLovinCommunicatorSubscriber {
    String getCommunicatorId();

    void onMessageReceived(AppLovinCommunicatorMessage message);
}
