/*
 * A native ad view that uses the 320x50 layout and shows either the rating or the detail text.
 */
package com.ads.nativeview;

import android.content.Context;

import ads.sdk.core.base.R;

public class BannerNativeAdView extends NativeAdView {


    public BannerNativeAdView(Context context) {
        super(context);

    }

    @Override
    protected int getLayoutResId() {

        return R.layout.__ads__native_320x50;
    }

    @Override
    protected void bindData() {

        super.bindData();
        // The base method only toggles the rating, so this also toggles the detail text and
        // exactly one of the two is visible.
        if (data.config.ratio > 0) {
            ratingView.setVisibility(VISIBLE);
            detailText.setVisibility(GONE);
        } else {
            ratingView.setVisibility(GONE);
            detailText.setVisibility(VISIBLE);
        }
    }
}
