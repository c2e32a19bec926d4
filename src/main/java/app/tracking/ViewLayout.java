package app.tracking;

import android.view.View;
import android.widget.ImageView;

public interface ViewLayout {
    View getAdChoicesView();

    View getBodyView();

    View getCallToActionView();

    View getMediaContainer();

    ImageView getIconView();

    View getTitleView();

    ImageView getMainImageView();

    View getRatingView();

    View getRootView();

    View getSponsorView();

    ImageView getOptIconView();

    ImageView getFlurryBrandLogo();
}
