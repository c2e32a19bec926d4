/*
 * Plain record of one media item: name, code, width, height and URL.
 */
package app.tracking;

public class MediaItem {

    public String name;
    public int code;
    public int width;
    public int height;
    public String url;

}
