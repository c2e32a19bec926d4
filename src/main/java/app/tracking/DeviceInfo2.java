package app.tracking;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.PowerManager;
import android.view.Display;
import android.view.View;

import java.util.List;

/** The device's state as the ad SDK's trackers record it: screen, lock, orientation, process. */
public final class DeviceInfo2 {
    private DeviceInfo2() {
    }

    public static boolean getViewState(View view) {
        return view.isShown();
    }

    public static boolean isDeviceLocked(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    public static boolean isScreenLocked(Context context) {
        return isDeviceLocked(context);
    }

    public static boolean isDeviceReady(Context context) {
        return isInteractive(context);
    }

    public static boolean isInteractive(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power != null && power.isInteractive();
    }

    public static boolean isDeviceVisible(Context context) {
        DisplayManager displays = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        Display display = displays != null ? displays.getDisplay(Display.DEFAULT_DISPLAY) : null;
        return display != null && display.getState() == Display.STATE_ON;
    }

    public static boolean checkOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean checkWifi(Context context) {
        return NetworkUtils.INSTANCE.isWifi(context);
    }

    public static boolean checkReachable(Context context) {
        return NetworkChecks.isNetworkAvailable(context);
    }

    public static String getProcessName(Context context) {
        return ProcessUtil.INSTANCE.getProcessName(context, android.os.Process.myPid());
    }

    /** The importance the system gives the named process of this app, or 0 when it is not running. */
    public static int getProcessInfo(String processName) {
        ActivityManager manager = (ActivityManager) SdkHost.Companion.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(processName)) {
                    return process.importance;
                }
            }
        }
        return 0;
    }

    /** The gaps between successive times, in order. */
    public static String summarizeTimes(List<Long> times) {
        StringBuilder gaps = new StringBuilder();
        for (int i = 1; times != null && i < times.size(); i++) {
            gaps.append(times.get(i) - times.get(i - 1)).append(' ');
        }
        return gaps.toString().trim();
    }
}
