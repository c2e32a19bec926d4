/*
 * Full-screen material style that reads tag, title and description text colors from color
 * resources and keeps CTA text as a fixed int. It draws the title bar with a new
 * CornerTriangleDrawable on each call and loads the tag and CTA backgrounds from drawables. Icon
 * and material backgrounds are null, with no elevation or shimmer.
 */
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
    public int getCtaElevation() {
        return 0;
    }

    @Override
    public int getTagTextColor() {
        return this.resources.getColor(R.color.full_screen_dark_text_color);
    }

    @Override
    public int getCtaTextColor() {
        return -1;
    }

    @Override
    public int getTitleTextColor() {
        return this.resources.getColor(R.color.full_screen_light_text_color);
    }

    /**
     * Shares the tag text's color resource, while the title reads a different one.
     */
    @Override
    public int getDescriptionTextColor() {
        return this.resources.getColor(R.color.full_screen_dark_text_color);
    }

    @Override
    public Drawable getTitleBarBackground() {
        return (Drawable) new CornerTriangleDrawable();
    }

    @Override
    public Drawable getIconBackground() {
        return null;
    }

    @Override
    public Drawable getMaterialBackground() {
        return null;
    }

    @Override
    public boolean isCtaShimmer() {
        return false;
    }

    @Override
    public Drawable getTagBackground() {
        return this.resources.getDrawable(R.drawable.material_tag_bg);
    }

    @Override
    public Drawable getCtaBackground() {
        return this.resources.getDrawable(R.drawable.full_screen_4_cta_bg);
    }
}
