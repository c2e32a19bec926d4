/*
 * Computes a per-key change map between two string maps: 0 for a key only in the old map, 1 for a
 * changed value, 2 for a key only in the new map. Records for removed and changed keys keep the
 * old value; records for added keys keep the new value. Keys whose values are equal are left out.
 */
package app.tracking;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

class MapDiffer {
    private static final String TAG = StringDecoder.decode("");
    private final HashMap<String, String> oldValues;
    private final HashMap<String, String> newValues;

    MapDiffer(HashMap<String, String> oldValues, HashMap<String, String> newValues) {
        this.oldValues = oldValues;
        this.newValues = newValues;
    }

    /**
     * Example: old {a:x, b:y} and new {b:z, c:w} give a→(x,0), b→(y,1) and c→(w,2).
     */
    HashMap<String, PushRecord> diff() {
        HashMap<String, PushRecord> result = new HashMap<>();

        Logger8.logDebug(TAG, StringDecoder.decode(""), oldValues.toString());
        Logger8.logDebug(TAG, StringDecoder.decode(""), newValues.toString());

        Iterator oldIterator = oldValues.keySet().iterator();
        Iterator newIterator = newValues.keySet().iterator();
        while (oldIterator.hasNext()) {
            String pushKey = (String) oldIterator.next();
            String oldValue = oldValues.get(pushKey);
            String newValue = newValues.get(pushKey);
            // A key mapped to null counts as absent, so old {a:x} with new {a:null} reports
            // removal.
            if (null == newValue) {
                result.put(pushKey, new PushRecord(pushKey, oldValue, 0));
            } else if (!TextUtils.equals(oldValue, newValue)) {
                result.put(pushKey, new PushRecord(pushKey, oldValue, 1));
            }
        }
        // The second pass finds the additions. For changed keys it writes a record with the same
        // content again, so the result does not depend on which pass ran last.
        while (newIterator.hasNext()) {
            String pushKey = (String) newIterator.next();
            String oldValue = oldValues.get(pushKey);
            String newValue = newValues.get(pushKey);
            if (null == oldValue) {
                result.put(pushKey, new PushRecord(pushKey, newValue, 2));
            } else if (!TextUtils.equals(oldValue, newValue)) {
                result.put(pushKey, new PushRecord(pushKey, oldValue, 1));
            }
        }
        return result;
    }
}
