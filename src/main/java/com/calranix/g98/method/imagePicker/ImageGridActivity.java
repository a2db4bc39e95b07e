/*
 * Lists the device's pictures newest first and lets the user pick some, handing them back under
 * ImagePicker.EXTRA_RESULT_ITEMS. The limit and the image loader come from the shared ImagePicker,
 * so a loader must be set there before the grid draws. The picks are kept in this screen's own
 * list, not in the picker's chosen pictures. Each tap updates that list, redraws the grid so
 * frames follow the picks, and refreshes the count on the done button. That button, or a tap when
 * the limit is one, ends the screen with the current picks.
 */
package com.calranix.g98.method.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.utils.MakeToast;

import java.util.ArrayList;

/**
 * Picks pictures from the device's images (the media store), newest first, up to the picker's
 * limit, and hands them back as an ArrayList of ImageItem under ImagePicker.EXTRA_RESULT_ITEMS.
 * With a limit of one, a tap picks the picture at once.
 */
public class ImageGridActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ImagePicker imagePicker;
    private ArrayList<ImageItem> images;
    /**
     * Picks made on this screen only, in the order they were made; the list is what returnSelected
     * hands back.
     */
    private ArrayList<ImageItem> selected = new ArrayList<>();
    private GridView gv_image_grid;
    private Button btn_ok;
    private ImageGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        imagePicker = ImagePicker.getInstance();
        ((TextView) findViewById(R.id.mine_title_text)).setText("图片");
        findViewById(R.id.mine_title_back).setOnClickListener(this);
        btn_ok = (Button) findViewById(R.id.btn_image_grid_ok);
        btn_ok.setOnClickListener(this);
        gv_image_grid = (GridView) findViewById(R.id.gv_image_grid);
        images = queryImages();
        adapter = new ImageGridAdapter();
        gv_image_grid.setAdapter(adapter);
        gv_image_grid.setOnItemClickListener(this);
        showSelectedCount();
    }

    /**
     * Reads each column by its place in the projection, so the getString/getLong/getInt indices
     * must follow the projection's order. With no cursor the list is empty and the grid shows
     * nothing.
     */
    private ArrayList<ImageItem> queryImages() {
        ArrayList<ImageItem> items = new ArrayList<>();
        // No selection and no arguments: every image in external storage is listed, sorted newest
        // first by DATE_ADDED.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                        MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.name = cursor.getString(0);
                item.path = cursor.getString(1);
                item.size = cursor.getLong(2);
                item.width = cursor.getInt(3);
                item.height = cursor.getInt(4);
                item.mimeType = cursor.getString(5);
                item.addTime = cursor.getLong(6);
                items.add(item);
            }
            // Closed once every row is read, so the items keep only plain copies of the values.
            cursor.close();
        }
        return items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageItem item = images.get(position);
        // With a limit of one (or less), a tap is the whole choice: the picture is added and the
        // screen returns at once.
        if (imagePicker.getSelectLimit() <= 1) {
            selected.add(item);
            returnSelected();
        } else if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() < imagePicker.getSelectLimit()) {
            selected.add(item);
        } else {
            MakeToast.showToast(this, "最多选择" + imagePicker.getSelectLimit() + "张图片");
        }
        // Redraws every cell so the frames follow the list just changed.
        adapter.notifyDataSetChanged();
        showSelectedCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.btn_image_grid_ok:
                // Also returns when nothing is picked, handing back an empty list.
                returnSelected();
                break;
        }
    }

    private void showSelectedCount() {
        // For two picks under the default limit of nine, the label ends in (2/9).
        btn_ok.setText("完成(" + selected.size() + "/" + imagePicker.getSelectLimit() + ")");
    }

    private void returnSelected() {
        // Always sends RESULT_OK; only the back button finishes without setting a result.
        setResult(RESULT_OK, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected));
        finish();
    }

    /**
     * One square picture a cell; a picked one is framed in the app's colour.
     */
    private class ImageGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell is a square a third of the screen wide: 1080 pixels give 360 by 360.
            int size = getResources().getDisplayMetrics().widthPixels / 3;
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(ImageGridActivity.this);
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The 6-pixel padding leaves a band where the background shows as the frame of a
                // picked picture.
                imageView.setPadding(6, 6, 6, 6);
            }
            // Set on every bind, since a recycled view may still carry the frame of a picture
            // picked earlier.
            imageView.setBackgroundColor(selected.contains(images.get(position))
                    ? getResources().getColor(R.color.main_color) : 0);
            imagePicker.getImageLoader().displayImage(ImageGridActivity.this, images.get(position).path, imageView, size, size);
            return imageView;
        }
    }
}
