package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashAttributesTest {

    /**
     * The values logged with a crash report (CrashReporterKit.log): at most 64 keys, while a kept key may
     * still change; keys and values are trimmed and cut to 1024 characters; a missing value is kept empty.
     */
    @Test
    public void loggedValuesAreCappedAndCut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            List<AdCallbacks> events = CrashReporterKitTest.startKitTakingEvents(app);

            for (int i = 0; i <= 64; i++) {
                CrashReporterKit.log("k" + i, "v");
            }
            String longValue = new String(new char[2000]).replace('\0', 'x');
            CrashReporterKit.log("k0", longValue);
            CrashReporterKit.log(" k1 ", " w ");
            CrashReporterKit.log("k2", null);
            CrashReporterKit.logException(new IllegalStateException("bad state"));
            for (int i = 0; i < 50 && events.isEmpty(); i++) {
                Thread.sleep(100);
            }

            assertEquals(1, events.size());
            String report = (String) events.get(0).extras.get(AdCallbacks.KEY_VALUE);
            assertTrue(report.contains("\nk63=v\n"));
            assertFalse(report.contains("k64="));
            assertTrue(report.contains("k0=" + longValue.substring(0, 1024) + "\n"));
            assertTrue(report.contains("\nk1=w\n"));
            assertTrue(report.contains("\nk2=\n"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
