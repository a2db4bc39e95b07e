/*
 * Types on PasswordView's on-screen keyboard by clicking keys found by their text, and checks that
 * the listener gets the password only once six digits are in, and again after Clean.
 */
package com.calranix.g98.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.calranix.g98.utils.listener.OnPasswordInputFinish;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordViewTest {

    /**
     * FIND_VIEWS_WITH_TEXT matches any view whose text contains the key, ignoring case, and the
     * first match is clicked, so the wanted key has to come first among the matches.
     */
    private static void press(PasswordView view, String key) {
        ArrayList<View> found = new ArrayList<>();
        view.getVirtualKeyboardView().findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void sixDigitsGoToTheListenerAndCleanStartsOver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PasswordView view = new PasswordView(activity, null);
        final String[] password = new String[1];
        view.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String psd) {
                password[0] = psd;
            }
        });
        // DELETE removes the 9, so after these seven presses five digits remain, 12345, and the
        // listener has not been called.
        for (String key : new String[]{"1", "2", "3", "4", "9", VirtualKeyboardView.DELETE, "5"}) {
            press(view, key);
        }
        assertNull(password[0]);
        press(view, "6");
        assertEquals("123456", password[0]);

        // Refused by the server: the boxes empty and six new digits make a new password.
        view.Clean();
        for (String key : new String[]{"0", "0", "0", "0", "0", "7"}) {
            press(view, key);
        }
        assertEquals("000007", password[0]);
    }
}
