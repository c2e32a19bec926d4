/*
 * Sends broadcasts that carry a positive task id to the alarm scheduler, chosen by action. Start
 * calls update with the duration extra, progress calls onAlarmFired, and finish calls refresh with
 * the duration extra. A broadcast is dropped when the intent is null, the initialized flag is
 * false, the id is missing or not positive, or the action is null or unrecognized.
 */
package app.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收带任务 id 的广播，并转交给定时调度器处理
 */
public final class TaskBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int taskId;
        Checks.checkParameter(context, StringDecoder.decode(""));
        if(intent == null) return;
        // The default of 0 makes a missing extra fail the positive-id check below.
        taskId = intent.getIntExtra(EXTRA_TASK_ID, 0);
        if (AdManager2.traceEnabled) {
            AppLogger.instance.info(StringDecoder.decode("") + intent +
                    StringDecoder.decode("") + taskId);
        }
        // Checked before the action is read, so no scheduler work runs before initialization.
        if (!AdManager2.initialized || taskId <= 0) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        if (action.equals(ACTION_START)) {
            // A missing duration becomes 0 and is passed on as-is.
            long delayInSeconds = intent.getLongExtra(EXTRA_DURATION, 0L);
            AlarmScheduler.Companion.getInstance().update(context, taskId, delayInSeconds);
        } else if (action.equals(ACTION_PROGRESS)) {
            AlarmScheduler.Companion.getInstance().onAlarmFired(context, taskId);
        } else if (action.equals(ACTION_FINISH)) {
            long delayInSeconds2 = intent.getLongExtra(EXTRA_DURATION, 0L);
            AlarmScheduler.Companion.getInstance().refresh(context, taskId, delayInSeconds2);
        }
    }

    /**
     * Holds no members. It exists only so the class exposes a Companion instance, built through
     * the ConstructorMarker overload.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(ConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * Senders must use these same constants for the action and extras, because matching uses
     * equals on the decoded values.
     */
    public static final String ACTION_PROGRESS = StringDecoder.decode("");
    public static final String ACTION_START = StringDecoder.decode("");
    public static final String ACTION_FINISH = StringDecoder.decode("");
    public static final String EXTRA_DURATION = StringDecoder.decode("");
    public static final String EXTRA_TASK_ID = StringDecoder.decode("");
}
