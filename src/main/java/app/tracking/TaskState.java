/*
 * A mutable record pairing a key with a counter, plus a timestamp and a label set separately. The
 * timestamp stays 0 and the label stays null until their setters are called.
 */
package app.tracking;

public class TaskState {
    private String key;
    private int count;
    private long timestamp;
    private String label;

    public TaskState(String key, int count) {
        this.key = key;
        this.count = count;
    }

    public String getKey() {
        return key;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void incrementCount() {
        this.count++;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
