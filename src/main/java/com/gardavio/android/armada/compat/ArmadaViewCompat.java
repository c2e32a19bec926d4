/*
 * A FrameLayout that gathers styling for a native ad view (text colours, backgrounds, CTA shimmer
 * and elevation) and lends it to a MaterialSlot built by an AdController2. initAttributes fills
 * the fields from theme resources, then lets each XML attribute override one. obtainDelegate
 * builds the slot once, passes it an anonymous MaterialStyle that reads these fields live through
 * the static accessors, and adds the slot's view as a child. setMaterialViewStyle can replace
 * every field at any time and forwards the new style to an existing slot. The other setters take a
 * controller because they may have to build the slot first.
 */
package com.gardavio.android.armada.compat;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.tracking.AdController2;
import app.tracking.MaterialSlot;
import app.tracking.MaterialStyle;
import app.tracking.MissingServiceException;
import sdk.armada.core.impl.NullChecks;
import app.tracking.Resources2;
import app.tracking.StringDecoder;
import app.tracking.TimingInfo;

public class ArmadaViewCompat extends FrameLayout {
    /**
     * Null until obtainDelegate gets a slot from the controller, then reused for every later call.
     */
    private MaterialSlot delegate;

    private int titleTextColor;
    private int ctaTextColor;
    private int descriptionTextColor;

    /**
     * iconBackground and titleBarBackground get no resource default, so they stay null unless an
     * attribute or setMaterialViewStyle sets them.
     */
    private Drawable iconBackground;
    private Drawable materialBackground;
    private Drawable ctaBackground;
    private Drawable tagBackground;
    private Drawable titleBarBackground;

    private int tagTextColor;
    private boolean ctaShimmer;
    private int ctaElevation;

    /**
     * Resource defaults are loaded first so that any missing attribute falls back to them. attrs
     * is null only when called from the one-argument constructor.
     */
    private void initAttributes(final Context context, AttributeSet attrs) {
        final Resources resources = context.getResources();
        // Title and description both default to the same white text colour resource.
        titleTextColor = resources.getColor(Resources2.Color2.white_ad_text_color);
        descriptionTextColor = resources.getColor(Resources2.Color2.white_ad_text_color);
        ctaTextColor = resources.getColor(Resources2.Color2.white_ad_cta_color);
        materialBackground = resources.getDrawable(Resources2.Drawable2.white_material_bg);
        ctaBackground = resources.getDrawable(Resources2.Drawable2.white_material_cta_bg);
        tagBackground = resources.getDrawable(Resources2.Drawable2.material_tag_bg);
        tagTextColor = resources.getColor(Resources2.Color2.material_tag_text_color);
        ctaShimmer = false;
        ctaElevation = 0;

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, Resources2.Styleable.ArmadaViewCompat);

            // Each getColor call passes the current field as its default, so an absent attribute
            // keeps the resource value loaded above.
            titleTextColor = ta.getColor(Resources2.Styleable.ArmadaViewCompat_adTitleTextColor, titleTextColor);
            ctaTextColor = ta.getColor(Resources2.Styleable.ArmadaViewCompat_adCtaTextColor, ctaTextColor);
            descriptionTextColor = ta.getColor(Resources2.Styleable.ArmadaViewCompat_adDescriptionTextColor, descriptionTextColor);

            // getResourceId returns 0 when the attribute is absent or is not a resource, and
            // resolveDrawable then keeps the fallback.
            materialBackground = resolveDrawable(resources,
                    ta.getResourceId(Resources2.Styleable.ArmadaViewCompat_adBackground, 0),
                    materialBackground);

            ctaBackground = resolveDrawable(resources,
                    ta.getResourceId(Resources2.Styleable.ArmadaViewCompat_adCtaBackground, 0),
                    ctaBackground);

            iconBackground = resolveDrawable(resources,
                    ta.getResourceId(Resources2.Styleable.ArmadaViewCompat_adIconBackground, 0),
                    iconBackground);

            tagBackground = resolveDrawable(resources,
                    ta.getResourceId(Resources2.Styleable.ArmadaViewCompat_adTag, 0),
                    tagBackground);

            tagTextColor = ta.getColor(Resources2.Styleable.ArmadaViewCompat_adTagTextColor, tagTextColor);

            titleBarBackground = resolveDrawable(resources,
                    ta.getResourceId(Resources2.Styleable.ArmadaViewCompat_adTitleBarBackground, 0),
                    titleBarBackground);

            // Shimmer is read directly as a boolean and defaults to false.
            ctaShimmer = ta.getBoolean(Resources2.Styleable.ArmadaViewCompat_ctaShimmer, false);

            // Elevation is taken only from a dimension resource reference and converted to whole
            // pixels; an absent attribute or an inline value gives 0.
            ctaElevation = resolveDimension(resources,
                    ta.getResourceId(Resources2.Styleable.ArmadaViewCompat_ctaElevation, 0),
                    0);

            ta.recycle();
        }
    }

    /**
     * Static accessors that take the instance explicitly. The MaterialStyle built in
     * obtainDelegate calls them, so the slot reads the current field values on each call.
     */
    public static final int getTitleTextColor(ArmadaViewCompat $receiver) {
        return $receiver.titleTextColor;
    }

    public static final int getCtaTextColor(ArmadaViewCompat $receiver) {
        return $receiver.ctaTextColor;
    }

    public static final int getDescriptionTextColor(ArmadaViewCompat $receiver) {
        return $receiver.descriptionTextColor;
    }

    public static final Drawable getIconBackground(ArmadaViewCompat $receiver) {
        return $receiver.iconBackground;
    }

    public static final Drawable getMaterialBackground(ArmadaViewCompat $receiver) {
        return $receiver.materialBackground;
    }

    public static final Drawable getCtaBackground(ArmadaViewCompat $receiver) {
        return $receiver.ctaBackground;
    }

    public static final Drawable getTagBackground(ArmadaViewCompat $receiver) {
        return $receiver.tagBackground;
    }

    public static final int getTagTextColor(ArmadaViewCompat $receiver) {
        return $receiver.tagTextColor;
    }

    public static final Drawable getTitleBarBackground(ArmadaViewCompat $receiver) {
        return $receiver.titleBarBackground;
    }

    public static final boolean isCtaShimmer(ArmadaViewCompat $receiver) {
        return $receiver.ctaShimmer;
    }

    public static final int getCtaElevation(ArmadaViewCompat $receiver) {
        return $receiver.ctaElevation;
    }

    // Tries the id as a drawable first, then as a color resource.
    private Drawable resolveDrawable(Resources resources, int idOrColor, Drawable fallback) {
        // Ids of 0 or less, including the 0 default from getResourceId, skip lookup and return the
        // fallback.
        if (idOrColor <= 0) return fallback;
        try {
            Drawable drawable = resources.getDrawable(idOrColor);
            if (drawable != null)
                return drawable;
        } catch (Resources.NotFoundException e) {
            // Lookup failures are printed and swallowed so that one bad attribute doesn't stop the
            // view from being built.
            e.printStackTrace();
        }
        // Reached when getDrawable threw or returned null. The same id is tried as a colour and
        // wrapped in a ColorDrawable, and if that also throws, the fallback is returned.
        try {
            int color = resources.getColor(idOrColor);
            return new ColorDrawable(color);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return fallback;
    }

    private int resolveDimension(Resources resources, int idOrValue, int fallback) {
        // Same guard as resolveDrawable: the 0 id from an absent attribute yields the fallback.
        if (idOrValue <= 0) return fallback;
        try {
            // getDimensionPixelSize rounds to whole pixels and makes any nonzero size at least one
            // pixel.
            return resources.getDimensionPixelSize(idOrValue);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return fallback;
    }

    /**
     * Builds the slot once. If the controller returns null, the field stays null and
     * MissingServiceException is thrown, so a later call tries again.
     */
    private MaterialSlot obtainDelegate(AdController2 controller) {
        if (delegate == null) {
            // The anonymous style keeps no copies: each getter reads the current field, so values
            // changed later through setMaterialViewStyle show up on the slot's next read.
            MaterialStyle style = new MaterialStyle() {
                @Override
                public int getTitleTextColor() {
                    return ArmadaViewCompat.getTitleTextColor(ArmadaViewCompat.this);
                }

                @Override
                public Drawable getTitleBarBackground() {
                    return ArmadaViewCompat.getTitleBarBackground(ArmadaViewCompat.this);
                }

                @Override
                public int getCtaTextColor() {
                    return ArmadaViewCompat.getCtaTextColor(ArmadaViewCompat.this);
                }

                @Override
                public int getDescriptionTextColor() {
                    return ArmadaViewCompat.getDescriptionTextColor(ArmadaViewCompat.this);
                }

                @Override
                public Drawable getMaterialBackground() {
                    return ArmadaViewCompat.getMaterialBackground(ArmadaViewCompat.this);
                }

                @Override
                public Drawable getCtaBackground() {
                    return ArmadaViewCompat.getCtaBackground(ArmadaViewCompat.this);
                }

                @Override
                public Drawable getIconBackground() {
                    return ArmadaViewCompat.getIconBackground(ArmadaViewCompat.this);
                }

                @Override
                public Drawable getTagBackground() {
                    return ArmadaViewCompat.getTagBackground(ArmadaViewCompat.this);
                }

                @Override
                public int getTagTextColor() {
                    return ArmadaViewCompat.getTagTextColor(ArmadaViewCompat.this);
                }

                @Override
                public int getCtaElevation() {
                    return ArmadaViewCompat.getCtaElevation(ArmadaViewCompat.this);
                }

                @Override
                public boolean isCtaShimmer() {
                    return ArmadaViewCompat.isCtaShimmer(ArmadaViewCompat.this);
                }
            };

            MaterialSlot ms = controller.createAdView(style);
            delegate = ms;
            // The slot's view may be null. In that case nothing is added, but the slot is still
            // cached and returned.
            View v = ms != null ? ms.getView() : null;

            ViewGroup.LayoutParams pl = getLayoutParams();
            if (v != null) {
                // Only width and height are copied, and only if this frame already has layout
                // params when the slot is built.
                if (pl != null) {
                    v.setLayoutParams(new ViewGroup.LayoutParams(pl.width, pl.height));
                }
                addView(v);
            }
        }

        if (delegate == null) {
            throw new MissingServiceException(StringDecoder.decode(""));
        } else {
            return delegate;
        }
    }

    /**
     * Passes null attrs, so only the resource defaults apply.
     */
    public ArmadaViewCompat(Context context) {
        super(context);
        NullChecks.checkParameterNotNull(context, StringDecoder.decode(""));
        initAttributes(context, null);
    }

    public ArmadaViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        NullChecks.checkParameterNotNull(context, StringDecoder.decode(""));
        NullChecks.checkParameterNotNull(attrs, StringDecoder.decode(""));

        initAttributes(context, attrs);
    }

    public ArmadaViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        NullChecks.checkParameterNotNull(context, StringDecoder.decode(""));
        NullChecks.checkParameterNotNull(attrs, StringDecoder.decode(""));

        initAttributes(context, attrs);
    }

    /**
     * Builds the slot if needed and passes the flag through; the flag is not kept on this view.
     */
    public final void setRootViewCached(boolean cached, AdController2 controller) {
        NullChecks.checkParameterNotNull(controller, StringDecoder.decode(""));

        final MaterialSlot delegate = obtainDelegate(controller);
        delegate.setRootViewCached(cached);
    }

    /**
     * Copies every property into the fields, so a slot built later picks them up through the style
     * adapter. The given style also goes to an existing slot. Unlike the other setters, this one
     * never creates the slot and needs no controller.
     */
    public final void setMaterialViewStyle(MaterialStyle materialViewStyle) {
        NullChecks.checkParameterNotNull(materialViewStyle, StringDecoder.decode(""));

        titleTextColor = materialViewStyle.getTitleTextColor();
        descriptionTextColor = materialViewStyle.getDescriptionTextColor();
        ctaTextColor = materialViewStyle.getCtaTextColor();
        materialBackground = materialViewStyle.getMaterialBackground();
        ctaBackground = materialViewStyle.getCtaBackground();
        iconBackground = materialViewStyle.getIconBackground();
        titleBarBackground = materialViewStyle.getTitleBarBackground();
        tagBackground = materialViewStyle.getTagBackground();
        tagTextColor = materialViewStyle.getTagTextColor();
        ctaShimmer = materialViewStyle.isCtaShimmer();
        ctaElevation = materialViewStyle.getCtaElevation();

        final MaterialSlot ms = delegate;
        if (ms != null) {
            ms.setMaterialViewStyle(materialViewStyle);
        }
    }

    /**
     * Builds the slot if needed and passes the timing straight through; it is not stored on this
     * view.
     */
    public final void setShimmerParam(TimingInfo timingInfo, AdController2 controller) {
        NullChecks.checkParameterNotNull(timingInfo, StringDecoder.decode(""));
        NullChecks.checkParameterNotNull(controller, StringDecoder.decode(""));

        final MaterialSlot delegate = obtainDelegate(controller);
        delegate.setShimmerParam(timingInfo);
    }
}
