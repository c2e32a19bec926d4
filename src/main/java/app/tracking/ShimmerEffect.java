/*
 * Draws a moving diagonal highlight by putting a LinearGradient on the given Paint and shifting it
 * with a Matrix. start builds the gradient from the view's height and fires the start listener the
 * first time only. setShimmerOffset stores the offset and redraws the view. applyShader then
 * shifts the gradient by twice that offset while active, or removes the shader while inactive.
 * Until start runs, the gradient is null.
 */
package app.tracking;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

public final class ShimmerEffect
{
    private StartListener startCallback;
    /**
     * started is only ever set to true, so the listener fires at most once per instance.
     */
    private boolean started;
    private boolean active;
    private float shimmerOffset;

    static
    {
        NONE = new PrivateToken(null);
    }

    public final float getShimmerOffset()
    {
        return this.shimmerOffset;
    }

    public final void setShimmerOffset(float shimmerOffset) {
        this.shimmerOffset = shimmerOffset;
        // Invalidating asks for a redraw so the new offset can take effect.
        this.view.invalidate();
    }

    public final boolean getActive() {
        return this.active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final boolean getStarted() {
        return this.started;
    }

    public final void setStartCallback(StartListener startListener) {
        NullChecks.requireParam(startListener, StringDecoder.decode(""));
        this.startCallback = startListener;
    }

    private final Matrix matrix;
    private LinearGradient gradient;
    private final View view;
    private final Paint paint;
    public static final ShimmerEffect.PrivateToken NONE;
    /**
     * ARGB colors: white with low alpha at the edges and white with higher alpha in the middle
     * stop.
     */
    private static int edgeColor = 301989887;
    private static int midColor = -1996488705;

    public ShimmerEffect(View view, Paint paint) {
        NullChecks.requireParam(view, StringDecoder.decode(""));
        NullChecks.requireParam(paint, StringDecoder.decode(""));
        this.view = view;
        this.paint = paint;
        this.matrix = new Matrix();
    }

    private final void updateGradient() {
        // The gradient runs diagonally from (-h, 0) to (0, h), where h is the view height, and
        // CLAMP extends the edge color beyond it. For h = 100 the bright middle sits at (-50, 50).
        this.gradient = new LinearGradient(-this.view.getHeight(), 0.0F, 0.0F, this.view.getHeight(), new int[]{edgeColor, midColor, edgeColor}, new float[]{0.0F, 0.5F, 1.0F}, Shader.TileMode.CLAMP);
        this.paint.setShader((Shader) this.gradient);
    }

    public final void start() {
        // The gradient is rebuilt on every call, so a later start picks up a new view height even
        // though the listener does not fire again.
        updateGradient();
        if (!this.started) {
            this.started = true;
            StartListener startListener = this.startCallback;
            if (startListener != null) {
                startListener.onStart(this.view);
            }
        }
    }

    // Moves the gradient horizontally by twice the offset, or removes it when inactive.
    public final void applyShader() {
        if (this.active) {
            // Puts the gradient back after an inactive pass cleared the shader.
            if (this.paint.getShader() == null) {
                this.paint.setShader((Shader) this.gradient);
            }
            // Example: an offset of 30 moves the gradient 60 pixels to the right.
            this.matrix.setTranslate(2.0F * this.shimmerOffset, 0.0F);
            LinearGradient currentGradient;
            if (this.gradient != null) {
                currentGradient = this.gradient;
                currentGradient.setLocalMatrix(this.matrix);
            }
        }
        else {
            this.paint.setShader((Shader) null);
        }
    }

    public static abstract interface StartListener
    {
        public abstract void onStart(View view);
    }

    public static final class PrivateToken {
        private PrivateToken() {}

        public PrivateToken(ConstructorMarker marker) {
            this();
        }
    }
}
