/*
 * Static device helpers. One maps display rotation plus configuration orientation to an
 * ActivityInfo screen orientation. One sizes a cache as one fiftieth of the disk's total capacity,
 * held between 30 and 100 MiB. One checks whether a runtime permission is granted.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.StatFs;
import android.view.Display;
import android.view.Surface;

import androidx.core.content.ContextCompat;

import java.io.File;

public class DeviceUtil {
    /**
     * Portrait with rotation 90 or 180 gives reverse portrait, and landscape with rotation 180 or
     * 270 gives reverse landscape. Any other orientation value is logged and returns reverse
     * portrait.
     */
    static int toScreenOrientation(int rotation, int orientation) {
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_180
                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            return rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270
                    ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            Log2.error(StringDecoder.decode(""));
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        }
    }

    public static int getScreenOrientation(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int orientation = activity.getResources().getConfiguration().orientation;
        return toScreenOrientation(rotation, orientation);
    }

    public static long getCacheSize(File cacheDir) {
        // MIN_CACHE_SIZE is the fallback, used only when StatFs rejects the path.
        return clampCacheSize(
                cacheDir,
                MIN_CACHE_SIZE
        );
    }

    public static long clampCacheSize(File cacheDir, long defaultSize) {
        try {
            StatFs statFs = new StatFs(cacheDir.getAbsolutePath());
            // This is total capacity, not free space, cast to long before multiplying. One
            // fiftieth of 4 GiB is about 82 MiB.
            long available = (long) statFs.getBlockCount() * statFs.getBlockSize();
            defaultSize = available / 50;
        } catch (IllegalArgumentException ignored) {
            Log2.error(StringDecoder.decode(""));
        }

        // The result is clamped to [30 MiB, 100 MiB]: 1 GiB of capacity gives about 20 MiB, raised
        // to 30 MiB, and 8 GiB gives about 164 MiB, cut to 100 MiB.
        return Math.max(Math.min(defaultSize, MAX_CACHE_SIZE), MIN_CACHE_SIZE);
    }

    public static boolean hasPermission(Context context, String permission) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull((Object) permission);
        boolean hasPermission;
        // Any exception from the check counts as not granted; null arguments are rejected earlier
        // by the Preconditions calls.
        try {
            hasPermission =
                    ContextCompat.checkSelfPermission(context, permission)
                            == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            hasPermission = false;
        }

        return hasPermission;
    }

    /**
     * The limits are in bytes, 31,457,280 and 104,857,600.
     */
    private static final int MIN_CACHE_SIZE = 30 * 1024 * 1024;
    private static final int MAX_CACHE_SIZE = 100 * 1024 * 1024;
}
