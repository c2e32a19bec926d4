/*
 * Inflates the enter-skip native template once and exposes its parts to whatever renders the
 * native ad. Each getter looks its child up by id on every call, and getScale() fixes the scale at
 * 1.2.
 */
package app.tracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

/**
 * 跳过开屏原生广告视图。
 */
public final class SkipNativeAdView implements AdScaleProvider {

    private final View view;

    public SkipNativeAdView() {
        Context context = SdkHost.ServiceHub.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        int layoutId = R.LayoutIds.template_wkbase_enter_skip_native;
        // Inflated with a null parent, so the root's XML layout params are not applied until a
        // caller adds the view to a container.
        this.view = inflater.inflate(layoutId, null);
    }

    @Override
    public View getView() {
        return this.view;
    }

    @Override
    public View getTitleView() {
        // Returns null when the layout has no view with this id; the other getters behave the same
        // way.
        View v = this.view.findViewById(R.ViewIds.title);
        return v;
    }

    @Override
    public View getIconView() {
        View v = this.view.findViewById(R.ViewIds.icon);
        return v;
    }

    @Override
    public View getBannerView() {
        View v = this.view.findViewById(R.ViewIds.banner);
        return v;
    }

    @Override
    public View getDescriptionView() {
        View v = this.view.findViewById(R.ViewIds.description);
        return v;
    }

    @Override
    public View getCtaView() {
        View v = this.view.findViewById(R.ViewIds.cta);
        return v;
    }

    @Override
    public View getAdChoiceView() {
        View v = this.view.findViewById(R.ViewIds.ad_choice);
        return v;
    }

    @Override
    public View getTagView() {
        View v = this.view.findViewById(R.ViewIds.tag);
        return v;
    }

    @Override
    public ImageView getOptOutView() {
        // opt_out_view 在此布局中为 ImageView
        View v = this.view.findViewById(R.ViewIds.opt_out_view);
        // The cast throws ClassCastException if this id is bound to anything other than an
        // ImageView.
        return (ImageView) v;
    }

    @Override
    public ImageView getBrandLogoView() {
        // flurry_brand_logo 在此布局中为 ImageView
        View v = this.view.findViewById(R.ViewIds.flurry_brand_logo);
        return (ImageView) v;
    }

    @Override
    public float getScale() {
        return 1.2f;
    }
}
