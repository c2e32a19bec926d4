/*
 * Runs the ad SDK start-up sequence for one SdkController. It loads the ad monitor and prepares
 * storage, then rebuilds the set of ads to preload and attaches an Activity for postbacks. It also
 * queues a device-info task, completes initialisation and fires follow-up work such as queued
 * postbacks and the app-open event. Any Throwable marks initialisation as failed; in either case
 * the consent dialog may be scheduled and the elapsed time is logged.
 */
package app.tracking;

import android.app.Activity;
import android.os.Build;

import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdType;
import com.applovin.sdk.AppLovinSdk;

import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

public class StartupTask extends AdBaseTask {
    /**
     * This is the same object as the context passed to the parent constructor, kept with its
     * SdkController type for the calls below.
     */
    private final SdkController host;

    public StartupTask(final SdkController context) {
        super(Strings.decode(""), context);

        host = context;
    }

    private void scheduleTask() {
        host.getTaskQueue().submit(new DeviceInfoTask(host), AdZoneType.PostbackCallback.DEFAULT);
    }

    private void reportDeviceInfo() {
        // The diagnostic dump is only built and logged when the host is not using a debug key.
        if (!host.isDebugKey()) {
            final LineBuilder builder = new LineBuilder();
            builder.appendDecodedText().appendLine(Strings.decode(""));
            builder.appendField(Strings.decode(""), AppLovinSdk.VERSION).appendField(Strings.decode(""), host.getSetting(ConfigKey.prefText213)).appendField(Strings.decode(""), AdUtils.invokeStaticStringGetter());
            builder.appendField(Strings.decode(""), AdUtils.getSdkVersionName() + " " + Build.VERSION.SDK_INT).appendField(Strings.decode(""), host.getSessionTracker().getDeviceInfo().sessionId + Strings.decode("")).appendField(Strings.decode(""), host.getSdkKey());
            // Model, locale and the emulator flag come from the session tracker's device data, the
            // same source as the session id above.
            DeviceSignals.DeviceData deviceData = host.getSessionTracker().getDeviceInfo();
            builder.appendField(Strings.decode(""), deviceData.model).appendField(Strings.decode(""), deviceData.locale).appendField(Strings.decode(""), deviceData.isEmulator);
            builder.appendField(Strings.decode(""), getContext().getPackageName()).appendField(Strings.decode(""), host.isTermsShown()).appendField(Strings.decode(""), host.getAnalytics().isVerboseLogging());
            builder.appendField(Strings.decode(""), host.getAppSettingsJson()).appendField(Strings.decode(""), AdUtils.getSettingOrEmpty(SettingKey.KEY_STRING_6, host)).appendField(Strings.decode(""), AdUtils.getSettingOrEmpty(SettingKey.KEY_STRING_7, host)).appendField(Strings.decode(""), BooleanSettings.getStoredFlag(getContext())).appendField(Strings.decode(""), BooleanSettings.getTertiaryFlag(getContext())).appendField(Strings.decode(""), BooleanSettings.getSecondaryFlag(getContext()));
            builder.appendDecodedText();

            SdkLogger.logDebug(Strings.decode(""), builder.toString());
        }
    }

    private void preloadAds2() {
        LinkedHashSet<AdSpec> adSpecSet = host.getRequestQueue().getCurrentAds();

        if (!adSpecSet.isEmpty()) {
            logDebug(Strings.decode("") + adSpecSet.size() + Strings.decode(""));

            // Native specs are preloaded through the native ad service, and every other spec
            // through the regular ad service.
            for (final AdSpec spec : adSpecSet) {
                if (spec.isNative()) {
                    host.getNativeAdService().preloadAds(spec);
                } else {
                    host.getAdService().preloadAds(spec);
                }
            }
        }
    }

    /**
     * First preloads the specs already in the current set, then loadAdSizes fills the set from
     * settings, and preloadIncentivized queues a native spec on the network monitor.
     */
    private void initAds() {
        preloadAds2();
        loadAdSizes();
        preloadIncentivized();
    }

    private void loadAdSizes() {
        final ConfigKey<Boolean> prefFlag065 = ConfigKey.prefFlag065;
        final String adSizes = host.getSetting(ConfigKey.prefText064);
        boolean hasInterstitial = false;
        if (adSizes.length() > 0) {
            // Example: a setting listing two sizes, one of them the interstitial, adds a REGULAR
            // spec for each; the interstitial also adds the incentivized interstitial spec when
            // the flag is set. Unparseable entries are skipped.
            for (String candidate : CollectionUtils2.splitDefault(adSizes)) {
                final AppLovinAdSize size = AppLovinAdSize.fromString(candidate);

                if (size != null) {
                    final AdSpec spec = AdSpec.getOrCreate(size, AppLovinAdType.REGULAR, host);
                    host.getRequestQueue().getCurrentAds().add(spec);

                    if (AppLovinAdSize.INTERSTITIAL.getLabel().equals(size.getLabel())) {
                        hasInterstitial = true;
                        preloadIfEnabled(prefFlag065);
                    }
                }
            }
        }
        // Without an interstitial entry the same flag is still checked, so the incentivized
        // interstitial spec depends only on the flag, not on the list.
        if (!hasInterstitial) {
            preloadIfEnabled(prefFlag065);
        }
    }

    private void clearAds() {
        // Runs before initAds, so the set is refilled only from this start-up's settings.
        host.getRequestQueue().getCurrentAds().clear();
        host.getNetworkMonitor().stop();
    }

    private void preloadIncentivized() {
        if (host.getSetting(ConfigKey.prefFlag066)) {
            host.getNetworkMonitor().enqueue(AdSpec.nativeAd(host));
        }
    }

    private void attachActivity() {
        // Returns when the postback helper already reports that it has started.
        if (host.getPostbackHelper().isStarted()) {
            return;
        }
        final Activity activity = host.findActivity();
        if (activity != null) {
            host.getPostbackHelper().startInitialization(activity);
        } else {
            host.getTaskQueue().submit(new RunnableTask(host, true, new Runnable() {
                @Override
                public void run() {
                    host.getPostbackHelper().startInitialization(host.getTopActivityTracker().getLastActivity());
                }
            }), AdZoneType.PostbackCallback.DEFAULT, TimeUnit.SECONDS.toMillis(1));
        }
    }

    private void preloadIfEnabled(ConfigKey<Boolean> prefNumber) {
        // Adds an INCENTIVIZED spec of the interstitial size to the current set when the given
        // flag is on; as a set, it keeps one copy of equal specs.
        if (host.getSetting(prefNumber)) {
            final AdSpec adSpec = AdSpec.getOrCreate(AppLovinAdSize.INTERSTITIAL, AppLovinAdType.INCENTIVIZED, host);
            host.getRequestQueue().getCurrentAds().add(adSpec);
        }
    }

    @Override
    public void run() {
        final long startTimeMs = System.currentTimeMillis();
        logDebug(Strings.decode("") + AppLovinSdk.VERSION + Strings.decode(""));

        try {
            host.getAdMonitor().load();
            host.getAdMonitor().increment(EventCategory.type02);
            host.getStorage().ensureMarkerFile(getContext());
            host.getStorage().trimCache(getContext());
            // The ad set is cleared before initAds refills it, and completeInit(true) is reached
            // only if every earlier step returned without throwing.
            clearAds();
            initAds();
            attachActivity();
            host.getConfigService().flushStats();
            scheduleTask();
            host.getSessionTracker().loadAdInfo();
            host.getStartupHelper().refreshSensors();
            host.completeInit(true);
            reportDeviceInfo();
            host.getCommunicatorBridge().resendQueuedPostbacks();
            ((EventServiceImpl) host.getEventService()).maybeTrackAppOpenEvent();
            host.getWebView().preloadAds();
            if (host.getConsentService().isRefreshNeeded()) {
                host.getConsentService().showDebugger();
            }
        } catch (Throwable ex) {
            // Any failure, including Errors, marks initialisation as failed instead of propagating
            // out of run.
            logError(Strings.decode(""), ex);
            host.completeInit(false);
        } finally {
            // Runs after both success and failure: when the flag is set, the consent dialog is
            // scheduled with the delay stored under prefNumber029.
            if (host.getSetting(ConfigKey.prefFlag028)) {
                long retryDelay = host.getSetting(ConfigKey.prefNumber029);
                host.scheduleConsentDialog(retryDelay);
            }
            // Logs the total start-up time in milliseconds, measured from startTimeMs.
            logDebug(Strings.decode("") + AppLovinSdk.VERSION + Strings.decode("") + (host.isInitComplete() ? Strings.decode("") : Strings.decode("")) + Strings.decode("") + (System.currentTimeMillis() - startTimeMs) + Strings.decode(""));
        }
    }
}
