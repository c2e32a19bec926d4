package app.tracking;

import android.content.Context;

/** A meta-data string read on first use. */
class LazyStringSource {
    private final MetaDataReader reader;
    private String value;
    private boolean read;

    LazyStringSource(Context context, MetaDataReader reader) {
        this.reader = reader;
    }

    synchronized String get() {
        if (!read) {
            value = reader.read();
            read = true;
        }
        return value;
    }
}
