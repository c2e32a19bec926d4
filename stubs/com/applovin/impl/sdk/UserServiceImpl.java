// Stand-in for AppLovin's SDK (not served by a registry): the user service.
package com.applovin.impl.sdk;

import com.applovin.sdk.AppLovinUserService;

import app.tracking.SdkController;

public class UserServiceImpl implements AppLovinUserService {
    public UserServiceImpl(SdkController sdk) {
    }
}
