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
    public int getTextColor() {
        return resources.getColor(R.color.full_screen_text_color);
    }

    @Override
    public int getSubTextColor() {
        return resources.getColor(R.color.full_screen_text_color);
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public Drawable getContentBackground() {
        return null;
    }

    @Override
    public Drawable getBackground() {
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
    public boolean isCloseEnabled() {
        return false;
    }

    private final Resources resources;
}
