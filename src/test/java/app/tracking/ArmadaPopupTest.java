package app.tracking;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.gardavio.android.armada.impl.ArmadaCarrierActivity;
import com.gardavio.android.armada.impl.ViceArmadaCarrierActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArmadaPopupTest {

    /**
     * The Armada pop-up is started by ArmadaAdLauncher, the ad SDK's native-ad callback that AdSdk.initialize
     * registers. The ad SDK's start stops on hidden strings (AppBootstrap.initialize, ProcessNameResolver.java:32),
     * so AdSdk has no controller: the launcher starts nothing (ArmadaAdLauncher.java:15-17), and a carrier opened
     * with an ad id finds no ad manager and closes (ArmadaCarrierActivity.java:71-74).
     */
    @Test
    public void theCarrierFindsNoAdManagerWhileTheAdSdkIsNotStarted() {
        Application app = RuntimeEnvironment.getApplication();
        new ArmadaAdLauncher().onResult(null, "");
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent intent = new Intent(app, ArmadaCarrierActivity.class).putExtra(ArmadaCarrierActivity.getExtraIdKey(), 1L);
        assertTrue(Robolectric.buildActivity(ArmadaCarrierActivity.class, intent).setup().get().isFinishing());
        intent.setClass(app, ViceArmadaCarrierActivity.class);
        assertTrue(Robolectric.buildActivity(ViceArmadaCarrierActivity.class, intent).setup().get().isFinishing());
    }
}
