/*
 * Supplies a timestamp and a key for the current process. getKey lists the running app processes,
 * picks the entry whose pid matches this process, and returns the tail of its name after the last
 * separator. Both values are computed afresh on each call, so a caller that needs them fixed must
 * read them once.
 */
package app.tracking;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class AndroidRuntimeInfo implements Timed {

    private Context context;

    public AndroidRuntimeInfo(Context context) {
        this.context = context;
    }

    @Override
    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    @Override
    public String getKey() {
        String processName = null;
        // The system service result is cast to ActivityManager; without one there is no process
        // list, so the key is null.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        if (activityManager == null) {
            return null;
        }
        List processes = null;
        try {
            processes = activityManager.getRunningAppProcesses();
        }catch (Exception e){}
        // processes stays null when the listing threw, so both a failure and a null list give a
        // null key.
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : (List<ActivityManager.RunningAppProcessInfo>) processes) {
            if (process.pid == android.os.Process.myPid() && !TextUtils.isEmpty(process.processName)) {
                // A name containing the separator yields everything after its last occurrence; a
                // name without it yields a fixed decoded value rather than the full name.
                int pos = process.processName.lastIndexOf(StringDecoder.decode(""));
                if (pos >= 0) {
                    return process.processName.substring(pos + 1);
                } else {
                    return StringDecoder.decode("");
                }
            }
        }
        // Reached when no running process matches this pid; processName is never reassigned, so
        // the result here is null.
        return processName;
    }

}
