package com.zenvazo.bridge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.tracking.AdCacheManager;
import app.tracking.AdSdkAdapter;
import app.tracking.SdkHost;

/**
 * Unity asks FtHelper for a rewarded material: the call reaches the material manager the app
 * registered (AdCacheManager), which files the slot with Unity's callback. The ad SDK behind it is
 * not up: its start (AdManager4.init → AppBootstrap.initialize) stops on hidden system-service and
 * process-name strings, so no network is asked and Unity gets no answer yet.
 */
@RunWith(RobolectricTestRunner.class)
public class FtHelperTest {
    private final List<String> answers = new ArrayList<>();

    @Test
    public void rewardedFetchReachesTheMaterialManager() {
        AdCacheManager manager = AdCacheManager.getInstance();
        assertSame(manager, SdkHost.INSTANCE.getMaterialManager());
        int slot = 3241;
        FtHelper.OnIncentiveMaterialFetchCallback callback = new FtHelper.OnIncentiveMaterialFetchCallback() {
            @Override
            public void onSuccess(AdSdkAdapter adSdkAdapter) {
                answers.add("success");
            }

            @Override
            public void onFailed() {
                answers.add("failed");
            }
        };
        FtHelper.INSTANCE.fetchIncentiveMaterialByNet(slot, callback);
        ShadowLooper.idleMainLooper();
        assertNotNull(AdCacheManager.getEntries(manager).get(slot));
        assertSame(callback, AdCacheManager.getCallback(manager, slot));
        assertTrue(answers.isEmpty());
    }
}
