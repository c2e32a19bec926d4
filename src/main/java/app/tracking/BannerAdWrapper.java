package app.tracking;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.ads.AdView;

/**
 * A loaded Facebook Audience Network banner.
 */
public final class BannerAdWrapper extends AdViewProvider {

    private final AdView adView;

    public BannerAdWrapper(AdView adView) {
        Checks.checkParameter(adView, StringDecoder.decode(""));
        this.adView = adView;
    }

    @Override
    public View createView() {
        return adView;
    }

    @Override
    public boolean attachToContainer(ViewGroup container) {
        Checks.checkParameter(container, StringDecoder.decode(""));
        ViewParent parent = adView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
        container.addView(adView);
        return true;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void load() {
        adView.setAdListener(null);
        adView.destroy();
    }

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode12();
    }
}
