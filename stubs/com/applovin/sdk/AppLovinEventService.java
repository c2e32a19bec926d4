// Stand-in for AppLovin's SDK (not served by a registry): the event service's type.
package com.applovin.sdk;

public interface AppLovinEventService {
}
