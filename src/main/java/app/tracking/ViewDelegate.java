package app.tracking;

import android.view.View;
import android.widget.ImageView;

/**
 * A material's layout as the ad controller binds it: the layout's views, with the ad-choice image the
 * material adds over it when the layout has no place for one, and its media scale when it sets one.
 */
public final class ViewDelegate implements ViewLayout {
    private final ViewLayout layout;
    private View overlayView;

    public ViewDelegate(ViewLayout layout) {
        this.layout = layout;
    }

    public View getContainer() {
        return layout.getBannerView();
    }

    public View getAdChoice() {
        return layout.getAdChoiceView();
    }

    public void setOverlayView(View overlayView) {
        this.overlayView = overlayView;
    }

    public boolean isDelegating() {
        return layout instanceof AdScaleProvider;
    }

    public float getDelegateStyle() {
        return ((AdScaleProvider) layout).getScale();
    }

    @Override
    public View getView() {
        return layout.getView();
    }

    @Override
    public View getTitleView() {
        return layout.getTitleView();
    }

    @Override
    public View getIconView() {
        return layout.getIconView();
    }

    @Override
    public View getBannerView() {
        return layout.getBannerView();
    }

    @Override
    public View getDescriptionView() {
        return layout.getDescriptionView();
    }

    @Override
    public View getCtaView() {
        return layout.getCtaView();
    }

    @Override
    public View getAdChoiceView() {
        return overlayView != null ? overlayView : layout.getAdChoiceView();
    }

    @Override
    public View getTagView() {
        return layout.getTagView();
    }

    @Override
    public ImageView getOptOutView() {
        return layout.getOptOutView();
    }

    @Override
    public ImageView getBrandLogoView() {
        return layout.getBrandLogoView();
    }
}
