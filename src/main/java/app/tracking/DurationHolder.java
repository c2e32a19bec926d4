/*
 * Plain holder for a single public string value, with no behaviour of its own.
 */
package app.tracking;

public class DurationHolder {
    public String value;
}
