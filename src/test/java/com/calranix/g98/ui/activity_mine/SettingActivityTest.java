/*
 * Checks logging out from the settings screen against the account stored through MySerialize. A
 * blank Account is serialized under the key "account" before the screen opens. Tapping log out
 * must leave nothing deserializable under that key and finish the screen. A second settings
 * screen, opened afterwards, then hides the log-out button.
 */
package com.calranix.g98.ui.activity_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings: logging out clears the saved account; with nobody logged in there is nothing to log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void loggingOutClearsTheSavedAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The stored account is what counts as logged in here; no server rule is used.
        MySerialize.saveObject("account", context, MySerialize.serialize(new Account()));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(R.id.btn_setting_logout).performClick();
        // After logout, reading and deserializing the "account" entry yields null.
        assertNull(MySerialize.deSerialization(MySerialize.getObject("account", context)));
        assertTrue(setting.isFinishing());

        // A fresh settings screen reads the now-empty store, so its log-out button must be GONE.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, setting.findViewById(R.id.btn_setting_logout).getVisibility());
    }
}
