package app.tracking;

import java.util.HashMap;

/** A push tag as stored: its key, sync state (type), flags, value, extra parameters and time. */
class CacheRecord2 {
    private static final String[] TYPE_NAMES = {"invalid", "new", "adding", "added", "removing", "removed"};

    final String key;
    int type;
    int flags;
    String value;
    final long timestamp;
    final HashMap<String, String> extras = new HashMap<>();

    CacheRecord2(String key, int type, int flags, String value, long timestamp) {
        this.key = key;
        this.type = type;
        this.flags = flags;
        this.value = value;
        this.timestamp = timestamp;
    }

    static String typeName(int type) {
        return type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : null;
    }

    static int typeCode(String name) {
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            if (TYPE_NAMES[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
