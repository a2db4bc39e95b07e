package com.calranix.g98.ui.activity_tab;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.method.zxing.android.CaptureActivity;
import com.calranix.g98.utils.MakeToast;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The app's start screen. It hosts the five tab screens, which are activities, above a bar of five
 * tabs: each tab's activity is started once, in this group, when its tab is first chosen, and kept
 * while another tab shows. It also does what the tabs post for it: the camera permission before a
 * scan ("permission") and the way back to the home tab after a payment ("ReturnHome").
 */
public class MyTabHost extends ActivityGroup implements View.OnClickListener {
    /**
     * The unread-message dot on the Mine tab; MineActivity shows it when there are unread messages.
     */
    public static ImageView iv_message_point;

    private static final int REQUEST_CAMERA = 1;

    private static final Class<?>[] TABS = {HomeActivity.class, TabBuyActivity.class,
            StoresNavigationActivity.class, InformationActivity.class, MineActivity.class};

    private FrameLayout fl_tab_content;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tab_host);
        fl_tab_content = (FrameLayout) findViewById(R.id.fl_tab_content);
        iv_message_point = (ImageView) findViewById(R.id.iv_tab_message_point);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_home), (TextView) findViewById(R.id.tv_tab_buy),
                (TextView) findViewById(R.id.tv_tab_stores), (TextView) findViewById(R.id.tv_tab_information),
                (TextView) findViewById(R.id.tv_tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        EventBus.getDefault().register(this);
        setCurrentTab(0);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                setCurrentTab(i);
            }
        }
    }

    /**
     * Shows the tab's activity (started on its first showing, resumed later) and marks its tab.
     */
    private void setCurrentTab(int index) {
        Window window = getLocalActivityManager().startActivity(TABS[index].getName(), new Intent(this, TABS[index]));
        fl_tab_content.removeAllViews();
        fl_tab_content.addView(window.getDecorView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_color : R.color.main_color_unselected));
        }
    }

    /**
     * Back goes to the shown tab, whose onKeyDown asks for a second press and then finishes itself;
     * a finished tab ends the app.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Activity tab = getLocalActivityManager().getCurrentActivity();
            boolean handled = tab.dispatchKeyEvent(event);
            if (tab.isFinishing()) {
                finish();
            }
            return handled;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * HomeActivity posts the camera permission here before a scan: ask for it, then scan.
     */
    @Subscriber(tag = "permission")
    public void permission(String permission) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, CaptureActivity.class));
            } else {
                MakeToast.showToast(this, "请允许使用相机后再扫一扫");
            }
        }
    }

    /**
     * After a payment ("返回首页" on the result screens) the home tab shows.
     */
    @Subscriber(tag = "ReturnHome")
    public void returnHome(String value) {
        setCurrentTab(0);
    }
}
