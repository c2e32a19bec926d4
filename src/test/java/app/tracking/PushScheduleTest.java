package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fenreto.opa.response.PushEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PushScheduleTest {

    /**
     * Messages that reach the push side (PushMessageHandler hands them to the pull handler) are sorted by
     * PushManager3 before they are shown: a malformed batch is dropped without stopping the handler; a message
     * with a trigger but no validity has expired; of two messages with the same content (batch and data) one
     * is shown; one whose target excludes the device is not; and a message without a trigger is taken once.
     */
    @Test
    public void messagesAreSortedBeforeTheyAreShown() {
        Application app = RuntimeEnvironment.getApplication();
        SdkHost.INSTANCE.init(app);
        ContextHolder.getInstance().setProvider(new AppContextProvider());
        // the push side's own set-up, without the app side's service: with it (PushManager4.restartService) each
        // message must pass PushDispatcherUtil.parseEvent, whose factory method name is hidden, so none would pass
        PushManager5 push = PushManager5.getInstance();
        push.init(app);
        push.initEventStore();

        push.queueMessages("[{");
        String language = Locale.getDefault().getLanguage();
        push.queueMessages("[" + message("expired", "b0", ",\"trigger\":{\"times\":1}")
                + "," + message("first", "b1", "")
                + "," + message("same", "b1", "")
                + "," + message("excluded", "b2", ",\"target\":{\"language\":{\"exclude\":[\"" + language + "\"]}}")
                + "]");

        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (PushDispatcher.class.getSimpleName().equals(looper.getThread().getName())) {
                shadowOf(looper).idle();
            }
        }
        List<PushEvent> ready = push.takeReadyEvents();
        assertEquals(1, ready.size());
        assertEquals("first", ready.get(0).getPushId());
        assertTrue(push.takeReadyEvents().isEmpty());
    }

    private static String message(String pushId, String batchId, String rest) {
        return "{\"push_id\":\"" + pushId + "\",\"batch_id\":\"" + batchId + "\",\"data\":\"" + batchId + "\"" + rest + "}";
    }
}
