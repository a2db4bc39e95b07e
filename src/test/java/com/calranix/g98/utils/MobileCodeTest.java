/*
 * Drives MobileCode against a loopback HTTP server that records each request and answers every one
 * with the same fixed JSON envelope. For the length of the test, the shared static
 * Contents.BASE_URL points at that server, and teardown puts it back so later tests see the old
 * address. Replies reach the listener through the main looper, which await keeps idling until
 * enough have arrived.
 */
package com.calranix.g98.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.calranix.g98.utils.base.Contents;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** SMS codes: askCode asks the server for getMobileCode, sendCode for checkCode; the replies reach the listener. */
@RunWith(RobolectricTestRunner.class)
public class MobileCodeTest {
    /**
     * Returned for every request; the listener is expected to hand this text over unchanged.
     */
    private static final String REPLY = "{\"statusCode\":\"1\",\"body\":{\"object\":{\"success\":\"1\"}}}";
    private HttpServer server;
    private String baseUrl;
    /**
     * Filled on the server's handler thread, hence the lock in the handler; read only after await.
     */
    private final List<String> requests = new ArrayList<String>();
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            synchronized (requests) {
                // Keeps the query text before the first '&', the service part, plus the decoded
                // form body, giving e.g. "service=checkCode
                // mobile=13800000000&code=123456&type=12"; the rest of the query is left out of
                // the comparison.
                requests.add(query.substring(0, query.indexOf('&')) + " " + form);
            }
            byte[] reply = REPLY.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        baseUrl = Contents.BASE_URL;
        // Port 0 made the system choose a free port, read back here to build the base url.
        Contents.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        Contents.BASE_URL = baseUrl;
        server.stop(0);
    }

    /**
     * Idles the main looper every 10 ms so posted callbacks run, until the given number of replies
     * is heard or ten seconds pass; on timeout it returns quietly and the equality checks then
     * show what did arrive.
     */
    private void await(int replies) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (heard.size() < replies && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void asksForACodeThenChecksIt() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MobileCode mobileCode = new MobileCode();
        mobileCode.setOnMobileCodeListener(new MobileCode.ShortMessageListener() {
            @Override
            public void Message(String code) {
                heard.add("Message " + code);
            }

            @Override
            public void CodeMessage(String checkCode) {
                heard.add("CodeMessage " + checkCode);
            }

            @Override
            public void onError(String error) {
                heard.add("onError");
            }
        });

        mobileCode.askCode("13800000000", "12", activity);
        await(1);
        // Sent only after the first reply was heard, so the two requests reach the server in a
        // fixed order.
        mobileCode.sendCode("13800000000", "123456", "12", activity);
        await(2);

        assertEquals(List.of("service=getMobileCode mobile=13800000000&type=12",
                "service=checkCode mobile=13800000000&code=123456&type=12"), requests);
        assertEquals(List.of("Message " + REPLY, "CodeMessage " + REPLY), heard);
    }
}
