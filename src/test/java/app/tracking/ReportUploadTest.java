package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** The Reporter's uploader against a server on loopback: queued events are posted; refused ones are kept. */
@RunWith(RobolectricTestRunner.class)
public class ReportUploadTest {

    @Test
    public void eventsAreUploadedAndKeptWhileTheServerRefuses() throws Exception {
        List<String> uploads = new CopyOnWriteArrayList<>();
        int[] status = {200};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(status[0], -1);
            exchange.close();
        });
        server.start();
        File cache = Files.createTempDirectory("reports").toFile();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/events";
        ReportSender sender = ReportQueueTest.sender(url, cache);

        sender.send("key", "level_up", Collections.singletonMap("level", (Object) 3));
        sender.dispatch(true);
        waitFor(() -> uploads.size() == 1);
        JSONArray first = new JSONArray(uploads.get(0));
        assertEquals("level_up", first.getJSONObject(0).getString("name"));
        assertEquals(3, first.getJSONObject(0).getJSONObject("params").getInt("level"));

        status[0] = 500;
        sender.send("key", "level_down", Collections.singletonMap("level", (Object) 2));
        sender.dispatch(true);
        waitFor(() -> uploads.size() == 4); // three attempts
        sender.flush();
        status[0] = 200;
        sender.dispatch(true);
        waitFor(() -> uploads.size() == 5);
        assertEquals("level_down", new JSONArray(uploads.get(4)).getJSONObject(0).getString("name"));
        sender.dispatch(true);
        Thread.sleep(300);
        assertEquals("nothing is sent twice", 5, uploads.size());
        server.stop(0);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
