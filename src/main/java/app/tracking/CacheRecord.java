package app.tracking;

/** An app an ad led to its store page, with the ad's value and when. */
class CacheRecord {
    final String key;
    final String value;
    final long timestamp;

    CacheRecord(String key, String value, long timestamp) {
        this.key = key;
        this.value = value;
        this.timestamp = timestamp;
    }
}
