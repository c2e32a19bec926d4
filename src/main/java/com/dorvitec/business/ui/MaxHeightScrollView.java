/*
 * A ScrollView that caps its own height at a maxHeight value read from XML attributes at
 * construction. When the attribute is absent, the value stays at the -1 sentinel and measuring is
 * left unchanged.
 */
package com.dorvitec.business.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.tracking.Checks;
import app.tracking.ConstructorMarker;
import app.tracking.R;
import app.tracking.StringDecoder;

public final class MaxHeightScrollView extends ScrollView {
    /**
     * Bit 2 of i replaces attrs with null, and bit 4 replaces defStyleAttr with 0. For example, i
     * = 6 from the one-argument constructor clears both.
     */
    public MaxHeightScrollView(final Context context, AttributeSet attrs, int defStyleAttr, int i, ConstructorMarker constructorMarker) {
        this(context, (i & 2) != 0 ? null : attrs, (i & 4) != 0 ? 0 : defStyleAttr);
    }

    private float maxHeight = -1f;

    public MaxHeightScrollView(final Context context) {
        this(context, null, 0, 6, null);
    }

    public MaxHeightScrollView(final Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public MaxHeightScrollView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Checks.requireNotNullParam(context, StringDecoder.decode(""));

        // 解析自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView, defStyleAttr, 0);
        maxHeight = typedArray.getDimension(R.styleable.MaxHeightScrollView_maxHeight, -1f);
        // Recycled right after reading, since the TypedArray is not used again.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With maxHeight 300f, the height spec becomes AT_MOST 300 whatever the parent passed, so
        // the view measures no taller than 300 px. The float is truncated by the int cast.
        int heightMeasureSpec = maxHeight == -1f ?
            heightSpec :
            MeasureSpec.makeMeasureSpec(
                (int) maxHeight,
                MeasureSpec.AT_MOST
            );
        super.onMeasure(widthSpec, heightMeasureSpec);
    }
}
