package app.tracking;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeRendererHelper;
import com.mopub.nativeads.StaticNativeAd;

public final class NativeAdWrapper extends NativeAdRenderer {

    /**
     * The wrapped MoPub native ad.
     */
    private NativeAd nativeAd;

    /**
     * The wrapped ad's base ad when it is a StaticNativeAd, which gives access to its assets.
     */
    private StaticNativeAd staticNativeAd;

    public NativeAdWrapper(NativeAd ad) {
        nativeAd = ad;
        if (ad != null) {
            BaseNativeAd baseNativeAd = null;
            if (ad != null) {
                baseNativeAd = ad.getBaseNativeAd();
            }
            if (baseNativeAd != null && baseNativeAd instanceof StaticNativeAd) {
                staticNativeAd = (StaticNativeAd) baseNativeAd;
            }
        }
    }

    /**
     * Returns the call-to-action text.
     */
    @Override
    public String getCallToAction() {
        StaticNativeAd ad = staticNativeAd;
        return ad != null ? ad.getCallToAction() : null;
    }

    /**
     * Returns the title.
     */
    @Override
    public String getTitle() {
        StaticNativeAd ad = staticNativeAd;
        return ad != null ? ad.getTitle() : null;
    }


    /**
     * Returns the URL of the main image.
     */
    @Override
    public String getImageUrl() {
        StaticNativeAd ad = staticNativeAd;
        return ad != null ? ad.getMainImageUrl() : null;
    }

    /**
     * Returns the body text.
     */
    @Override
    public String getBody() {
        StaticNativeAd ad = staticNativeAd;
        return ad != null ? ad.getText() : null;
    }

    /**
     * Returns the URL of the icon image.
     */
    @Override
    public String getIconUrl() {
        StaticNativeAd ad = staticNativeAd;
        return ad != null ? ad.getIconImageUrl() : null;
    }

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode24();
    }

    /**
     * Prepares the given view for the ad; returns false when there is no static ad.
     */
    @Override
    public boolean canShow(Context context, View view) {
        Checks.checkParameter(context, StringDecoder.decode(""));
        Checks.checkParameter(view, StringDecoder.decode(""));
        StaticNativeAd ad = staticNativeAd;
        if (ad != null) {
            if (ad != null) {
                ad.prepare(view);
            }
            return true;
        }
        return false;
    }

    /**
     * Unregisters and destroys the ad, then drops the references to it.
     */
    @Override
    public void load() {
        AdEventReporter.INSTANCE.unregisterAd(this);
        StaticNativeAd ad = staticNativeAd;
        if (ad != null) {
            ad.destroy();
        }
        NativeAd ad1 = nativeAd;
        if (ad1 != null) {
            ad1.destroy();
        }
        staticNativeAd = null;
        nativeAd = null;
    }

    @Override
    public void onViewAttached(View mainView) {
        Checks.checkParameter(mainView, StringDecoder.decode(""));
        // Loads the privacy information icon into the given image view.

        StaticNativeAd ad = staticNativeAd;
        if (ad != null) {
            NativeRendererHelper.addPrivacyInformationIcon((ImageView) mainView, ad.getPrivacyInformationIconImageUrl(), ad.getPrivacyInformationIconClickThroughUrl());
        }
    }

    @Override
    public void onCtaClick() {

    }
}
