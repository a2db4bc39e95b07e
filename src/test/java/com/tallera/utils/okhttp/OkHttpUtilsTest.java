/*
 * Runs OkHttpUtils post builders against a loopback HTTP server that records each request's
 * content type and body and echoes the raw query back in a JSON reply. A Recorder callback logs
 * each callback and whether it ran on the main looper, and it waits by idling that looper until
 * onAfter has run. The cases are a form post, a multipart post with a file, a refused connection
 * and an error status.
 */
package com.tallera.utils.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tallera.utils.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OkHttpUtils against a loopback HTTP server: form and multipart posts, errors, main-thread callbacks. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {
    private HttpServer server;
    private String url;
    /**
     * Written by the server's handler thread and read by the test thread, hence volatile.
     */
    private volatile String contentType;
    private volatile String body;
    /**
     * The status the server answers with; a test may set it to 500 before its next request.
     */
    private volatile int status = 200;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Echoing the raw query lets the reply text show which query the request carried.
            byte[] reply = ("{\"statusCode\":\"1\",\"query\":\"" + exchange.getRequestURI().getRawQuery() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api?service=test";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Records what the callback got, and whether each call ran on the main thread. */
    static class Recorder extends StringCallback {
        /**
         * A synchronized list because entries could come from any thread; the "main " or "other "
         * prefix records which.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        private void record(String event) {
            events.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + event);
        }

        @Override
        public void onError(Call call, Exception e) {
            record("error");
        }

        @Override
        public void onResponse(String response) {
            record("response " + response);
        }

        @Override
        public void onAfter() {
            record("after");
        }

        /**
         * Polls for up to ten seconds, idling the main looper so posted callbacks run, and returns
         * whatever was recorded even if "main after" never came.
         */
        List<String> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!events.contains("main after") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return events;
        }
    }

    @Test
    public void postsFormFieldsAndCallsBackOnMainThread() throws Exception {
        Recorder callback = new Recorder();
        // Parameters added before and after url both end up in the form body, in the order added.
        OkHttpUtils.post().addParams("mobile", "13800000000").url(url).addParams("type", "登录").build().execute(callback);

        assertEquals(List.of("main response {\"statusCode\":\"1\",\"query\":\"service=test\"}", "main after"), callback.await());
        assertTrue(contentType, contentType.startsWith("application/x-www-form-urlencoded"));
        // The non-ASCII value is sent percent-encoded as UTF-8.
        assertEquals("mobile=13800000000&type=%E7%99%BB%E5%BD%95", body);
    }

    @Test
    public void postsFilesAsMultipart() throws Exception {
        File file = File.createTempFile("avatar", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write("PNGDATA".getBytes(StandardCharsets.UTF_8));
        }
        Recorder callback = new Recorder();
        OkHttpUtils.post().addParams("event", "upload").addFile("image", file.getPath(), file).url(url).build().execute(callback);

        // Index 1 is onAfter, after the response at index 0.
        assertEquals("main after", callback.await().get(1));
        assertTrue(contentType, contentType.startsWith("multipart/form-data"));
        assertTrue(body, body.contains("name=\"event\"") && body.contains("upload"));
        // The part's filename is the full path given to addFile.
        assertTrue(body, body.contains("name=\"image\"; filename=\"" + file.getPath() + "\"") && body.contains("image/png"));
        assertTrue(body, body.contains("PNGDATA"));
    }

    @Test
    public void refusedConnectionAndErrorStatusGoToOnError() throws Exception {
        int freePort;
        // Opening and closing a socket on port 0 yields a port with nothing listening, so the
        // request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        Recorder refused = new Recorder();
        OkHttpUtils.post().url("http://127.0.0.1:" + freePort + "/api?service=test").build().execute(refused);
        assertEquals(List.of("main error", "main after"), refused.await());

        // A 500 status goes to onError as well, even though the server still sends a JSON body.
        status = 500;
        Recorder failed = new Recorder();
        OkHttpUtils.post().url(url).build().execute(failed);
        assertEquals(List.of("main error", "main after"), failed.await());
    }
}
