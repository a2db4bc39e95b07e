/*
 * Runs the settings flow against the mock mall server: it opens settings from Mine, checks the app
 * version, shows the about page and logs out. Mine is reached as a tab of MyTabHost so that its
 * refresh after logout can be seen on the same activity instance. Each screen is built from the
 * intent the previous one started. The last test replaces the server's answers so that it offers a
 * newer version whose download is not a valid package. It then checks that the failure closes the
 * progress dialog.
 */
package com.calranix.g98.ui.activity_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_tab.MyTabHost;
import com.calranix.g98.utils.base.Contents;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J07: Mine's gear opens the settings; the version check finds the app up to date; about shows the version; log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Test
    public void checksTheVersionShowsAboutAndLogsOut() {
        MallServerRule.logIn("13800138001", "abc123");
        // The controller is kept so that the host can be paused and resumed after logout.
        ActivityController<MyTabHost> controller = Robolectric.buildActivity(MyTabHost.class).setup();
        MyTabHost host = controller.get();
        host.findViewById(R.id.tv_tab_mine).performClick();
        Activity mine = host.getLocalActivityManager().getCurrentActivity();
        mine.findViewById(R.id.rl_mine_setting).performClick();
        // The gear's intent is recorded on the tab host rather than on the Mine activity, so it is
        // taken from the host.
        Intent gear = shadowOf(host).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, gear).setup().get();

        setting.findViewById(R.id.tv_setting_version).performClick();
        // The version check runs in UpdataVisActivity; its verdict appears as a dialog whose title
        // is compared once the reply arrives.
        Robolectric.buildActivity(UpdataVisActivity.class, shadowOf(setting).getNextStartedActivity()).setup();
        MallServerRule.waitFor("the version check", () -> ShadowDialog.getLatestDialog() != null && "当前为最新版本".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString()));

        setting.findViewById(R.id.tv_setting_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        assertEquals("版本号   示例商城APP V3.1.3", ((TextView) about.findViewById(R.id.tv_about_vis)).getText().toString());

        setting.findViewById(R.id.btn_setting_logout).performClick();
        // Pausing and resuming the tab host stands in for returning to it after settings, so Mine
        // can show the logged-out state.
        controller.pause().resume();
        MallServerRule.waitFor("Mine's refresh", () -> true);
        assertEquals("登录/注册", ((TextView) mine.findViewById(R.id.tv_member_rank)).getText().toString());
        // iv_message_point is a static view on MyTabHost; after logout the message dot must be
        // INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, MyTabHost.iv_message_point.getVisibility());
    }

    @Test
    public void theUpToDateNoticeClosesOnOk() {
        MallServerRule.logIn("13800138001", "abc123");
        // Built without an intent: the activity starts the version check on its own.
        Robolectric.buildActivity(UpdataVisActivity.class).setup();
        MallServerRule.waitFor("the version check", () -> ShadowDialog.getLatestDialog() != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.update_dialog_ok).performClick();
        // The up-to-date notice must close on OK rather than just being hidden behind something
        // else.
        assertFalse(notice.isShowing());
    }

    @Test
    public void anAgreedUpdateThatFailsItsCheckLeavesNoDialogOpen() throws IOException {
        // a server that offers a newer version, whose package is not one that the app signed
        String[] root = new String[1];
        // The handler is installed before the URL is known. The one-element array lets the lambda
        // read root[0] when a request arrives, because a lambda may only capture effectively final
        // locals. Requests for /update.apk get a body that is not a package; every other request
        // gets an offer of version 3.2.0.
        mall.answer(request -> request.startsWith("/update.apk") ? "not a package" : MallServerRule.ok("{\"object\":{\"success\":\"1\","
                + "\"versionName\":\"3.2.0\",\"versionMark\":\"新版本\",\"downloadUrl\":\"" + root[0] + "update.apk\"}}"));
        // Set before any request is made, so the offered downloadUrl points at this same server's
        // /update.apk.
        root[0] = Contents.BASE_URL;
        Robolectric.buildActivity(UpdataVisActivity.class).setup();
        MallServerRule.waitFor("the offer", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        // The download fails its package check with the toast 安装包校验失败, and after that the latest
        // dialog must no longer be showing.
        MallServerRule.waitFor("the download", () -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the download's progress dialog is still up", ShadowDialog.getLatestDialog().isShowing());
    }
}
