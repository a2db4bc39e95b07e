package com.calranix.g98;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;

import com.calranix.g98.utils.base.Contents;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mallserver.MallServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * Runs a test against the mall-server stand-in: a fresh server (fresh store) on a free port, with
 * the app's current server fields pointed at it, as SelectServerActivity points them.
 */
public class MallServerRule extends ExternalResource {
    public MallServer server;
    private String[] saved;
    private PrintStream console;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Override
    protected void before() throws Throwable {
        console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                printed.write(b);
                console.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                printed.write(b, off, len);
                console.write(b, off, len);
            }
        }, true, StandardCharsets.UTF_8));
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
        server.stop();
        System.setOut(console);
        Contents.BASE_URL = saved[0];
        Contents.BASE_URL_IMAGE = saved[1];
        Contents.BASE_LOGIN_URL = saved[2];
        Contents.NEW_CALRANIX = saved[3];
    }

    /** The SMS code that the server last texted to the phone: it prints each on its console. */
    public String textedCode(String phone) {
        Matcher texted = Pattern.compile(phone + ".*验证码 (\\d{6})").matcher(printed.toString(StandardCharsets.UTF_8));
        String code = null;
        while (texted.find()) {
            code = texted.group(1);
        }
        if (code == null) {
            fail("no code texted to " + phone);
        }
        return code;
    }

    /** Runs the main looper until the condition holds: replies come back on OkHttp's threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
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

    /** Logs a user of the server's data in through LoginActivity's 登录 button; the account is then saved. */
    public static void logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.Login(null);
        waitFor("login", () -> MySerialize.getObject("account", login.getApplicationContext()) != null && login.isFinishing());
    }
}
