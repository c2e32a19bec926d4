/*
 * Mutable holder for a single text string.
 */
package app.tracking;

public class LabelHolder {
    public String text;
}
