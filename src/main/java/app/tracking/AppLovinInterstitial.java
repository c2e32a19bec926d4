/*
 * Adapts one already-fetched AppLovin ad to the ConditionalAdapter contract. isReady builds an
 * interstitial dialog from the app context and forwards its hide, display and click callbacks to
 * notifyHidden, notifyDisplayed and notifyClicked. It then shows the ad immediately. load does
 * nothing here.
 */
package app.tracking;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitial extends ConditionalAdapter {
    private final AppLovinAd ad;

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode28();
    }

    @Override
    public void load() {
    }

    public AppLovinInterstitial(final AppLovinAd ad) {
        Intrinsics.checkParameter(ad, StringDecoder.decode("D3IF"));
        this.ad = ad;
    }

    @Override
    public long getCacheTimeout() {
        // 86,400,000 ms is 24 hours.
        return 86400000;
    }

    @Override
    public boolean isReady() {
        Context appContext = AdSdk.instance.getAppContext();
        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(appContext), appContext);
        // Listeners are attached before showAndRender, so the display callback fired by showing is
        // not missed.
        dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adHidden(AppLovinAd ad) {
                AppLovinInterstitial.this.notifyHidden();
            }

            @Override
            public void adDisplayed(AppLovinAd ad) {
                AppLovinInterstitial.this.notifyDisplayed();
            }
        });
        dialog.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public final void adClicked(AppLovinAd appLovinAd) {
                AppLovinInterstitial.this.notifyClicked();
            }
        });
        // Any exception thrown while showing is printed, and the ad is reported as not ready.
        try {
            dialog.showAndRender(ad);
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
