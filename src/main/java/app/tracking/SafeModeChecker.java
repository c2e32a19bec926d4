package app.tracking;

import android.content.Context;

/** Whether the device runs in safe mode. */
class SafeModeChecker {
    boolean check(Context context) {
        return context.getPackageManager().isSafeMode();
    }

    boolean isSafeMode(Context context) {
        return check(context);
    }
}
