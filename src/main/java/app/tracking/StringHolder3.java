/*
 * Holds one public, mutable string field named text, null until assigned.
 */
package app.tracking;

public class StringHolder3 {
    public String text;
}
