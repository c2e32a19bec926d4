package app.tracking;

import android.view.View;
import android.widget.ImageView;

/**
 * Supplies the root view and the child views a native ad is bound into: title, icon, banner,
 * description, call to action, ad choice, tag, opt-out and brand logo.
 */
public interface ViewLayout {
    View getView();

    View getTitleView();

    View getIconView();

    View getBannerView();

    View getDescriptionView();

    View getCtaView();

    View getAdChoiceView();

    View getTagView();

    ImageView getOptOutView();

    ImageView getBrandLogoView();
}
