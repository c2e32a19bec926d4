package app.tracking;

import android.text.SpannedString;

import watermelon.studio.melon.hero.idle.arena.gp.R;

/** A row of the mediation debugger's lists. */
public abstract class ListItem {

    public enum ItemType {
        HEADER, ITEM, ERROR_ITEM, TEXT
    }

    protected final ItemType type;
    protected SpannedString title;
    protected SpannedString subtitle;
    protected SpannedString cachedTitle;
    protected SpannedString cachedDetail;

    protected ListItem(ItemType type) {
        this.type = type;
    }

    public static int getItemTypeCount() {
        return ItemType.values().length;
    }

    public int getViewType() {
        return type.ordinal();
    }

    public int getLayoutResource() {
        return type == ItemType.HEADER ? R.layout.mediation_debugger_list_section : R.layout.mediation_debugger_list_item;
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isDisclosable() {
        return isEnabled();
    }

    // TextItem's builder keeps a row's main text in subtitle and its detail in title (see AdDetailsListAdapter).
    public SpannedString getTitle() {
        return cachedTitle != null ? cachedTitle : subtitle;
    }

    public SpannedString getDetail() {
        return cachedDetail != null ? cachedDetail : title;
    }

    public int getIconRes() {
        return 0;
    }

    public int getIconResource() {
        return getIconRes();
    }

    public int getTextColor() {
        return 0;
    }

    public int getIconColor() {
        return getTextColor();
    }

    public int getDisclosureIcon() {
        return 0;
    }

    public int getIconTint() {
        return 0;
    }
}
