/*
 * Checks the profile screen and the screens it opens for changes. The first test reads the
 * member's data, then changes the avatar through the picker, the nickname through
 * ChangeNickNameActivity and the hobbies through MyHobbyActivity. Each child screen is built from
 * the intent the profile started and is awaited until it finishes. A fresh profile built at the
 * end shows that the changes came back from the server. The second test feeds
 * ChangeNickNameActivity its extras directly to check the empty-nickname refusal.
 */
package com.calranix.g98.ui.activity_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.method.imagePicker.ImageGridActivity;
import com.calranix.g98.method.imagePicker.ImageItem;
import com.calranix.g98.widgets.EmojiEdtText;
import com.custom.vg.list.CustomListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J04: the profile shows the member's data; nickname, hobbies and avatar are changed on the server. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Test
    public void editsNicknameHobbiesAndAvatar() throws Exception {
        MallServerRule.logIn("13800138001", "abc123");
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        TextView nickname = profile.findViewById(R.id.tv_nickname);
        TextView hobbies = profile.findViewById(R.id.tv_hobby);
        MallServerRule.waitFor("the profile", () -> nickname.getText().toString().equals("阿伟"));
        assertEquals("张伟", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        // The phone is masked: its middle four digits become asterisks.
        assertEquals("138****8001", ((TextView) profile.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("美食,旅行", hobbies.getText().toString());

        // a permission request that was interrupted answers with no results: no picker, no crash
        profile.onRequestPermissionsResult(107, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[0]);
        // An empty grant array for the request code passed here must not start the picker.
        assertNull(shadowOf(profile).getNextStartedActivity());
        // Granting the permission on the application lets the avatar tap open ImageGridActivity,
        // as the next assertion checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.profile_mine_img).performClick();
        Intent picker = shadowOf(profile).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        // An 8 by 8 RGB JPEG is written to a temporary file so the picked item's path points at a
        // decodable image.
        File picture = File.createTempFile("avatar", ".jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // The picker's result goes back under extra_result_items as a list of ImageItem, the form
        // the profile reads on return.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_result_items", picked));
        // The latest dialog after the result is the spinner for the avatar; its closing marks the
        // end of that request before the image view is checked.
        Dialog spinner = ShadowDialog.getLatestDialog();
        MallServerRule.waitFor("the avatar", () -> !spinner.isShowing());
        MallServerRule.waitFor("the picked picture", () -> ((ImageView) profile.findViewById(R.id.profile_mine_img)).getDrawable() != null);

        profile.findViewById(R.id.profile_nickname_layout).performClick();
        ChangeNickNameActivity change = Robolectric.buildActivity(ChangeNickNameActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EmojiEdtText) change.findViewById(R.id.edt_nickname)).setText("小伟");
        change.findViewById(R.id.btn_change).performClick();
        // Saving finishes the change screen, and by then the profile's own nickname view must
        // already show the new name.
        MallServerRule.waitFor("the nickname", change::isFinishing);
        assertEquals("小伟", nickname.getText().toString());

        profile.findViewById(R.id.profile_hobby_layout).performClick();
        MyHobbyActivity choose = Robolectric.buildActivity(MyHobbyActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        MallServerRule.waitFor("the hobbies", () -> choose.findViewById(R.id.dialog_item_gridview) != null);
        MallServerRule.logIn("13800138001", "abc123"); // a login while the screen is open reloads the hobbies
        CustomListView list = choose.findViewById(R.id.dialog_item_gridview);
        list.getChildAt(0).performClick(); // 美食 was chosen: now it is not
        choose.findViewById(R.id.btn_hobby).performClick();
        MallServerRule.waitFor("the hobbies' save", choose::isFinishing);
        // Only 旅行 remains of the two hobbies, so the text loses 美食 and the comma.
        assertEquals("旅行", hobbies.getText().toString());

        // A fresh profile loads from the server, so the nickname and hobby here prove the changes
        // were stored and not only displayed.
        MyProfileActivity again = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        MallServerRule.waitFor("the profile", () -> ((TextView) again.findViewById(R.id.tv_nickname)).getText().toString().equals("小伟"));
        assertEquals("旅行", ((TextView) again.findViewById(R.id.tv_hobby)).getText().toString());
        again.findViewById(R.id.profile_nickname_layout).performClick();
        // The nickname screen is started with the avatar path, which is now the server's path for
        // the picked picture.
        assertEquals("/upload/1001.jpg", shadowOf(again).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void aMemberWithoutNicknameIsNotSavedWithThePlaceholder() {
        // Extras are built by hand: a name and an avatar path, but an empty nickname.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeNickNameActivity.class)
                .putExtra("name", "张伟").putExtra("path", "/img/avatar.png").putExtra("nickname", "");
        ChangeNickNameActivity change = Robolectric.buildActivity(ChangeNickNameActivity.class, intent).setup().get();
        change.findViewById(R.id.btn_change).performClick();
        // Saving is refused with a toast and the screen stays open, so no save completes.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
    }
}
