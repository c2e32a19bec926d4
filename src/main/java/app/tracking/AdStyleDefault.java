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
    public int getSubTextColor() {
        return 0xB3000000;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public Drawable getBackground() {
        return null;
    }

    @Override
    public Drawable getContentBackground() {
        return new ColorDrawable(0xFFFFFFFF);
    }

    @Override
    public Drawable getTagBackground() {
        return resources.getDrawable(R.drawable.material_tag_bg);
    }

    @Override
    public int getBorderWidth() {
        return 0;
    }

    @Override
    public int getBorderColor() {
        return Color.WHITE;
    }

    @Override
    public int getShadowColor() {
        return Color.WHITE;
    }

    @Override
    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public Drawable getCtaBackground() {
        return resources.getDrawable(R.drawable.full_screen_poster_2_cta_bg);
    }

    @Override
    public boolean isCloseEnabled() {
        return false;
    }

    private final Resources resources;
}
