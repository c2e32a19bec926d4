/*
 * Result callback for the secondary launch started by ActivityCheckTask. Every event clears the
 * pending mainActivityWasShown flag. Event 0 stores the current time under the splash key, which
 * makes onScreen skip launches for minInterval. Event 1 triggers a new activation check when the
 * activation manager has not started.
 */
package app.tracking;

import android.content.Context;

public final class ShowCallback implements MessageCallback2 {
    ShowCallback() {
    }

    @Override
    public void onMessage(int event, String message) {
        AdManager3.setMainActivityWasShown(false);
        if (event == 0) {
            SettingsManager.FACTORY.getInstance().putLong(AdManager3.Companion.getSplashKey(), System.currentTimeMillis());
        } else if (event == 1) {
            ActivationManager2.Companion companion = ActivationManager2.companion;
            Context context = SdkHost.serviceHub.getContext().getApplicationContext();
            Checks.checkNotNull(context, StringDecoder.decode(""));
            if (!companion.getInstance(context).isStarted()) {
                ActivationManager.INSTANCE.isActivated(SdkHost.serviceHub.getContext());
            }
        }
    }
}
