package app.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ThemeFullScreenStyle implements MaterialStyle {
    private final Resources resources;

    public ThemeFullScreenStyle(Context context) {
        Preconditions.checkNotNullParameter(context, StringDecoder.decode(""));
        Resources resources = context.getResources();
        Preconditions.checkNotNull(resources, StringDecoder.decode(""));
        this.resources = resources;
    }

    @Override
    public int getBorderWidth() {
        return 0;
    }

    @Override
    public int getSeparatorColor() {
        return this.resources.getColor(R.color.full_screen_dark_text_color);
    }

    @Override
    public int getBodyColor() {
        return -1;
    }

    @Override
    public int getTextColorLight() {
        return this.resources.getColor(R.color.full_screen_light_text_color);
    }

    @Override
    public int getTextColorDark() {
        return this.resources.getColor(R.color.full_screen_dark_text_color);
    }

    @Override
    public Drawable getCornerDrawable() {
        return (Drawable) new CornerTriangleDrawable();
    }

    @Override
    public Drawable getIconBackground() {
        return null;
    }

    @Override
    public Drawable getBackground() {
        return null;
    }

    @Override
    public boolean isShadowEnabled() {
        return false;
    }

    @Override
    public Drawable getTagBackground() {
        return this.resources.getDrawable(R.drawable.material_tag_bg);
    }

    @Override
    public Drawable getButtonBackground() {
        return this.resources.getDrawable(R.drawable.full_screen_4_cta_bg);
    }
}
