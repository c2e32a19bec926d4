/*
 * A FrameLayout that reads corner-rounding settings from XML attributes and hands image display to
 * an ImageMediaView that an AdController2 creates on first use. Every public setter first goes
 * through obtainDelegate. On the first call it asks the controller for the media view, applies the
 * stored corner settings, copies this frame's width and height to the child and adds it. Later
 * calls reuse the cached delegate. The stored corner fields reach the delegate only when it is
 * created, and each setter takes a controller because the delegate may not exist yet.
 */
package com.gardavio.android.armada.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.tracking.AdController2;
import app.tracking.BitmapChangeListener;
import app.tracking.ImageMediaView;
import app.tracking.MissingServiceException;
import sdk.armada.core.impl.NullChecks;
import app.tracking.Resources2;
import app.tracking.StringDecoder;

public final class ArmadaImgViewCompat extends FrameLayout {

    /**
     * Radius in pixels from getDimension, or 0 when the attribute is absent. The four flags below
     * pick which corners get it and default to true, both here and when their attributes are
     * missing.
     */
    private float cornerRadius;
    private boolean cornerOnLeftTop = true;
    private boolean cornerOnRightTop = true;
    private boolean cornerOnLeftBottom = true;
    private boolean cornerOnRightBottom = true;
    /**
     * Null until obtainDelegate succeeds, then reused for every later call.
     */
    private ImageMediaView delegate;

    public ArmadaImgViewCompat(Context context) {
        super(context);
        // This constructor skips initAttributes, so the field initializers stand: radius 0 and all
        // four corners enabled.
        NullChecks.checkParameterNotNull(context, StringDecoder.decode(""));
    }

    public ArmadaImgViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        NullChecks.checkParameterNotNull(context, StringDecoder.decode(""));
        NullChecks.checkParameterNotNull(attrs, StringDecoder.decode(""));

        initAttributes(context, attrs);
    }

    public ArmadaImgViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        NullChecks.checkParameterNotNull(context, StringDecoder.decode(""));
        NullChecks.checkParameterNotNull(attrs, StringDecoder.decode(""));

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled once every value has been read, at the end of this method.
        TypedArray ta = context.obtainStyledAttributes(attrs, Resources2.Styleable.ArmadaImgViewCompat);

        cornerRadius = ta.getDimension(Resources2.Styleable.ArmadaImgViewCompat_fluytCornerRadius, 0.0F);
        cornerOnLeftTop = ta.getBoolean(Resources2.Styleable.ArmadaImgViewCompat_fluytCornerOnLeftTop, true);
        cornerOnRightTop = ta.getBoolean(Resources2.Styleable.ArmadaImgViewCompat_fluytCornerOnRightTop, true);
        cornerOnLeftBottom = ta.getBoolean(Resources2.Styleable.ArmadaImgViewCompat_fluytCornerOnLeftBottom, true);
        cornerOnRightBottom = ta.getBoolean(Resources2.Styleable.ArmadaImgViewCompat_fluytCornerOnRightBottom, true);

        ta.recycle();
    }

    /**
     * Returns the cached delegate or builds it. If the controller returns null, nothing is cached
     * or added and MissingServiceException is thrown, so a later call asks the controller again.
     */
    private ImageMediaView obtainDelegate(AdController2 controller) {
        ImageMediaView mediaView = delegate;
        if (mediaView == null) {
            mediaView = controller.createImgAdView();
            if (mediaView != null) {
                delegate = mediaView;
                mediaView.setCorners(cornerRadius,
                        cornerOnLeftTop, cornerOnRightTop, cornerOnLeftBottom, cornerOnRightBottom);
                ImageView view = mediaView.getView();
                // Layout params are read only at creation; if this frame has none yet, the child
                // keeps its own params or takes the frame's defaults from addView.
                ViewGroup.LayoutParams pl = getLayoutParams();
                if (pl != null) {
                    // Only width and height are copied, so this frame's other layout settings are
                    // not passed to the child.
                    view.setLayoutParams(new ViewGroup.LayoutParams(pl.width, pl.height));
                }
                addView(view);
            }
        }
        if (mediaView == null) {
            throw new MissingServiceException(StringDecoder.decode(""));
        } else {
            return mediaView;
        }
    }

    /**
     * Creates the delegate first if needed, then registers the listener on it.
     */
    public final void setImageBitmapChangeListener(final BitmapChangeListener listener,
                                AdController2 controller) {
        NullChecks.checkParameterNotNull(listener, StringDecoder.decode(""));
        NullChecks.checkParameterNotNull(controller, StringDecoder.decode(""));

        final ImageMediaView mediaView = obtainDelegate(controller);
        mediaView.setImageBitmapChangeListener(listener);
    }

    /**
     * Uses the one-argument setCorners on the delegate, so the corner flags are not sent again
     * here.
     */
    public final void setCorners(float radius, AdController2 controller) {
        NullChecks.checkParameterNotNull(controller, StringDecoder.decode(""));

        final ImageMediaView mediaView = obtainDelegate(controller);
        mediaView.setCorners(radius);
    }

    /**
     * Sets the radius and all four flags on the delegate only; the stored fields keep their XML
     * values.
     */
    public final void setCorners(float radius, boolean leftTop, boolean rightTop,
                                 boolean leftBottom, boolean rightBottom,
                                 AdController2 controller) {
        NullChecks.checkParameterNotNull(controller, StringDecoder.decode(""));

        final ImageMediaView mediaView = obtainDelegate(controller);
        mediaView.setCorners(radius, leftTop, rightTop, leftBottom, rightBottom);
    }
}
