/*
 * Process-wide singleton that starts push and tag handling once, then serves tag queries and
 * updates. init must succeed before the other public calls do anything. Until then, track and
 * update only log a warning, and the getters return false, the given default or an empty string.
 * init sets up prefs, analytics, the tag cache, the page store and the service connector, in that
 * order. update loads pages for the given tags, refreshes the cache through sync when new ones
 * appear, and then sends the list on.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.fenreto.p.TrustMeta;

import java.util.ArrayList;
import java.util.HashSet;

public class PushManager7 {
    private static final String TAG = StringDecoder.decode("");
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile PushManager7 instance;
    private boolean started = false;
    private TagCache config = new TagCache();
    private PageCacheManager store = new PageCacheManager();
    private ServiceConnector2 syncer = new ServiceConnector2(this);
    /**
     * Read by Logger8.logException to decide whether to print stack traces.
     */
    static boolean debug = false;

    public static void setDebug(boolean debug) {
        PushManager7.debug = debug;
        Logger8.setLevel(debug ? 2 : 6);
    }

    private PushManager7() {
    }

    public static PushManager7 getInstance() {
        if (instance == null) {
            synchronized (PushManager7.class) {
                if (instance == null) {
                    instance = new PushManager7();
                }
            }
        }
        return instance;
    }

    /**
     * Not synchronized. A second call after a successful start, or a call with an empty token,
     * only logs a warning.
     */
    public void init(Context context, String appId, String token, TrustMeta meta, ArrayList<String> tags) {
        if (isStarted()) {
            Logger8.logWarn(TAG, StringDecoder.decode(""));
            return;
        }
        if (TextUtils.isEmpty(token)) {
            Logger8.logWarn(TAG, StringDecoder.decode(""));
            return;
        }
        // The store receives only the MD5 hex of the token. The syncer and the analytics call
        // receive both the raw token and its hash.
        String md5Token = SystemUtil.md5Hex(token);
        Logger8.logInfo(TAG, StringDecoder.decode(""), token, md5Token, tags);
        PushPrefs.getInstance().init(context);
        AnalyticsReporter.init();
        this.config.init(context);
        this.store.refresh(context, appId, md5Token, this.config.getPermanentTags());
        this.syncer.start(context, appId, md5Token, token, meta, tags);
        // started is set only after every step has returned, so an exception in any step leaves it
        // false and a later init runs the whole sequence again.
        this.started = true;
        AnalyticsReporter.logEvent(token, md5Token);
    }

    private boolean isStarted() {
        return this.started;
    }

    public void track(String signature, String sessionToken) {
        if (!isStarted()) {
            Logger8.logWarn(TAG, StringDecoder.decode(""));
        } else if (TextUtils.isEmpty(sessionToken)) {
            Logger8.logWarn(TAG, StringDecoder.decode(""));
        } else {
            Logger8.logInfo(TAG, StringDecoder.decode(""), signature, sessionToken);
            this.syncer.send(signature, sessionToken);
        }
    }

    /**
     * A null list is rejected, but an empty list is passed through.
     */
    public void update(ArrayList<String> tags) {
        if (!isStarted()) {
            Logger8.logWarn(TAG, StringDecoder.decode(""));
        } else if (tags == null) {
            Logger8.logWarn(TAG, StringDecoder.decode(""));
        } else {
            Logger8.logInfo(TAG, StringDecoder.decode(""), tags.toString());
            HashSet<String> additions = this.store.loadPages(tags);
            if (!additions.isEmpty()) {
                Logger8.logInfo(TAG, StringDecoder.decode(""), additions.toString());
                sync();
            }
            // The boolean tells the syncer whether loadPages reported any additions, so it matches
            // whether sync ran just above.
            this.syncer.sendList(tags, !additions.isEmpty());
        }
    }

    public boolean isAllowed(String tag) {
        if (!isStarted()) {
            Logger8.logWarn(TAG, StringDecoder.decode(""));
            return false;
        }
        return this.config.isActive(tag);
    }

    public String getValue(String tag, String defValue) {
        if (!isStarted()) {
            Logger8.logWarn(TAG, StringDecoder.decode(""));
            AnalyticsReporter.logDetail(tag, defValue, StringDecoder.decode(""));
            return defValue;
        }
        return this.config.getValue(tag, defValue);
    }

    public String getId() {
        if (!isStarted()) {
            Logger8.logWarn(TAG, StringDecoder.decode(""));
            return "";
        }
        return this.config.getSignature();
    }

    /**
     * Package-private. Reloads the tag cache and pushes the active tags to Reporter; a failure in
     * setTags is logged and the tags are still logged afterwards.
     */
    void sync() {
        Logger8.logInfo(TAG, StringDecoder.decode(""));
        this.config.refresh();
        ArrayList<String> tags = this.config.getActiveTags();
        try {
            Reporter.setTags(tags);
        } catch (Exception e) {
            Logger8.logException(e);
        }
        Logger8.logInfo(TAG, StringDecoder.decode(""), tags.toString());
    }
}
