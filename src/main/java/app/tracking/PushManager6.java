/*
 * Singleton entry point for push handling. start returns early in processes whose name ends with a
 * fixed suffix. Otherwise, on PushDispatcherUtil's executor, it restarts the service through
 * PushManager4, loads PendingMessageStore and starts three repeating timer tasks once. Raw message
 * strings are stripped of a fixed substring and queued with PushManager4. parseAndDispatch turns a
 * JSON array into PushEvent objects and dispatches the first one. The Listener and ResponseHandler
 * are only stored here and exposed through getters.
 */
package app.tracking;

import android.text.TextUtils;

import com.fenreto.opa.response.PushEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PushManager6 {
    private Listener listener;
    private ResponseHandler responseHandler;
    private Timer timer;

    public interface Listener {
        void onEvent(PushMessage message, Object rawMessage);
    }

    /**
     * 消息点击事件响应对象
     */
    public interface ResponseHandler {
        ClickAction.ClickResult handle(PushMessage message, Object rawMessage);
    }

    public static PushManager6 getInstance() {
        return PushManagerHolder.INSTANCE;
    }

    private PushManager6() {

    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setResponseHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public Listener getListener() {
        return listener;
    }

    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }

    /**
     * 启动处理
     */
    public void start() {
        if (isSecondaryProcess()) {
            return;
        }

        // The steps run in order on one executor task: restart, load stored messages, then timers,
        // so the flush timer starts only after loading.
        PushDispatcherUtil.executor.execute(new Runnable() {
            @Override
            public void run() {
                PushManager4.getInstance().restartService();

                PendingMessageStore.getInstance().load();

                startTimers();
            }
        });
    }

    // 判断是否属于辅助进程
    private boolean isSecondaryProcess() {
        // A null process name counts as not secondary, and the check then goes ahead with start.
        String processName = ProcessUtils.getProcessName(ContextHolder.getContext());
        return processName != null && processName.endsWith(StringDecoder.decode(""));
    }

    /**
     * Only the first call creates the Timer; later calls find it set and schedule nothing. All
     * three tasks share the Timer's single thread, so a slow task delays the others.
     */
    private void startTimers() {
        if (timer == null) {
            timer = new Timer();
            // Pending dispatch runs first after 1 s, then every 3 s.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    PushDispatcherUtil.dispatchPending();
                }
            }, 1000, 3000);

            // The store flush runs first after 2 s, then every 20 s.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    PendingMessageStore.getInstance().flush();
                }
            }, 2000, 20000);

            // Tag sync runs first after 6 s, then every 10 minutes (600000 ms). Its exceptions are
            // swallowed, because an uncaught one would cancel the whole Timer and stop all three
            // tasks.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        TagSyncManager.syncTags();
                    } catch (Exception e) {

                    }
                }
            }, 6000, 10 * 60 * 1000);
        }
    }

    public void handleRawMessage(String input) {
        // Null or empty input is dropped before any work.
        if (TextUtils.isEmpty(input)) return;

        input = input.replace(StringDecoder.decode(""), "");

        PushManager4.getInstance().queueMessage(input);
    }

    public void parseAndDispatch(String content) {
        try {
            String jsonStr = content.replace(StringDecoder.decode(""), "");
            JsonList eventObjects = new JsonTextParser().parse(jsonStr).toList();
            List<PushEvent> events = new ArrayList<PushEvent>();
            JsonConverter converter = new JsonConverter();
            for (JsonNode element : eventObjects) {
                events.add(converter.fromJson(element, PushEvent.class));
            }

            // Only the first parsed event is dispatched. An empty array makes get(0) throw, and
            // that exception, like any parse error, is swallowed, so nothing is dispatched.
            PushDispatcherUtil.dispatch(events.get(0));
        } catch (Exception ex) {
            // 不关注处理异常
        }
    }

    static class PushManagerHolder {
        private static final PushManager6 INSTANCE = new PushManager6();
    }
}
