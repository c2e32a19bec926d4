/*
 * Compares an incoming list of CacheRecord2 entries with the map of existing ones, keyed by key,
 * and returns a TagStatus for each key that changed. Status 1 marks a new key, 2 an existing key
 * that is missing from the list, and 4 a key whose extras differ. Keys with no difference get no
 * entry.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

class ItemDiffer {

    private static final String TAG = StringDecoder.decode("");

    private final HashMap<String, CacheRecord2> existing;

    ItemDiffer(HashMap<String, CacheRecord2> existing) {
        this.existing = existing;
    }

    /**
     * The returned map holds only changed keys. Records for new keys are modified in place before
     * they are stored.
     */
    HashMap<String, TagStatus> diff(ArrayList<CacheRecord2> incoming) {
        HashMap<String, TagStatus> records = new HashMap<>();

        Logger8.logDebug(TAG, StringDecoder.decode(""), incoming);
        Logger8.logDebug(TAG, StringDecoder.decode(""), this.existing);

        // Starts as every existing key; keys are removed as they are matched, so whatever remains
        // is reported with status 2.
        HashSet<String> unused = new HashSet<>(this.existing.keySet());

        // entries with flags == 2 are never reported as unused
        for (String key : this.existing.keySet()) {
            CacheRecord2 tag = this.existing.get(key);
            if (tag.flags == 2) {
                unused.remove(key);
            }
        }

        // one has tag, does it change?
        for (CacheRecord2 t : incoming) {
            String key = t.key;
            if (this.existing.containsKey(key)) {
                CacheRecord2 t2 = this.existing.get(key);
                try {
                    // A key or value mismatch throws here, is logged, and leaves no record for
                    // that key.
                    int compareResult = compareItems(t, t2);
                    if (compareResult != 0) {
                        records.put(key, new TagStatus(t, compareResult));
                    }
                } catch (RuntimeException e) {
                    Logger8.logException(e);
                }
            } else {
                // A new key's type becomes 3 if its flags is 3 and otherwise stays 3 if already 3;
                // anything else becomes 1. The status is 1 in every case.
                if (t.flags == 3) {
                    t.type = 3;
                } else if (t.type != 3) {
                    t.type = 1;
                }
                records.put(t.key, new TagStatus(t, 1));
            }
            // Runs after both branches, even when the comparison threw, so a matched key is never
            // reported as missing.
            unused.remove(t.key);
        }

        // existing entries absent from the incoming list
        if (!unused.isEmpty()) {
            for (String key : unused) {
                CacheRecord2 t = this.existing.get(key);
                records.put(key, new TagStatus(t, 2));
            }
        }

        return records;
    }


    /**
     * Returns 0 or 4 only; differing keys or values throw instead. For example, extras {a:"1"} and
     * {a:"2"} have the same size but differ at "a", giving 4. A size difference also gives 4,
     * whatever the contents.
     */
    private static int compareItems(CacheRecord2 t1, CacheRecord2 t2) throws RuntimeException {
        if (!TextUtils.equals(t1.key, t2.key)) {
            String msg = String.format(StringDecoder.decode(""), t1.key, t2.key);
            throw new RuntimeException(msg);
        }
        if (!TextUtils.equals(t1.value, t2.value)) {
            String msg = String.format(StringDecoder.decode(""), t1.key, t1.value, t2.value);
            throw new RuntimeException(msg);
        }
        if(t1.extras.size() != t2.extras.size()) {
            return 4;
        }
        for (String key : t1.extras.keySet()) {
            if (!TextUtils.equals(t1.extras.get(key), t2.extras.get(key))) {
                return 4;
            }
        }
        return 0;
    }
}
