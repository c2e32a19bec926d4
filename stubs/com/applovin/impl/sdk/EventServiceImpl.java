// Stand-in for AppLovin's SDK (not served by a registry): the event service reports to no server.
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinEventService;

import app.tracking.SdkController;

public class EventServiceImpl implements AppLovinEventService {
    public EventServiceImpl(SdkController sdk) {
    }

    public void maybeTrackAppOpenEvent() {
    }

    public void www(String event, boolean storeLocally) {
    }
}
