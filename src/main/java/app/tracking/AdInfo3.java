/*
 * Plain holder for an ad's title, description and image URL, all set through public fields.
 */
package app.tracking;

public class AdInfo3 {
    public String title;
    public String description;
    public String imageUrl;
}
