package com.gartetix.video_;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * The API server of stubs/server for the tests, on the port of the app's own base-URL setting,
 * and a wait that lets the app's background requests come back to the main looper.
 */
public final class ServerSupport {
    private static ApiServer server;
    private static String serverVersion;

    private ServerSupport() {
    }

    /** Starts the server (announcing the given app version) unless it already runs with it. */
    public static void startServer(String version) throws Exception {
        if (server != null && version.equals(serverVersion)) {
            return;
        }
        stopServer();
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
        server = ApiServer.start(port, version);
        serverVersion = version;
    }

    public static void startServer() throws Exception {
        startServer("1.0");
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
