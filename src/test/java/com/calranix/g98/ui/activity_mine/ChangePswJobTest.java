/*
 * Changes the payment password from settings, through account safety, to the change screen. The
 * code is texted to the bound phone, which reaches the change screen as the "phone" extra. After
 * the screen finishes, the server's own check is asked about a password other than the new one and
 * about the new one, so the change is checked on the server and not only on screen.
 */
package com.calranix.g98.ui.activity_mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

/** J06: settings → account safety → a new payment password, with the code texted to the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class ChangePswJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Test
    public void changesThePaymentPassword() throws Exception {
        MallServerRule.logIn("13800138001", "abc123");
        // The settings screen only starts the safety screen, and that screen is built from the
        // Intent it queued.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_setting_safety).performClick();
        UserSafetyActivity safety = Robolectric.buildActivity(UserSafetyActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        TextView phone = safety.findViewById(R.id.tv_phoneNumber);
        // The masked number appearing shows that the safety screen has loaded the member's phone
        // from the server.
        MallServerRule.waitFor("the phone", () -> phone.getText().toString().equals("138****8001"));
        safety.findViewById(R.id.rl_forget_psw).performClick();

        // The reset row passes the full, unmasked phone number on to the change screen.
        Intent next = shadowOf(safety).getNextStartedActivity();
        assertEquals("13800138001", next.getStringExtra("phone"));
        ChangePswActivity change = Robolectric.buildActivity(ChangePswActivity.class, next).setup().get();
        change.findViewById(R.id.btn_get_code).performClick();
        // The code is read from the rule only after this toast, because it exists only once the
        // server has sent it.
        MallServerRule.waitFor("the code", () -> ShadowToast.showedToast("验证码发送成功"));
        ((EditText) change.findViewById(R.id.edt_auth_code)).setText(MallServerRule.smsCode("13800138001", "6"));
        ((EditText) change.findViewById(R.id.edt_newpay_code)).setText("246810");
        ((EditText) change.findViewById(R.id.edt_confirmation_code)).setText("246810");
        change.findViewById(R.id.btn_commit_change).performClick();
        // The change screen finishing marks that the server accepted both the code and the new
        // password.
        MallServerRule.waitFor("the change", change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The server answers "0" for a password other than the new one and "1" for the new one.
        assertEquals("0", checkPayPassword("111111"));
        assertEquals("1", checkPayPassword("246810"));
    }

    /** body.object.success of the server's check of a payment password for the logged-in member. */
    private static String checkPayPassword(String password) throws Exception {
        // The password goes into the query string as it is, and the answer is taken from the
        // "success" field of the response's "object".
        return MallServerRule.ask("service=mySetting&event=checkPayPwd&payPwd=" + password).getJSONObject("object").getString("success");
    }
}
