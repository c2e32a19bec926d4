/*
 * Adapts a ViewLayout to NativeAdViewProvider so a native ad source can find its views. Each
 * getter ignores the view passed in and returns the layout's own view, so one adapter serves only
 * the root of its own layout.
 */
package app.tracking;

import android.view.View;
import android.widget.ImageView;

public final class NativeViewHolderAdapter implements NativeAdViewProvider
{
    final ViewLayout layout;
    
    @Override 
    public View getIconView(final View view) {
        return this.layout.getIconView();
    }
    
    @Override 
    public View getMediaView(final View view) {
        // Returns the banner view, the same view that bindAdViewWithRatio gives the aspect ratio
        // listener.
        return this.layout.getBannerView();
    }
    
    @Override 
    public View getTitleView(final View view) {
        return this.layout.getTitleView();
    }
    
    @Override 
    public View getDescriptionView(final View view) {
        return this.layout.getDescriptionView();
    }
    
    @Override 
    public View getCTAView(final View view) {
        return this.layout.getCtaView();
    }
    
    @Override 
    public View getAdChoiceView(final View view) {
        return this.layout.getAdChoiceView();
    }
    
    /**
     * Both body and description map to the description view; bindAdViewWithRatio uses this to
     * require that the layout has one.
     */
    public View getBodyView(final View view) {
        return this.layout.getDescriptionView();
    }
    
    @Override 
    public ImageView getOptIconView(final View view) {
        return this.layout.getOptOutView();
    }
    
    @Override 
    public ImageView getFlurryBrandLogo(final View view) {
        return this.layout.getBrandLogoView();
    }
    
    NativeViewHolderAdapter(final ViewLayout layout) {
        this.layout = layout;
    }
}
