package app.tracking;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.IllegalCharsetNameException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CrashReporter3Test {

    // Once started, CrashReporter3's handler reports an uncaught exception with the device and the crash, until
    // the stack is measured in a charset whose name is hidden (CrashReporter3.truncate).
    @Test
    public void anUncaughtExceptionReachesTheReport() {
        CrashReporter3.INSTANCE.start();
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail();
        } catch (IllegalCharsetNameException stop) {
            assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(f -> f.getClassName().equals(CrashReporter3.class.getName())
                    && f.getMethodName().equals("truncate")));
        }
    }
}
