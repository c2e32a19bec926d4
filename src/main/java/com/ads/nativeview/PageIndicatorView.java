/*
 * Draws a row of dots, one per pager page, with the selected page filled and the others outlined.
 * The setters only store values; updateIndicators reads them together with the attached ViewPager
 * and rebuilds every dot. So every setter and setViewPager must run before updateIndicators, and
 * it must run again after each page change for the selection to show.
 */
package com.ads.nativeview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.tracking.AdLogger2;
import app.tracking.ResourceIds3;

public class PageIndicatorView extends LinearLayout {
    private GradientDrawable indicatorBackground;
    private Context context;
    private int circleSize;
    private int marginBottom;
    private int height;
    private ViewPager viewPager;

    public PageIndicatorView(Context context) {
        super(context);
        this.context = context;
    }

    public void setCircleSize(int circleSize) {
        this.circleSize = circleSize;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIndicatorBackground(GradientDrawable indicatorBackground) {
        this.indicatorBackground = indicatorBackground;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void updateIndicators() {
        try {
            // Returns without change until a pager with an adapter is attached.
            if (viewPager == null || viewPager.getAdapter() == null) {
                return;
            }

            int count = viewPager.getAdapter().getCount();
            // With zero or one page there is nothing to show, so the bar removes itself from a
            // FrameLayout parent; under any other parent it stays as it is.
            if (count <= 1) {
                if (getParent() instanceof FrameLayout) {
                    FrameLayout f = (FrameLayout) getParent();
                    f.removeView(this);
                }
                return;
            }

            // Old dots are cleared so repeated calls do not stack them.
            removeAllViews();
            // The bar is height tall, centred at the bottom of a FrameLayout parent and lifted by
            // marginBottom.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                    (LayoutParams.WRAP_CONTENT, height);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            layoutParams.bottomMargin = marginBottom;
            setLayoutParams(layoutParams);
            setOrientation(LinearLayout.HORIZONTAL);
            setBackgroundDrawable(indicatorBackground);

            int selected = viewPager.getCurrentItem();
            for (int i = 0; i < count; i++) {
                View view = new View(context);
                view.setBackgroundResource(i == selected ? ResourceIds3.drawable.__ads__indicator_dot :
                        ResourceIds3.drawable.__ads__indicator_dot_outline);
                LayoutParams cp = new LayoutParams
                        (circleSize, circleSize);
                // Each dot has two dot-widths of space on each side, so a 4px dot takes 4 + 8 + 8
                // = 20px of row width.
                cp.leftMargin = circleSize * 2;
                cp.rightMargin = circleSize * 2;
                cp.gravity = Gravity.CENTER;
                addView(view, cp);
            }
        } catch (Exception e) {
            // Errors are logged, not thrown, so a failed update leaves the bar as it was.
            AdLogger2.printError(e);
        }
    }
}
