/*
 * Styling for a material ad view: text colors for title, description, call to action and tag,
 * backgrounds for each area, the CTA elevation, and whether the CTA shimmers.
 */
package app.tracking;

import android.graphics.drawable.Drawable;

public interface MaterialStyle {

    int getTitleTextColor();

    int getDescriptionTextColor();

    int getCtaTextColor();

    int getTagTextColor();

    int getCtaElevation();

    Drawable getIconBackground();

    Drawable getMaterialBackground();

    Drawable getCtaBackground();

    Drawable getTitleBarBackground();

    Drawable getTagBackground();

    boolean isCtaShimmer();
}
