package com.calranix.g98.ui.activity_mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_tab.MyTabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J07: Mine's gear opens the settings; the version check finds the app up to date; about shows the version. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Test
    public void checksTheVersionAndShowsAbout() {
        MyTabHost host = Robolectric.buildActivity(MyTabHost.class).setup().get();
        host.findViewById(R.id.tv_tab_mine).performClick();
        Activity mine = host.getLocalActivityManager().getCurrentActivity();
        mine.findViewById(R.id.rl_mine_setting).performClick();
        Intent gear = shadowOf(host).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, gear).setup().get();

        setting.findViewById(R.id.tv_setting_version).performClick();
        Robolectric.buildActivity(UpdataVisActivity.class, shadowOf(setting).getNextStartedActivity()).setup();
        MallServerRule.waitFor("the version check", () -> ShadowDialog.getLatestDialog() != null && "当前为最新版本".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString()));

        setting.findViewById(R.id.tv_setting_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_about_vis)).getText().toString().startsWith("版本号"));
    }
}
