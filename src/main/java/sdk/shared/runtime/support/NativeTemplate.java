package sdk.shared.runtime.support;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavio.android.armada.core.ArmadaMdView;
import com.gardavio.android.armada.shimmer.ArmadaGleamView;

import app.tracking.AdViewBinder2;
import app.tracking.StringDecoder;
import watermelon.studio.melon.hero.idle.arena.gp.R;

/** The layouts an Armada material binds a native ad into, each found by its template name. */
public enum NativeTemplate implements AdViewBinder2 {
    MATERIAL(R.layout.armada_native_material, 1.91f);

    private final int layoutId;
    private final float mediaWidthHeightRatio;

    NativeTemplate(int layoutId, float mediaWidthHeightRatio) {
        this.layoutId = layoutId;
        this.mediaWidthHeightRatio = mediaWidthHeightRatio;
    }

    public String getTemplateName() {
        return StringDecoder.decode("");
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public float getMediaWidthHeightRatio() {
        return mediaWidthHeightRatio;
    }

    /** The media fills the frame when the image is at least as wide as it, else shows whole. */
    @Override
    public void applyMediaFitType(View view, float ratio) {
        ArmadaMdView mediaView = getMediaView(view);
        if (mediaView != null) {
            mediaView.setFitType(ratio <= 1f / mediaWidthHeightRatio ? 1 : 0);
        }
    }

    @Override
    public ArmadaGleamView getShimmerView(View view) {
        return view.findViewById(R.id.cta_shimmer);
    }

    @Override
    public View getTitleBar(View view) {
        return view.findViewById(R.id.title_bar);
    }

    @Override
    public TextView getAdTagView(View view) {
        return view.findViewById(R.id.tag);
    }

    @Override
    public TextView getCTATextView(View view) {
        return view.findViewById(R.id.cta);
    }

    @Override
    public ArmadaMdView getMediaView(View view) {
        return view.findViewById(R.id.banner);
    }

    @Override
    public TextView getTitleView(View view) {
        return view.findViewById(R.id.title);
    }

    @Override
    public TextView getDescriptionView(View view) {
        return view.findViewById(R.id.description);
    }

    @Override
    public TextView getCTAView(View view) {
        return view.findViewById(R.id.cta);
    }

    @Override
    public ImageView getIconView(View view) {
        return view.findViewById(R.id.icon);
    }

    @Override
    public View getAdChoiceView(View view) {
        return view.findViewById(R.id.ad_choice);
    }

    @Override
    public ImageView getFlurryBrandLogo(View view) {
        return view.findViewById(R.id.flurry_brand_logo);
    }

    @Override
    public ImageView getOptIconView(View view) {
        return view.findViewById(R.id.opt_out_view);
    }
}
