/*
 * Keeps a persisted queue of postback records and sends them through the SDK's postback service,
 * counting attempts against a configured limit. A submitted record is added to queuedPostbacks,
 * saved to SharedPreferences and dispatched at once. A success removes the record and replays
 * every deferred one, while a failure parks it in pendingPostbacks. activePostbacks holds the
 * records whose request is in flight.
 */
package app.tracking;

import android.content.SharedPreferences;

import com.applovin.sdk.AppLovinPostbackListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

public class PostbackManager {
    private final SdkController sdk;
    private final SdkLogger logger;
    private final SharedPreferences preferences;
    /**
     * Holds every record not yet confirmed; savePostbacks mirrors it into preferences so it
     * survives restarts.
     */
    private final ArrayList<AdRecord> queuedPostbacks;
    /**
     * Holds records whose last send failed; they are only resent after some other postback
     * succeeds.
     */
    private final ArrayList<AdRecord> pendingPostbacks = new ArrayList<>();
    private final Object lock = new Object();
    private final Set<AdRecord> activePostbacks = new HashSet<>();

    public PostbackManager(SdkController sdk) {
        if (sdk == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }
        this.sdk = sdk;
        this.logger = sdk.getLogTrace();
        this.preferences = sdk.getAppContext().getSharedPreferences(StringDecoder.decode(""), 0);
        this.queuedPostbacks = loadPostbacks();
    }

    private ArrayList<AdRecord> loadPostbacks() {
        // Records are stored as a set of JSON strings, so two records with identical JSON collapse
        // into one entry.
        Set<String> storedPostbacks = (Set) this.sdk.getSetting(SettingKey.SET_KEY_1, new LinkedHashSet(0), this.preferences);
        ArrayList<AdRecord> loadedPostbacks = new ArrayList<>(Math.max(1, storedPostbacks.size()));
        int maxRetries = this.sdk.getConfigValue(ConfigKey.prefCount182).intValue();
        this.logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + storedPostbacks.size() + StringDecoder.decode(""));
        for (String rawPostback : storedPostbacks) {
            try {
                JSONObject json = new JSONObject(rawPostback);
                AdRecord record = new AdRecord(json, this.sdk);
                // Records that have used up their attempts are dropped on load: with a limit of 3,
                // a stored count of 3 is discarded, while a count of 2 is kept for one more try.
                if (record.getCount() < maxRetries) {
                    loadedPostbacks.add(record);
                } else {
                    this.logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + record);
                }
            } catch (Throwable e) {
                this.logger.printErrorWithCause(StringDecoder.decode(""), StringDecoder.decode("") + rawPostback, e);
            }
        }
        this.logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + loadedPostbacks.size() + StringDecoder.decode(""));
        return loadedPostbacks;
    }

    private void addPostback(AdRecord postback) {
        synchronized (this.lock) {
            this.queuedPostbacks.add(postback);
            savePostbacks();
            this.logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + postback);
        }
    }

    /**
     * Runs after any successful send and gives each deferred record another attempt, which counts
     * toward its limit.
     */
    private void dispatchPendingPostbacks() {
        synchronized (this.lock) {
            Iterator it = this.pendingPostbacks.iterator();
            while (it.hasNext()) {
                resendPostback((AdRecord) it.next());
            }
            this.pendingPostbacks.clear();
        }
    }

    private void removePostback(AdRecord postback) {
        synchronized (this.lock) {
            this.activePostbacks.remove(postback);
            this.queuedPostbacks.remove(postback);
            savePostbacks();
        }
        this.logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + postback);
    }

    /**
     * Unlike removePostback, this leaves the record in queuedPostbacks and in storage, so it is
     * retried after a restart too.
     */
    private void deferPostback(AdRecord postback) {
        synchronized (this.lock) {
            this.activePostbacks.remove(postback);
            this.pendingPostbacks.add(postback);
        }
    }

    /**
     * Rewrites the whole stored set from queuedPostbacks; every caller holds lock. A record whose
     * toJson throws is left out of storage but stays in memory.
     */
    private void savePostbacks() {
        LinkedHashSet<String> postbacksToPersist = new LinkedHashSet<>(this.queuedPostbacks.size());
        Iterator it = this.queuedPostbacks.iterator();
        while (it.hasNext()) {
            AdRecord advert = (AdRecord) it.next();
            try {
                postbacksToPersist.add(advert.toJson().toString());
            } catch (Throwable e) {
                this.logger.printErrorWithCause(StringDecoder.decode(""), StringDecoder.decode(""), e);
            }
        }
        this.sdk.putSetting(SettingKey.SET_KEY_1, postbacksToPersist, this.preferences);
        this.logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void resendPostback(AdRecord postback) {
        dispatchPostback(postback, null);
    }

    private void dispatchPostback(final AdRecord postback, final AppLovinPostbackListener listener) {
        this.logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + postback);
        // While sdk.isInitialized() reports true, nothing is sent and the record stays queued.
        if (this.sdk.isInitialized()) {
            this.logger.printDebug(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        synchronized (this.lock) {
            // A record that is already in flight is not sent again, and its count is not raised.
            if (this.activePostbacks.contains(postback)) {
                this.logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + postback.getUrl());
                return;
            }
            // The count is raised and saved before sending, so an attempt that is cut short still
            // counts.
            postback.incrementCount();
            savePostbacks();
        }
        int maxRetries = this.sdk.getConfigValue(ConfigKey.prefCount182).intValue();
        // With a limit of 3, counts 1 to 3 are sent; the fourth attempt raises the count to 4 and
        // deletes the record, so a record is sent at most maxRetries times.
        if (postback.getCount() > maxRetries) {
            this.logger.printLong(StringDecoder.decode(""), StringDecoder.decode("") + maxRetries + StringDecoder.decode("") + postback);
            removePostback(postback);
            return;
        }
        synchronized (this.lock) {
            this.activePostbacks.add(postback);
        }
        JSONObject body = postback.getPayload() != null ? new JSONObject(postback.getPayload()) : null;
        this.sdk.getPostbackService().dispatchPostbackRequest(NativeAd2.builder2(this.sdk).setUrl(postback.getUrl()).setToken(postback.getToken()).setParams(postback.getParams()).setExtras(postback.getExtras()).setBody(body).setActive(postback.isActive()).setType(postback.getType()).build(), new AppLovinPostbackListener() {
            @Override
            public void onPostbackSuccess(String url) {
                // Success removes the record from memory and storage before the deferred records
                // are flushed and the caller's listener, null for resends, is passed on.
                PostbackManager.this.removePostback(postback);
                PostbackManager.this.logger.printDebug(StringDecoder.decode(""), StringDecoder.decode("") + String.valueOf(postback));
                PostbackManager.this.dispatchPendingPostbacks();
                AdCallbackDispatcher.dispatchPostbackSuccess(listener, url);
            }

            @Override
            public void onPostbackFailure(String url, int errorCode) {
                PostbackManager.this.logger.printInfo(StringDecoder.decode(""), StringDecoder.decode("") + errorCode + StringDecoder.decode("") + String.valueOf(postback));
                // Failure keeps the raised count and parks the record until the next success.
                PostbackManager.this.deferPostback(postback);
                AdCallbackDispatcher.dispatchPostbackFailure(listener, url, errorCode);
            }
        });
    }

    public void resendQueuedPostbacks() {
        synchronized (this.lock) {
            if (this.queuedPostbacks != null) {
                // Iterates a copy because removePostback can change queuedPostbacks while records
                // are being resent.
                Iterator it = new ArrayList(this.queuedPostbacks).iterator();
                while (it.hasNext()) {
                    resendPostback((AdRecord) it.next());
                }
            }
        }
    }

    public void submitPostback(AdRecord postback) {
        submitPostbackWithReset(postback, true);
    }

    public void submitPostbackWithReset(AdRecord postback, boolean withTimestamp) {
        submitPostbackWithListener(postback, withTimestamp, null);
    }

    public void submitPostbackWithListener(AdRecord postback, boolean withTimestamp, AppLovinPostbackListener listener) {
        // Records without a URL are neither stored nor sent.
        if (!StringUtils.isNotEmpty(postback.getUrl())) {
            return;
        }
        if (withTimestamp) {
            // submitPostback always passes true; the other two entry points let the caller skip
            // the timestamp.
            postback.addTimestamp();
        }
        synchronized (this.lock) {
            // The record is stored before its request starts, and both steps run under one
            // reentrant lock, so no resend can slip in between.
            addPostback(postback);
            dispatchPostback(postback, listener);
        }
    }
}
