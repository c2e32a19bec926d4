package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenreto.p.TrustMeta;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The Reporter's uploader: nothing is posted while uploading is off; what was kept is posted at the next run, before the new events. */
@RunWith(RobolectricTestRunner.class)
public class ReportQueueTest {

    @Test
    public void keptEventsGoFirstAtTheNextRun() throws Exception {
        List<String> uploads = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        File cache = Files.createTempDirectory("reports").toFile();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/events";

        ReportSender off = sender(url, cache);
        off.send("key", "first", Collections.singletonMap("n", (Object) 1));
        off.dispatch(false);
        off.flush();
        off.send("key", "second", Collections.singletonMap("n", (Object) 2));
        off.dispatch(false);
        off.flush();
        Thread.sleep(300);
        assertTrue(uploads.isEmpty());

        ReportSender nextRun = sender(url, cache);
        nextRun.send("key", "third", Collections.singletonMap("n", (Object) 3));
        nextRun.dispatch(true);
        for (int i = 0; i < 100 && uploads.isEmpty(); i++) {
            Thread.sleep(50);
        }
        server.stop(0);
        JSONArray posted = new JSONArray(uploads.get(0));
        assertEquals(3, posted.length());
        assertEquals("first", posted.getJSONObject(0).getString("name"));
        assertEquals("second", posted.getJSONObject(1).getString("name"));
        assertEquals("third", posted.getJSONObject(2).getString("name"));
    }

    static ReportSender sender(String url, File cache) {
        return new ReportSender(new ReportConfig2() {
            @Override protected String getHost() { return "127.0.0.1"; }
            @Override protected String getServerAddress() { return url; }
            @Override protected String getAppKey() { return "key"; }
            @Override protected TrustMeta getTrustMeta() { return null; }
            @Override protected boolean isDebug() { return false; }
            @Override protected void onReady() { }
            @Override protected void onTrigger(boolean manual) { }
            @Override protected File getCacheDir() { return cache; }
        });
    }
}
