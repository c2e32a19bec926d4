package app.tracking;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.cms.ads.activity.LandscapeInterstitialActivity;
import com.android.cms.ads.activity.WebPageActivity;
import com.android.cms.ads.view.ad.HtmlAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialScreensTest {

    /**
     * A wide HTML ad opens the landscape interstitial, which renders it and reports it to the ad's tracking URLs
     * on the loopback ad server; a tapped link counts as a click and opens the landing page; the countdown turns
     * into the close button.
     */
    @Test
    public void anHtmlInterstitialOpensAndItsControlsAct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LoopbackAdServer server = new LoopbackAdServer()) {
            InterstitialAdLoader loader = (InterstitialAdLoader) AdLoaderFactory.newInterstitialAd();
            LoopbackAdServer.Heard heard = new LoopbackAdServer.Heard();
            server.answer(loader, heard, server.htmlAd("<p>ad</p>", 480, 320));
            assertEquals(asList("loaded"), heard.events);

            loader.trackUrls();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(LandscapeInterstitialActivity.class.getName(), started.getComponent().getClassName());
            LandscapeInterstitialActivity screen = Robolectric.buildActivity(LandscapeInterstitialActivity.class, started).setup().get();
            HtmlAdView adView = (HtmlAdView) screen.container.getChildAt(0);
            assertEquals("<p>ad</p>", shadowOf(adView.webView).getLastLoadDataWithBaseURL().data);
            shadowOf(adView.webView).getWebViewClient().onPageFinished(adView.webView, "about:blank");
            LoopbackAdServer.await(() -> server.received.containsAll(asList("/shown", "/loaded")));

            // a link loaded within a second of a touch is a click: reported, and opened in the landing page
            long now = SystemClock.uptimeMillis();
            adView.webView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
            assertTrue(shadowOf(adView.webView).getWebViewClient().shouldOverrideUrlLoading(adView.webView, server.host + "/landing"));
            LoopbackAdServer.await(() -> server.received.contains("/click"));
            assertEquals(asList("loaded", "closed"), heard.events);
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
            // The page's URL, name and info extras share one hidden name (WebPageActivity.java:133-135), so the
            // page reads the info's text as its URL (:158), finds it empty and closes (loadUrl, :265).
            assertEquals("", page.getStringExtra(""));
            assertTrue(Robolectric.buildActivity(WebPageActivity.class, page).setup().get().isFinishing());

            // the countdown (0 s for an HTML ad) turns into the close button
            shadowOf(Looper.getMainLooper()).idle();
            screen.countdownView.performClick();
            assertTrue(screen.isFinishing());
            assertEquals(asList("loaded", "closed", "finished"), heard.events);
        }
    }
}
