/*
 * Tests MyTabHost's tab switching and the behaviour it drives from EventBus. Each test gets a
 * freshly set-up host, which is taken through pause, stop and destroy afterwards. The tab on show
 * is the local activity manager's current activity. Events are posted on EventBus's default
 * instance with a tag: ReturnHome goes back to Home, and permission requests the posted
 * permission. The permission result is fed in by calling onRequestPermissionsResult directly.
 */
package com.calranix.g98.ui.activity_tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.method.zxing.android.CaptureActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

/** The tab host: which tab shows, the way back home after a payment, the end of the app, the scan's permission. */
@RunWith(RobolectricTestRunner.class)
public class MyTabHostTest {

    @Rule
    public MallServerRule mall = new MallServerRule();
    private ActivityController<MyTabHost> controller;
    private MyTabHost host;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MyTabHost.class).setup();
        host = controller.get();
    }

    @After
    public void stop() {
        // Ending the lifecycle after each test runs the host's destroy-time code before the next
        // test builds another host.
        controller.pause().stop().destroy();
    }

    private Class<?> shownTab() {
        return host.getLocalActivityManager().getCurrentActivity().getClass();
    }

    @Test
    public void startsOnHomeAndReturnsHomeAfterAPayment() {
        assertEquals(HomeActivity.class, shownTab());
        host.findViewById(R.id.tv_tab_mine).performClick();
        assertEquals(MineActivity.class, shownTab());
        // An event tagged ReturnHome switches the host back to Home, here from Mine.
        EventBus.getDefault().post("event", "ReturnHome");
        assertEquals(HomeActivity.class, shownTab());
    }

    @Test
    public void backTwiceOnATabEndsTheApp() {
        host.findViewById(R.id.tv_tab_buy).performClick();
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press leaves the host running; only the second finishes both the shown
        // tab and the host.
        assertFalse(host.isFinishing());
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(host.getLocalActivityManager().getCurrentActivity().isFinishing());
        assertTrue(host.isFinishing());
    }

    @Test
    public void askedForTheCameraItOpensTheScanOnceGranted() {
        EventBus.getDefault().post(Manifest.permission.CAMERA, "permission");
        assertEquals(Manifest.permission.CAMERA, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        // Intents started earlier are cleared, so the null check after a denial sees only what the
        // result itself started.
        shadowOf(host).clearNextStartedActivities();
        // Results come in under request code 1: a denial starts nothing, and a grant starts the
        // scan screen.
        host.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        host.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CaptureActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
