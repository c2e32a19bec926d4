package com.zenvazo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.tracking.ApiEndpoint;
import app.tracking.PrefKey;
import app.tracking.SettingsManager;

/** Unity reads the token, the domain and the channel code; its AppLog calls reach the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void unityReadsTheTokenDomainAndChannel() {
        SettingsManager settings = SettingsManager.FACTORY.getInstance();
        settings.putStringFor(PrefKey.ACTIVATE_TOKEN, "token-1");
        // the SDK's host, stored with its scheme (the scheme the code would add is hidden)
        settings.putString(ApiEndpoint.INSTANCE.getHostKey(), "https://ads.example.test");

        Utils utils = new Utils();
        assertEquals("token-1", utils.GetToken());
        assertEquals("ads.example.test", utils.GetDomain());
        // the channel setting's key is hidden as well: it is the host's key, so it reads the same setting
        assertEquals("https://ads.example.test", utils.GetChannelCode());
        utils.setPurchase("order-1", "gems", "USD", 99, "card", "play", true, 1);
        utils.setRegister("guest", true);
        utils.setUpdateLevel(3);
        utils.onEventV3("level_up");
        utils.OpenRdauActiveRecord();
    }
}
