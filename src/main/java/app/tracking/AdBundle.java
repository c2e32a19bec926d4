/*
 * Plain holder grouping response metadata, an identifier string and ad settings.
 */
package app.tracking;

public class AdBundle {
    public AdResponse2 meta;
    public String id;
    public LocationSettings ad;
}
