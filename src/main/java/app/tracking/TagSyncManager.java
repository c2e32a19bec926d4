/*
 * Decides when to upload the push tag config and sends it. syncTags() compares a locally cached
 * version with the last version the server accepted, and also compares the primary tag map with
 * the secondary (last accepted) map. A difference in either triggers postTags, which copies the
 * map and submits the upload through a main-looper debouncer. On a response with code 0 the
 * callback records the version and saves the tags as the secondary map, so the next comparison
 * matches.
 */
package app.tracking;

import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TagSyncManager {

    public static final String logTag = StringDecoder.decode("");
    private static final String versionKey = StringDecoder.decode("");
    private static final String switchKey = StringDecoder.decode("");

    /**
     * -1 means not yet read; the value is read once and then cached.
     */
    private static int cachedVersion = -1;
    /**
     * Holds the last version the server accepted; -1 means not read yet.
     */
    private static int syncedVersion = -1;


    private static int readVersion() {
        // While the config is disabled this returns -2 and leaves the cache at -1, so a later call
        // reads it again.
        if (cachedVersion == -1) {
            if (!Config.isEnabled()) {
                return -2;
            }
            // Defaults to 1 when the cache holds no value.
            cachedVersion = Config.getCache().getInt(versionKey, 1);
        }
        return cachedVersion;
    }

    private static int readSwitch() {
        if (syncedVersion == -1) {
            // Also returns -2 when the cache is a NoOpListener, since no stored value can be read
            // then.
            if (!Config.isEnabled() || Config.getCache().getClass()== NoOpListener.class) {
                return -2;
            }
            // Defaults to -1. A fresh install then has version 1 against -1, and syncTags uploads.
            syncedVersion = Config.getCache().getInt(switchKey, -1);
        }
        return syncedVersion;
    }

    // Uploads the tags when both versions are known and differ,
    // or when both tag maps are present and differ.
    public static void syncTags() {

        int version = readVersion();
        int switchVal = readSwitch();

        boolean sync = false;

        // -2 from either reader blocks a version-based sync, but a difference in the tag maps can
        // still set sync below.
        if (version == -2 || switchVal == -2) {
            Logger9.logInfo(logTag, StringDecoder.decode(""));
        } else if (version != switchVal) {
            sync = true;
        } else {
            Logger9.logDebug(logTag, StringDecoder.decode("") + version);
        }
        Map<String, Integer> tags = PushConfigCache.getPrimaryMap();
        Map<String, Integer> secondaryTags = PushConfigCache.getSecondaryMap();

        // Both maps must be present to compare; a missing map alone does not trigger a sync.
        if (tags == null || secondaryTags == null) {
            Logger9.logInfo(logTag, StringDecoder.decode(""));

        } else if (tags.equals(secondaryTags)) {
            Logger9.logDebug(logTag, StringDecoder.decode("") + version);
        } else {
            sync = true;
        }

        if (sync) {
            // Sends the primary map with the cached version, even when only the maps differed.
            postTags(version, tags);
        }
    }

    public static boolean isEnabled() {
        // Only a stored 0 disables; the -2 returned for a disabled config also counts as enabled.
        return readVersion() != 0;
    }


    public static void pushTags(Map<String, Integer> tags) {
        // Sends version 1 when enabled and 0 otherwise, skipping the change checks in syncTags.
        postTags(isEnabled() ? 1 : 0, tags);
    }

    private static void postTags(final int version, Map<String, Integer> tags) {
        Logger9.logDebug(logTag, StringDecoder.decode("") + version);

        // A copy, so later changes to the caller's map do not affect the upload that is queued.
        final Map<String, Integer> copy = new HashMap<>(tags);

        // the upload is debounced on the main looper
        delayHandler.submit(new Runnable() {
            @Override
            public void run() {
                uploadTags(version, copy);
            }
        });
    }

    /**
     * Built with the main looper and 3000; every upload from postTags passes through it.
     */
    private static Debouncer delayHandler = new Debouncer(Looper.getMainLooper(), 3000);

    private static void uploadTags(final int version, final Map<String, Integer> tags) {

        // With no push token the upload is dropped; only a later syncTags or pushTags call will
        // send it.
        if (TextUtils.isEmpty(Config.getStorage().getPushToken())) {
            return;
        }

        final NotiConfig config = new NotiConfig(version, tags);

        Logger9.logDebug(logTag, StringDecoder.decode("") + version);

        final Callback<StatusHolder> callback = new Callback<StatusHolder>() {
            @Override
            public void onResponse(Call<StatusHolder> call, Response<StatusHolder> response) {

                final StatusHolder status = response.body();
                // Only a non-null body with code 0 counts as accepted; anything else is logged
                // with the code or the raw response.
                boolean accepted = status != null && status.getCode() == 0;
                if (accepted) {
                    Logger9.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + version);

                    // Updates the in-memory value so readSwitch returns it without reading the
                    // cache again.
                    syncedVersion = version;
                    Config.getCache().putInt(StringDecoder.decode(""), version);

                    if (tags != null) {
                        // Saving the tags as the secondary map makes the next syncTags see
                        // matching maps.
                        PushConfigCache.saveSecondary(tags);
                    }

                } else {
                    Logger9.logWarn(StringDecoder.decode(""), StringDecoder.decode("") +
                            (status == null ? response.toString() : String.valueOf(status.getCode())));
                }
            }

            @Override
            public void onFailure(Call<StatusHolder> call, Throwable t) {
                // Failures are only logged; since the versions still differ, the next syncTags
                // tries again.
                Logger9.logWarn(StringDecoder.decode(""), StringDecoder.decode("") + t.toString());
            }
        };

        // The network call runs through the event dispatcher, and the outcome comes back through
        // the callback.
        EventDispatcher3.getInstance().submit(new NotiConfigUpload(config, callback));
    }
}
