/*
 * Describes a card layout: the layout resource to inflate, accessors that find each sub-view
 * inside an inflated view, and the media width-to-height ratio. It extends NativeAdViewProvider,
 * so NativeAdCard can use the same object for both binding and registration.
 */
package app.tracking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavio.android.armada.core.ArmadaMdView;
import com.gardavio.android.armada.shimmer.ArmadaGleamView;

public interface AdViewBinder2 extends NativeAdViewProvider {
    int getLayoutId();

    ArmadaGleamView getShimmerView(View view);

    View getTitleBar(View view);

    TextView getAdTagView(View view);

    TextView getCTATextView(View view);

    ArmadaMdView getMediaView(View view);

    float getMediaWidthHeightRatio();

    /**
     * Receives the inflated view and a ratio so the implementation can size the media area itself.
     */
    void applyMediaFitType(View view, float ratio);

    TextView getTitleView(View view);

    TextView getDescriptionView(View view);

    TextView getCTAView(View view);

    ImageView getIconView(View view);
}
