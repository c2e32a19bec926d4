// Stand-in for AppLovin's SDK (not served by a registry): a message published under a topic (the intent's action).
package com.applovin.communicator;

import android.content.Intent;
import android.os.Bundle;

public class AppLovinCommunicatorMessage extends Intent {
    public AppLovinCommunicatorMessage(Bundle data, String topic) {
        super(topic);
        putExtras(data);
    }

    public Bundle getMessageData() {
        Bundle extras = getExtras();
        return extras != null ? extras : new Bundle();
    }

    public String getTopic() {
        return getAction();
    }
}
