package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterKitTest {

    // Started as BaseApplication starts it, the kit reports a logged exception and an uncaught one as custom events
    // of its event tracker (InitTask), with the stack trace and the logged values; the uncaught one then goes on to
    // the previous handler.
    // The tracker's own queue can't open its files (their names are hidden), so the events are taken where the
    // tracker hands them on.
    @Test
    public void loggedAndUncaughtExceptionsAreReportedAsEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        try {
            List<AdCallbacks> events = startKitTakingEvents(app);

            CrashReporterKit.log("screen", "Main");
            CrashReporterKit.logException(new IllegalStateException("bad state"));
            RuntimeException crash = new RuntimeException("crashed");
            Thread thread = new Thread(() -> {
                throw crash;
            });
            thread.start();
            thread.join(5000);
            for (int i = 0; i < 50 && events.size() < 2; i++) {
                Thread.sleep(100);
            }

            assertEquals(2, events.size());
            for (AdCallbacks event : events) {
                assertEquals(AdCallbacks.EventType.CUSTOM, event.eventType);
                assertEquals(FileNames.EVENT_NAME, event.customName);
            }
            String logged = (String) events.get(0).extras.get(AdCallbacks.KEY_VALUE);
            String uncaught = (String) events.get(1).extras.get(AdCallbacks.KEY_VALUE);
            assertTrue(logged, logged.contains("IllegalStateException: bad state") && logged.contains("screen=Main"));
            assertTrue(uncaught, uncaught.contains("RuntimeException: crashed"));
            assertSame(crash, passedOn.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    // Starts the kit as BaseApplication does; its events are taken where the tracker hands them on.
    static List<AdCallbacks> startKitTakingEvents(Application app) throws Exception {
        SdkHost.INSTANCE.init(app);
        KitRegistry.with(app, new CrashReporterKit());
        AdTaskRunner sender = KitRegistry.getKit(InitTask.class).tracker.sender;
        sender.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        List<AdCallbacks> events = new CopyOnWriteArrayList<>();
        sender.strategy = new NoOpSessionHandler() {
            @Override
            public void handleEvent(AdCallbacks.Callback2 event) {
                events.add(event.build(null));
            }
        };
        return events;
    }
}
