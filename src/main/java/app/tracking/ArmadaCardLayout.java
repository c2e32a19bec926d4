/*
 * Builds a relative layout holding two loading views and sizes them from the layout's width. A
 * layout-change listener feeds each new width to onWidthChanged, which recomputes the card size
 * and reapplies it to both views. release() gives the views opposite rotations, padding and a
 * white background, then has the NativeAdCard listener load its main image into each. show() does
 * nothing.
 */
package app.tracking;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gardavio.android.armada.core.ArmadaLoadingView;

/**
 * Relative layout holding two slightly rotated image views centered on top of each other.
 */
public final class ArmadaCardLayout implements AdViewHolder2 {

    private final Context context;
    private final NativeAdCard listener;
    private final RelativeLayout layout;

    private final ArmadaLoadingView leftLoadingView;
    private final ArmadaLoadingView rightLoadingView;

    private int containerWidth;
    private int cardWidth;
    private int cardHeight;

    public ArmadaCardLayout(Context context, NativeAdCard listener) {
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        Checks.checkNotNullParameter(listener, StringDecoder.decode(""));

        this.context = context;
        this.listener = listener;

        this.layout = new RelativeLayout(this.context);
        // Fires on every layout pass; onWidthChanged ignores calls where the width has not
        // changed.
        this.layout.addOnLayoutChangeListener((View.OnLayoutChangeListener)
                new View.OnLayoutChangeListener() {
                    @Override
                    public final void onLayoutChange(
                            View v, int left, int top, int right, int bottom,
                            int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        onWidthChanged(right - left);
                    }
                });

        this.leftLoadingView = new ArmadaLoadingView(this.context);
        this.rightLoadingView = new ArmadaLoadingView(this.context);

        // addView gives each child default layout params, which applyLayoutParams needs; calling
        // it on a view without params throws MissingServiceException.
        this.layout.addView(this.leftLoadingView);
        this.layout.addView(this.rightLoadingView);
    }

    @Override
    public View getView() {
        return layout;
    }

    @Override
    public void show() {
    }

    public final void onWidthChanged(int width) {
        // Skipping unchanged widths keeps repeated layout passes from reapplying params.
        if (this.containerWidth == width) return;
        this.containerWidth = width;

        // cards take 80% of the width, with a 2:1 aspect ratio
        this.cardWidth = (int) ((double) width * 0.8);
        // For width 1000 this gives 800 by 400; the int casts truncate, so width 999 gives 799 by
        // 399.
        this.cardHeight = (int) ((double) cardWidth * 0.5);

        applyLayoutParams((ImageView) leftLoadingView);
        applyLayoutParams((ImageView) rightLoadingView);
    }

    @Override
    public void release() {
        // Rotations of -8 and +8 degrees fan the two centered cards apart; if this runs before the
        // first layout, cardWidth and cardHeight are still 0.
        setupLoadingView((ImageView) leftLoadingView, -8.0f);
        setupLoadingView((ImageView) rightLoadingView, 8.0f);
    }

    private void setupLoadingView(ImageView view, float rotation) {
        applyLayoutParams(view);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setRotation(rotation);
        // -1 is the color int for opaque white.
        view.setBackgroundColor(-1);

        int padding = context.getResources()
                .getDimensionPixelSize(ResourceIds.DimenIds.album_media_padding);
        view.setPadding(padding, padding, padding, padding);

        // setCropToPadding exists only from API 16, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 16) {
            view.setCropToPadding(true);
        }

        listener.loadMainImage(view);
    }

    private void applyLayoutParams(ImageView view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            throw new MissingServiceException(StringDecoder.decode(""));
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
            view.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = cardWidth;
            layoutParams.height = cardHeight;
        }
        // Both cards are centered in the parent, so they overlap and differ only by rotation.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
