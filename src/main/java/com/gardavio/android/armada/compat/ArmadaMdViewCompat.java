/*
 * A FrameLayout that reads corner, fit type and media style attributes from XML and forwards media
 * display to a MediaView2 that an AdController2 builds lazily. Every public setter goes through
 * obtainDelegate. It creates the media view once, pushes the stored fit type, corners and style
 * into it, sizes it from this frame's layout params and adds it as a child. Unlike the image
 * variant, a missing media view raises no error: obtainDelegate returns null and each setter then
 * does nothing.
 */
package com.gardavio.android.armada.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.tracking.AdController2;
import app.tracking.MediaView2;
import app.tracking.NativeAdData;
import sdk.armada.core.impl.NullChecks;
import app.tracking.Resources2;
import app.tracking.StatusCodes;
import app.tracking.StringDecoder;

public final class ArmadaMdViewCompat extends FrameLayout {

    /**
     * Corner flags default to false, both as fields and as attribute defaults, so no corner gets
     * the radius unless its attribute is set true.
     */
    private float cornerRadius;
    private boolean cornerOnLeftTop;
    private boolean cornerOnRightTop;
    private boolean cornerOnLeftBottom;
    private boolean cornerOnRightBottom;
    private MediaView2 delegate;
    /**
     * fitType is 1 both here and when its attribute is missing. mediaStyle falls back to
     * StatusCodes' code0 in the same two places.
     */
    private int fitType = 1;
    private int mediaStyle = StatusCodes.INSTANCE.getCode0();

    public ArmadaMdViewCompat(Context context) {
        super(context);
        // Attribute parsing is skipped here, so the field initializers above stand.
        NullChecks.checkParameterNotNull(context, StringDecoder.decode(""));
    }

    public ArmadaMdViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        NullChecks.checkParameterNotNull(context, StringDecoder.decode(""));
        NullChecks.checkParameterNotNull(attrs, StringDecoder.decode(""));
        initAttributes(context, attrs);
    }

    public ArmadaMdViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        NullChecks.checkParameterNotNull(context, StringDecoder.decode(""));
        NullChecks.checkParameterNotNull(attrs, StringDecoder.decode(""));
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled once every value has been read, at the end of this method.
        TypedArray ta = context.obtainStyledAttributes(attrs, Resources2.Styleable.ArmadaMdViewCompat);

        cornerRadius = ta.getDimension(Resources2.Styleable.ArmadaMdViewCompat_fluytCornerRadius, 0.0F);
        cornerOnLeftTop = ta.getBoolean(Resources2.Styleable.ArmadaMdViewCompat_fluytCornerOnLeftTop, false);
        cornerOnRightTop = ta.getBoolean(Resources2.Styleable.ArmadaMdViewCompat_fluytCornerOnRightTop, false);
        cornerOnLeftBottom = ta.getBoolean(Resources2.Styleable.ArmadaMdViewCompat_fluytCornerOnLeftBottom, false);
        cornerOnRightBottom = ta.getBoolean(Resources2.Styleable.ArmadaMdViewCompat_fluytCornerOnRightBottom, false);
        fitType = ta.getInt(Resources2.Styleable.ArmadaMdViewCompat_fitType, 1);
        mediaStyle = ta.getInt(Resources2.Styleable.ArmadaMdViewCompat_mediaStyle,
                StatusCodes.INSTANCE.getCode0());

        ta.recycle();
    }


    /**
     * Returns the cached media view or creates it, applying fit type, then corners, then style. If
     * the controller gives null, nothing is cached, so the next call tries creation again.
     */
    private MediaView2 obtainDelegate(AdController2 controller) {
        MediaView2 mediaView = delegate;
        if (mediaView == null) {
            mediaView = controller.createMdAdView();
            if (mediaView != null) {
                delegate = mediaView;
                mediaView.setFitType(fitType);
                mediaView.setCorners(cornerRadius, cornerOnLeftTop, cornerOnRightTop, cornerOnLeftBottom, cornerOnRightBottom);
                mediaView.setMediaStyle(mediaStyle);
                View view = mediaView.getView();
                // Only width and height are copied, and only if this frame already has layout
                // params when the view is built.
                ViewGroup.LayoutParams pl = getLayoutParams();
                if (pl != null) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(pl.width, pl.height));
                }
                addView(view);
            }
        }
        return mediaView;
    }

    /**
     * Overrides the radius and flags on the delegate without touching the stored fields. Nothing
     * happens when no delegate can be made.
     */
    public final void setCorners(float radius, boolean leftTop, boolean rightTop,
                                 boolean leftBottom, boolean rightBottom,
                                 AdController2 controller) {
        NullChecks.checkParameterNotNull(controller, StringDecoder.decode(""));

        MediaView2 mediaView = obtainDelegate(controller);
        if (mediaView != null) {
            mediaView.setCorners(radius, leftTop, rightTop, leftBottom, rightBottom);
        }
    }

    /**
     * Hands the ad data to the media view for display; it is dropped when the controller can't
     * supply a view.
     */
    public final void setEmbeddedMaterial(NativeAdData material, AdController2 controller) {
        NullChecks.checkParameterNotNull(material, StringDecoder.decode(""));
        NullChecks.checkParameterNotNull(controller, StringDecoder.decode(""));

        MediaView2 mediaView = obtainDelegate(controller);
        if (mediaView != null) {
            mediaView.setEmbeddedMaterial(material);
        }
    }

    /**
     * Changes the fit type on the delegate only; the fitType field keeps the XML value.
     */
    public final void setFitType(int type, AdController2 controller) {
        NullChecks.checkParameterNotNull(controller, StringDecoder.decode(""));

        MediaView2 mediaView = obtainDelegate(controller);
        if (mediaView != null) {
            mediaView.setFitType(type);
        }
    }
}
