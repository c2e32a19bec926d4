/*
 * Static helpers that check whether an Intent has a matching activity and start activities without
 * letting a missing target crash the caller.
 */
package app.tracking;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class IntentUtils {

    public static boolean canResolveIntent(Context context, Intent intent) {
        boolean result;
        try {
            // A null context, or any NullPointerException from the package manager query, yields
            // false instead of propagating.
            result = !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (NullPointerException unused) {
            result = false;
        }
        return result;
    }

    public static void startActivitySafely(Context context, Intent intent) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(intent);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an Application or Service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // A missing activity is rethrown only while AdLogger2 is enabled; otherwise it is
            // silently dropped.
            if (AdLogger2.isEnabled()) {
                throw new RuntimeException(ex);
            }
        }
    }
}
