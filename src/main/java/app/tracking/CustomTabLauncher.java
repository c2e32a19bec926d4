/*
 * Opens a URI in a custom tab pinned to the package BrowserResolver picks, and returns a decoded
 * status string naming the path taken. If no package resolves, the tab intent is null, or the
 * launch throws, control goes to the caller's FallbackCallback. Without a callback it goes to
 * CustomTabsLauncher's fallback, which gets the URL string and launch params.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import app.sync.LinkLauncherActivity;

public class CustomTabLauncher {

    private static final String TAB_PREFIX = Strings.decode("");

    public interface FallbackCallback {
        void onFallback(Context context, Uri uri);
    }

    public static String launch(Context context, CustomTabsIntent tabIntent,
                                Uri uri, FallbackCallback fallback,
                                CustomTabsLauncher.LaunchParams params) {
        String packageName = BrowserResolver.resolvePackage(context);

        if (packageName != null && tabIntent != null) {
            try {
                tabIntent.intent.setPackage(packageName);
                // With a non-Activity context the tab is not launched. A new-task
                // LinkLauncherActivity is started instead, and neither the tab intent nor the URI
                // is passed to it.
                if (!(context instanceof Activity)) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context, LinkLauncherActivity.class);
                    context.startActivity(intent);
                } else {
                    // The referrer extra is a decoded prefix plus this app's package name, set
                    // before launchUrl.
                    Uri referrer = Uri.parse(Strings.decode("") + context.getApplicationContext().getPackageName());
                    tabIntent.intent.putExtra(Strings.decode(""), referrer);
                    tabIntent.launchUrl(context, uri);
                }
                // Reached from both branches, so the success string is returned even when only
                // LinkLauncherActivity was started.
                return Strings.decode("") + packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // An exception above is printed and then handled the same way as a missing package.
        if (fallback != null) {
            fallback.onFallback(context, uri);
            return Strings.decode("");
        }

        CustomTabsLauncher launcher = CustomTabsLauncher.getInstance();
        launcher.launchFallback(context, uri.toString(), params);
        return Strings.decode("");
    }
}
