package app.tracking;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.android.cms.ads.activity.PortraitInterstitialActivity;
import com.android.cms.ads.activity.WebPageActivity;
import com.ads.nativeview.MediumNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NativeAdViewTest {

    /**
     * A native ad opens the portrait interstitial in the 300x250 native view: its texts are bound, its icon and
     * image are fetched from the loopback ad server (the image once), and a tap on its button counts as a click
     * and opens the ad's page.
     */
    @Test
    public void aNativeInterstitialShowsItsAdAndItsButtonClicks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LoopbackAdServer server = new LoopbackAdServer()) {
            AdConfigData ad = server.htmlAd(server.host + "/landing", 300, 250);
            ad.config.timeout = 3;
            ad.config.title = "Melon";
            ad.config.appKey = "A game";
            ad.config.iconUrl = server.host + "/icon.png";
            ad.config.startDate = new ResultInfo();
            ad.config.startDate.errorType = 300;
            ad.config.startDate.code = 160;
            ad.config.startDate.message = server.host + "/image.png";
            InterstitialAdLoader loader = (InterstitialAdLoader) AdLoaderFactory.newInterstitialAd();
            LoopbackAdServer.Heard heard = new LoopbackAdServer.Heard();
            server.answer(loader, heard, ad);

            loader.trackUrls();
            Intent started = shadowOf(app).getNextStartedActivity();
            PortraitInterstitialActivity screen = Robolectric.buildActivity(PortraitInterstitialActivity.class, started).setup().get();
            MediumNativeAdView adView = (MediumNativeAdView) screen.container.getChildAt(0);
            assertEquals("Melon", ((TextView) adView.findViewById(ads.sdk.core.base.R.id.txtViewTitle)).getText().toString());
            assertEquals("A game", ((TextView) adView.findViewById(ads.sdk.core.base.R.id.txtViewDetail)).getText().toString());
            LoopbackAdServer.await(() -> server.received.containsAll(asList("/shown", "/loaded", "/icon.png", "/image.png")));

            adView.findViewById(ads.sdk.core.base.R.id.btnAction).performClick();
            LoopbackAdServer.await(() -> server.received.contains("/click"));
            assertEquals(asList("loaded", "closed"), heard.events);
            assertEquals(WebPageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertEquals(1, Collections.frequency(server.received, "/image.png"));
        }
    }
}
