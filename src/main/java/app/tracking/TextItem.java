/*
 * Immutable list row holding title, subtitle, identifier, icon, text color and an enabled flag,
 * created only through Builder because the constructor is private. The title and subtitle fields
 * assigned here come from ListItem. build copies the builder's values once, so later builder
 * changes do not affect items already built.
 */
package app.tracking;

import android.text.SpannedString;

public class TextItem extends ListItem {
    final boolean enabled;
    final String identifier;
    final int iconRes;
    final int textColor;

    /**
     * Defaults are disabled, type TEXT, icon and color 0, and null strings; every setter returns
     * the builder for chaining.
     */
    public static class Builder {
        boolean enabled = false;
        String identifier;
        int iconRes;
        SpannedString subtitle;
        SpannedString title;
        ItemType type = ItemType.TEXT;
        int textColor;

        public Builder() {
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Wraps the string as a SpannedString and delegates to the SpannedString overload.
         */
        public Builder setTitle(String title) {
            return setTitle(new SpannedString(title));
        }

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public Builder setTitle(SpannedString title) {
            this.title = title;
            return this;
        }

        public Builder setDetail(String detail) {
            // Writes the same title field as setTitle, so whichever setter runs last wins; null
            // clears the title.
            this.title = detail != null ? new SpannedString(detail) : null;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = new SpannedString(subtitle);
            return this;
        }

        public Builder setType(ItemType type) {
            this.type = type;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public TextItem build() {
            return new TextItem(this);
        }
    }

    private TextItem(Builder builder) {
        // The type goes to the ListItem constructor; the remaining values are copied field by
        // field.
        super(builder.type);
        this.subtitle = builder.subtitle;
        this.title = builder.title;
        this.identifier = builder.identifier;
        this.iconRes = builder.iconRes;
        this.textColor = builder.textColor;
        this.enabled = builder.enabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        // The result contains only decoded fragments and the subtitle; no other field appears.
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(this.subtitle);
        sb.append(StringDecoder.decode(""));
        sb.append(this.subtitle);
        sb.append(StringDecoder.decode(""));
        return sb.toString();
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public int getIconRes() {
        return this.iconRes;
    }

    @Override
    public int getTextColor() {
        return this.textColor;
    }

    public String getIdentifier() {
        return this.identifier;
    }
}
