/*
 * Finds the calling process among ActivityManager's running app processes by matching its PID.
 * isMainProcess also requires the process name to equal the package name, and getProcessName
 * returns the matched name. Both fall back, to false or to a fixed decoded string, when the
 * context, the service or the process list is null, or when no entry matches.
 */
package app.tracking;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {
    /**
     * 判断当前进程是否为应用的主进程。
     * @param context 应用的上下文。
     * @return 如果是主进程，返回true，否则返回false。
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        final String mainPackageName = context.getPackageName();
        final int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process whose name is exactly the package name counts as main. Another
            // process of the same app can match the PID but carries a different name, so it yields
            // false.
            if (info.pid == myPid && mainPackageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据PID取出进程名称
     * @param context 应用的上下文。
     * @return 进程名称。
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            return StringDecoder.decode("");
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        if (activityManager == null) {
            return StringDecoder.decode("");
        }

        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return StringDecoder.decode("");
        }

        final int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The first entry with this PID wins; if the list has none, control falls through to
            // the fixed fallback.
            if (info.pid == myPid) {
                return info.processName;
            }
        }
        return StringDecoder.decode("");
    }
}
