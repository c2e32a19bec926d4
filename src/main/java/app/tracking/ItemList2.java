/*
 * Holder for a list of media items, with no behaviour of its own.
 */
package app.tracking;

import java.util.List;

public class ItemList2 {

    public List<MediaItem> items;

}
