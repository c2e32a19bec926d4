package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.Map;

/**
 * The user's privacy choices: the agreement to the terms and privacy policy, data collection and
 * personalised ads. They are stored on the device and handed to the app's {@link PrivacyListener}.
 */
public final class PrivacyManager {
    public static final Companion Companion = new Companion();

    private static final String PREFS = "privacy";
    private static final String KEY_ACCEPTED = "policy_accepted";
    private static final String KEY_COLLECT = "dp_collect";
    private static final String KEY_ADS = "subscribe_ads";

    private static PrivacyManager instance;
    private static PrivacyListener listener;

    private final Context context;
    private final SharedPreferences prefs;

    private PrivacyManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isPrivacyPolicyAccepted() {
        return prefs.getBoolean(KEY_ACCEPTED, false);
    }

    /** Consent is asked for until the user has agreed. */
    public boolean needsGdprConsent() {
        return !isPrivacyPolicyAccepted();
    }

    public void acceptAll() {
        prefs.edit().putBoolean(KEY_ACCEPTED, true).apply();
        setDpCollectEnabled(true);
        setSubscribeAdvertisementEnabled(true);
    }

    public boolean isDpCollectEnabled() {
        return prefs.getBoolean(KEY_COLLECT, true);
    }

    public void setDpCollectEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_COLLECT, enabled).apply();
    }

    public boolean isSubscribeAdvertisementEnabled() {
        return prefs.getBoolean(KEY_ADS, true);
    }

    public void setSubscribeAdvertisementEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ADS, enabled).apply();
        if (listener != null) {
            // the ad SDK's policy follows this choice, as AdCacheManager.init applies it at start
            listener.setEnabled(enabled);
            listener.setPersonalized(enabled);
        }
    }

    /** The name of the user's data region, whose privacy rules the erase entry follows. */
    public String getListenerRegion() {
        return Region2.RegionNames.INSTANCE.getName();
    }

    public void openUserAgreement() {
        if (listener != null) {
            open(listener.getPrimaryConfig().getUserAgreementUrl());
        }
    }

    public void openPrivacyPolicy() {
        if (listener != null) {
            open(listener.getPrimaryConfig().getPrivacyPolicyUrl());
        }
    }

    public void trackEvent(String category, String action, String value) {
        if (listener != null) {
            listener.trackEvent(category, action, value);
        }
    }

    public void trackEvent(String category, String action, Map<String, ?> params) {
        if (listener != null) {
            listener.trackEventWithParams(category, action, params);
        }
    }

    private void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static final class Companion {
        private Companion() {
        }

        public synchronized PrivacyManager getInstance(Context context) {
            if (instance == null) {
                instance = new PrivacyManager(context.getApplicationContext());
            }
            return instance;
        }

        public void setPrivacyListener(Context context, PrivacyListener privacyListener) {
            getInstance(context);
            listener = privacyListener;
        }
    }
}
