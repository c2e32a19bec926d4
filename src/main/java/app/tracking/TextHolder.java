/*
 * Mutable holder for a single value string.
 */
package app.tracking;

public class TextHolder {
    public String value;

}
