/*
 * Singleton initializer that the view's lazy holder calls to build its Paint.
 */
package com.gardavio.android.armada.shimmer;

import android.graphics.Paint;

import app.tracking.Initializer;
import app.tracking.shared.base.LambdaBase;

final class PaintFactory extends LambdaBase implements Initializer {
    public static final PaintFactory INSTANCE = new PaintFactory();

    PaintFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        // Each call builds a new Paint through create.
        return create();
    }

    public final Paint create() {
        return new Paint();
    }
}
