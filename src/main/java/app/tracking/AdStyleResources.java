package app.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class AdStyleResources implements MaterialStyle {
    private final Resources resources;

    public AdStyleResources(Context context) {
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        Resources contextResources = context.getResources();
        NullChecks.checkExpression(contextResources, StringDecoder.decode(""));
        this.resources = contextResources;
    }

    @Override
    public int getTextColor() {
        return this.resources.getColor(ResourceIds.color.white_ad_text_color);
    }

    @Override
    public int getCtaColor() {
        return this.resources.getColor(ResourceIds.color.white_ad_cta_color);
    }

    @Override
    public int getDescriptionColor() {
        return this.resources.getColor(ResourceIds.color.white_ad_description_color);
    }

    @Override
    public Drawable getBackground() {
        return this.resources.getDrawable(ResourceIds.drawable.white_material_bg);
    }

    @Override
    public Drawable getCtaBackground() {
        return this.resources.getDrawable(ResourceIds.drawable.white_material_cta_bg);
    }

    @Override
    public Drawable getLogoDrawable() {
        return null;
    }

    @Override
    public boolean isTagVisible() {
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
    public int getTagPadding() {
        return 0;
    }

    @Override
    public Drawable getPlaceholderDrawable() {
        return null;
    }
}
