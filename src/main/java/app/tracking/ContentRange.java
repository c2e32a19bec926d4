/*
 * Immutable result of ContentRangeParser: a start offset, a length and two strings taken straight
 * from the matched input.
 */
package app.tracking;

class ContentRange {
    public final long start;
    public final long length;
    public final String type;
    public final String value;

    public ContentRange(long start, long length, String type, String value) {
        this.start = start;
        this.length = length;
        this.type = type;
        this.value = value;
    }
}
