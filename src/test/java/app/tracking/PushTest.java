package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();

    /** The push server on loopback: gunzips each body and answers what the client reads. */
    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            received.add(exchange.getRequestURI() + " " + body);
            byte[] answer = "{\"code\":0,\"msgs\":[]}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        final String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // As PushManager2's set-up (close()) installs it; the app's push config (MessageTracker) reads
        // activation and settings parts that are not in this build, so its values are given here.
        SdkHost.INSTANCE.init(RuntimeEnvironment.getApplication());
        ContextHolder.getInstance().setProvider(new AppContextProvider());
        Config.getInstance().setStorage(new DefaultAppConfig() {
            @Override
            public String getBaseUrl() {
                return baseUrl;
            }

            @Override
            public String getPushToken() {
                return "token";
            }

            @Override
            public String getUserId() {
                return "user";
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The push side's first pull (PushManager6.start() would start it, but the hidden process suffix
     * stops it there) fails before it leaves: GzipInterceptor sets a header whose name is hidden.
     * The failure is stored so that the next pull comes after a sixth of the interval.
     */
    @Test
    public void pullFailsInTheClientAndIsRetriedLater() throws Exception {
        PushManager4.getInstance().restartService();

        long deadline = System.currentTimeMillis() + 5000;
        while (SyncTimestamp.getInstance().getLastSync() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        long retryAt = SyncTimestamp.getInstance().getLastSync() + TimeUnit.MINUTES.toMillis(60);
        long expected = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(10);
        assertTrue(Math.abs(retryAt - expected) < TimeUnit.SECONDS.toMillis(30));
        assertTrue(received.isEmpty());
            tokenBindFailsInTheClient();
        targetIncludesAndExcludesByTheServersKeys();
    }

    /** Binding the FCM token is built and sent, and fails in the client for the same hidden header name. */
    private void tokenBindFailsInTheClient() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final Throwable[] failure = new Throwable[1];
        EventReporter4.sendReport(PushChannel.FCM, FirebaseInstanceId.getInstance().wwe(), new Callback<StatusHolder>() {
            @Override
            public void onResponse(Call<StatusHolder> call, Response<StatusHolder> response) {
                done.countDown();
            }

            @Override
            public void onFailure(Call<StatusHolder> call, Throwable t) {
                failure[0] = t;
                done.countDown();
            }
        }, ReportPolicy.TIMELY);

        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertTrue(failure[0].getSuppressed()[0] instanceof IllegalArgumentException);
        assertTrue(received.isEmpty());
    }

    /** A message's target, read under the server's keys, takes or drops the device by its include and exclude lists. */
    private void targetIncludesAndExcludesByTheServersKeys() {
        PushDispatcher.getInstance().init(RuntimeEnvironment.getApplication());
        JsonConverter converter = new JsonConverter();
        String language = java.util.Locale.getDefault().getLanguage();

        assertTrue(matches(converter, "{\"include\":[\"" + language + "\"]}"));
        assertFalse(matches(converter, "{\"include\":[\"" + language + "x\"]}"));
        assertFalse(matches(converter, "{\"exclude\":[\"" + language + "\"]}"));
        assertEquals(1, converter.fromJson("{\"code\":0,\"msgs\":[{}]}", PushResponse.class).getMessages().length);
    }

    private static boolean matches(JsonConverter converter, String dimension) {
        PushResponse response = converter.fromJson("{\"code\":0,\"msgs\":[{\"push_id\":\"p\",\"target\":{\"language\":" + dimension + "}}]}", PushResponse.class);
        return PushManager3.getInstance().matchesTarget(response.getMessages()[0].getTarget());
    }
}
