package com.calranix.g98;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;

import com.calranix.g98.utils.base.Contents;
import com.sun.net.httpserver.HttpServer;
import com.tallera.utils.okhttp.OkHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mallserver.MallServer;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

/**
 * Runs a test against the mall-server stand-in: a fresh server (fresh store) on a free port, with
 * the app's current server fields pointed at it, as SelectServerActivity points them.
 */
public class MallServerRule extends ExternalResource {
    public MallServer server;
    private String[] saved;
    private PrintStream console;
    private HttpServer own;
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Override
    protected void before() throws Throwable {
        // Robolectric destroys no activity at the end of a test, and the screens never unregister from
        // the bus: start each test with an empty bus, or a login reaches the screens of earlier tests.
        Field registrations = EventBus.class.getDeclaredField("registrations");
        registrations.setAccessible(true);
        ((List<?>) registrations.get(EventBus.getDefault())).clear();
        console = System.out;
        printed.reset();
        System.setOut(new PrintStream(new TeeStream(console, printed), true, "UTF-8"));
        server = MallServer.start(0);
        saved = new String[] {Contents.BASE_URL, Contents.BASE_URL_IMAGE, Contents.BASE_LOGIN_URL, Contents.NEW_CALRANIX};
        String root = "http://127.0.0.1:" + server.port();
        Contents.BASE_URL = root + "/";
        Contents.BASE_URL_IMAGE = root;
        Contents.BASE_LOGIN_URL = root + "/login?";
        Contents.NEW_CALRANIX = root + "/app/storeGoods.html?sku=";
    }

    @Override
    protected void after() {
        System.setOut(console);
        backToTheMall();
        server.stop();
        Contents.BASE_URL = saved[0];
        Contents.BASE_URL_IMAGE = saved[1];
        Contents.BASE_LOGIN_URL = saved[2];
        Contents.NEW_CALRANIX = saved[3];
    }

    /**
     * Points the app at a server of the test's own, for a reply that the stand-in never gives: each
     * request gets what reply makes of its path and form fields. backToTheMall points it back.
     */
    public void answer(Function<String, String> reply) throws IOException {
        own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        own.createContext("/", exchange -> {
            byte[] bytes = reply.apply(exchange.getRequestURI().getPath() + "?"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        own.start();
        Contents.BASE_URL = "http://127.0.0.1:" + own.getAddress().getPort() + "/";
    }

    /** A status-1 reply with this body. */
    public static String ok(String body) {
        return "{\"statusCode\":\"1\",\"statusDesc\":\"success\",\"sessionId\":\"\",\"body\":" + body + "}";
    }

    public void backToTheMall() {
        if (own != null) {
            own.stop(0);
            own = null;
        }
        Contents.BASE_URL = "http://127.0.0.1:" + server.port() + "/";
    }

    /**
     * Runs the main looper until the condition holds with no request in flight: replies come back on
     * OkHttp's threads, and one that is still on its way would reach the screen after the test moved on.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted waiting for " + what);
            }
        }
    }

    /**
     * Logs a user of the server's data in through LoginActivity's 登录 button; the account is then saved.
     * The initial password 111111 first has the app text a code to the phone, which is typed in.
     */
    public static void logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.Login(null);
        if (password.equals("111111")) {
            ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
            waitFor("the SMS code", () -> !login.findViewById(R.id.SendVerificationCodetext).isEnabled());
            ((EditText) login.findViewById(R.id.et_code)).setText(smsCode(phone, "14"));
            login.Login(null);
        }
        waitFor("login", () -> MySerialize.getObject("account", login.getApplicationContext()) != null && login.isFinishing());
    }

    /** Sends a request (query and form fields joined by &) to the server as the saved account; returns the reply's body. */
    public static JSONObject ask(String query) throws Exception {
        Account account = (Account) MySerialize.deSerialization(MySerialize.getObject("account", RuntimeEnvironment.getApplication()));
        URL url = new URL(Contents.BASE_URL + "?" + query + (account == null ? "" : "&token=" + account.getToken()));
        try (InputStream in = url.openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("body");
        }
    }

    /** The last SMS code of the type that the server "sent" to the phone: it prints its texts on its console. */
    public static String smsCode(String phone, String type) {
        Matcher m = Pattern.compile("SMS to " + phone + " \\(type " + type + "\\): 验证码 (\\d+)").matcher(new String(printed.toByteArray(), StandardCharsets.UTF_8));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private static final class TeeStream extends java.io.OutputStream {
        private final java.io.OutputStream one;
        private final java.io.OutputStream two;

        TeeStream(java.io.OutputStream one, java.io.OutputStream two) {
            this.one = one;
            this.two = two;
        }

        @Override
        public synchronized void write(int b) throws java.io.IOException {
            one.write(b);
            two.write(b);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) throws java.io.IOException {
            one.write(b, off, len);
            two.write(b, off, len);
        }
    }
}
