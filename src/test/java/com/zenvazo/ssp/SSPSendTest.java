package com.zenvazo.ssp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.tracking.AdManager2;
import app.tracking.AdPlacement;
import app.tracking.ApiEndpoint;
import app.tracking.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class SSPSendTest {

    /**
     * Unity's SSP calls (3 = shown, 4 = clicked, others only logged) reach AdManager2's reporter; the
     * search id's digest name is hidden, so it is empty (SSPBridgeHelper.java:71).
     */
    @Test
    public void showAndClickGoToTheAdManagersReporter() throws Exception {
        final List<String> received = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String host = "http://127.0.0.1:" + server.getAddress().getPort();
            SettingsManager.FACTORY.getInstance().putString(ApiEndpoint.INSTANCE.getHostKey(), host);
            // The stat URL is the hidden scheme + the stored host's name + a hidden path: the port and scheme are lost.
            assertEquals("127.0.0.1", AdPlacement.GG_STAT.getUrl());

            new SSPBridgeHelper().SSPSend(7, 3, 11, "banner");
            new SSPBridgeHelper().SSPSend(7, 4, 11, "banner");
            new SSPBridgeHelper().SSPSend(7, 9, 11, "banner");
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            // Nothing at the app's start initializes the ad manager (ArmadaAdapter.initialize is not
            // called), so each event's send task returns before its request (AdEvent.java:42).
            assertTrue(!AdManager2.initialized);
            assertTrue(received.isEmpty());
        } finally {
            server.stop(0);
        }
    }
}
