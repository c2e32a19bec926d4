/*
 * Follows the activities of one app flow across Android tasks, starting from the first activity
 * passed to trackActivity. trackActivity adopts task ids and counts accepted activities.
 * onActivityResumed and onActivityPaused keep the name of the activity currently in front within
 * an adopted task. onActivityClosed decrements the count, and once it reaches zero it dispatches a
 * summary map to the info source. The summary holds whether the first activity was the target
 * class, the referrer, the JSON list of names and the creation time.
 */
package app.tracking;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;

class ActivityTaskTracker {
    private static final String logTag = ActivityTaskTracker.class.getSimpleName();

    private EventHandler2 infoSource;
    private boolean isTargetRoot = false;

    private String targetClass;
    private String referrer;

    private HashSet<Integer> taskIds = new HashSet<>();

    private String resumedActivity = null;

    private int activityCount = 0;
    private JSONArray activityNames = new JSONArray();

    private String startTimestamp;

    ActivityTaskTracker(String trackClass, String referrer, EventHandler2 infoSource) {
        this.targetClass = trackClass;
        this.referrer = referrer;
        this.infoSource = infoSource;
        startTimestamp = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Returns true when the activity joins the flow, false when it is ignored and not counted.
     * Example: the first activity in task 5 adopts 5. A later activity in task 9 is accepted only
     * while resumedActivity is non-empty, meaning a tracked activity was resumed and not yet
     * paused, and acceptance then adds 9 to taskIds.
     */
    boolean trackActivity(Activity activity) {
        int taskId = activity.getTaskId();
        String activityName = activity.getClass().getName();
        // The count is zero on the first call and again after closes bring it back to zero, so
        // isTargetRoot is re-evaluated in both cases.
        if (activityCount == 0) {
            isTargetRoot = activityName.equals(targetClass);
            taskIds.add(taskId);
            pushActivity(activityName);
            return true;
        }

        if (taskIds.contains(taskId)) {
            pushActivity(activityName);
            return true;
        }

        if (!TextUtils.isEmpty(resumedActivity)) {
            taskIds.add(taskId);
            pushActivity(activityName);
            return true;
        }
        return false;
    }

    /**
     * Names are only ever appended, so closed activities stay in the reported list.
     */
    private void pushActivity(String activityName) {
        activityCount++;
        activityNames.put(activityName);
    }

    void onActivityResumed(Activity activity) {
        int taskId = activity.getTaskId();
        if (taskIds.contains(taskId)) {
            resumedActivity = activity.getClass().getName();
        }
    }

    void onActivityPaused(Activity activity) {
        int taskId = activity.getTaskId();
        // The class name must match, so a late pause from the previous activity, arriving after
        // the next one resumed, does not clear the newer name.
        if (taskIds.contains(taskId) && activity.getClass().getName().equals(resumedActivity)) {
            resumedActivity = null;
        }
    }

    /**
     * Returns true and dispatches whenever the count is at or below zero, even when this
     * activity's task is not tracked. A repeated call therefore dispatches again.
     */
    boolean onActivityClosed(Activity activity) {

        int taskId = activity.getTaskId();

        if (taskIds.contains(taskId)) {
            activityCount--;
        }

        if (activityCount <= 0) {
            if (infoSource != null) {
                HashMap<String, Object> data = new HashMap<>();
                data.put(StringDecoder.decode(""), isTargetRoot);
                data.put(StringDecoder.decode(""), referrer);
                data.put(StringDecoder.decode(""), activityNames.toString());
                data.put(StringDecoder.decode(""), startTimestamp);
                infoSource.dispatch(StringDecoder.decode(""), StringDecoder.decode(""), data);
            }
            return true;
        }
        return false;
    }
}
