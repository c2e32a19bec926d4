/*
 * Supplies one fixed set of text colors and drawables for a native-ad card through the
 * MaterialStyle interface. Each color and drawable is read from the Resources of the context given
 * at construction. The icon and title-bar backgrounds are null, the CTA has no shimmer and its
 * elevation is zero, so callers must handle null drawables.
 */
package app.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class AdStyleResources implements MaterialStyle {
    /**
     * Taken once from the constructor's context; every color and drawable getter resolves against
     * this instance.
     */
    private final Resources resources;

    public AdStyleResources(Context context) {
        // The context and then its Resources are checked before being stored, so a missing value
        // fails here and not later in a getter.
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        Resources contextResources = context.getResources();
        NullChecks.checkExpression(contextResources, StringDecoder.decode(""));
        this.resources = contextResources;
    }

    @Override
    public int getTitleTextColor() {
        return this.resources.getColor(ResourceIds.color.white_ad_text_color);
    }

    @Override
    public int getCtaTextColor() {
        return this.resources.getColor(ResourceIds.color.white_ad_cta_color);
    }

    @Override
    public int getDescriptionTextColor() {
        return this.resources.getColor(ResourceIds.color.white_ad_description_color);
    }

    @Override
    public Drawable getMaterialBackground() {
        return this.resources.getDrawable(ResourceIds.drawable.white_material_bg);
    }

    @Override
    public Drawable getCtaBackground() {
        return this.resources.getDrawable(ResourceIds.drawable.white_material_cta_bg);
    }

    @Override
    public Drawable getIconBackground() {
        // Null means the icon gets no background; style consumers must accept null here and in
        // getTitleBarBackground.
        return null;
    }

    @Override
    public boolean isCtaShimmer() {
        return false;
    }

    @Override
    public Drawable getTagBackground() {
        return this.resources.getDrawable(ResourceIds.drawable.material_tag_bg);
    }

    @Override
    public int getTagTextColor() {
        return this.resources.getColor(ResourceIds.color.material_tag_text_color);
    }

    @Override
    public int getCtaElevation() {
        return 0;
    }

    @Override
    public Drawable getTitleBarBackground() {
        return null;
    }
}
