/*
 * Wraps PackageManager.checkPermission so that any Throwable, including one from a null
 * packageManager, yields PERMISSION_DENIED instead of propagating.
 */
package app.tracking;

import android.content.pm.PackageManager;

public class PermissionChecker
{
    public static int checkPermission(final String permission, final String packageName, final PackageManager packageManager)
    {
        int result = PackageManager.PERMISSION_DENIED;

        try
        {
            result = packageManager.checkPermission( permission, packageName );
        }
        catch ( Throwable th )
        {
            // A failed check is reported as denied
        }

        return result;
    }
}
