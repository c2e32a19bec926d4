/*
 * Keeps the set of known ad specs and routes ad lifecycle events to one AdFormatManager per
 * format. At construction the set is restored from a persisted JSON string. The first updateAds
 * call replaces the set with server data, reports which specs are new, and may persist the raw
 * array. distributeAds runs once: it splits specs by format into the five managers and sets
 * started, which together with a config flag gates each event callback. The lock guards currentAds
 * and initialized.
 */
package app.tracking;

import static app.tracking.StringDecoder.decode;

import com.applovin.impl.sdk.AppLovinAdBase;
import com.applovin.mediation.MaxAdFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager7 {
    private final Object lock = new Object();
    private final SdkController sdk;
    private final SdkLogger logger;
    private final Map<MaxAdFormat, AdFormatManager> formatManagers;
    /**
     * Set by the first distributeAds call that passes the config check; event callbacks are
     * ignored until then.
     */
    private final AtomicBoolean started;
    /**
     * Written only under the lock; once true, updateAds ignores further input.
     */
    private volatile boolean initialized;
    /**
     * Ordered set restored at startup and replaced wholesale by the first updateAds; specs equal
     * under AdSpec equality collapse into one.
     */
    private LinkedHashSet<AdSpec> currentAds;

    public AdManager7(final SdkController sdk7) {
        sdk = sdk7;
        logger = sdk.getLogTrace();
        // Restore runs before the managers map is built; it needs only sdk and logger, which are
        // already assigned.
        currentAds = restoreSavedAds();

        started = new AtomicBoolean();

        // Five formats are registered; onAdLoaded sends any other format to a static fallback.
        formatManagers = new HashMap<>(5);
        formatManagers.put(MaxAdFormat.BANNER, new AdFormatManager(MaxAdFormat.BANNER, sdk));
        formatManagers.put(MaxAdFormat.LEADER, new AdFormatManager(MaxAdFormat.LEADER, sdk));
        formatManagers.put(MaxAdFormat.MREC, new AdFormatManager(MaxAdFormat.MREC, sdk));
        formatManagers.put(MaxAdFormat.INTERSTITIAL, new AdFormatManager(MaxAdFormat.INTERSTITIAL, sdk));
        formatManagers.put(MaxAdFormat.REWARDED, new AdFormatManager(MaxAdFormat.REWARDED, sdk));
    }

    private boolean isEnabled() {
        // Requires both the config flag and a prior distributeAds call.
        return sdk.getSetting(ConfigKey.prefFlag279) && started.get();
    }

    private void saveAds(final JSONArray ads) {
        // Persisting is optional per config; when it is off, the next restore reads whatever was
        // stored earlier, if anything.
        final boolean shouldPersistAds = sdk.getSetting(ConfigKey.prefFlag198);
        if (!shouldPersistAds) return;

        logger.printDebug(decode(""), decode(""));
        // Stores the raw server array, not the parsed set, so a restore reparses the same JSON.
        sdk.setSetting(SettingKey.KEY_STRING_13, ads.toString());
    }

    private LinkedHashSet<AdSpec> restoreSavedAds() {
        // Starts empty, so a missing value or a parse failure still yields an empty, non-null set.
        LinkedHashSet<AdSpec> ads = new LinkedHashSet<>();

        try {
            final String encodedAds = sdk.getSetting(SettingKey.KEY_STRING_13);
            if (StringUtils.isNotEmpty(encodedAds)) {
                final JSONArray adsJson = new JSONArray(encodedAds);
                if (adsJson.length() > 0) {
                    ads = parseAds(adsJson);
                } else {
                    // An empty stored array is logged as an error and leaves the set empty.
                    logger.printError(decode(""), decode("") + encodedAds);
                }
            }
        } catch (Throwable th) {
            // Any failure, including malformed JSON, is logged and swallowed; ads stays empty
            // because the assignment from parseAds never happened.
            logger.printErrorWithCause(decode(""), decode(""), th);
        } finally {
            // Runs on success and failure alike; each restored spec gets setSettings(sdk), a step
            // that updateAds does not perform on the specs it parses.
            if (!ads.isEmpty()) {
                logger.printDebug(decode(""), decode("") + ads);
                for (final AdSpec ad : ads) {
                    ad.setSettings(sdk);
                }
            }
        }

        return ads;
    }

    /**
     * Each index becomes one AdSpec built from a string field plus the object itself; equal specs
     * collapse, so the set can be smaller than the array.
     */
    private LinkedHashSet<AdSpec> parseAds(final JSONArray adsJson) {
        final LinkedHashSet<AdSpec> ads = new LinkedHashSet<>(adsJson.length());
        for (int i = 0; i < adsJson.length(); i++) {
            final JSONObject adSpecJson = JsonUtils2.optArrayObject(adsJson, i, null, sdk);
            AdSpec spec = AdSpec.fromJson(JsonUtils2.optString(adSpecJson, decode(""), null, sdk), adSpecJson, sdk);
            ads.add(spec);
        }
        return ads;
    }

    /**
     * @return The newly added ads.
     */
    public LinkedHashSet<AdSpec> updateAds(final JSONArray adsJson) {
        // Null input returns an empty set without touching currentAds or initialized.
        if (adsJson == null) return new LinkedHashSet<>();
        LinkedHashSet<AdSpec> result = new LinkedHashSet<>(adsJson.length());
        LinkedHashSet<AdSpec> newAds = null;
        synchronized (lock) {
            // Only the first non-null call takes effect; later calls return the empty set created
            // above.
            if (!initialized) {
                logger.printDebug(decode(""), decode("") + adsJson.length() + decode(""));
                newAds = parseAds(adsJson);
                result = new LinkedHashSet<>(newAds);
                // Example: restored {A, B} and incoming [B, C] give a result of {C} and a
                // currentAds of {B, C}.
                result.removeAll(currentAds);
                currentAds = newAds;
                initialized = true;
            }
        }
        // Saving happens outside the lock and only on the call that applied the update.
        if (newAds != null) saveAds(adsJson);
        return result;
    }

    public LinkedHashSet<AdSpec> getCurrentAds() {
        synchronized (lock) {
            // Returns the live set itself, so later reads by the caller happen outside the lock.
            return currentAds;
        }
    }

    public void onAdEvent(final AppLovinAdBase adBase, final boolean isFullscreenAd, final boolean isClick) {
        if (!isEnabled()) return;
        final AdFormatManager formatManager = formatManagers.get(adBase.getAdZone().getAdFormat());
        formatManager.onAdEvent(adBase, isFullscreenAd, isClick);
    }

    public void distributeAds(final JSONArray adsJson) {
        if (!sdk.getSetting(ConfigKey.prefFlag279)) return; // we're disabled
        // compareAndSet lets the split run at most once; later calls are ignored even when they
        // carry different data.
        if (started.compareAndSet(false, true)) {
            final List<AdSpec> bannerAds = new ArrayList<>();
            final List<AdSpec> leaderAds = new ArrayList<>();
            final List<AdSpec> mrecAds = new ArrayList<>();
            final List<AdSpec> interstitialAds = new ArrayList<>();
            final List<AdSpec> rewardedAds = new ArrayList<>();

            for (int i = 0; i < adsJson.length(); i++) {
                final JSONObject adJson = JsonUtils2.optArrayObject(adsJson, i, null, sdk);
                // Specs are parsed afresh here, independently of currentAds.
                final AdSpec adSpec = AdSpec.fromJson(JsonUtils2.optString(adJson, decode(""), null, sdk), adJson, sdk);
                final MaxAdFormat adFormat = adSpec.getAdFormat();

                // A spec with any other format is not handed to any manager.
                if (adFormat == MaxAdFormat.BANNER) {
                    bannerAds.add(adSpec);
                } else if (adFormat == MaxAdFormat.LEADER) {
                    leaderAds.add(adSpec);
                } else if (adFormat == MaxAdFormat.MREC) {
                    mrecAds.add(adSpec);
                } else if (adFormat == MaxAdFormat.INTERSTITIAL) {
                    interstitialAds.add(adSpec);
                } else if (adFormat == MaxAdFormat.REWARDED) {
                    rewardedAds.add(adSpec);
                }
            }

            // Each of the five managers receives a list, possibly an empty one.
            formatManagers.get(MaxAdFormat.BANNER).setAds(bannerAds);
            formatManagers.get(MaxAdFormat.LEADER).setAds(leaderAds);
            formatManagers.get(MaxAdFormat.MREC).setAds(mrecAds);
            formatManagers.get(MaxAdFormat.INTERSTITIAL).setAds(interstitialAds);
            formatManagers.get(MaxAdFormat.REWARDED).setAds(rewardedAds);
        }
    }

    public boolean containsAd(final AdSpec adSpec) {
        synchronized (lock) {
            return currentAds.contains(adSpec);
        }
    }

    public void onAdLoaded(final AdSpec adSpec, final boolean isInitialLoad, final int mink2Index) {
        if (!isEnabled()) return;
        final MaxAdFormat adFormat = adSpec.getAdFormat();
        // Formats without a manager go to the static fallback with the same index.
        if (formatManagers.containsKey(adFormat)) {
            formatManagers.get(adFormat).onAdLoaded(adSpec, isInitialLoad, mink2Index);
        } else {
            AdFormatManager.onUnknownFormatAd(adSpec, mink2Index, sdk);
        }
    }

    public void onAdHidden(final Ad2 ad) {
        if (!isEnabled()) return;
        final AdFormatManager formatManager = formatManagers.get(ad.getAdZone().getAdFormat());
        formatManager.onAdHidden();
    }
}
