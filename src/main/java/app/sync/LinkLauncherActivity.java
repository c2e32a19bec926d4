package app.sync;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import app.tracking.CustomTabsLauncher;

/**
 * Opens the custom tab that CustomTabLauncher prepared when it was asked from outside an activity (a tab must be
 * launched from one), then closes; the in-app web page takes over when no tab opens.
 */
public final class LinkLauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomTabsLauncher launcher = CustomTabsLauncher.getInstance();
        CustomTabsIntent tabIntent = launcher.getCustomTabsIntent();
        Uri uri = launcher.getUri();
        if (tabIntent != null && uri != null) {
            try {
                tabIntent.launchUrl(this, uri);
            } catch (ActivityNotFoundException e) {
                launcher.launchFallback(this, uri.toString(), launcher.getCallback());
            }
        }
        finish();
    }
}
