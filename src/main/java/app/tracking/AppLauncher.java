/*
 * Opens a URL by starting an implicit intent in a new task, and pins the intent to targetPackage
 * when that package is among the activities able to handle it. If nothing resolves the intent, the
 * data is set again and the intent is started only if it now resolves; otherwise the call returns
 * without doing anything.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class AppLauncher {
    private static String targetPackage = null;
    public static final AppLauncher INSTANCE;

    static {
        targetPackage = StringDecoder.decode("");
        INSTANCE = new AppLauncher();
        targetPackage = StringDecoder.decode("");
    }

    private AppLauncher() {
    }

    public final void openUrl(@NotNull Context context, @NotNull String url) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(url, StringDecoder.decode(""));
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(StringDecoder.decode(""));
        // NEW_TASK lets the activity start from a context that is not an Activity, such as an
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(packageManager) == null) {
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(packageManager) != null) {
                context.startActivity(intent);
                return;
            }
            return;
        }
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY, which limits the results to activities that
        // accept the default category.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, 65536);
        context.getPackageManager().queryIntentActivities(intent, 65536);
        boolean hasTarget = false;
        Iterator<ResolveInfo> iterator = resolveInfo.iterator();
        while (iterator.hasNext()) {
            // The whole list is scanned; a match only sets the flag and does not stop the loop.
            if (Intrinsics.areEqual(iterator.next().activityInfo.packageName, targetPackage)) {
                hasTarget = true;
            }
        }
        // Without a match no package is set, and the system picks the handler as usual.
        if (hasTarget) {
            intent.setPackage(targetPackage);
        }
        context.startActivity(intent);
    }
}
