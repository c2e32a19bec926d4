/*
 * Pairs a cache record with an integer state; toString puts both between decoded labels and a
 * closing brace.
 */
package app.tracking;

class TagStatus {

    private static final String stringKey = StringDecoder.decode("");

    CacheRecord2 tag;
    int state;

    TagStatus(CacheRecord2 tag, int state) {
        this.tag = tag;
        this.state = state;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + tag + StringDecoder.decode("") + state + "}";
    }
}
