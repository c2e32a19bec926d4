/*
 * Runs when a scheduled retry fires. It shows the retry dialog on the UI thread if no consent
 * dialog is up, an activity exists and the network is connected; otherwise it reschedules after a
 * configured delay.
 */
package app.tracking;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdkUtils;

class RetryTask implements Runnable {
    final RetryDialogController controller;
    final app.tracking.SdkController sdk;
    final RetryDialogController.RetryCallback callback;

    RetryTask(RetryDialogController controller, SdkController sdk, RetryDialogController.RetryCallback callback) {
        this.controller = controller;
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void run() {
        // This early return leaves dialogShowing set and schedules nothing further.
        if ( controller.consentManager.isConsentDialogShowing() ) {
            // A consent dialog is already showing, skip this retry
            sdk.getLogTrace().printError(StringDecoder.decode( ""), StringDecoder.decode( "") );

            return;
        }

        final Activity parentActivity = sdk.getTopActivityTracker().getLastActivity();

        // Both conditions are needed; a missing activity or no connection takes the reschedule
        // path.
        if ( parentActivity != null && FeatureFlags.isNetworkConnected( sdk.getAppContext() ) ) {
            // Show the retry dialog on the main thread
            AppLovinSdkUtils.runOnUiThread( new DialogShowTask(this) );
        } else {
            final SdkLogger logTrace = sdk.getLogTrace();
            final String errorMessage = (parentActivity == null) ? "" : "";

            logTrace.printError(StringDecoder.decode( ""), StringDecoder.decode( errorMessage) );

            // Cleared first so that scheduleRetry starts a new timer rather than measuring against
            // this finished one.
            RetryDialogController.dialogShowing.set( false );

            long delay = sdk.getConfigValue(ConfigKey.retryDelayWhenUnavailable);
            controller.scheduleRetry( delay, sdk, callback );
        }
    }
}
