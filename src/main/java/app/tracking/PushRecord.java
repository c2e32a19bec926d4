/*
 * One key/value entry with an integer type; MapDiffer produces maps of these, keyed by string.
 */
package app.tracking;

class PushRecord {
    String key;

    String value;

    int type;

    private static final String EMPTY = StringDecoder.decode("");

    PushRecord(String key, String value, int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

}
