/*
 * Plain holder for one string; as MediaFileEntry.mimeInfo its value becomes the template's image
 * URL.
 */
package app.tracking;

public class StringHolder {
    public String value;
}
