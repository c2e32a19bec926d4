package app.tracking;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.android.cms.ads.activity.FullscreenVideoActivity;
import com.android.cms.ads.activity.PortraitInterstitialActivity;
import com.android.cms.ads.activity.WebPageActivity;
import com.android.cms.ads.view.ad.VideoAdContainer;
import com.android.cms.ads.view.ad.VideoAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {

    /**
     * A video ad opens the portrait interstitial; its player starts once the video is ready and reports to the
     * loopback ad server; the control bar's mute buttons set the player's volume, a tap on it is a click, its
     * full-screen button opens the full-screen screen and the collapse button there closes it; the countdown
     * closes the ad only after its 5 s.
     */
    @Test
    public void aVideoInterstitialPlaysAndItsControlsAct() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LoopbackAdServer server = new LoopbackAdServer()) {
            AdConfigData ad = server.htmlAd("", 320, 480);
            ad.listener.playMode = 1;
            ad.config.timeout = 4;
            ad.config.geo = new AdData2();
            ad.config.geo.coverUrl = server.host + "/ad.mp4";
            ad.config.geo.width = 1;
            ad.config.geo.description = server.host + "/landing";
            ad.config.geo.duration = 16;
            ad.config.geo.height = 9;
            // the player's events report to the URLs under their (hidden) names
            ad.config.geo.extras.put("", new ArrayList<>(asList(server.host + "/video-event")));
            InterstitialAdLoader loader = (InterstitialAdLoader) AdLoaderFactory.newInterstitialAd();
            LoopbackAdServer.Heard heard = new LoopbackAdServer.Heard();
            server.answer(loader, heard, ad);

            loader.trackUrls();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(PortraitInterstitialActivity.class.getName(), started.getComponent().getClassName());
            PortraitInterstitialActivity screen = Robolectric.buildActivity(PortraitInterstitialActivity.class, started).setup().get();
            VideoAdContainer container = (VideoAdContainer) screen.container.getChildAt(0);
            VideoAdView videoAdView = container.getVideoAdView();
            VideoView video = (VideoView) videoAdView.getChildAt(0);
            ViewGroup controls = (ViewGroup) videoAdView.getChildAt(1);
            assertEquals(server.host + "/ad.mp4", shadowOf(video).getVideoURIString());

            MediaPlayer player = new MediaPlayer();
            shadowOf(video).getOnPreparedListener().onPrepared(player);
            assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
            assertEquals(View.VISIBLE, controls.findViewById(ResourceIds3.id.imgViewPause).getVisibility());
            LoopbackAdServer.await(() -> server.received.containsAll(asList("/shown", "/loaded", "/video-event")));

            controls.findViewById(ResourceIds3.id.imgViewAudioHasVolume).performClick();
            assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
            assertEquals(View.VISIBLE, controls.findViewById(ResourceIds3.id.imgViewAudioNoVolume).getVisibility());
            controls.findViewById(ResourceIds3.id.imgViewAudioNoVolume).performClick();
            assertEquals(1f, shadowOf(player).getLeftVolume(), 0);

            // a tap on the video is a click: reported, and the ad's page opens
            controls.performClick();
            LoopbackAdServer.await(() -> server.received.contains("/click"));
            assertEquals(WebPageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            controls.findViewById(ResourceIds3.id.imgViewFullscreen).performClick();
            Intent full = shadowOf(app).getNextStartedActivity();
            assertEquals(FullscreenVideoActivity.class.getName(), full.getComponent().getClassName());
            ActivityController<FullscreenVideoActivity> fullscreen =
                    Robolectric.buildActivity(FullscreenVideoActivity.class, full).setup();
            assertSame(fullscreen.get(), ((View) container.getParent().getParent()).getContext());
            controls.findViewById(ResourceIds3.id.imgViewCollapseFullscreen).performClick();
            assertTrue(fullscreen.get().isFinishing());
            fullscreen.destroy();
            assertSame(screen.container, container.getParent());

            screen.countdownView.performClick();
            assertFalse(screen.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            screen.countdownView.performClick();
            assertTrue(screen.isFinishing());
            assertEquals(asList("loaded", "closed", "finished"), heard.events);
        }
    }
}
