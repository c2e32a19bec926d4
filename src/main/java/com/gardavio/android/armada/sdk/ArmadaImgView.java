/*
 * Image view that draws pulsing coloured dots as a placeholder until a bitmap arrives, then shows
 * the bitmap with optional rounded corners. The corner radius and per-corner flags come from XML
 * attributes through readAttributes, or from setCorners. They must be set before setImageBitmap,
 * because the rounding is baked into a new bitmap during that call. setImageBitmap clears the
 * loading flag, picks the scale type, hands the bitmap to ImageView and notifies the registered
 * BitmapChangeListener. While loading, onDraw invalidates the view after each frame so the dots
 * keep moving.
 */
package com.gardavio.android.armada.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.tracking.BitmapChangeListener;
import app.tracking.Checks;
import app.tracking.ConstructorMarker;
import app.tracking.ImageMediaView;
import app.tracking.ResourceIds;
import app.tracking.StringDecoder;

public final class ArmadaImgView extends ImageView implements ImageMediaView {
    public static final Companion companion = new Companion(null);
    /**
     * Length of one pulse cycle in milliseconds, 2000 from the static block. onDraw divides the
     * elapsed time by it to get the progress.
     */
    private static long durationMillis;
    /**
     * One colour per dot. The array length (four) sets how many dots are drawn and how they are
     * spaced.
     */
    private static final int[] dotColors;
    /**
     * Zero turns rounding off in setImageBitmap. The value is also the corner radius of the white
     * placeholder background.
     */
    private float cornerRadius;
    private boolean cornerLeftTop = true;
    private boolean cornerRightTop = true;
    private boolean cornerLeftBottom = true;
    private boolean cornerRightBottom = true;
    /**
     * Applied on every setImageBitmap and FIT_XY from the constructors. A portrait bitmap
     * overwrites it with CENTER_INSIDE, and that value then stays for later bitmaps too.
     */
    private ImageView.ScaleType finalScaleType;
    /**
     * True from construction until the first setImageBitmap call, including a call with a recycled
     * or null bitmap.
     */
    private boolean loading;
    private Bitmap imageBitmap;
    private BitmapChangeListener changeListener;
    private final Paint paint;
    private final RectF rect;
    /**
     * Time of the first placeholder frame; zero means not yet started. It is never reset, so the
     * pulse phase runs on from that first frame.
     */
    private long startTime;

    @Override
    public ImageView getView() {
        return this;
    }

    /**
     * Each corner flag defaults to true and the radius to 0, so a layout that sets only the radius
     * rounds all four corners. The TypedArray is recycled once the values are read.
     */
    private final void readAttributes(Context ctx, AttributeSet attrs) {
        TypedArray typedArray = ctx.obtainStyledAttributes(attrs, ResourceIds.styleable.ArmadaImgView);
        this.cornerRadius = typedArray.getDimension(ResourceIds.styleable.ArmadaImgView_fluytCornerRadius, 0.0F);
        this.cornerLeftTop = typedArray
                .getBoolean(ResourceIds.styleable.ArmadaImgView_fluytCornerOnLeftTop, true);
        this.cornerRightTop = typedArray
                .getBoolean(ResourceIds.styleable.ArmadaImgView_fluytCornerOnRightTop, true);
        this.cornerLeftBottom = typedArray
                .getBoolean(ResourceIds.styleable.ArmadaImgView_fluytCornerOnLeftBottom, true);
        this.cornerRightBottom = typedArray
                .getBoolean(ResourceIds.styleable.ArmadaImgView_fluytCornerOnRightBottom, true);
        typedArray.recycle();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Cleared before the recycled check, so the placeholder stops even when the bitmap is
        // rejected.
        this.loading = false;
        // A recycled bitmap is ignored: the previous image, scale type and stored bitmap stay, and
        // the listener is not called.
        if (bitmap != null && bitmap.isRecycled()) {
            return;
        }
        Bitmap endBitmap = bitmap;
        // Rounding needs a non-empty bitmap and a positive radius. Otherwise the original bitmap
        // is shown as is.
        if (bitmap != null
                && bitmap.getHeight() > 0
                && bitmap.getWidth() > 0
                && this.cornerRadius > 0) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            // Both catches fall back to the unrounded original, because bitmap is reassigned only
            // after all drawing succeeds.
            try {
                // ARGB_4444 keeps an alpha channel for the transparent corners at half the memory
                // of ARGB_8888.
                Bitmap nbm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                if (nbm != null) {
                    endBitmap = nbm;
                    Canvas canvas = new Canvas(nbm);
                    RectF rectF = new RectF(0.0F, 0.0F, (float) w, (float) h);
                    // The rounded rectangle is drawn opaque in the paint's default colour and acts
                    // as a mask. The source bitmap is composited into it further down.
                    canvas.drawRoundRect(rectF, this.cornerRadius, this.cornerRadius, paint);
                    // Corners without rounding get filled back as square
                    if (!this.cornerLeftTop) {
                        // The radius is truncated to int, so a radius of 12.5 gives the square
                        // (0,0)-(12,12).
                        canvas.drawRect(new Rect(0, 0, (int) this.cornerRadius, (int) this.cornerRadius),
                                paint);
                    }

                    if (!this.cornerRightTop) {
                        // Right-hand squares start at w minus the radius. With w 100 and radius
                        // 12, this one spans x 88 to 100 and y 0 to 12.
                        canvas.drawRect(
                                new Rect(
                                        (int) ((float) w - this.cornerRadius),
                                        0,
                                        w,
                                        (int) this.cornerRadius
                                ),
                                paint
                        );
                    }

                    if (!this.cornerLeftBottom) {
                        canvas.drawRect(
                                new Rect(
                                        0,
                                        (int) ((float) h - this.cornerRadius),
                                        (int) this.cornerRadius,
                                        h
                                ),
                                paint
                        );
                    }

                    if (!this.cornerRightBottom) {
                        canvas
                                .drawRect(
                                        new Rect(
                                                (int) ((float) w - this.cornerRadius),
                                                (int) ((float) h - this.cornerRadius),
                                                w, h
                                        ),
                                        paint
                                );
                    }

                    // SRC_IN keeps source pixels only where the mask is opaque, so the bitmap
                    // shows through the rounded shape and the cut corners stay transparent.
                    paint.setXfermode((Xfermode)(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)));
                    canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
                    // From here on, bitmap refers to the rounded copy. The caller's bitmap is only
                    // read from, not drawn into.
                    bitmap = endBitmap;
                }
            } catch (OutOfMemoryError ignored) {
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        // Bitmaps taller than they are wide switch to CENTER_INSIDE so the whole image fits. For
        // example, 300x500 qualifies and 500x300 keeps the current type.
        if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0
                && bitmap.getHeight() > bitmap.getWidth()) {
            finalScaleType = ImageView.ScaleType.CENTER_INSIDE;
        }

        super.setScaleType(finalScaleType);
        super.setImageBitmap(bitmap);
        // Stored so getImageBitmap returns the bitmap actually displayed, which is the rounded
        // copy when rounding happened.
        imageBitmap = bitmap;
        BitmapChangeListener listener = this.changeListener;
        if (listener != null) {
            // Called on every accepted call, null bitmaps included.
            listener.onBitmapChanged();
        }
    }

    public Bitmap getImageBitmap() {
        return this.imageBitmap;
    }

    @Override
    public void setImageBitmapChangeListener(BitmapChangeListener listener) {
        Checks.checkNotNullParameter(listener, StringDecoder.decode(""));
        // Only one listener is kept; setting a new one replaces the old.
        changeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Checks.checkNotNullParameter(canvas, StringDecoder.decode(""));

        try {
            // Any exception from ImageView's own drawing is swallowed, so the placeholder below
            // still draws.
            super.onDraw(canvas);
        } catch (Exception ignored) {
        }

        // Loading placeholder: pulsing dots until a bitmap is set
        if (loading) {
            if (this.getVisibility() == View.VISIBLE) {
                float width = (float) this.getMeasuredWidth();
                float height = (float) this.getMeasuredHeight();
                // -1 is opaque white, the colour of the placeholder background.
                this.paint.setColor(-1);
                this.rect.set(0.0F, 0.0F, width, height);
                RectF bounds = this.rect;
                float radius = this.cornerRadius;
                canvas.drawRoundRect(bounds, radius, radius, this.paint);
                // The width is split into three units per dot plus three spare. With four dots and
                // width 300, radiusSpan is 300 / 15 = 20, so the dot centres sit at x 60, 120, 180
                // and 240 and each radius peaks at 20.
                float radiusSpan = width / (float)(dotColors.length * 3 + 3);
                if (startTime == 0L) {
                    this.startTime = System.currentTimeMillis();
                }

                // Counts cycles: 1.0 after 2000 ms. It is not wrapped, because sin repeats every
                // whole cycle.
                float progress = (float)(System.currentTimeMillis() - startTime) / (float)durationMillis;
                int i = 0;
                int count = dotColors.length;

                while(i < count) {
                    this.paint.setColor(dotColors[i]);
                    // The radius is |radiusSpan * sin(2π·progress + i·π/4)|, so each dot lags the
                    // previous one by an eighth of a cycle. At progress 0 the radii are 0, 0.71,
                    // 1.0 and 0.71 times radiusSpan.
                    canvas.drawCircle((float)(i + 1) * 3.0F * radiusSpan, height / (float)2, (float)Math.abs((double)radiusSpan * Math.sin((double)progress * 2.0D * 3.141592653589793D + (double)i * 3.141592653589793D / (double)4)), this.paint);
                    ++i;
                }

                // Requests the next frame. Once loading is false, onDraw stops requesting frames.
                this.invalidate();
            }
        }
    }

    @Override
    public void setCorners(float radius) {
        // Changes only the radius; the per-corner flags keep their values. The placeholder uses it
        // on its next frame, but a bitmap already shown changes only on the next setImageBitmap.
        this.cornerRadius = radius;
    }

    @Override
    public void setCorners(float radius, boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.cornerRadius = radius;
        this.cornerLeftTop = leftTop;
        this.cornerRightTop = rightTop;
        this.cornerLeftBottom = leftBottom;
        this.cornerRightBottom = rightBottom;
    }

    public final void setFinalScaleType(ImageView.ScaleType finalScaleType) {
        Checks.checkNotNullParameter(finalScaleType, StringDecoder.decode(""));
        this.finalScaleType = finalScaleType;
    }

    public ArmadaImgView(Context context) {
        super(context);
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        // Every constructor sets the same defaults. This one-argument form skips readAttributes,
        // so the radius stays 0 and all four corner flags stay true.
        this.finalScaleType = ImageView.ScaleType.FIT_XY;
        this.loading = true;
        this.paint = new Paint();
        this.rect = new RectF();
    }

    public ArmadaImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        Checks.checkNotNullParameter(attrs, StringDecoder.decode(""));
        this.finalScaleType = ImageView.ScaleType.FIT_XY;
        this.loading = true;
        this.paint = new Paint();
        this.rect = new RectF();
        this.readAttributes(context, attrs);
    }

    public ArmadaImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        Checks.checkNotNullParameter(attrs, StringDecoder.decode(""));
        this.finalScaleType = ImageView.ScaleType.FIT_XY;
        this.loading = true;
        this.paint = new Paint();
        this.rect = new RectF();
        this.readAttributes(context, attrs);
    }

    static {
        durationMillis = 2000L;
        dotColors = new int[]{Color.parseColor(StringDecoder.decode("")), Color.parseColor(StringDecoder.decode("")), Color.parseColor(StringDecoder.decode("")), Color.parseColor(StringDecoder.decode(""))};
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
