/*
 * Checks that EmojiEdtText drops emoji from set and appended text while an added length filter
 * still applies.
 */
package com.calranix.g98.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.InputFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiEdtTextTest {

    @Test
    public void emojiAreDroppedAndTheRestKeptEvenWithALengthLimit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmojiEdtText edit = new EmojiEdtText(activity, null);
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        edit.setText("张\uD83D\uDE00三");
        // The heart with its variation selector goes like the surrogate-pair face; 张三 plus "ab1"
        // fills the five-character limit and "2" is cut.
        edit.append("\u2764\uFE0Fab12");
        assertEquals("张三ab1", edit.getText().toString());
    }
}
