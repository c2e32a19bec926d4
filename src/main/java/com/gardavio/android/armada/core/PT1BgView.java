/*
 * Fills the whole view with one colour, then draws rows of equal squares from the right edge
 * leftward, sized relative to a 1080 by 1920 base. Row i draws redBarCounts[i] squares in one
 * colour, then greenBarCounts[i] in another, continuing left from where the first run stopped. The
 * paint comes from a lazy holder filled by PaintFactory.
 */
package com.gardavio.android.armada.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import sdk.shared.runtime.support.ClassReference;
import app.tracking.ConstructorMarker;
import app.tracking.Initializer;
import sdk.shared.runtime.support.Intrinsics;
import app.tracking.KProperty;
import sdk.shared.runtime.support.Lazy;
import app.tracking.LazyKt;
import sdk.shared.runtime.support.Reflection;
import app.tracking.StringDecoder;

public final class PT1BgView extends View {

    static final KProperty[] delegates = {
            Reflection.property(new ClassReference(
                    Reflection.classOf(PT1BgView.class),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")))
    };

    public static final Companion Companion = new Companion((ConstructorMarker)null);
    /**
     * Per-row square counts; greenBarCounts needs at least as many entries as redBarCounts,
     * because each row index reads both arrays.
     */
    private static final int[] redBarCounts = {};
    private static final int[] greenBarCounts = {};


    public PT1BgView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
    }

    public PT1BgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
    }

    public PT1BgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, StringDecoder.decode(""));
        super.onDraw(canvas);
        int screenWidth = this.getWidth();
        int screenHeight = this.getHeight();
        canvas.drawColor(-15327941);
        float baseHeight = (float) 1920;
        float baseWidth = (float) 1080;
        float contentWidth = (float) screenWidth;
        float contentHeight = (float) screenHeight;
        // The square side is the smaller of 42 times each axis scale, so it fits both axes, and
        // the gap is 40/42 of the side. For example, a 540 by 1920 view gives scales 0.5 and 1, a
        // side of 21 and a gap of 20.
        float scale = contentWidth / baseWidth;
        float hScale = contentHeight / baseHeight;
        float ptWidth = Math.min(42.0F * scale, 42.0F * hScale);
        float ptGap = ptWidth / 42.0F * 40.0F;
        float hOffset = hScale;

        for(int i = 0; i < redBarCounts.length; ++i) {
            this.getMPaint().setColor(-65458);
            // The first row's top sits 151 base units down, scaled by height, and each following
            // row moves down by one side plus one gap.
            float top = 151.0F * hOffset + (float)i * (ptWidth + ptGap);
            float left = contentWidth;
            int count = redBarCounts[i];

            int t;
            for(t = 0; t < count; ++t) {
                canvas.drawRect(left - ptWidth, top, left, top + ptWidth, this.getMPaint());
                // Each square steps left by one side plus one gap, and the second run continues
                // from this position.
                left = left - ptWidth - ptGap;
            }

            this.getMPaint().setColor(-16714771);
            count = greenBarCounts[i];

            for(t = 0; t < count; ++t) {
                canvas.drawRect(left - ptWidth, top, left, top + ptWidth, this.getMPaint());
                left = left - ptWidth - ptGap;
            }
        }

    }

    private final Paint getMPaint() {
        Lazy lazy = this.paintLazy;
        KProperty property = delegates[0];
        return (Paint) lazy.getValue();
    }

    private final Lazy paintLazy = LazyKt.lazy((Initializer)PaintFactory.INSTANCE);

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker $constructor_marker) {
            this();
        }
    }
}
