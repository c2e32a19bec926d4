/*
 * Maps a native ad's root view to its parts, such as title, icon, media and call-to-action.
 * NativeAdBinder uses getCTAView.
 */
package app.tracking;

import android.view.View;
import android.widget.ImageView;

public interface NativeAdViewProvider {
    View getAdChoiceView(View view);

    View getCTAView(View view);

    View getDescriptionView(View view);

    ImageView getFlurryBrandLogo(View view);

    View getIconView(View view);

    View getMediaView(View view);

    ImageView getOptIconView(View view);

    View getTitleView(View view);
}
