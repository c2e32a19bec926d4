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
        return this.layout.getMediaContainer();
    }
    
    @Override 
    public View getTitleView(final View view) {
        return this.layout.getTitleView();
    }
    
    @Override 
    public View getDescriptionView(final View view) {
        return this.layout.getBodyView();
    }
    
    @Override 
    public View getCTAView(final View view) {
        return this.layout.getCallToActionView();
    }
    
    @Override 
    public View getAdChoiceView(final View view) {
        return this.layout.getAdChoicesView();
    }
    
    public View getBodyView(final View view) {
        return this.layout.getBodyView();
    }
    
    @Override 
    public ImageView getOptIconView(final View view) {
        return this.layout.getOptIconView();
    }
    
    @Override 
    public ImageView getFlurryBrandLogo(final View view) {
        return this.layout.getFlurryBrandLogo();
    }
    
    NativeViewHolderAdapter(final ViewLayout layout) {
        this.layout = layout;
    }
}
