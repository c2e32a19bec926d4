package app.tracking;

import android.os.Build;

/** Platform features by API level. */
public final class BuildChecks {

    private BuildChecks() {
    }

    public static boolean isAppOpsAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isInstantAppSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
