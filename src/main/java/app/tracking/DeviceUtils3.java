/*
 * Static helpers that compare Build.VERSION.SDK_INT against fixed API levels, read the screen
 * size, relax the thread StrictMode policy and test a permission. getScreenSize uses one of the
 * API-level checks to pick how the display is measured.
 */
package app.tracking;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.StrictMode;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtils3 {
    public static boolean isJellyBeanMr1OrLater() {
        return Build.VERSION.SDK_INT >= 17;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean isQOrLater() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static Point getScreenSize(Context context) {
        Point screenSize = new Point();
        // The fallback of 480 by 320 is returned unchanged when the service lookup yields null.
        screenSize.x = 480;
        screenSize.y = 320;
        WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(""));
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            // From API 17, getRealSize includes system decoration areas; older levels only offer
            // getSize, which leaves them out.
            if (isJellyBeanMr1OrLater()) {
                display.getRealSize(screenSize);
            } else {
                display.getSize(screenSize);
            }
        }
        return screenSize;
    }

    public static void disableStrictMode() {
        try {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        } catch (Throwable e) {
        }
    }

    public static boolean hasPermission(String permission, Context context) {
        // Zero is PackageManager.PERMISSION_GRANTED, so any denial result gives false.
        return context.checkCallingOrSelfPermission(permission) == 0;
    }
}
