package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The ad server on loopback, which the SDK is pointed at through the stored host: it records the paths asked
 * of it (the ads' tracking URLs lead here) and answers each with 200.
 */
final class LoopbackAdServer implements AutoCloseable {
    final List<String> received = new CopyOnWriteArrayList<>();
    final String host;
    private final HttpServer server;

    LoopbackAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        SettingsManager.FACTORY.getInstance().putString(ApiEndpoint.INSTANCE.getHostKey(), host);
        // the cms platform starts with the host, as the ad loader starts a slot's platforms
        PlatformInitializer.INSTANCE.initPlatform(RuntimeEnvironment.getApplication(), AdSourceKind.cms);
    }

    /**
     * The loader asks the server for its slot's ads: the request's URL is the hidden scheme + the host's bare name
     * (its port lost) + hidden paths (AdEventType.java:116, AsyncAdRequest.java:46), so it fails without reaching
     * the server. The answer it would hand on is then given as the request's listener gives it (the answer's JSON
     * keys are hidden too, all one name, so ResponseParser.java:37 finds the status where the ads would be).
     */
    void answer(InterstitialAdLoader loader, Heard heard, AdConfigData... ads) throws InterruptedException {
        loader.setListener(heard);
        loader.setSlotId("slot-1");
        loader.createRequester();
        await(() -> !heard.events.isEmpty());
        assertEquals("ERROR_NO_USABLE_AD", heard.events.remove(0));
        assertTrue(received.isEmpty());
        AdInfo2 answer = new AdInfo2();
        answer.multi = ads.length > 1;
        answer.ads = new ArrayList<>(Arrays.asList(ads));
        loader.setResponse(answer);
    }

    /** An HTML interstitial of the given slot size whose tracking URLs lead to this server. */
    AdConfigData htmlAd(String content, int width, int height) {
        AdConfigData ad = new AdConfigData();
        ad.timeout = AdType2.INTERSTITIAL;
        ad.weight = 3;
        ad.listener = new AdConfig2();
        ad.listener.width = width;
        ad.listener.height = height;
        ad.config = new AdConfig5();
        ad.config.timeout = 1;
        ad.config.imageUrl = host + "/ad.html";
        ad.config.content = content;
        ad.config.impressionUrls = new ArrayList<>(Arrays.asList(host + "/shown"));
        ad.config.closeUrls = new ArrayList<>(Arrays.asList(host + "/loaded"));
        ad.config.clickUrls = new ArrayList<>(Arrays.asList(host + "/click"));
        return ad;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** What the loader tells its listener. */
    static final class Heard implements InterstitialAdController.InterstitialAdListener2 {
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onAdShown() {
            events.add("finished");
        }

        @Override
        public void onAdRewarded(Map<String, String> params) {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(ErrorCode error) {
            events.add(error.name());
        }
    }
}
