package app.tracking;

import android.content.Context;

/** Reads one manifest meta-data string. */
class MetaDataReader {
    private final Context context;
    private final String key;

    MetaDataReader(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    String read() {
        return DeviceUtils2.getId(context, key);
    }
}
