/*
 * Counts activity starts inside the task ids it has adopted and reports one summary when a stop
 * brings that count to zero or below. The first start while the count is zero adopts that
 * activity's task and records whether its class equals appName. Later starts count only if their
 * task is already adopted, or if currentActivity is set, in which case the new task is adopted
 * too. The created and destroyed callbacks keep currentActivity pointing at a class in an adopted
 * task. Every counted start appends its class name to eventLog, which is never cleared.
 */
package app.tracking;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;

/**
 * 应用启动状态中转器
 *
 * 用于检测应用是否启动，记录应用启动时间，判断app切回前台，而不是其他activity切换到前台
 */
public final class ForegroundTracker {
    public final String getSessionId() {
        return sessionId;
    }

    /**
     * True after an activity in an adopted task is created, until an activity of that same class
     * is destroyed.
     */
    public final boolean hasActivity() {
        return !TextUtils.isEmpty(currentActivity);
    }

    public final boolean onActivityStarted(Activity activity) {
        Checks.checkParameter(activity, StringDecoder.decode(""));
        int taskId = activity.getTaskId();
        String cls = activity.getClass().getName();
        // The count is zero both at construction and after the last counted stop, so each return
        // from the background re-evaluates isTracking.
        if (resumedCount == 0) {
            isTracking = Checks.areEqual(cls, appName);
            taskIds.add(taskId);
            Checks.checkExpression(cls, StringDecoder.decode(""));
            logActivity(cls);
            return true;
        }
        if (taskIds.contains(taskId)) {
            Checks.checkExpression(cls, StringDecoder.decode(""));
            logActivity(cls);
            return true;
        }
        // A start from a task not yet adopted is counted only while a created activity is
        // recorded. For example, a second task opened from a live adopted activity gets adopted
        // here.
        if (!TextUtils.isEmpty(currentActivity)) {
            taskIds.add(taskId);
            Checks.checkExpression(cls, StringDecoder.decode(""));
            logActivity(cls);
            return true;
        }
        // False tells the caller the start was not counted.
        return false;
    }

    private final void logActivity(String activity) {
        resumedCount++;
        eventLog.put(activity);
    }

    public final void onActivityCreated(Activity activity) {
        Checks.checkParameter(activity, StringDecoder.decode(""));
        int taskId = activity.getTaskId();
        if (taskIds.contains(taskId)) {
            currentActivity = activity.getClass().getName();
        }
    }

    public final void onActivityDestroyed(Activity activity) {
        Checks.checkParameter(activity, StringDecoder.decode(""));
        int taskID = activity.getTaskId();
        if (taskIds.contains(taskID)) {
            String cls = activity.getClass().getName();
            // Cleared only when the destroyed class matches the recorded one, so destroying an
            // activity of another class leaves the record in place.
            if (Checks.areEqual(cls, currentActivity)) {
                currentActivity = null;
            }
        }
    }

    public final boolean onActivityStopped(Activity activity) {
        EventTracker2 gp;
        Checks.checkParameter(activity, StringDecoder.decode(""));
        int taskId = activity.getTaskId();
        // A stop from an unadopted task does not decrement, but it still reaches the check below.
        if (taskIds.contains(taskId)) {
            --resumedCount;
        }
        if (resumedCount > 0) {
            return false;
        }
        // True is returned whether or not a logger exists. The summary carries isTracking, the
        // channel when it is non-null, every counted class and the session id.
        if (AdManager2.eventLogger != null) {
            Map<String,Object> args = new HashMap<>();
            args.put(StringDecoder.decode(""), Boolean.valueOf(this.isTracking));
            if (this.channel != null) {
                args.put(StringDecoder.decode(""), this.channel);
            }
            String tempStr = this.eventLog.toString();
            Checks.checkExpression(tempStr, StringDecoder.decode(""));
            args.put(StringDecoder.decode(""), tempStr);
            args.put(StringDecoder.decode(""), this.sessionId);
            gp = AdManager2.eventLogger;
            if (gp != null) {
                gp.track(StringDecoder.decode(""), args);
            }
            gp = AdManager2.eventLogger;
            if (gp != null) {
                gp.logDetailedEvent(StringDecoder.decode(""), args);
            }
        }
        return true;
    }

    public ForegroundTracker(String appName, String channel) {
        this.appName = appName;
        this.channel = channel;
        this.taskIds = new HashSet();
        this.eventLog = new JSONArray();
        // The session id is a decimal string of Time.now() taken once at construction.
        this.sessionId = String.valueOf(Time.now());
    }

    private final String appName;

    private final String channel;

    private final HashSet<Integer> taskIds;

    private final String sessionId;

    private boolean isTracking;

    private final JSONArray eventLog;
    private int resumedCount;

    private String currentActivity;
}
