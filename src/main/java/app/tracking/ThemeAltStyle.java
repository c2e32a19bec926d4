/*
 * Material style built from fixed values: ARGB ints for tag, CTA, title and description text, and
 * new ColorDrawables for the title bar and CTA on each call. Only the tag background comes from
 * resources. Icon and material backgrounds are null, with no CTA elevation and no shimmer.
 */
package app.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public final class ThemeAltStyle implements MaterialStyle {
    private final Resources resources;

    /**
     * Resources are kept because getTagBackground resolves its drawable through them on every
     * call.
     */
    public ThemeAltStyle(Context context) {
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
        return -1;
    }

    @Override
    public int getCtaTextColor() {
        return -1;
    }

    @Override
    public int getTitleTextColor() {
        return -1;
    }

    @Override
    public int getDescriptionTextColor() {
        return -6908266;
    }

    @Override
    public Drawable getTitleBarBackground() {
        ColorDrawable drawable = new ColorDrawable(-14409180);
        return (Drawable) drawable;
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
        return resources.getDrawable(R.drawable.material_tag_bg);
    }

    @Override
    public Drawable getCtaBackground() {
        ColorDrawable drawable = new ColorDrawable(-250541);
        return (Drawable) drawable;
    }
}
