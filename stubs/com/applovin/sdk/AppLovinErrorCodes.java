// Stand-in for AppLovin's SDK (not served by a registry): the error code of a request that no ad fills.
package com.applovin.sdk;

public class AppLovinErrorCodes {
    public static final int NO_FILL = 204;
}
