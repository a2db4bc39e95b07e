/*
 * Reviews a bought item and then views the review, starting from the review list with four goods.
 * The one-item review screen is built from the Intent the list started. It first refuses a text
 * that is too short, then takes a photo fed in as a picker result and sends the review. The
 * reviewed item then leaves the list and shows under the reviewed tab, where its button opens the
 * saved review text and images. A second test renders a single bean through the adapter, with no
 * server, to check how a six-digit price is shown.
 */
package com.calranix.g98.ui.activity_mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.adapter.EvaluateAdapter;
import com.calranix.g98.bean.EvaluateBean;
import com.calranix.g98.method.imagePicker.ImageItem;
import com.calranix.g98.method.imagePicker.ImagePicker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Reviewing bought goods with a photo, then viewing the review. */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Test
    public void reviewsGoodsWithAPhotoAndShowsTheReview() throws Exception {
        MallServerRule.logIn("13800138001", "abc123");
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class).setup().get();
        // getRefreshableView gives the ListView inside the pull-to-refresh wrapper.
        ListView goods = ((PullToRefreshListView) evaluate.findViewById(R.id.lv_commodity_list)).getRefreshableView();
        MallServerRule.waitFor("the goods to review", () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 4);
        shadowOf(goods).populateItems();
        // The child at index 1 is the T-shirt row, and its button starts the one-item review
        // screen.
        assertEquals("纯棉圆领T恤", ((TextView) goods.getChildAt(1).findViewById(R.id.tv_commodity_message)).getText().toString());
        goods.getChildAt(1).findViewById(R.id.btn_evaluate).performClick();

        EvaluateOneActivity one = Robolectric.buildActivity(EvaluateOneActivity.class, shadowOf(evaluate).getNextStartedActivity())
                .setup().get();
        // The rating starts at 5; a delta of 0 makes the float comparison exact.
        assertEquals(5, ((RatingBar) one.findViewById(R.id.rating)).getRating(), 0);
        ((RatingBar) one.findViewById(R.id.rating)).setRating(4);
        ((TextView) one.findViewById(R.id.edt_evaluate)).setText("好");
        one.findViewById(R.id.btn_commit).performClick();
        // The toast is checked at once, with no wait, because a one-character text is refused on
        // the click itself.
        assertEquals("字数不能少于5", ShadowToast.getTextOfLatestToast());
        ((TextView) one.findViewById(R.id.edt_evaluate)).setText("质量很好，穿着舒服");

        // a photo picked from the device's pictures
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 20x20 PNG is written so that the picked path points at a readable image file.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The ImageItem list has the same shape the picker returns under EXTRA_RESULT_ITEMS.
        ImageItem picked = new ImageItem();
        picked.path = photo.getAbsolutePath();
        ArrayList<ImageItem> pictures = new ArrayList<>();
        pictures.add(picked);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        GridView photos = one.findViewById(R.id.gv_add_img);
        shadowOf(photos).populateItems();
        // Tapping cell 0 of the image grid starts the picker, and receiveResult then hands that
        // started Intent back with RESULT_OK and the picked items, as the picker's result would
        // arrive.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        shadowOf(one).receiveResult(shadowOf(one).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, pictures));
        one.findViewById(R.id.btn_commit).performClick();
        // Commit uploads the text, the rating and the photo, and the 评价完成 toast marks that the
        // server accepted them.
        MallServerRule.waitFor("the review", () -> ShadowToast.showedToast("评价完成"));
        shadowOf(goods).populateItems();
        // The reviewed item leaves the to-review list, so the count drops from 4 to 3.
        assertEquals(3, goods.getAdapter().getCount());

        evaluate.findViewById(R.id.tv_have_evaluate).performClick();
        // The rows are populated again on each poll, because the tab switch reloads the data and
        // old child views would still show the previous labels.
        MallServerRule.waitFor("the reviewed goods", () -> {
            shadowOf(goods).populateItems();
            return "查看评价".equals(((TextView) goods.getChildAt(1).findViewById(R.id.btn_evaluate)).getText().toString());
        });
        // On a reviewed row the same button reads 查看评价 and starts the review view screen instead.
        goods.getChildAt(1).findViewById(R.id.btn_evaluate).performClick();
        CheckEvaActivity check = Robolectric.buildActivity(CheckEvaActivity.class, shadowOf(evaluate).getNextStartedActivity())
                .setup().get();
        TextView text = check.findViewById(R.id.tv_eva_message);
        MallServerRule.waitFor("my review", () -> text.getText().length() > 0);
        assertEquals("质量很好，穿着舒服", text.getText().toString());
        // The image strip is visible only because the review was saved with the photo.
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_eva_images).getVisibility());
    }

    @Test
    public void showsALargePriceToTheCent() {
        EvaluateBean watch = new EvaluateBean();
        // The price is given as a string, 199999.99, and the expected text keeps all six whole
        // digits and both decimals after the ¥ sign.
        watch.setPrice("199999.99");
        watch.setPointPrice("0");
        watch.setNums("1");
        watch.setPicUrl("/img/goods-coat.png");
        watch.setIsComment("0");
        // The adapter is given a one-item list and the application context, and position 0 is
        // rendered with no recycled view.
        View row = new EvaluateAdapter(Collections.singletonList(watch), RuntimeEnvironment.getApplication())
                .getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("¥199999.99", ((TextView) row.findViewById(R.id.tv_commodity_price)).getText().toString());
    }
}
