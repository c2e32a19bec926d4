package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SamplingReporterTest {
    private static HttpServer server;
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private static volatile String answer = "{\"msg\":\"ok\",\"error_code\":0,\"data\":\"\"}";
    private final List<String> succeeded = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    // The ad SDK sets the sampler up as AdSdk.initialize does, with the upload host in its AppInfo3.
    private EventReporter reporter() {
        Application app = RuntimeEnvironment.getApplication();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return new EventReporterImpl().init(app).setAppInfo(new AppInfo3() {
            @Override
            public String getAppId() {
                return base;
            }

            @Override
            public String getAppSecret() {
                return "secret";
            }
        }).setListener(new ReportListener() {
            @Override
            public void onReportSucceeded(String eventType, int eventCount, int code) {
                succeeded.add(eventType + ":" + eventCount);
            }

            @Override
            public void onReportFailed(String eventType, int eventCount, int code) {
            }
        });
    }

    private void waitForRequest() throws InterruptedException {
        for (int i = 0; i < 100 && requests.isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A reported event is uploaded to POST /sampling/data, at most once an hour per event type. The payload
    // is null: the name of its cipher's digest is hidden (CipherUtil.sign), so the body is empty.
    @Test
    public void aSampleIsUploadedOncePerHourAndType() throws Exception {
        EventReporter reporter = reporter();
        requests.clear();

        reporter.reportEvent("launch", new JSONObject().put("k", "v"));
        waitForRequest();
        assertEquals(List.of("launch:1"), succeeded);
        assertEquals(List.of("POST /sampling/data {}"), requests);

        reporter.reportEvent("launch", new JSONObject().put("k", "w"));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests.size());
        assertEquals(1, succeeded.size());
        anUploadTheServerRefusesIsNoSuccess();
    }

    // The server's error code is read under its JSON key (error_code): an upload it refuses is no success.
    private void anUploadTheServerRefusesIsNoSuccess() throws Exception {
        EventReporter reporter = reporter();
        requests.clear();
        succeeded.clear();
        answer = "{\"msg\":\"no\",\"error_code\":1,\"data\":\"\"}";
        try {
            reporter.reportEvent("refused", new JSONObject());
            waitForRequest();
        } finally {
            answer = "{\"msg\":\"ok\",\"error_code\":0,\"data\":\"\"}";
        }
        assertEquals(1, requests.size());
        assertTrue(succeeded.isEmpty());
    }
}
