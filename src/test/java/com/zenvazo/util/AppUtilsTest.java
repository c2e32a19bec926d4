package com.zenvazo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.tracking.SdkHost;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void unityReadsTheAppVersionAndDebugFlag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkHost.INSTANCE.init(app);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.versionName = "3.1.4";
        info.versionCode = 314;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);

        AppUtils utils = new AppUtils();
        assertEquals("3.1.4", utils.getVersionName());
        assertEquals(314, utils.getVersionCode());
        assertFalse(utils.isDebug());
    }
}
