package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.android.cms.ads.splash.ImageSplashAdView;
import com.android.cms.ads.splash.VideoSplashAdView;
import com.android.cms.ads.view.ad.AdView;
import com.android.cms.ads.view.ad.RichMediaAdView;
import com.ads.nativeview.BannerNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdViewChoiceTest {
    private Activity screen;

    /**
     * The cms ad's view follows its creative kind and the slot it is served for: a splash shows its video, else its
     * image, else nothing; a native ad of the banner kind gets the banner view; a rich-media ad its own view; a
     * video ad on a splash the splash's video view. An ad that has not what its kind shows ends in the render error.
     */
    @Test
    public void theViewFollowsTheCreativeKindAndTheSlot() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(create(ad(3, AdType2.SPLASH, true, true)) instanceof VideoSplashAdView);
        assertTrue(create(ad(3, AdType2.SPLASH, false, true)) instanceof ImageSplashAdView);
        assertNoView(ad(3, AdType2.SPLASH, false, false));

        AdConfigData banner = ad(3, AdType2.BANNER, false, false);
        banner.listener.kind = 50;
        assertTrue(create(banner) instanceof BannerNativeAdView);

        AdConfigData rich = ad(2, AdType2.INTERSTITIAL, false, false);
        rich.config.imageUrl = "http://127.0.0.1:1/rich.html";
        assertTrue(create(rich) instanceof RichMediaAdView);
        assertNoView(ad(2, AdType2.INTERSTITIAL, false, false));
        assertNoView(ad(1, AdType2.INTERSTITIAL, false, false));

        assertTrue(create(ad(4, AdType2.SPLASH, true, false)) instanceof VideoSplashAdView);
        assertNoView(ad(4, AdType2.INTERSTITIAL, false, true));
    }

    private static AdConfigData ad(int kind, AdType2 slot, boolean video, boolean image) {
        AdConfigData ad = new AdConfigData();
        ad.timeout = slot;
        ad.listener = new AdConfig2();
        ad.config = new AdConfig5();
        ad.config.timeout = kind;
        if (video) {
            ad.config.geo = new AdData2();
            ad.config.geo.coverUrl = "http://127.0.0.1:1/ad.mp4";
        }
        if (image) {
            ad.config.startDate = new ResultInfo();
            ad.config.startDate.message = "http://127.0.0.1:1/ad.png";
        }
        return ad;
    }

    private AdView create(AdConfigData ad) {
        return AdViewFactory.createAdView(screen, ad);
    }

    private void assertNoView(AdConfigData ad) {
        try {
            create(ad);
            fail("a view for an ad without what its kind shows");
        } catch (WrappedException e) {
            assertEquals(ErrorCode.ERROR_RENDER_CREATE_ERROR, e.getWrapped());
        }
    }
}
