/*
 * Walks from the login screen's forgot-password action to the reset screen, asks for a texted
 * code, fills in the code and the new password twice, and submits; a finished screen with the
 * success toast, followed by a login with the new password, shows that the reset took effect.
 */
package com.calranix.g98.ui.activity_login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J03: reset the login password with the texted code; the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Test
    public void resetsThePasswordWithTheTextedCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The handler is called directly with a null view; the next activity it started is the
        // reset screen.
        login.ForgotPassword(null);
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) forgot.findViewById(R.id.et_user_phone)).setText("13800138002");
        TextView send = forgot.findViewById(R.id.SendVerificationCodetext);
        send.performClick();
        // The send text starts with "已发送" once the code request succeeds.
        MallServerRule.waitFor("the code", () -> send.getText().toString().startsWith("已发送"));
        ((EditText) forgot.findViewById(R.id.et_user_Verification_code)).setText(MallServerRule.smsCode("13800138002", "2"));
        ((EditText) forgot.findViewById(R.id.et_user_password)).setText("ln2024ok");
        ((EditText) forgot.findViewById(R.id.et_user_srue_password)).setText("ln2024ok");
        forgot.ForgotPassword(null);
        MallServerRule.waitFor("the reset", forgot::isFinishing);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());

        // A login with the new password is the final check.
        MallServerRule.logIn("13800138002", "ln2024ok");
    }
}
