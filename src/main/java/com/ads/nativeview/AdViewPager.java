/*
 * A ViewPager that takes its size from a point set through setLayoutPoint or, when that point is
 * missing or not positive, from its tallest child, and returns the AdView wrapped in a page's
 * FrameLayout.
 */
package com.ads.nativeview;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.cms.ads.view.ad.AdView;

import app.tracking.AdLogger2;

public class AdViewPager extends ViewPager {
    private Point layoutPoint;

    public AdViewPager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        int height = 0;
        // With no positive fixed size, each child is measured with unbounded height and the pager
        // is forced to the tallest. For example, children of 50 and 250 give exactly 250, and no
        // children give exactly 0.
        if(layoutPoint==null||layoutPoint.x<=0||layoutPoint.y<=0) {

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) {
                    height = h;
                }
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLayoutPoint(Point layoutPoint) {
        this.layoutPoint = layoutPoint;
        if (layoutPoint != null) {
            // The point's x and y become width and height, centred. A null point only clears the
            // field and keeps the earlier layout params.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutPoint.x, layoutPoint.y);
            layoutParams.gravity = Gravity.CENTER;
            setLayoutParams(layoutParams);
        }
    }

    public AdView getAdView(int index){
        try {
            View view = getChildAt(index);
            if (view instanceof FrameLayout) {
                view = ((FrameLayout) view).getChildAt(0);
                if (view instanceof AdView) {

                    return (AdView) view;
                }
            }
        }catch (Exception e){
            AdLogger2.printError(e);
        }
        return null;
    }
}
