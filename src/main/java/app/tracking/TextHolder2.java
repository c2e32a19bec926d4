/*
 * Plain holder for one string; as MediaFileEntry.clickNode its value becomes a template click URL.
 */
package app.tracking;

public class TextHolder2 {
    public String value;
}
