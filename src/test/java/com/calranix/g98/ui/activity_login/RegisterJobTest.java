/*
 * Runs member registration through the login, register and registration-finish screens against the
 * server behind MallServerRule, and checks that a wrong code is refused. The first test builds
 * each screen from the Intent the previous screen started, so the steps must run in order. The
 * code is requested before it is read back through the rule, and the finish screen gets the name
 * carried over from the register screen. The test ends by logging in with the new phone and
 * password.
 */
package com.calranix.g98.ui.activity_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J02: register from the login screen with the texted code, then log in as the new member; a wrong code stops it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own rule.
     */
    @Rule
    public MallServerRule mall = new MallServerRule();

    @Test
    public void registersWithTheTextedCodeAndLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The handler is called directly with null in place of a clicked view; the screen it
        // starts is then read from the shadow's queue of started Intents.
        login.Register(null);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) register.findViewById(R.id.et_user_real_name)).setText("赵敏");
        ((EditText) register.findViewById(R.id.et_user_phone)).setText("13700137007");
        TextView send = register.findViewById(R.id.SendVerificationCodetext);
        send.performClick();
        // The code can only be fetched once the send label has changed to text beginning with 已发送.
        MallServerRule.waitFor("the code", () -> send.getText().toString().startsWith("已发送"));
        ((EditText) register.findViewById(R.id.et_user_Verification_code)).setText(MallServerRule.smsCode("13700137007", "1"));
        // Continue sends the typed code to the server for checking, and the register screen
        // finishing is what shows the check passed.
        register.findViewById(R.id.button_continue).performClick();
        MallServerRule.waitFor("the code's check", register::isFinishing);

        // The Intent started by the register screen carries the entered name as the "name" extra
        // to the finish screen.
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals("赵敏", next.getStringExtra("name"));
        RegisterActivityContinue finish = Robolectric.buildActivity(RegisterActivityContinue.class, next).setup().get();
        ((EditText) finish.findViewById(R.id.et_user_number)).setText("110101199001011234");
        ((EditText) finish.findViewById(R.id.et_user_password)).setText("zm2024ok");
        ((EditText) finish.findViewById(R.id.et_user_srue_password)).setText("zm2024ok");
        finish.findViewById(R.id.rlayout_register).performClick();
        // The wait is for a dialog that has a dialog_title view, not just any dialog, so that the
        // result dialog is the one inspected.
        MallServerRule.waitFor("the registration", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("注册成功", ((TextView) done.findViewById(R.id.dialog_title)).getText().toString());
        // Pressing OK on the success dialog is what closes the finish screen.
        done.findViewById(R.id.update_dialog_ok).performClick();
        assertTrue(finish.isFinishing());

        // A login with the phone and password just registered shows that the new account exists on
        // the server.
        MallServerRule.logIn("13700137007", "zm2024ok");
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        // Built without an Intent, this screen starts the flow fresh, and no code is ever
        // requested before a code is typed.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_user_real_name)).setText("赵敏");
        ((EditText) register.findViewById(R.id.et_user_phone)).setText("13700137007");
        ((EditText) register.findViewById(R.id.et_user_Verification_code)).setText("000000");
        register.findViewById(R.id.button_continue).performClick();
        MallServerRule.waitFor("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        // After the refusal the user stays on the register screen.
        assertFalse(register.isFinishing());
    }
}
