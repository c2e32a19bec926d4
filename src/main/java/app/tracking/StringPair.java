/*
 * Mutable pair of key and value strings.
 */
package app.tracking;

public class StringPair {
    public String key;
    public String value;
}
