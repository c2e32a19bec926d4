/*
 * Holder for a list of AdConfig6 entries.
 */
package app.tracking;

import java.util.List;

public class ItemList {
    public List<AdConfig6> items;

}
