package app.tracking;

import android.graphics.drawable.Drawable;

public interface MaterialStyle {

    int getBorderColor();

    Drawable getIcon();

    Drawable getBorder();

    int getTextColor();

    Drawable getBackground();

    Drawable getDivider();

    Drawable getOverlay();

    boolean isShadowEnabled();

    int getPadding();

    int getMargin();

    int getGravity();
}
