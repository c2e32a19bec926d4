package app.tracking;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;

/**
 * The Flurry native ad provider: it starts the Flurry agent with the user's consent, fetches its ad space's ad and
 * hands it on as a {@link FlurryNativeAdWrapper}, whose impression and clicks it forwards.
 */
public final class FlurryAdLoader extends AdProvider {
    private FlurryAdNative ad;

    public FlurryAdLoader(int slot, String adSpace) {
        super(slot, adSpace);
        Checks.checkNotNull(adSpace, StringDecoder.decode(""));
    }

    @Override
    public void load(final Context context, int count) {
        Checks.checkNotNull(context, StringDecoder.decode(""));
        if (!FlurryAgent.isBuilt()) {
            FlurryAgent.Builder builder = new FlurryAgent.Builder();
            FlurryConsentManager.INSTANCE.applyConsent(builder);
            builder.build(context.getApplicationContext());
        }
        final FlurryAdNative nativeAd = new FlurryAdNative(context, getAdUnitId());
        ad = nativeAd;
        nativeAd.setListener(new FlurryAdNativeListener() {
            private FlurryNativeAdWrapper wrapper;

            @Override
            public void onFetched(FlurryAdNative fetched) {
                wrapper = new FlurryNativeAdWrapper(context, fetched);
                ad = null;
                dispatchEvent(wrapper);
            }

            @Override
            public void onError(FlurryAdNative failed, int errorCode) {
                ad = null;
                failed.destroy();
                reportCode(errorCode);
            }

            @Override
            public void onImpressionLogged(FlurryAdNative shown) {
                if (wrapper != null) {
                    wrapper.notifyDisplayed();
                }
            }

            @Override
            public void onClicked(FlurryAdNative clicked) {
                if (wrapper != null) {
                    wrapper.notifyClicked();
                }
            }
        });
        nativeAd.fetchAd();
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public long getRefreshInterval() {
        return 0L;
    }

    @Override
    public void destroy() {
        FlurryAdNative pending = ad;
        ad = null;
        if (pending != null) {
            pending.destroy();
        }
    }

    @Override
    public AdSource getAdType() {
        return MoPubAdType.flr;
    }

    @Override
    public int getProviderId() {
        return 24;
    }
}
