/*
 * Resizes a media view so its height equals the width it was laid out with, divided by the ratio,
 * and asks the container to lay out again when that height changes.
 */
package app.tracking;

import android.view.View;
import android.view.ViewGroup;

final class AspectRatioLayoutListener implements View.OnLayoutChangeListener
{
    final View mediaView;
    final float ratio;
    final View container;
    
    @Override
    public final void onLayoutChange(final View view, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        final ViewGroup.LayoutParams layoutParams = this.mediaView.getLayoutParams();
        // Example: a width of 955 with ratio 1.91 gives 500; the cast truncates any fraction.
        final int height = (int)((n3 - n) / this.ratio);
        if (layoutParams == null) {
            this.mediaView.setLayoutParams(new ViewGroup.LayoutParams(-1, height));
            this.container.requestLayout();
        }
        else if (layoutParams.height != height) {
            layoutParams.height = height;
            this.container.requestLayout();
        }
    }
    
    AspectRatioLayoutListener(final View mediaView, final float ratio, final View container) {
        this.mediaView = mediaView;
        this.ratio = ratio;
        this.container = container;
    }
}
