/*
 * Static helper that checks runtime permissions.
 */
package app.tracking;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    private static final String TAG = PermissionUtils.class.getSimpleName();

    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context, or a null or empty permission list, throws IllegalArgumentException
        // instead of returning a result.
        if (context != null && permissions != null && permissions.length != 0) {
            String[] permissionList = permissions;

            for (String permission : permissionList) {
                int result = ContextCompat.checkSelfPermission(context, permission);
                // Stops at the first permission not granted and returns false.
                if (!isGranted(result)) {
                    return false;
                }
            }

            return true;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static boolean isGranted(int result) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return result == 0;
    }
}
