/*
 * Supplies a MaterialStyle whose title and description colours share one colour resource and whose
 * CTA and tag backgrounds are resource drawables. The title bar gets an opaque white
 * ColorDrawable, the icon and material backgrounds are null, the CTA has zero elevation and
 * shimmer is off. Colours and drawables are looked up through the Resources kept by the
 * constructor each time a getter is called, with nothing cached.
 */
package app.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public final class AdStyleResources2 implements MaterialStyle {


    public AdStyleResources2(Context context) {
        Intrinsics.checkParameterIsNotNull(context, StringDecoder.decode(""));
        Resources r = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(r, StringDecoder.decode(""));
        resources = r;
    }

    @Override
    public int getTitleTextColor() {
        // The description colour below reads this same resource, so changing it affects both
        // texts.
        return resources.getColor(R.color.full_screen_text_color);
    }

    @Override
    public int getDescriptionTextColor() {
        return resources.getColor(R.color.full_screen_text_color);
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
    public Drawable getTitleBarBackground() {
        // A new ColorDrawable is made on each call, so one caller changing it does not affect
        // another.
        return new ColorDrawable(0xFFFFFFFF);
    }

    @Override
    public Drawable getCtaBackground() {
        return resources.getDrawable(R.drawable.full_screen_confirm_bg);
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
    public boolean isCtaShimmer() {
        return false;
    }

    private final Resources resources;
}
