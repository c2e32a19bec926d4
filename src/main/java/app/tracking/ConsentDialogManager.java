/*
 * Shows a consent web page in `AppLovinWebViewActivity` and records the user's choice through
 * `AppLovinPrivacySettings`. `showConsentDialog` checks its preconditions, adds a listener to the
 * top-activity tracker and starts the activity. When that activity starts, the listener stores it
 * in a static weak reference and loads the configured URL, with this object receiving its events.
 * `onReceivedEvent` maps four action strings to granting consent, denying it, or plain dismissal,
 * and some of these may schedule the dialog again through `RetryDialogController` after a
 * configured delay.
 */
package app.tracking;

import android.app.Activity;
import android.content.Intent;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdkUtils;
import com.applovin.sdk.AppLovinUserService;
import com.applovin.sdk.AppLovinWebViewActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConsentDialogManager implements AppLovinWebViewActivity.EventListener, RetryDialogController.RetryCallback {
    /**
     * It is static, so every instance sees the same open dialog. A null reference or a cleared one
     * means no dialog is showing.
     */
    private static WeakReference<AppLovinWebViewActivity> consentActivityRef;
    /**
     * Set while an activity launch is pending and cleared once a web view activity starts, so a
     * second concurrent show is refused.
     */
    private static final AtomicBoolean consentShowing = new AtomicBoolean();
    private ActivityCallback activityStartListener;
    /**
     * Kept pointing at the most recently started activity; `onCancel` uses it to show the dialog
     * again.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private final SdkController sdk;
    private AppLovinUserService.OnConsentDialogDismissListener dismissListener;
    private RetryDialogController consentFlow;
    private final SdkLogger logger;

    ConsentDialogManager(SdkController sdkLocal) {
        this.sdk = sdkLocal;
        this.logger = sdkLocal.getLogTrace();
        if (sdkLocal.getCurrentActivity() != null) {
            this.activityRef = new WeakReference<>(sdkLocal.getCurrentActivity());
        }
        sdkLocal.getTopActivityTracker().addCallback(new ActivityCallback() {
            @Override
            public void onActivityStarted(Activity activity) {
                ConsentDialogManager.this.activityRef = new WeakReference<>(activity);
            }
        });
        this.consentFlow = new RetryDialogController(this, sdkLocal);
    }

    /**
     * Removing the start listener first stops later web view activity starts from being captured
     * as the dialog.
     */
    private void dismissConsentDialog() {
        this.sdk.getTopActivityTracker().removeCallback(this.activityStartListener);
        if (isConsentDialogShowing()) {
            AppLovinWebViewActivity activity = consentActivityRef.get();
            // The reference is cleared before `finish`, so `isConsentDialogShowing` already
            // reports false, and the dismiss listener fires only if the activity was still alive.
            consentActivityRef = null;
            if (activity != null) {
                activity.finish();
                AppLovinUserService.OnConsentDialogDismissListener onConsentDialogDismissListener = this.dismissListener;
                if (onConsentDialogDismissListener != null) {
                    onConsentDialogDismissListener.onDismiss();
                    this.dismissListener = null;
                }
            }
        }
    }

    private void handleDismiss(boolean shouldRepeat, long repeatDelayMills) {
        dismissConsentDialog();
        if (shouldRepeat) {
            scheduleConsentDialog(repeatDelayMills);
        }
    }

    /**
     * Checks run in order: already showing, network connected, feature flag on, then a non-empty
     * URL setting, the same setting later passed to `loadUrl`.
     */
    private boolean canShowConsentDialog(SdkController sdk) {
        if (isConsentDialogShowing()) {
            SdkLogger.logError(StringCipher.decode(""), StringCipher.decode(""));
            return false;
        } else if (!RequestUtils.isNetworkConnected(sdk.getAppContext())) {
            SdkLogger.logError(StringCipher.decode(""), StringCipher.decode(""));
            return false;
        } else if (!sdk.getSetting(ConfigKey.prefFlag021).booleanValue()) {
            this.logger.printError(StringCipher.decode(""), StringCipher.decode(""));
            return false;
        } else if (StringUtils.isNotEmpty(sdk.getSetting(ConfigKey.prefText022))) {
            return true;
        } else {
            this.logger.printError(StringCipher.decode(""), StringCipher.decode(""));
            return false;
        }
    }

    @Override
    public void onReceivedEvent(String action) {
        // The first action grants consent and closes with no repeat. The second denies consent and
        // may repeat, based on `prefFlag025` and `prefNumber030`. The last two only close, each
        // with its own flag and delay pair.
        if (StringCipher.decode("").equalsIgnoreCase(action)) {
            AppLovinPrivacySettings.setHasUserConsent(true, this.sdk.getAppContext());
            dismissConsentDialog();
        } else if (StringCipher.decode("").equalsIgnoreCase(action)) {
            AppLovinPrivacySettings.setHasUserConsent(false, this.sdk.getAppContext());
            handleDismiss(this.sdk.getSetting(ConfigKey.prefFlag025).booleanValue(), this.sdk.getSetting(ConfigKey.prefNumber030).longValue());
        } else if (StringCipher.decode("").equalsIgnoreCase(action)) {
            handleDismiss(this.sdk.getSetting(ConfigKey.prefFlag026).booleanValue(), this.sdk.getSetting(ConfigKey.prefNumber031).longValue());
        } else if (StringCipher.decode("").equalsIgnoreCase(action)) {
            handleDismiss(this.sdk.getSetting(ConfigKey.prefFlag027).booleanValue(), this.sdk.getSetting(ConfigKey.prefNumber032).longValue());
        }
    }

    @Override
    public void onRetry() {
    }

    boolean isConsentDialogShowing() {
        WeakReference<AppLovinWebViewActivity> weakReference = consentActivityRef;
        return (weakReference == null || weakReference.get() == null) ? false : true;
    }

    /**
     * Shows the dialog again after the `prefNumber024` delay, on the UI thread, for the last known
     * activity, with no dismiss listener; nothing happens if that activity is gone.
     */
    @Override
    public void onCancel() {
        if (this.activityRef.get() != null) {
            final Activity activity = this.activityRef.get();
            long backoffDelayState = this.sdk.getSetting(ConfigKey.prefNumber024).longValue();
            AppLovinSdkUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    ConsentDialogManager.this.showConsentDialog(activity, null);
                }
            }, backoffDelayState);
        }
    }

    /**
     * The retry is scheduled on the UI thread, with this manager passed in as both the callback
     * and the consent flow.
     */
    public void scheduleConsentDialog(final long repeatDelayMillis) {
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConsentDialogManager.this.logger.printDebug(StringCipher.decode(""), StringCipher.decode(""));
                ConsentDialogManager.this.consentFlow.scheduleRetry(repeatDelayMillis, ConsentDialogManager.this.sdk, ConsentDialogManager.this);
            }
        });
    }

    public void showConsentDialog(final Activity activity, final AppLovinUserService.OnConsentDialogDismissListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // `canShowConsentDialog` is evaluated first, so the showing flag is set only when
                // it passes. A caller refused for either reason still gets `onDismiss` at once.
                if (!ConsentDialogManager.this.canShowConsentDialog(ConsentDialogManager.this.sdk) || consentShowing.getAndSet(true)) {
                    AppLovinUserService.OnConsentDialogDismissListener onConsentDialogDismissListener = listener;
                    if (onConsentDialogDismissListener != null) {
                        onConsentDialogDismissListener.onDismiss();
                        return;
                    }
                    return;
                }
                ConsentDialogManager.this.activityRef = new WeakReference<>(activity);
                ConsentDialogManager.this.dismissListener = listener;
                ConsentDialogManager.this.activityStartListener = new ActivityCallback() {
                    @Override
                    public void onActivityStarted(Activity startedActivity) {
                        if (startedActivity instanceof AppLovinWebViewActivity) {
                            // The URL is loaded only when this activity is not already the stored
                            // dialog, so the same activity starting again does not reload the
                            // page.
                            if (!ConsentDialogManager.this.isConsentDialogShowing() || ConsentDialogManager.consentActivityRef.get() != startedActivity) {
                                AppLovinWebViewActivity consentWebViewActivity = (AppLovinWebViewActivity) startedActivity;
                                ConsentDialogManager.consentActivityRef = new WeakReference<>(consentWebViewActivity);
                                consentWebViewActivity.loadUrl(ConsentDialogManager.this.sdk.getSetting(ConfigKey.prefText022), ConsentDialogManager.this);
                            }
                            // Cleared on any web view activity start, which allows the next show
                            // request.
                            consentShowing.set(false);
                        }
                    }
                };
                ConsentDialogManager.this.sdk.getTopActivityTracker().addCallback(ConsentDialogManager.this.activityStartListener);
                Intent intent = new Intent(activity, AppLovinWebViewActivity.class);
                intent.putExtra(StringCipher.decode(""), ConsentDialogManager.this.sdk.getSdkKey());
                intent.putExtra(StringCipher.decode(""), (Serializable) ConsentDialogManager.this.sdk.getSetting(ConfigKey.prefFlag023));
                activity.startActivity(intent);
            }
        });
    }
}
