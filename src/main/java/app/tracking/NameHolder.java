/*
 * Mutable holder for a single name string.
 */
package app.tracking;

public class NameHolder {
    public String name;

}
