package app.tracking;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.cms.ads.activity.PortraitInterstitialActivity;

import com.android.cms.ads.view.ad.HtmlAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CmsAnswerTest {

    /**
     * The cms ad server's answer, read and taken up by the interstitial loader: a broken answer is a parse error,
     * a refusal is handed on as its status without ads, an ad lacking its display settings does not conform; an
     * answer without ads has no usable ad, ads served for another slot kind are dropped (none left: they do not
     * conform), and an answer marked as several ads with one left shows that one alone, not the carousel.
     */
    @Test
    public void answersAreCheckedBeforeAnAdIsShown() throws Exception {
        assertEquals(ErrorCode.ERROR_PARSE_ERROR, errorOf(() -> new ResponseParser("slot-1", "s").parseResponse("{")));
        AdInfo2 refused = new ResponseParser("slot-1", "s").parseResponse("{\"\":3}");
        assertEquals(3, refused.status);
        assertNull(refused.ads);
        assertEquals(ErrorCode.ERROR_PARSE_FORMAT_UNCONFORMITY,
                errorOf(() -> new AdResponseParser2("slot-1", null).parse("{\"\":2}")));

        try (LoopbackAdServer server = new LoopbackAdServer()) {
            assertEquals(ErrorCode.ERROR_NO_USABLE_AD, errorOf(() -> answer(server)));
            AdConfigData banner = server.htmlAd("<p>banner</p>", 320, 50);
            banner.timeout = AdType2.BANNER;
            assertEquals(ErrorCode.ERROR_PARSE_FORMAT_UNCONFORMITY, errorOf(() -> answer(server, banner)));

            AdConfigData wanted = server.htmlAd("<p>ad</p>", 320, 480);
            LoopbackAdServer.Heard heard = new LoopbackAdServer.Heard();
            InterstitialAdLoader loader = (InterstitialAdLoader) AdLoaderFactory.newInterstitialAd();
            server.answer(loader, heard, banner, wanted);
            assertEquals(asList("loaded"), heard.events);
            assertSame(wanted, loader.ad);
            loader.trackUrls();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            PortraitInterstitialActivity screen = Robolectric.buildActivity(PortraitInterstitialActivity.class, started).setup().get();
            assertTrue(screen.container.getChildAt(0) instanceof HtmlAdView);
        }
    }

    private interface Step {
        void run() throws Exception;
    }

    private static void answer(LoopbackAdServer server, AdConfigData... ads) throws Exception {
        server.answer((InterstitialAdLoader) AdLoaderFactory.newInterstitialAd(), new LoopbackAdServer.Heard(), ads);
    }

    private static ErrorCode errorOf(Step step) throws Exception {
        try {
            step.run();
        } catch (WrappedException e) {
            return e.getWrapped();
        }
        fail("accepted");
        return null;
    }
}
