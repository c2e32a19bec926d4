/*
 * Creates the fill-style Paint that PT1BgView's lazy holder returns from getMPaint, supplied
 * through invoke as its Initializer.
 */
package com.gardavio.android.armada.core;

import android.graphics.Paint;

import app.tracking.Initializer;
import sdk.shared.runtime.support.Lambda;

final class PaintFactory extends Lambda implements Initializer {
    public static final PaintFactory INSTANCE = new PaintFactory();

    PaintFactory() {
        super(0);
    }


    public final Paint createPaint() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    @Override
    public Object invoke() {
        return createPaint();
    }
}
