package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The A/B sync's client against a server on loopback: what it sends and what it reads back. */
@RunWith(RobolectricTestRunner.class)
public class AbSyncTest {
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    private ApiRequest serve(int status, String answer) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ApiRequest request = new ApiRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/ab", 7, "md5token", "app");
        request.authToken = "activation";
        return request;
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void syncsReadTheUsersExperimentsAndAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiRequest request = serve(200, "{\"code\":2000,\"items\":[{\"key\":\"exp1\",\"value\":\"div1\",\"flags\":1,"
                + "\"params\":{\"color\":\"red\"}}],\"headers\":{\"speed\":\"fast\"}}");

        ApiResult full = new RequestFactory(app, null).createSession(request);

        JSONObject sent = new JSONObject(requests.get(0));
        assertEquals("app", sent.getString("app_id"));
        assertEquals("activation", sent.getString("auth"));
        assertEquals(7, sent.getInt("version_code"));
        assertEquals(2000, full.code);
        CacheRecord2 experiment = full.items.get(0);
        assertEquals("exp1", experiment.key);
        assertEquals("div1", experiment.value);
        assertEquals(1, experiment.flags);
        assertEquals("red", experiment.extras.get("color"));
        assertEquals("fast", full.headers.get("speed"));

        server.stop(0);
        request.url = serve(200, "{\"code\":2000,\"items\":[{\"key\":\"exp1\",\"code\":0}]}").url;
        ItemList3 changes = new ItemList3();
        changes.items.add(new RequestState2("exp1", 1, 0));
        TaskRecord incremental = new RequestFactory(app, null).createSessionWith(request, changes);

        assertEquals("exp1", new JSONObject(requests.get(1)).getJSONArray("items").getJSONObject(0).getString("key"));
        assertEquals("exp1", incremental.items.get(0).message);
        assertEquals(0, incremental.items.get(0).code);
            aFailedSyncIsNoResult();
    }

    private void aFailedSyncIsNoResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiRequest request = serve(503, "busy");

        ApiResult refused = new RequestFactory(app, null).createSession(request);
        assertEquals(503, refused.httpStatus);
        assertEquals(-1, refused.code);
        assertTrue(refused.items.isEmpty());

        // the url the hidden template gives: no request, no exception
        request.url = "";
        ApiResult unreachable = new RequestFactory(app, null).createSession(request);
        assertEquals(-1, unreachable.httpStatus);
        assertTrue(unreachable.headers.isEmpty());
    }
}
