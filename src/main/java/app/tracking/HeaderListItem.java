/*
 * List row of HEADER type whose title is fixed at construction in the inherited cached title
 * field.
 */
package app.tracking;

import android.text.SpannedString;

public class HeaderListItem
        extends ListItem {
    public HeaderListItem(String title) {
        super(ItemType.HEADER);
        this.cachedTitle = new SpannedString(title);
    }

    @Override
    public String toString() {
        return Strings.decode("") + this.cachedTitle + Strings.decode("");
    }
}
