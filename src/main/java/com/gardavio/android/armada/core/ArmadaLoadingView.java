package com.gardavio.android.armada.core;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.tracking.ConstructorMarker;

/** The image of a native ad's media: a grey placeholder, pulsing when asked, until the image arrives. */
public final class ArmadaLoadingView extends ImageView {
    public static final Companion Companion = new Companion(null);

    private ObjectAnimator pulse;
    private boolean needAnimation;

    public ArmadaLoadingView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public final void setNeedAnimation(boolean needAnimation) {
        this.needAnimation = needAnimation;
        if (needAnimation && getDrawable() == null) {
            startPulse();
        } else {
            stopPulse();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            stopPulse();
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void startPulse() {
        if (pulse == null) {
            pulse = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.4f);
            pulse.setDuration(600);
            pulse.setRepeatMode(ValueAnimator.REVERSE);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.start();
        }
    }

    private void stopPulse() {
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
            setAlpha(1f);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPulse();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
