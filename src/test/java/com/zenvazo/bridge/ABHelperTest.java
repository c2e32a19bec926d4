package com.zenvazo.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Unity asks the A/B engine that the app registers with the hub. Nothing starts the engine
 * (PushManager.initialize has no caller; it stops on the hidden pref names, see the README), so
 * it answers as an engine not yet started: no membership, no mark, the defaults, diversions ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class ABHelperTest {

    @Test
    public void unityAsksTheRegisteredEngine() {
        ABHelper ab = ABHelper.INSTANCE;

        ab.triggerDiversion("div_a");
        ab.triggerDiversion(new ArrayList<>(Arrays.asList("div_b", "div_c")));

        assertFalse(ab.belongsToExperiment("div_a"));
        assertEquals("", ab.getExperimentMark());
        assertEquals("blue", ab.getParamStringValue("color", "blue"));
        assertTrue(ab.getParamBoolValue("enabled", true));
        assertFalse(ab.getParamBoolValue("enabled", false));
    }
}
