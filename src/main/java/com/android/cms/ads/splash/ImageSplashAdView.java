/*
 * Shows a splash ad as one full-screen image, loaded asynchronously from
 * data.config.startDate.message. loadContent adds the ImageView, the shared overlays and the click
 * listener straight away, so the label, skip button and countdown exist before the bitmap arrives.
 * showAd runs only after a non-null bitmap has been set, and a null result reports a render error
 * instead.
 */
package com.android.cms.ads.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.tracking.BitmapLoader2;
import app.tracking.ErrorCode;

public class ImageSplashAdView extends SplashAdView {
    private ImageView imageView;

    public ImageSplashAdView(Context context) {
        super(context);
    }

    @Override
    public void markDestroyed() {
        super.markDestroyed();
    }

    @Override
    public void loadContent() {
        // setData must have run first, because data.config is read below.
        imageView = new ImageView(context);
        // FIT_XY stretches the bitmap to the view's bounds without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        BitmapLoader2.loadBitmapAsync(
                data.config.startDate.message,
                new BitmapLoader2.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap == null) {
                            notifyError(ErrorCode.ERROR_RENDER_SPLASH_IMAGE_ERROR);
                        } else {
                            imageView.setImageBitmap(bitmap);
                            showAd();
                        }
                    }
                }
        );
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.TOP;

        addView(imageView, lp);
        addOverlayViews();

        // A tap on the image goes through ImageClickListener to onLoadError.
        imageView.setOnClickListener(new ImageClickListener(this));
        applyCountdown(data.retryCount);
    }

}
