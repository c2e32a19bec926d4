/*
 * A FrameLayout that renders a NativeAdData into a caller-supplied ViewLayout. bind clears this
 * view's children, pads it through a lazily created PaddingAdjuster, and wraps the layout in a
 * ViewDelegate. When the delegate's container is a ViewGroup, bind also adds an SDK-created media
 * view and an ad-choice image, gets a rendered view from the SDK, and fills the title, icon,
 * description and call-to-action views. The static bind overload picks a default media style from
 * a flag mask before delegating to the instance bind. Both paths through the instance bind end
 * with onViewBound on the data.
 */
package com.dorvitec.business.func.fluyt;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.tracking.AppBootstrap;
import app.tracking.MediaView2;
import app.tracking.MissingServiceException;
import app.tracking.NativeAdData;
import support.ads.base.common.NullChecks;
import app.tracking.PaddingAdjuster;
import app.tracking.R;
import app.tracking.StatusCodes;
import app.tracking.StringDecoder;
import app.tracking.ViewDelegate;
import app.tracking.ViewLayout;

public final class WKBaseMaterialViewCompat extends FrameLayout {

    private PaddingAdjuster borderDelegate;

    /**
     * Builds the PaddingAdjuster on first use and keeps it. This view's padding in bind and the
     * container's secondary padding both come from this one instance.
     */
    public final PaddingAdjuster getBorderDelegate() {
        if (borderDelegate == null) {
            borderDelegate = new PaddingAdjuster();
        }
        return borderDelegate;
    }

    public WKBaseMaterialViewCompat(Context ctx) {
        super(ctx);
        NullChecks.checkParameterIsNotNull(ctx, StringDecoder.decode(""));
    }

    public WKBaseMaterialViewCompat(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        NullChecks.checkParameterIsNotNull(ctx, StringDecoder.decode(""));
        NullChecks.checkParameterIsNotNull(attrs, StringDecoder.decode(""));
    }

    public WKBaseMaterialViewCompat(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        NullChecks.checkParameterIsNotNull(ctx, StringDecoder.decode(""));
        NullChecks.checkParameterIsNotNull(attrs, StringDecoder.decode(""));
    }

    // Default-argument bridge: bit 4 of the mask selects the default media style.
    public static void bind(WKBaseMaterialViewCompat wkBaseMaterialViewCompat, ViewLayout layoutView, NativeAdData nativeAdData, int mediaStyle, int size, Object o) {
        // Only the flag with value 4 is tested. A mask of 4, 5 or 12 replaces the caller's
        // mediaStyle with StatusCodes code0, while 0 or 3 keeps it. The last parameter is never
        // read.
        if ((size & 4) != 0) {
            mediaStyle = StatusCodes.INSTANCE.getCode0();
        }
        wkBaseMaterialViewCompat.bind(layoutView, nativeAdData, mediaStyle);
    }

    /**
     * A null layoutView or nativeAdData makes bind return at once, so the children stay as they
     * were and onViewBound is not called. Otherwise each call replaces the previous content,
     * because of removeAllViews.
     */
    public final void bind(ViewLayout layoutView, NativeAdData nativeAdData, int mediaStyle) {
        View mediaView = null;
        final View adRenderView;
        if (layoutView == null) {
            return;
        }
        if (nativeAdData == null) {
            return;
        }
        getBorderDelegate().applyPadding((View) this, nativeAdData);
        removeAllViews();
        ViewDelegate viewDelegate = new ViewDelegate(layoutView);
        View container = viewDelegate.getContainer();
        // When the container is absent or is not a ViewGroup, nothing is added to the view at all.
        // The only remaining step is onViewBound.
        if ((container == null) || !(container instanceof ViewGroup)) {
        } else {
            getBorderDelegate().applySecondaryPadding(container, nativeAdData);

            // The SDK may return no media view. Every use of media is guarded, so a null result
            // simply means no media view is added to the container.
            MediaView2 media = AppBootstrap.INSTANCE.getSdk().createMdAdView();
            if( media!=null ) media.setMediaStyle(mediaStyle);
            if (media != null) {
                media.setEmbeddedMaterial(nativeAdData);
            }
            if (media != null) {
                media.setFitType(1);
            }
            if (media != null) {
                mediaView = media.getView();
            }
            // The media view fills the container's width and takes its own height. It is appended
            // after any children the container already has.
            if (mediaView != null) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                mediaView.setLayoutParams(params);
                View container1 = viewDelegate.getContainer();
                if (container1 == null) {
                    throw new MissingServiceException(StringDecoder.decode(""));
                }
                ((ViewGroup) container1).addView(mediaView);
            }
            // When the delegate has a ViewGroup ad-choice slot, the image goes inside it.
            // Otherwise an overlay image is added to this FrameLayout and registered on the
            // delegate, but only when the layout supplies no ad-choice view of its own.
            View mediaContainer = viewDelegate.getAdChoice();
            if ((mediaContainer == null) || !(mediaContainer instanceof ViewGroup)) {

                 if (layoutView.getAdChoiceView() == null) {
                     Context context = getContext();
                     NullChecks.checkNotNullExpressionValue(context, StringDecoder.decode(""));
                     ImageView choiceImage = createAdChoiceImage(context);

                     // These FrameLayout params replace the margin params set in
                     // createAdChoiceImage, so that the gravity takes effect inside this
                     // FrameLayout.
                     ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                             ViewGroup.LayoutParams.WRAP_CONTENT,
                             ViewGroup.LayoutParams.WRAP_CONTENT
                     );
                     ((FrameLayout.LayoutParams) layoutParams).gravity = 8388693;
                     choiceImage.setLayoutParams(layoutParams);
                     choiceImage.setImageResource(R.DrawableIds.ad_choice);
                     View adChoiceOverlay = (View) choiceImage;
                     WKBaseMaterialViewCompat wkBaseMaterialViewCompat = this;
                     wkBaseMaterialViewCompat.addView(adChoiceOverlay);
                     viewDelegate.setOverlayView(adChoiceOverlay);
                 }

            } else {
                Context context = getContext();
                NullChecks.checkNotNullExpressionValue(context, StringDecoder.decode(""));
                ImageView choiceImage = createAdChoiceImage(context);
                ((ViewGroup) mediaContainer).addView((View) choiceImage);
            }
            // A delegating layout is bound with its own delegate style through
            // bindAdViewWithRatio. Any other layout uses bindAdView. Either call may return null,
            // which is handled further down.
            if (viewDelegate.isDelegating()) {
                adRenderView = AppBootstrap.INSTANCE.getSdk().bindAdViewWithRatio(viewDelegate, nativeAdData, viewDelegate.getDelegateStyle());
            } else {
                adRenderView = AppBootstrap.INSTANCE.getSdk().bindAdView(viewDelegate, nativeAdData);
            }
            // The title is written whenever the view is a TextView, even if it is empty. The
            // description and call-to-action views below get emptiness checks.
            if (viewDelegate.getTitleView() != null && viewDelegate.getTitleView() instanceof TextView) {
                View titleView = viewDelegate.getTitleView();
                if (titleView == null) {
                    throw new MissingServiceException(StringDecoder.decode(""));
                }
                ((TextView) titleView).setText((CharSequence) nativeAdData.getTitle());
            }

            if (viewDelegate.getIconView() != null) {
                if (viewDelegate.getIconView() instanceof ImageView) {
                    // The image is loaded into the icon only when the data reports isVideo. For
                    // any other data, the icon view is set to GONE.
                    if (nativeAdData.isVideo()) {
                        View iconView = viewDelegate.getIconView();
                        if (iconView == null) {
                            throw new MissingServiceException(StringDecoder.decode(""));
                        }
                        nativeAdData.loadImage((ImageView) iconView);
                    } else {
                        View iconView = viewDelegate.getIconView();
                        if (iconView != null) {
                            iconView.setVisibility(GONE);
                        }
                    }
                }
            }

            if (viewDelegate.getDescriptionView() != null) {
                if (viewDelegate.getDescriptionView() instanceof TextView) {
                    // A non-empty description is shown. An empty or null one hides the view with
                    // GONE, so no blank line is left.
                    if (!TextUtils.isEmpty((CharSequence) nativeAdData.getDescription())) {
                        View dv = viewDelegate.getDescriptionView();
                        if (dv == null) {
                            throw new MissingServiceException(StringDecoder.decode(""));
                        }
                        ((TextView) dv).setText((CharSequence) nativeAdData.getDescription());
                    } else {
                        View dv = viewDelegate.getDescriptionView();
                        if (dv != null) dv.setVisibility(GONE);
                    }
                }
            }
            if (viewDelegate.getCtaView() != null) {
                if (viewDelegate.getCtaView() instanceof TextView) {
                    // The call-to-action view is never hidden. An empty or null text falls back to
                    // the open_connection string resource.
                    if (!TextUtils.isEmpty((CharSequence) nativeAdData.getCallToAction())) {
                        View ctaView = viewDelegate.getCtaView();
                        if (ctaView == null) {
                              throw new MissingServiceException(StringDecoder.decode(""));
                        }
                        ((TextView) ctaView).setText((CharSequence) nativeAdData.getCallToAction());
                    } else {
                        View ctaView = viewDelegate.getCtaView();
                        if (ctaView == null) {
                            throw new MissingServiceException(StringDecoder.decode(""));
                        }
                        ((TextView) ctaView).setText(R.StringIds.open_connection);
                    }
                }
            }
            // The rendered view is sized to full width with wrap-content height.
            if (adRenderView != null) {
                ViewGroup.LayoutParams renderParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                adRenderView.setLayoutParams(renderParams);

                // It is detached from any earlier parent first, because ViewGroup.addView throws
                // IllegalStateException for a child that already has a parent.
                ViewParent parent = adRenderView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(adRenderView);
                }
                WKBaseMaterialViewCompat wkBaseMaterialViewCompat3 = this;
                // Index 0 places the rendered view at the bottom of this FrameLayout's drawing
                // order, so an ad-choice overlay added earlier is drawn above it.
                wkBaseMaterialViewCompat3.addView(adRenderView, 0);
            }

        }
        // This runs after the full binding and also when the container check above skipped
        // everything, but not after the early returns.
        nativeAdData.onViewBound();
    }

    /**
     * Returns a detached ImageView with wrap-content margin params showing the ad_choice drawable.
     * Callers may still replace its layout params before adding it.
     */
    private final ImageView createAdChoiceImage(Context context) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.DrawableIds.ad_choice);
        return imageView;
    }

}
