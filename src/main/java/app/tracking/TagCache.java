/*
 * Keeps in-memory tag state loaded from a database-backed TaskRepository. refresh() rebuilds it
 * under the object lock: server values, the sorted active tags, the permanent subset, merged tag
 * parameters and a signature string. init() must run first, because refresh() only logs a warning
 * while the repository is null. getValue() and the getters read the same state under the lock, and
 * the getters return copies.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

class TagCache {

    private static final String logTag = StringDecoder.decode("");

    /**
     * Null until init(); refresh() does nothing before that.
     */
    private TaskRepository store;

    private HashMap<String, String> serverParams = new HashMap<>();
    private HashMap<String, String> tagParams = new HashMap<>();

    private ArrayList<String> activeTags = new ArrayList<>();
    private ArrayList<String> permanentTags = new ArrayList<>();

    private String signature = "";

    void init(Context context) {

        System.currentTimeMillis();

        DatabaseHelper helper = new DatabaseHelper(context);
        this.store = new TaskRepository(context, helper);
        this.refresh();

    }

    void refresh() {

        if (store == null) {
            Logger8.logWarn(logTag, StringDecoder.decode(""));
            return;
        }

        // The state is rebuilt inside one lock, so readers never see a half-cleared list or map.
        synchronized (this) {
            serverParams = store.loadValues();
            HashMap<String, CacheRecord2> tagRecords = store.loadTasks();

            activeTags.clear();
            permanentTags.clear();
            tagParams.clear();

            for (String tag : tagRecords.keySet()) {
                CacheRecord2 record = tagRecords.get(tag);
                // Only records whose type is 2 or 3 count; null records are skipped.
                if (record == null || (record.type != 2 && record.type != 3)) {
                    continue;
                }
                // A flags value of 2 marks a tag as permanent as well as active.
                if (record.flags == 2) {
                    permanentTags.add(tag);
                }
                activeTags.add(tag);
                // Extras are merged into one map; when two tags share a key, the tag iterated
                // later wins, and the HashMap order decides which that is.
                tagParams.putAll(record.extras);
            }

            // Sorting makes the signature independent of the map's iteration order.
            Collections.sort(activeTags);

            StringBuilder signature = new StringBuilder();
            for (String tag : activeTags) {
                // Each tag gets the decoded separator as a prefix; tags {b, a} sort to a, b and
                // give sep+a+sep+b.
                signature.append(StringDecoder.decode("")).append(tag);
            }
            this.signature = signature.toString();
        }

        Logger8.logVerbose(logTag, StringDecoder.decode(""), activeTags.toString());
        Logger8.logVerbose(logTag, StringDecoder.decode(""), tagParams.toString());
        Logger8.logVerbose(logTag, StringDecoder.decode(""), serverParams.toString());
        Logger8.logVerbose(logTag, StringDecoder.decode(""), this.signature);
    }

    ArrayList<String> getActiveTags() {
        synchronized (this) {
            // Returns a copy, so callers can change it without touching the cache or its lock.
            return new ArrayList<>(activeTags);
        }
    }

    ArrayList<String> getPermanentTags() {
        synchronized (this) {
            return new ArrayList<>(permanentTags);
        }
    }

    boolean isActive(String tag) {
        synchronized (this) {
            // A null or empty tag is never active.
            return !TextUtils.isEmpty(tag) && activeTags.contains(tag);
        }
    }

    // Looks the key up in the tag params first, then in the server params; otherwise keeps the given value.
    String getValue(String key, String value) {

        String source = StringDecoder.decode("");

        synchronized (this) {

            if (tagParams.containsKey(key)) {
                source = StringDecoder.decode("");
                value = tagParams.get(key);
            } else if (serverParams.containsKey(key)) {
                source = StringDecoder.decode("");
                value = serverParams.get(key);
            }
        }

        AnalyticsReporter.logDetail(key, value, source);

        return value;
    }

    /**
     * Read without the lock; refresh() replaces the whole string, so callers get either the old or
     * the new signature.
     */
    String getSignature() {
        return signature;
    }
}
