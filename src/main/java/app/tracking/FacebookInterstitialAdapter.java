/*
 * Wraps a Facebook interstitial ad passed in at construction and reports its network id from
 * IntCodes. load destroys any held ad and clears the field. isReady returns true only when an ad
 * is held and its show call returns true; a missing ad or an IllegalStateException yields false.
 */
package app.tracking;

public final class FacebookInterstitialAdapter extends ConditionalAdapter {

    public FacebookInterstitialAdapter(com.facebook.ads.InterstitialAd controller) {
        ad = controller;
    }

    @Override
    public int getNetworkId() {
        return IntCodes.INSTANCE.getCode2();
    }

    @Override
    public void load() {
        if (ad != null) {
            try {
                if (ad != null) {
                    ad.destroy();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            ad = null;
        }
    }

    @Override
    public boolean isReady() {
        try {
            if (ad != null && ad.show()) {
                return true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            return false;
        }

        return false;
    }

    private com.facebook.ads.InterstitialAd ad;
}
