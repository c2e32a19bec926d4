/*
 * Turns incoming PushEvent objects into typed payloads and hands them to the app. parseEvent
 * decodes the Base64 raw data through a static factory of a PushType added with register. dispatch
 * handles one live event and passes its result to the response handler on the main thread, while
 * dispatchPending drains PushManager4's stored events, requesting each one and passing accepted
 * ones to the listener on the executor. The registered types, run flag and last run time are
 * static and shared by all callers.
 */
package app.tracking;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.fenreto.opa.response.PushEvent;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PushDispatcherUtil {

    private static final String TAG = PushDispatcherUtil.class.getSimpleName();
    /**
     * Only types added here pass parseEvent; CopyOnWriteArrayList allows register to add entries
     * while other threads read the list.
     */
    private static CopyOnWriteArrayList<PushType> registeredTypes = new CopyOnWriteArrayList<>();
    private static volatile long lastRunTime = 0;
    private static volatile boolean running = false;

    /**
     * Three fixed threads and a queue of 20 tasks; when the queue is full, the oldest waiting task
     * is dropped to make room for the new one.
     */
    public final static ExecutorService executor =
            new ThreadPoolExecutor(3, 3, 20, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(20), new NamedThreadFactory(Strings.decode("")),
                    new ThreadPoolExecutor.DiscardOldestPolicy());

    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void register(PushType[] types) {
        if (types == null) {
            return;
        }
        registeredTypes.addAll(Arrays.asList(types));
    }

    public static void dispatch(final PushEvent event) {
        final Object result = parseEvent(event, false);
        final PushMessage message = new PushMessage(event);
        PushReporter.report(BlockReason.PASS, null, message);
        EventReporter4.trackEvent(BlockType.SUCCESS, null, message);
        final PushManager6.ResponseHandler handler = PushManager6.getInstance().getResponseHandler();
        // With no payload or no handler, the click is tracked with a null result and the handler
        // is not called.
        if (result == null || handler == null) {
            EventReporter4.trackAction(ClickAction.CLICK, null, message);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ClickAction.ClickResult resultHolder = handler.handle(message, result);
                // A PLACEHOLDER result from the handler is not tracked; any other result is
                // tracked as a click.
                if (!ClickAction.ClickResult.PLACEHOLDER.equals(resultHolder)) {
                    EventReporter4.trackAction(ClickAction.CLICK, resultHolder, message);
                }
            }
        });
    }

    public static void dispatchPending() {
        if (!TagSyncManager.isEnabled()) {
            return;
        }
        // A run already in progress makes later calls return at once; each return path below
        // clears the flag again.
        if (running) {
            return;
        }
        running = true;
        // Skip when another run started within the last three seconds
        synchronized (PushDispatcherUtil.class) {
            long currentTime = System.currentTimeMillis();
            // Example: a last run at 10000 ms and now 12000 ms gives 2000, which is not above
            // 3000, so the call returns; at 13500 ms it proceeds. Math.abs treats a clock set
            // backwards the same way.
            if (Math.abs(currentTime - lastRunTime) > 3000) {
                lastRunTime = currentTime;
            } else {
                running = false;
                return;
            }
        }
        final PushManager6.Listener listener = PushManager6.getInstance().getListener();
        List<PushEvent> devqs = PushManager4.getInstance().getEvents();
        if (devqs == null || devqs.size() == 0) {
            running = false;
            return;
        }
        // One count per event: each branch in the loop leads to one countDown, either directly or
        // from the callback's onFinished.
        final CountDownLatch latch = new CountDownLatch(devqs.size());
        for (PushEvent devq : devqs) {
            final Object result = parseEvent(devq, false);
            final PushMessage message = new PushMessage(devq);
            if (result == null) {
                latch.countDown();
                continue;
            }
            // Events whose category is enabled reach the listener after an asynchronous request is
            // accepted; all other events go through sendRequest and, if accepted, are tracked as
            // blocked with the ED_BLOCK_CATEGORY reason.
            if (PushConfigCache.isEnabledFor(devq.getContentCategory())) {
                if (listener != null) {
                    Logger9.logDebug(TAG, Strings.decode("") + message.getPushId());
                    PushManager4.getInstance().sendRequestAsync(devq.getPushId(), devq.getPushSignature(), new PushCallback() {
                        @Override
                        public void onAccepted() {
                            Logger9.logDebug(TAG, Strings.decode("") + message.getPushId());
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onEvent(message, result);
                                }
                            });
                        }

                        @Override
                        public void onFinished() {
                            latch.countDown();
                        }
                    });
                } else {
                    latch.countDown();
                }
            } else {
                PushManager4.getInstance().sendRequest(devq.getPushId(), devq.getPushSignature(), new PushCallback() {
                    @Override
                    public void onAccepted() {
                        EventReporter4.trackEvent(BlockType.BLOCK, BlockType.BlockReason.ED_BLOCK_CATEGORY, message);
                    }

                    @Override
                    public void onFinished() {
                        latch.countDown();
                    }
                });
            }
        }
        try {
            // Blocks the caller until every event has finished or six minutes pass; running is
            // then cleared, even when the wait is interrupted.
            latch.await(6, TimeUnit.MINUTES);
            running = false;
        } catch (InterruptedException e) {
            running = false;
        }
    }

    /**
     * Returns the parsed payload or null. With report true, each null outcome is also reported:
     * BLOCK_SUPPORT_FAIL for an unknown or unregistered type, and BLOCK_PARSE_FAIL for empty data,
     * a wrong result type or any thrown error.
     */
    public static Object parseEvent(PushEvent event, boolean report) {
        PushMessage message = new PushMessage(event);
        String dataTypeString = event.getDataType();
        String rawData = event.getRawData();
        PushType pushType = PushType.valueOfString(dataTypeString);
        if (pushType == null || !registeredTypes.contains(pushType)) {
            if (report) {
                PushReporter.report(BlockReason.BLOCK, BlockReason.BlockCode.BLOCK_SUPPORT_FAIL, message);
            }
            return null;
        }
        Logger9.logDebug(TAG, Strings.decode("") + dataTypeString + Strings.decode("") + rawData + Strings.decode("") + pushType + Strings.decode("") + pushType.getClazz().getSimpleName());
        if (rawData == null || rawData.length() == 0) {
            if (report) {
                PushReporter.report(BlockReason.BLOCK, BlockReason.BlockCode.BLOCK_PARSE_FAIL, message);
            }
            return null;
        }
        try {
            // Build the payload through a static factory of the registered type taking the decoded bytes
            byte[] decode = Base64.decode(rawData, Base64.DEFAULT);
            // The class itself is passed as the receiver, which invoke ignores for a static
            // method.
            Object result = pushType.getClazz().getMethod(Strings.decode(""), byte[].class).invoke(pushType.getClazz(), decode);
            // A null or foreign-typed return fails isInstance and is treated as a parse failure.
            if (pushType.getClazz().isInstance(result)) {
                return result;
            }
            if (report) {
                PushReporter.report(BlockReason.BLOCK, BlockReason.BlockCode.BLOCK_PARSE_FAIL, message);
            }
            return null;
        } catch (Throwable throwable) {
            if (report) {
                PushReporter.report(BlockReason.BLOCK, BlockReason.BlockCode.BLOCK_PARSE_FAIL, message);
            }
            Logger9.logError(TAG, Strings.decode("") + throwable.getMessage());
            return null;
        }
    }

    public interface PushCallback {

        void onAccepted();

        void onFinished();
    }
}
