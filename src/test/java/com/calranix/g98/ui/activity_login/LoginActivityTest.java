/*
 * Tests the checks on the login screen: an empty or malformed phone is refused before any request,
 * a wrong password is refused in a dialog showing the server's message and no account is saved,
 * and an initial password asks for an SMS code before logging in. requests counts the OkHttp calls
 * running or queued on the shared client, so the tests can assert that a step sent nothing. Each
 * test opens the login screen and first waits until the ad request that the screen sends has left
 * the count.
 */
package com.calranix.g98.ui.activity_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.bean.MySerialize;
import com.tallera.utils.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Dispatcher;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in: what the app refuses itself, what the server refuses, and the SMS check of an initial password. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public MallServerRule mall = new MallServerRule();
    private LoginActivity login;

    @Before
    public void openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waiting for zero calls keeps the ad request out of the later counts of zero.
        MallServerRule.waitFor("the login page's ad", () -> requests() == 0);
    }

    private static int requests() {
        Dispatcher dispatcher = OkHttpUtils.getOkHttpClient().dispatcher();
        // Only the dispatcher of the OkHttpUtils client is read, so calls made through any other
        // client are not counted.
        return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount();
    }

    private void logIn(String phone, String password) {
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text containing "登录", so the first clickable match is
        // pressed, and a label with the same text is skipped.
        login.getWindow().getDecorView().findViewsWithText(found, "登录", View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isClickable()) {
                view.performClick();
                return;
            }
        }
        fail("no 登录 button");
    }

    private static Dialog dialogSaying(String what) {
        // The wait requires a dialog that holds a dialog_massage view, which is the app's message
        // dialog rather than a progress dialog.
        MallServerRule.waitFor(what, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_massage) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anEmptyOrMalformedPhoneIsRefusedBeforeAnyRequest() {
        logIn("", "abc123");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests());
        // Ten digits, one short of a mobile number, fail the format check without a request.
        logIn("1380013800", "abc123");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests());
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessageAndNothingIsSaved() {
        logIn("13800138001", "abc124");
        Dialog refused = dialogSaying("the refusal");
        assertEquals("您输入的手机号和密码不匹配", ((TextView) refused.findViewById(R.id.dialog_massage)).getText().toString());
        // No "account" object was saved by the refused login.
        assertNull(MySerialize.getObject("account", login));
        assertFalse(login.isFinishing());
        refused.findViewById(R.id.update_dialog_ok).performClick();
        // Closing the refusal dialog empties the password field.
        assertEquals("", ((EditText) login.findViewById(R.id.login_password)).getText().toString());
    }

    @Test
    public void theInitialPasswordAsksForTheTextedCodeFirst() {
        logIn("13900139003", "111111");
        Dialog ask = dialogSaying("the request for a code");
        // The code prompt is raised by the app itself; no call has been sent yet.
        assertEquals(0, requests());
        ask.findViewById(R.id.update_dialog_ok).performClick();
        MallServerRule.waitFor("the code", () -> ShadowToast.showedToast("验证码短信已发送"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.code_layout).getVisibility());

        ((EditText) login.findViewById(R.id.et_code)).setText(MallServerRule.smsCode("13900139003", "14"));
        // The same phone and password are submitted again, now with the texted code filled in, and
        // this time the login succeeds.
        logIn("13900139003", "111111");
        MallServerRule.waitFor("the login", () -> login.isFinishing());
        assertNotNull(MySerialize.getObject("account", login));
    }
}
