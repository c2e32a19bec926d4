package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {
    private HttpServer server;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final List<Thread> senders = new CopyOnWriteArrayList<>();
    private Application app;

    /** The attribution server on loopback; the hub's HTTP client (ApiClient2 in the app) posts to it. */
    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
            received.add(body.toString("UTF-8"));
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        final String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 3;
        SdkHost.INSTANCE.init(app);
        ContextHolder.getInstance().setProvider(new AppContextProvider());
        SdkHost.Companion.setHttpSender((path, params, callback) -> startSender(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(new JsonSerializer().toJson(params).getBytes("UTF-8"));
                out.close();
                callback.postSuccess(connection.getResponseCode(), null);
            } catch (Exception e) {
                callback.postFailure(e);
            }
        }));
        // activated for this version
        SettingsManager settings = SettingsManager.FACTORY.getInstance(app);
        settings.putStringFor(PrefKey.ACTIVATE_TOKEN, "tok-1");
        settings.putIntFor(PrefKey.LAST_ACTIVATE_VERSION, ProcessUtil.INSTANCE.getVersionCode(app));
        InstallReferrerClient.setReferrer(new ReferrerDetails("campaign-7", 100L, 90L));
    }

    @After
    public void tearDown() {
        server.stop(0);
        InstallReferrerClient.setReferrer(null);
        SdkHost.Companion.setHttpSender(null);
    }

    /** The Play referrer is read at start and uploaded; once the server took it, later starts of the same version read it no more. */
    @Test
    public void referrerIsUploadedOncePerVersion() throws Exception {
        InstallReferrerTracker.INSTANCE.start(app);
        shadowOf(Looper.getMainLooper()).idle();
        awaitUploads(1);
        assertTrue(received.get(0), received.get(0).contains("campaign-7"));

        InstallReferrerTracker.INSTANCE.start(app);
        shadowOf(Looper.getMainLooper()).idle();
        awaitUploads(1);
    }

    private void startSender(Runnable send) {
        Thread sender = new Thread(send);
        senders.add(sender);
        sender.start();
    }

    /** Waits for the uploads' answers and hands them to the main thread, where the client posts them. */
    private void awaitUploads(int count) throws InterruptedException {
        for (Thread sender : senders) {
            sender.join(5000);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, received.size());
    }
}
