/*
 * Holds a single ad tag URL in a public field.
 */
package app.tracking;

public class AdTag {
    public String url;
}
