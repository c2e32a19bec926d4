/*
 * Drawable that fills the canvas with a fixed background color and then paints two corner
 * triangles: a colored one at the top left and a black one at the bottom right. Their sizes scale
 * with the bounds against a 540 by 894 reference. All drawing happens in draw, which recolors one
 * shared fill Paint before each triangle. Alpha and color filters are ignored.
 */
package app.tracking;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

public final class CornerTriangleDrawable extends Drawable {

    /**
     * Shared fill paint. draw sets its color just before each drawPath, so the order of those two
     * calls decides each triangle's color.
     */
    private final Paint paint;

    @Override
    public void draw(Canvas canvas) {
        Checks.checkParameter(canvas, StringDecoder.decode(""));
        // Sizes come from getBounds on every draw, so with empty bounds both triangles collapse to
        // a point.
        int width = this.getBounds().width();
        int height = this.getBounds().height();
        canvas.drawColor(-394759);
        Path topTriangle = new Path();
        topTriangle.moveTo(0.0F, 0.0F);
        // The legs scale against a 540x894 reference. For bounds of 540x894, the top triangle runs
        // 282 px along the top edge and 282 px down the left edge. At a width of 1080, the top leg
        // becomes 564 px.
        topTriangle.lineTo((float) width / 540.0F * 282.0F, 0.0F);
        topTriangle.lineTo(0.0F, (float) height / 894.0F * 282.0F);
        topTriangle.close();
        this.paint.setColor(-1957073);
        canvas.drawPath(topTriangle, this.paint);
        Path bottomTriangle = new Path();
        // Starts at the bottom right corner, goes up the right edge to 598/894 of the height, then
        // to 242/540 of the width on the bottom edge. For 540x894 bounds, the points are
        // (540,898→598) and (242,894).
        bottomTriangle.moveTo((float) width, (float) height);
        bottomTriangle.lineTo((float) width, (float) height / 894.0F * 598.0F);
        bottomTriangle.lineTo((float) width / 540.0F * 242.0F, (float) height);
        this.paint.setColor(Color.BLACK);
        canvas.drawPath(bottomTriangle, this.paint);
    }

    /**
     * Empty, so changing the alpha has no effect on what draw paints.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * -1 is PixelFormat.OPAQUE, which matches draw starting with drawColor over the canvas.
     */
    @Override
    public int getOpacity() {
        return -1;
    }

    public CornerTriangleDrawable() {
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
    }
}
