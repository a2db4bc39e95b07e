package com.calranix.g98.method.imagePicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;

import com.calranix.g98.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking pictures from the device's media store, up to the picker's limit. */
@RunWith(RobolectricTestRunner.class)
public class ImageGridActivityTest {

    /** The device's media store with four pictures, newest first. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, so the seven values in each
            // row must match the number and order of the columns the activity asks for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < 4; i++) {
                // Row i gets the path /sdcard/DCIM/pi.jpg and the value 1000 - i, so p0 has the
                // largest, 1000, and p3 the smallest, 997.
                cursor.addRow(new Object[]{"p" + i + ".jpg", "/sdcard/DCIM/p" + i + ".jpg", 100, 10, 10, "image/jpeg", 1000 - i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void picksUpToTheLimitAndHandsThemBack() {
        // From here on, queries to the "media" authority reach MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The loader and the limit are set on the shared ImagePicker instance before the activity
        // is built.
        ImagePicker.getInstance().setImageLoader(new GlideImageLoader());
        ImagePicker.getInstance().setSelectLimit(2);
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        GridView pictures = grid.findViewById(R.id.gv_image_grid);
        assertEquals(4, pictures.getAdapter().getCount());

        // Positions 0, 2 and 3 are tapped. With the limit at 2, only p0 and p2 end up in the
        // result.
        pictures.performItemClick(null, 0, 0);
        pictures.performItemClick(null, 2, 0);
        pictures.performItemClick(null, 3, 0);
        grid.findViewById(R.id.btn_image_grid_ok).performClick();

        ArrayList<ImageItem> picked = (ArrayList<ImageItem>) shadowOf(grid).getResultIntent()
                .getSerializableExtra("extra_result_items");
        assertEquals(2, picked.size());
        assertEquals("/sdcard/DCIM/p0.jpg", picked.get(0).path);
        assertEquals("/sdcard/DCIM/p2.jpg", picked.get(1).path);
    }
}
