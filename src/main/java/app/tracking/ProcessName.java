/*
 * Finds the name of the current process by matching its pid among ActivityManager's running
 * processes, and derives a short form from it; every lookup failure falls back to a decoded
 * default string.
 */
package app.tracking;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessName {

    // 获取进程名
    public static String getProcessName(Context context) {
        if (context == null) return StringDecoder.decode("");
        ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        if (manager == null) return StringDecoder.decode("");
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses == null){
            return StringDecoder.decode("");
        }
        // Only the entry whose pid equals this process's pid counts; if none matches, the fallback
        // is returned.
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.pid == myPid) {
                return String.valueOf(processInfo.processName);
            }
        }
        return StringDecoder.decode("");
    }


    // 获取进程名的“:”后缀
    public static String getSimpleProcessName(Context context) {
        String processName = getProcessName(context);
        if (processName.contains(StringDecoder.decode(""))) {
            // Keeps the text after the first colon, e.g. a process named pkg:remote yields remote.
            return processName.substring(processName.indexOf(':') + 1);
        } else {
            // The main process, whose name equals the package name, maps to a decoded constant;
            // any other name is returned whole.
            return processName.equals(context.getPackageName()) ? StringDecoder.decode("") : processName;
        }
    }

}
