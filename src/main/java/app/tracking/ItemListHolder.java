/*
 * Holds one public, mutable list of AdBundle items, null until assigned.
 */
package app.tracking;

import java.util.List;

public class ItemListHolder {

    public List<AdBundle> items;

}
