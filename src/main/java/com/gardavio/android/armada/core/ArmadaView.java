/*
 * Hosts one native ad inside a frame layout: it inflates the ad's layout for a chosen template,
 * styles the title, description, call-to-action, icon, tag and title bar, and can run a shimmer on
 * the call-to-action. Callers set style, shimmer timing and caching first, then call bindLoader or
 * bindAdWithTemplate. Binding reads those settings, so later changes only take effect on the next
 * bind. bindAdWithTemplate tears down the previous ad, then bindAdView inflates through
 * getAdRootView, which can reuse roots cached per layout id. Attach restarts the shimmer, detach
 * cancels it, and every touch is also fed to a gesture detector that reports taps.
 */
package com.gardavio.android.armada.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.gardavio.android.armada.shimmer.ArmadaGleamView;

import java.util.HashMap;
import java.util.Map;

import app.tracking.AdContainer;
import app.tracking.AdViewBinder2;
import sdk.shared.runtime.support.ClassReference;
import app.tracking.Initializer;
import sdk.shared.runtime.support.Intrinsics;
import app.tracking.KProperty;
import sdk.shared.runtime.support.Lazy;
import app.tracking.LazyKt;
import app.tracking.MaterialSlot;
import app.tracking.MaterialStyle;
import app.tracking.MissingServiceException;
import app.tracking.NativeAdAdapter2;
import app.tracking.NativeAdCard;
import app.tracking.NativeAdData;
import app.tracking.NativeAdViewProvider;
import sdk.shared.runtime.support.NativeTemplate;
import sdk.shared.runtime.support.Reflection;
import app.tracking.ResourceIds;
import app.tracking.ShimmerAnimator;
import app.tracking.StringDecoder;
import app.tracking.TimingInfo;

public final class ArmadaView extends FrameLayout implements MaterialSlot {

    static final KProperty[] delegates = {
            Reflection.property(new ClassReference(
                    Reflection.classOf(ArmadaView.class),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")))
    };
    /**
     * Stays null until setMaterialViewStyle sets it, because the constructor defaults do not load
     * an icon background.
     */
    private Drawable iconBackground;

    private Drawable whiteMaterialBackground;

    private Drawable ctaBackground;

    /**
     * Like the icon background, this is only set by a style and is null otherwise.
     */
    private Drawable titleBarBackground;

    private Drawable adTagBackground;

    private int adTextColor;

    private int descriptionTextColor;

    private int ctaColor;

    private int adTagTextColor;

    /**
     * Applied to the call-to-action only when above zero, so zero leaves that view's own elevation
     * unchanged.
     */
    private int ctaElevation;

    /**
     * Only setMaterialViewStyle turns this on, and both creating the shimmer at bind time and
     * startShimmer require it.
     */
    private boolean shimmerEnabled;

    /**
     * When true, getAdRootView keeps one inflated root per layout id and offers it back for reuse;
     * the constructors reset it to false.
     */
    private boolean rootViewCached;

    /**
     * Read at bind time for duration and repeat count, and in startShimmer for alpha; while null,
     * none of these are set.
     */
    private TimingInfo shimmerParam;

    /**
     * Holds the bound card after any adapter has been unwrapped; GestureListener reads it through
     * getNativeAd.
     */
    private NativeAdCard nativeAd;

    private AdViewBinder2 nativeAdTemplate;

    /**
     * Holds the inflated root first, then the view registerView returns; startShimmer searches it
     * for the shimmer view.
     */
    private View adView;
    private final Lazy mRootViewHashMap$delegate = LazyKt.lazy((Initializer) RootViewMapFactory.INSTANCE);
    private final GestureDetector gestureDetector = new GestureDetector(new GestureListener(this));
    /**
     * Created in bindAdView only when a shimmer applies, and cleared on every rebind, so
     * startShimmer does nothing until then.
     */
    private ShimmerAnimator shimmerHelper;

    public static final NativeAdCard getNativeAd(ArmadaView armadaView) {
        return armadaView.nativeAd;
    }

    public ArmadaView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
        // All three constructors load the same resource defaults, so a style only differs once
        // setMaterialViewStyle is called.
        initStyleResources(context);
    }

    public ArmadaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(attrs, StringDecoder.decode(""));
        initStyleResources(context);
    }

    public ArmadaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(attrs, StringDecoder.decode(""));
        initStyleResources(context);
    }

    /**
     * Returns the ad's inflated root for the current template, or null when no ad or template is
     * set. With caching on, the card's layout id keys the cache, the cached view is offered to
     * inflateView as a reuse candidate, and whatever comes back replaces the cache entry.
     */
    private final View getAdRootView() {
        View adRootView = null;
        NativeAdCard nativeAdProvider = this.nativeAd;
        AdViewBinder2 renderViewBinder = this.nativeAdTemplate;
        if (rootViewCached && nativeAdProvider != null && renderViewBinder != null) {
            int layoutId = nativeAdProvider.getLayoutResId(renderViewBinder);
            View cachedRootView = getMRootViewHashMap().get(layoutId);
            // An Android view can have only one parent at a time, so the cached view is detached
            // from its old parent before it is reused.
            if (cachedRootView != null && cachedRootView.getParent() != null) {
                ViewParent cachedRootViewParent = cachedRootView.getParent();
                if (cachedRootViewParent == null) throw new MissingServiceException(StringDecoder.decode(""));
                ((ViewGroup) cachedRootViewParent).removeView(cachedRootView);
            }
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, StringDecoder.decode(""));
            adRootView = nativeAdProvider.inflateView(context, renderViewBinder, cachedRootView, (ViewGroup) this);
            // The returned view is detached as well, so it arrives without a parent whether it
            // came from the cache or was newly inflated.
            if (adRootView != null && adRootView.getParent() != null) {
                ViewParent rootViewParent = adRootView.getParent();
                if (rootViewParent == null) throw new MissingServiceException(StringDecoder.decode(""));
                ((ViewGroup) rootViewParent).removeView(adRootView);
            }
            if (adRootView != null) {
                ((Map) getMRootViewHashMap()).put(layoutId, adRootView);
            }
        } else if (nativeAdProvider != null && renderViewBinder != null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, StringDecoder.decode(""));
            adRootView = nativeAdProvider.inflateView(context, renderViewBinder, null, (ViewGroup) this);
        }
        return adRootView;
    }

    @Override
    public View getView() {
        return (View) this;
    }

    /**
     * Loads the default white-material colours and drawables, with title and description sharing
     * one colour resource. If a resource is missing, loading stops there and the fields read
     * before it keep their new values. The three settings after the catch are reset in every case.
     */
    private final void initStyleResources(Context context) {
        Resources resources = context.getResources();
        try {
            this.adTextColor = resources.getColor(ResourceIds.color.white_ad_text_color);
            this.descriptionTextColor = resources.getColor(ResourceIds.color.white_ad_text_color);
            this.ctaColor = resources.getColor(ResourceIds.color.white_ad_cta_color);
            this.whiteMaterialBackground = resources.getDrawable(ResourceIds.drawable.white_material_bg);
            this.ctaBackground = resources.getDrawable(ResourceIds.drawable.white_material_cta_bg);
            this.adTagBackground = resources.getDrawable(ResourceIds.drawable.material_tag_bg);
            this.adTagTextColor = resources.getColor(ResourceIds.color.material_tag_text_color);
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        }
        this.shimmerEnabled = false;
        this.rootViewCached = false;
        this.ctaElevation = 0;
    }

    @Override
    public void setMaterialViewStyle(MaterialStyle style) {
        Intrinsics.checkNotNullParameter(style, StringDecoder.decode(""));
        try {
            adTextColor = style.getTitleTextColor();
            descriptionTextColor = style.getDescriptionTextColor();
            ctaColor = style.getCtaTextColor();
            iconBackground = style.getIconBackground();
            whiteMaterialBackground = style.getMaterialBackground();
            ctaBackground = style.getCtaBackground();
            titleBarBackground = style.getTitleBarBackground();
            adTagBackground = style.getTagBackground();
            adTagTextColor = style.getTagTextColor();
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        }
        this.shimmerEnabled = style.isCtaShimmer();
        this.ctaElevation = style.getCtaElevation();
    }

    @Override
    public void setRootViewCached(boolean cached) {
        this.rootViewCached = cached;
    }

    @Override
    public boolean bindLoader(NativeAdData nativeAd, String templateName) {
        Intrinsics.checkNotNullParameter(nativeAd, StringDecoder.decode(""));
        Intrinsics.checkNotNullParameter(templateName, StringDecoder.decode(""));
        NativeTemplate[] values = NativeTemplate.values();
        int length = values.length;
        int i = 0;
        while (i < length) {
            NativeTemplate renderViewBinder = values[i];
            i += 1;
            if (Intrinsics.areEqual(renderViewBinder.getTemplateName(), templateName)) {
                return bindAdWithTemplate(nativeAd, (AdViewBinder2) renderViewBinder);
            }
        }
        return false;
    }

    public final boolean bindAdWithTemplate(NativeAdData nativeAd, AdViewBinder2 renderViewBinder) {
        Intrinsics.checkNotNullParameter(renderViewBinder, StringDecoder.decode(""));
        // Binding the same ad and template again, compared by identity, returns true without
        // touching any views.
        if (this.nativeAd == nativeAd && this.nativeAdTemplate == renderViewBinder) return true;
        // The current layout's media view is released before its views are removed.
        ArmadaMdView mdv2 = (ArmadaMdView) this.findViewById(ResourceIds.id.banner);
        if (mdv2 != null) {
            mdv2.release();
        }
        // The previous ad is refreshed only when a different ad replaces it.
        NativeAdCard orgNativeAd = this.nativeAd;
        if (orgNativeAd != null && orgNativeAd != nativeAd && orgNativeAd != null) {
            orgNativeAd.refresh();
        }
        // The old shimmer is cancelled and dropped, and all child views are removed, before the
        // new ad is stored.
        stopShimmer();
        this.shimmerHelper = null;
        this.removeAllViews();
        this.adView = null;
        // Adapters are unwrapped, so the stored card is their source.
        if (nativeAd instanceof NativeAdAdapter2) {
            this.nativeAd = ((NativeAdAdapter2) nativeAd).getSource();
        } else {
            this.nativeAd = (NativeAdCard) nativeAd;
        }
        this.nativeAdTemplate = renderViewBinder;
        // A null ad still clears the view and leaves nativeAd null, so passing null unbinds and
        // returns false.
        if (nativeAd == null) {
            return false;
        }
        // A resource missing during binding makes the method return false instead of throwing.
        try {
            return bindAdView();
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        }
        return false;
    }

    /**
     * Media setup runs on the inflated root, while styling runs on the view registerView returns,
     * which is the view added to this layout. startObserving and attachView come after addView.
     * Returns false when the template, ad or root is missing, or when registration yields null.
     */
    private boolean bindAdView() {
        View rootView = getAdRootView();
        adView = rootView;
        AdViewBinder2 binder = nativeAdTemplate;
        NativeAdCard nativeAdProvider = nativeAd;
        if (binder == null || nativeAdProvider == null || rootView == null) {
            return false;
        }
        ArmadaMdView mediaView = binder.getMediaView(rootView);
        binder.applyMediaFitType(rootView, nativeAdProvider.getAspectRatio());
        if (mediaView != null) {
            mediaView.setNativeAd(nativeAdProvider, nativeAdProvider.getMediaRatio(binder));
        }

        // registerView may return a view other than the root, and every later lookup and addView
        // uses the returned view.
        View adView = nativeAdProvider.registerView(rootView, (NativeAdViewProvider) binder);
        this.adView = adView;
        if (adView == null) {
            return false;
        }
        TextView adTitleView = binder.getTitleView(adView);
        if (adTitleView != null) {
            adTitleView.setTextColor(adTextColor);
        }
        TextView adDescriptionView = binder.getDescriptionView(adView);
        if (adDescriptionView != null) {
            adDescriptionView.setTextColor(descriptionTextColor);
        }
        adView.setBackgroundDrawable(whiteMaterialBackground);
        TextView adActionView = binder.getCTAView(adView);
        if (adActionView != null) {
            adActionView.setBackgroundDrawable(ctaBackground);
            adActionView.setTextColor(ctaColor);

            if (ctaElevation > 0) {
                ViewCompat.setElevation(adActionView, ctaElevation);
            }
        }
        ImageView adIconView = binder.getIconView(adView);
        if (adIconView != null) {
            adIconView.setBackgroundDrawable(iconBackground);
        }
        TextView adTagView = binder.getAdTagView(adView);
        if (adTagView != null) {
            adTagView.setBackgroundDrawable(adTagBackground);
            adTagView.setTextColor(adTagTextColor);
        }
        View adTitleBar = binder.getTitleBar(adView);
        if (adTitleBar != null) {
            adTitleBar.setBackgroundDrawable(titleBarBackground);
        }

        this.addView(adView);
        nativeAdProvider.startObserving();
        ArmadaGleamView shimmerView = binder.getShimmerView(adView);
        // A shimmer runs only when the layout has a shimmer view and the style enabled it. Its
        // duration and repeat count come from parameters set before this bind.
        if (shimmerView != null && shimmerEnabled) {
            ShimmerAnimator helper = new ShimmerAnimator();
            TimingInfo shimmerParam = this.shimmerParam;
            if (shimmerParam != null) {
                helper.setDuration(shimmerParam.getTimestamp());
                helper.setRepeatCount(shimmerParam.getInterval());
            }
            helper.startShimmer(shimmerView);
            shimmerHelper = helper;
        }
        // Cards that are AdContainer instances skip attachView.
        if(!(nativeAdProvider instanceof AdContainer)) {
            nativeAdProvider.attachView(adView);
        }
        return true;
    }


    /**
     * Restarts the animator created at bind time on the view with id cta_shimmer, after setting
     * that view's alpha from the parameter ratio. Before any bind, or with shimmer disabled, it
     * does nothing.
     */
    public final void startShimmer() {
        ArmadaGleamView shimmerView = null;
        if (this.adView != null) {
            View view = this.adView;
            shimmerView = (ArmadaGleamView) (view != null ? view.findViewById(ResourceIds.id.cta_shimmer) : null);
        }

        if (shimmerView != null && shimmerHelper != null && shimmerEnabled) {
            TimingInfo params = this.shimmerParam;
            if (params != null) {
                shimmerView.setAlpha(params.getRatio());
            }
            ShimmerAnimator anim = shimmerHelper;
            if (anim != null) {
                anim.startShimmer(shimmerView);
            }
        }
    }

    /**
     * Cancels the animator but keeps it, so a later startShimmer can run it again.
     */
    public final void stopShimmer() {
        ShimmerAnimator shimmer = shimmerHelper;
        if (shimmer != null) {
            shimmer.cancelShimmer();
        }
    }

    @Override
    public void setShimmerParam(TimingInfo shimmerParam) {
        Intrinsics.checkNotNullParameter(shimmerParam, StringDecoder.decode(""));
        // Takes effect for duration and repeat count on the next bind, and for alpha on the next
        // startShimmer.
        this.shimmerParam = shimmerParam;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the shimmer that onDetachedFromWindow cancelled.
        startShimmer();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopShimmer();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, StringDecoder.decode(""));
        // Each event goes to the detector first, and its result is ignored, so normal dispatch to
        // the ad's children is unchanged.
        this.gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the lazily created map from layout resource id to inflated root, which holds one
     * root per layout.
     */
    private final HashMap<Integer, View> getMRootViewHashMap() {
        Lazy lazy = this.mRootViewHashMap$delegate;
        KProperty property = delegates[0];
        return (HashMap) lazy.getValue();
    }
}
