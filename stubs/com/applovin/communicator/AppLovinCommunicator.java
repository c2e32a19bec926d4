// Stand-in for AppLovin's SDK (not served by a registry): topics and subscribers inside the app, on the project's CommunicatorRegistry.
package com.applovin.communicator;

import android.content.Context;

import com.applovin.impl.sdk.AppLovinBroadcastManager;

import java.util.List;

import app.tracking.CommunicatorRegistry;
import app.tracking.SdkController;

public class AppLovinCommunicator {
    private static AppLovinCommunicator instance;

    private final Context context;
    private final CommunicatorRegistry registry;
    private SdkController sdk;

    private AppLovinCommunicator(Context context) {
        this.context = context.getApplicationContext();
        this.registry = new CommunicatorRegistry(this.context);
    }

    public static synchronized AppLovinCommunicator getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinCommunicator(context);
        }
        return instance;
    }

    public void a(SdkController sdk) {
        this.sdk = sdk;
    }

    public void subscribe(AppLovinCommunicatorSubscriber subscriber, List<String> topics) {
        for (String topic : topics) {
            registry.subscribe(subscriber, topic);
        }
    }

    public AppLovinCommunicator getMessagingService() {
        return this;
    }

    public void publish(AppLovinCommunicatorMessage message) {
        AppLovinBroadcastManager.getInstance(context).sendBroadcastSync(message, null);
    }
}
