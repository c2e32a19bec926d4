package app.tracking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * An update check (BaseUpdateChecker, which no class in the tree extends yet) posts the app's facts and items as
     * a multipart form to the server on loopback; a 2xx answer means the check went through, another one not.
     */
    @Test
    public void checkPostsTheAppsFacts() throws Exception {
        final StringBuilder received = new StringBuilder();
        final int[] status = {200};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            received.append(exchange.getRequestMethod()).append(' ').append(exchange.getRequestURI()).append(' ').append(body);
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            BaseUpdateChecker checker = new BaseUpdateChecker(CrashReporterKit.getInstance(), base, "/update", new SslHttpStack(), HttpMethod.POST) {
            };
            UpdateInfo info = new UpdateInfo("app-1", "com.example.game", "1.2", "Game", null, "store", 12, "notes", "en_US",
                    null, Collections.singletonList(new UpdateItem("level", "7", "x")));

            assertTrue(checker.checkUpdate(info));
            String request = received.toString();
            assertTrue(request.startsWith("POST /update "));
            for (String value : new String[]{"app-1", "com.example.game", "1.2", "Game", "store", "12", "notes", "en_US", "7", "x"}) {
                assertTrue(value, request.contains("\r\n\r\n" + value + "\r\n"));
            }

            status[0] = 500;
            assertFalse(checker.checkUpdate(info));
        } finally {
            server.stop(0);
        }
    }
}
