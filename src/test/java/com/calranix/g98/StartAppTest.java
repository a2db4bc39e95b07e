package com.calranix.g98;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_tab.MyTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, as a user sees it: the manifest's launcher against the mall-server stand-in, each of
 * its five tabs chosen in turn (drawn to target/screenshots/tab-N.png, what it shows printed as
 * "[start] ..."), then the login that Mine's gate asks for and Mine with the user. The README's
 * start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Test
    public void theLauncherShowsTheFiveTabsWithTheServersDataAndMineTheUserAfterLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MyTabHost.class.getName(), launch.getComponent().getClassName());
        ActivityController<MyTabHost> controller = Robolectric.buildActivity(MyTabHost.class, launch).setup();
        MyTabHost host = controller.get();

        // each tab waits for what the server's data puts on it: appIndex's blocks, shoppingIndex's
        // and the categories, storeNavigation's stores, themeAndTimeMag's articles, myhome's refusal
        Activity home = show(host, R.id.tv_tab_home, 1, "精选推荐", "人气商品");
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter().getCount());
        show(host, R.id.tv_tab_buy, 2, "今日推荐", "女装");
        show(host, R.id.tv_tab_stores, 3, "精品百货·国贸店");
        Activity news = show(host, R.id.tv_tab_information, 4, "春季新品发布会");
        assertEquals(6, ((AdapterView<?>) news.findViewById(R.id.lv_infor_list)).getCount());
        show(host, R.id.tv_tab_mine, 5, "登录/注册");

        // logged out, Mine's gate shows the server's refusal; its 确定 opens the login screen
        settle("Mine's login gate", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok) != null);
        Dialog gate = ShadowDialog.getLatestDialog();
        screenshot(gate.getWindow().getDecorView(), "tab-5-gate");
        System.out.println("[start] Mine's gate: " + shows(gate.getWindow().getDecorView()));
        gate.findViewById(R.id.update_dialog_ok).performClick();
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        controller.pause();

        ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        LoginActivity login = loginController.get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800138001");
        ((EditText) login.findViewById(R.id.login_password)).setText("abc123");
        click(login, "登录");
        settle("the login", () -> login.isFinishing());
        assertTrue(MySerialize.getObject("account", context) != null);
        // the "success" event refreshes Mine before it shows again
        settle("Mine with the user", () -> shown(host.getLocalActivityManager().getActivity(
                "com.calranix.g98.ui.activity_tab.MineActivity").getWindow().getDecorView(), "阿伟"));
        // myhome and queryPoint both refused: one gate, and none is left over Mine after the login
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        loginController.pause().stop().destroy();
        controller.resume();
        show(host, R.id.tv_tab_mine, 6, "阿伟", "金卡会员");
        controller.pause().stop().destroy();
    }

    /** Chooses the tab, waits until it shows the texts and its pictures, draws it and prints what it shows. */
    private static Activity show(MyTabHost host, int tab, int number, String... texts) throws Exception {
        host.findViewById(tab).performClick();
        Activity shown = host.getLocalActivityManager().getCurrentActivity();
        View content = shown.getWindow().getDecorView();
        settle(shown.getClass().getSimpleName() + " showing " + String.join(", ", texts), () -> shown(content, texts));
        long end = System.currentTimeMillis() + 5000;
        while (!picturesLoaded(content) && System.currentTimeMillis() < end) {
            step();
        }
        screenshot(host.getWindow().getDecorView(), "tab-" + number);
        System.out.println("[start] " + ((TextView) host.findViewById(tab)).getText() + ": " + shows(content));
        return shown;
    }

    /** Runs the main looper, with its clock, until the condition holds: replies and pictures come on other threads. */
    private static void settle(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            step();
        }
    }

    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(10);
    }

    private static boolean shown(View root, String... texts) {
        for (String text : texts) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (found.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isClickable()) {
                view.performClick();
                return;
            }
        }
        fail("no button " + text);
    }

    /** Glide has answered every picture of the views (as laid out). */
    private static boolean picturesLoaded(View view) {
        if (view instanceof ImageView && view.getTag() instanceof Request && ((Request) view.getTag()).isRunning()) {
            return false;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!picturesLoaded(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The texts that the views show, and the item counts of their lists and pagers. */
    private static String shows(View root) {
        StringBuilder shows = new StringBuilder();
        describe(root, shows);
        return shows.toString();
    }

    private static void describe(View view, StringBuilder shows) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int items = view instanceof AdapterView ? ((AdapterView<?>) view).getCount()
                : view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null ? ((RecyclerView) view).getAdapter().getItemCount()
                : view instanceof ViewPager && ((ViewPager) view).getAdapter() != null ? ((ViewPager) view).getAdapter().getCount() : -1;
        if (items >= 0) {
            shows.append("[").append(view.getClass().getSimpleName()).append(" of ").append(items).append("] ");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shows.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), shows);
            }
        }
    }

    /** Draws the view to target/screenshots/NAME.png, twice: Glide cross-fades a picture in on the clock. */
    private static void screenshot(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot " + file);
    }
}
