/*
 * Changes the bound phone through three screens: the profile, a check with a code texted to the
 * old phone, and the change itself with a code texted to the new phone. Each screen is built from
 * the Intent the one before it started. The profile's phone view is kept from the start, and the
 * test checks it again after the change, so the profile must update without being reopened. The
 * test ends by logging in with the new phone and the old password.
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

/** J05: the bound phone changes after a code to the old phone and one to the new; the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ChangeNumJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Test
    public void changesTheBoundPhone() {
        MallServerRule.logIn("13800138001", "abc123");
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        TextView shown = profile.findViewById(R.id.tv_phone);
        // The profile loads asynchronously and shows the phone masked, keeping the first three and
        // last four digits, for example 138****8001.
        MallServerRule.waitFor("the profile", () -> shown.getText().toString().equals("138****8001"));
        profile.findViewById(R.id.profile_phone_layout).performClick();

        AuditNumberActivity audit = Robolectric.buildActivity(AuditNumberActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        audit.findViewById(R.id.btn_auth_code).performClick();
        // The toast appears once the server has sent the code to the old phone.
        MallServerRule.waitFor("the code", () -> ShadowToast.showedToast("验证码已发送"));
        ((EditText) audit.findViewById(R.id.edt_auth_code)).setText(MallServerRule.smsCode("13800138001", "12"));
        audit.findViewById(R.id.btn_change_phoneNum).performClick();
        // The check screen finishes only after the old phone's code is accepted.
        MallServerRule.waitFor("the code's check", audit::isFinishing);

        Intent next = shadowOf(audit).getNextStartedActivity();
        // The change screen gets the old phone number as the "phone" extra.
        assertEquals("13800138001", next.getStringExtra("phone"));
        ChangeNumActivity change = Robolectric.buildActivity(ChangeNumActivity.class, next).setup().get();
        ((EditText) change.findViewById(R.id.edt_new_phone_num)).setText("13700137009");
        // The new phone's send shows the same toast text as before, so without this reset
        // showedToast would already be true and the wait would pass before the second code was
        // sent.
        ShadowToast.reset();
        change.findViewById(R.id.btn_auth_code).performClick();
        MallServerRule.waitFor("the new phone's code", () -> ShadowToast.showedToast("验证码已发送"));
        ((EditText) change.findViewById(R.id.edt_auth_code)).setText(MallServerRule.smsCode("13700137009", "4"));
        change.findViewById(R.id.btn_change_phoneNum).performClick();
        MallServerRule.waitFor("the change", change::isFinishing);
        // The profile view kept from the start now shows the new number masked in the same way.
        assertEquals("137****7009", shown.getText().toString());

        // Only the login phone has changed; the password is the same one used at the start.
        MallServerRule.logIn("13700137009", "abc123");
    }
}
