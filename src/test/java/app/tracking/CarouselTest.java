package app.tracking;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.cms.ads.activity.PortraitInterstitialActivity;
import com.android.cms.ads.view.ad.HtmlAdView;
import com.ads.nativeview.AdPagerView;
import com.ads.nativeview.AdViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CarouselTest {

    /**
     * An answer of several ads makes the carousel: the interstitial shows it, a page per ad; once the page's ad
     * is shown the carousel turns to the next page after the ad's seconds, and the loader follows the page's ad (the
     * first while it shows, though all pages are built at once).
     */
    @Test
    public void theCarouselPagesThroughItsAds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LoopbackAdServer server = new LoopbackAdServer()) {
            AdConfigData first = server.htmlAd("<p>first</p>", 320, 480);
            AdConfigData second = server.htmlAd("<p>second</p>", 320, 480);
            InterstitialAdLoader loader = (InterstitialAdLoader) AdLoaderFactory.newInterstitialAd();
            LoopbackAdServer.Heard heard = new LoopbackAdServer.Heard();
            server.answer(loader, heard, first, second);
            assertEquals(asList("loaded"), heard.events);

            loader.trackUrls();
            Intent started = shadowOf(app).getNextStartedActivity();
            PortraitInterstitialActivity screen = Robolectric.buildActivity(PortraitInterstitialActivity.class, started).setup().get();
            AdPagerView carousel = (AdPagerView) screen.container.getChildAt(0);
            AdViewPager pager = (AdViewPager) carousel.getChildAt(0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, pager.getAdapter().getCount());
            assertEquals(0, pager.getCurrentItem());
            HtmlAdView page = (HtmlAdView) pager.getAdView(0);
            assertSame(first, page.data);
            assertSame(first, loader.ad);
            assertEquals("<p>second</p>", shadowOf(((HtmlAdView) pager.getAdView(1)).webView).getLastLoadDataWithBaseURL().data);

            shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, "about:blank");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(first.weight + 1));
            assertEquals(1, pager.getCurrentItem());
            assertSame(second, loader.ad);
            LoopbackAdServer.await(() -> server.received.containsAll(asList("/shown", "/loaded")));
        }
    }
}
