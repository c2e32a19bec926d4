/*
 * A NativeAdView that only supplies the 300x250 layout and keeps the base binding.
 */
package com.ads.nativeview;

import android.content.Context;

import ads.sdk.core.base.R;

public class MediumNativeAdView extends NativeAdView {


    public MediumNativeAdView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {

        return R.layout.__ads__native_300x250;
    }
}
