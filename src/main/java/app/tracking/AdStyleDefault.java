/*
 * Supplies fixed MaterialStyle values: an opaque white material background, white CTA, tag and
 * title text, a translucent black description colour, and two drawables loaded from app resources.
 * Icon and title bar backgrounds are null, the CTA has no elevation and shimmer is off. The
 * constructor keeps the context's Resources, which only the two drawable getters use.
 */
package app.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public final class AdStyleDefault implements MaterialStyle {

    public AdStyleDefault(Context context) {
        Intrinsics.checkParameterIsNotNull(context, StringDecoder.decode(""));
        Resources r = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(r, StringDecoder.decode(""));
        resources = r;
    }

    @Override
    public int getDescriptionTextColor() {
        // ARGB with alpha 0xB3 = 179 of 255, so the description is black at about 70% opacity.
        return 0xB3000000;
    }

    @Override
    public Drawable getIconBackground() {
        return null;
    }

    @Override
    public Drawable getTitleBarBackground() {
        return null;
    }

    @Override
    public Drawable getMaterialBackground() {
        return new ColorDrawable(0xFFFFFFFF);
    }

    @Override
    public Drawable getTagBackground() {
        return resources.getDrawable(R.drawable.material_tag_bg);
    }

    @Override
    public int getCtaElevation() {
        return 0;
    }

    @Override
    public int getCtaTextColor() {
        return Color.WHITE;
    }

    @Override
    public int getTagTextColor() {
        return Color.WHITE;
    }

    @Override
    public int getTitleTextColor() {
        // Opaque white written as ARGB, the same value as Color.WHITE.
        return 0xFFFFFFFF;
    }

    @Override
    public Drawable getCtaBackground() {
        return resources.getDrawable(R.drawable.full_screen_poster_2_cta_bg);
    }

    @Override
    public boolean isCtaShimmer() {
        return false;
    }

    /**
     * Set once in the constructor from the given context and read by the drawable getters.
     */
    private final Resources resources;
}
