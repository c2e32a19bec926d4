package app.tracking;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandler2Test {

    // CrashReporter3.start installs the handler this way: an uncaught exception reaches the reporter's callback
    // with its thread and stack, and is then handed to the handler that was installed before.
    @Test
    public void anUncaughtExceptionIsReportedThenPassedOn() {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        List<CrashInfo> reported = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            CrashHandler2.installer.install(app, reported::add, true);
            RuntimeException crash = new IllegalStateException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, reported.get(0).getThrowable());
            assertSame(Thread.currentThread(), reported.get(0).getThread());
            assertTrue(reported.get(0).getCrashSummary().getStackTrace().contains("boom"));
            assertSame(crash, passedOn.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
