/*
 * Holds two public, mutable strings, primary and secondary, both null by default.
 */
package app.tracking;

public class KeyValuePair {
    public String primary;
    public String secondary;
}
