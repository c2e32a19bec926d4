package com.android.cms.ads.view;

import android.content.Context;
import android.widget.ImageView;

/** The image of a native ad, kept at the width to height ratio the ad gives. */
public class ImageAdView extends ImageView {
    private int imageWidth;
    private int imageHeight;

    public ImageAdView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (imageWidth > 0 && imageHeight > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width * imageHeight / imageWidth);
        }
    }
}
