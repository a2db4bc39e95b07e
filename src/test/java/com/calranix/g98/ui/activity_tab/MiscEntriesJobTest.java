/*
 * Checks three entries reached through the tab host. Home's scan button makes the host request the
 * camera permission. Mine's share row has the host start AdvertWebActivity, and the URL it loads
 * is fetched over real HTTP to confirm the server serves that page. The login screen's server
 * switch saves the choice in preferences and repoints Contents.BASE_URL.
 */
package com.calranix.g98.ui.activity_tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.webkit.WebView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.utils.base.Contents;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J40: Home's scan asks the host for the camera, Mine's "推荐给朋友" shows the server's page, the debug server switch. */
@RunWith(RobolectricTestRunner.class)
public class MiscEntriesJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Test
    public void scanShareAndServerSwitch() throws Exception {
        MallServerRule.logIn("13800138001", "abc123");
        MyTabHost host = Robolectric.buildActivity(MyTabHost.class).setup().get();
        // The scan button sits in the current tab, but the permission request is made by the host.
        host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.iv_home_scan).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);

        host.findViewById(R.id.tv_tab_mine).performClick();
        Activity mine = host.getLocalActivityManager().getCurrentActivity();
        mine.findViewById(R.id.rl_share_gift).performClick();
        // Tabs start screens through the host, so the share intent is taken from the host's queue.
        AdvertWebActivity share = Robolectric.buildActivity(AdvertWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        String page = shadowOf((WebView) share.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(Contents.BASE_URL + "app/shareIndex.html?"));
        // java.net.http fetches the loaded URL outside Robolectric, so the title comes from the
        // page the server actually returns.
        String html = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(page)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        assertTrue(html, html.contains("<title>推荐给朋友</title>"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_select_server).performClick();
        SelectServerActivity select = Robolectric.buildActivity(SelectServerActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        select.findViewById(R.id.iv_test_server).performClick();
        // Choosing the test server stores 1 under url in the contenturl preferences, switches
        // BASE_URL to URL_TEST and closes the screen.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("contenturl", 0).getInt("url", 0));
        assertEquals(Contents.URL_TEST, Contents.BASE_URL);
        assertTrue(select.isFinishing());
    }
}
