package com.app.sky.rss;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** Serves test files from 127.0.0.1, and waits for the app's background threads. */
class TestSupport {
    private static HttpServer server;

    /** Serves body at path on this machine and returns its address; a null body answers 500. */
    static synchronized String serve(String path, final byte[] body) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException notServedYet) {
            // the first file at this path
        }
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(body == null ? 500 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.call());
    }
}
