package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private static final String CACHED = "{\"appId\":\"cached\",\"material\":{\"enter\":{\"davinciId\":7,\"type\":\"popup\"}}}";
    private HttpServer server;
    private String answer;
    private Application app;

    /** The config server on loopback; the hub's HTTP client (ApiClient2 in the app) posts to it. */
    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        app = RuntimeEnvironment.getApplication();
        SdkHost.INSTANCE.init(app);
        SdkHost.Companion.setHttpSender((path, params, callback) -> new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(new JsonSerializer().toJson(params).getBytes("UTF-8"));
                out.close();
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
                callback.postSuccess(connection.getResponseCode(), body.toString("UTF-8"));
            } catch (Exception e) {
                callback.postFailure(e);
            }
        }).start());
        SettingsManager.FACTORY.getInstance(app).putStringFor(PrefKey.REMOTE_CONFIG, CACHED);
    }

    @After
    public void tearDown() {
        server.stop(0);
        SdkHost.Companion.setHttpSender(null);
    }

    /** At start the kept copy is handed out at once; an answer that is no config leaves it in force; the server's config then replaces it, under each name the code reads it by, and is kept. */
    @Test
    public void serverConfigIsHandedOutAndKept() throws Exception {
        badAnswerKeepsTheConfig();
        answer = "{\"appId\":\"app-1\",\"material\":{\"enter\":{\"davinciId\":12,\"type\":\"popup\"}},"
                + "\"trust\":{\"pathType\":\"files\",\"filePath\":\"ca.pem\",\"password\":\"pw\"},"
                + "\"abtest\":{\"autoTriggerDivs\":[\"d1\"]},\"init\":{\"emulatorDisabledOpa\":true}}";
        RemoteConfigStore.INSTANCE.load(app);
        awaitConfig("app-1");
        RemoteConfig2.MaterialConfig material = SdkHost.INSTANCE.getRemoteConfig().getMaterial();
        assertEquals(12, material.getEnter().getDavinciId());
        assertEquals("d1", SdkHost.Companion.getConfig().getAbtest().getAutoTriggerDivs().get(0));
        assertEquals(true, SdkHost.Companion.getRemote().getInit().getEmulatorDisabledOpa());
        assertEquals("ca.pem", TrustMetaProvider.INSTANCE.getTrustMeta().getFilePath());
        assertEquals(answer, SettingsManager.FACTORY.getInstance(app).getStringFor(PrefKey.REMOTE_CONFIG));
    }

    /** An answer that is no config leaves the kept one in force, and in store. */
    private void badAnswerKeepsTheConfig() throws Exception {
        answer = "<html>busy</html>";
        RemoteConfigStore.INSTANCE.load(app);
        assertEquals("cached", SdkHost.Companion.getConfig().getAppId());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cached", SdkHost.Companion.getConfig().getAppId());
        assertNull(TrustMetaProvider.INSTANCE.getTrustMeta());
        assertEquals(CACHED, SettingsManager.FACTORY.getInstance(app).getStringFor(PrefKey.REMOTE_CONFIG));
    }

    private void awaitConfig(String appId) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!appId.equals(SdkHost.Companion.getConfig().getAppId()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(appId, SdkHost.Companion.getConfig().getAppId());
    }
}
