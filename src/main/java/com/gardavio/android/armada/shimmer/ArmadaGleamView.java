/*
 * Draws a view that shows a shimmer effect over its content, with a rounded-rectangle overlay. A
 * lazily created Paint is shared with a ShimmerEffect helper, which holds the offset, active and
 * started state. Size changes start the helper, and each draw applies its shader before the view
 * draws. When the helper is active, the overlay is painted over the full bounds.
 */
package com.gardavio.android.armada.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.tracking.shared.base.LazyValue;
import app.tracking.shared.base.LazyValues;
import app.tracking.shared.base.NullChecks;
import app.tracking.shared.base.PropertyInfo;
import app.tracking.shared.base.PropertyRef;
import app.tracking.shared.base.ReflectionSupport;
import app.tracking.ResourceIds;
import app.tracking.ShimmerEffect;
import app.tracking.ShimmerTarget;
import app.tracking.StringDecoder;

public final class ArmadaGleamView extends View implements ShimmerTarget {

    private final LazyValue paintLazy = LazyValues.create(PaintFactory.INSTANCE);
    /**
     * Must stay below paintLazy: field initializers run in textual order, and getPaint() reads
     * paintLazy, so swapping them would pass a null lazy holder here.
     */
    private final ShimmerEffect shimmerHelper = new ShimmerEffect(this, getPaint());

    public ArmadaGleamView(Context context) {
        super(context);
        NullChecks.checkParameter(context, StringDecoder.decode(""));
    }

    public ArmadaGleamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        NullChecks.checkParameter(attrs, StringDecoder.decode(""));
    }

    public ArmadaGleamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        NullChecks.checkParameter(context, StringDecoder.decode(""));
        NullChecks.checkParameter(attrs, StringDecoder.decode(""));
    }

    public float getGradientX() {
        // Delegates to the helper, so the gradient position lives only in shimmerHelper and
        // animating this property moves the shimmer.
        return shimmerHelper.getShimmerOffset();
    }

    public void setGradientX(float gradientX) {
        shimmerHelper.setShimmerOffset(gradientX);
    }

    @Override
    public void setShimmering(boolean active) {
        shimmerHelper.setActive(active);
    }

    @Override
    public boolean isShimmering() {
        // Reports the helper's started flag, which is separate from the active flag that
        // setShimmering sets.
        return shimmerHelper.getStarted();
    }

    @Override
    public void setAnimationSetupCallback(ShimmerEffect.StartListener callback) {
        NullChecks.checkParameter(callback, StringDecoder.decode(""));
        shimmerHelper.setStartCallback(callback);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Starts the helper on every size change, including the first layout, when the width and
        // height are first known.
        shimmerHelper.start();
    }

    @Override
    public void draw(Canvas canvas) {
        NullChecks.checkParameter(canvas, StringDecoder.decode(""));
        // The shader is applied before super.draw, so the paint is prepared before any drawing in
        // this pass.
        shimmerHelper.applyShader();
        super.draw(canvas);
        // The overlay is drawn only while active, and after the content, so it sits on top of it.
        if (shimmerHelper.getActive()) {
            // The corner radius is read from the dimension resource on each draw and is used for
            // both the x and y radii.
            float radius = getResources().getDimension(ResourceIds.dimen.ad_corner);
            canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                    radius,
                    radius,
                    getPaint());
        }
    }

    /**
     * Creates the Paint on first access through PaintFactory, then returns the same instance each
     * time.
     */
    private Paint getPaint() {
        return (Paint) paintLazy.getValue();
    }

    // Property metadata for the lazily created paint.
    static final PropertyInfo[] propertyRefs = {(PropertyInfo) ReflectionSupport.propertyReference(
            new PropertyRef(
                    ReflectionSupport.classReference(ArmadaGleamView.class),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")))};
}
