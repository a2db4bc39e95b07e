package com.calranix.g98.method.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;

import java.util.ArrayList;

/**
 * Shows a picked picture (its path under ImagePicker.EXTRA_IMAGE_ITEMS) with a button that takes
 * it out of the picked ones: the pictures still picked go back as an ArrayList of ImageItem under
 * the same key. Going back without taking it out changes nothing.
 */
public class ImagePreviewDelActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_del);
        ((TextView) findViewById(R.id.mine_title_text)).setText("预览");
        findViewById(R.id.mine_title_back).setOnClickListener(this);
        findViewById(R.id.btn_image_preview_del).setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.iv_image_preview);
        int width = getResources().getDisplayMetrics().widthPixels;
        ImagePicker.getInstance().getImageLoader().displayImage(this,
                getIntent().getStringExtra(ImagePicker.EXTRA_IMAGE_ITEMS), imageView, width, width);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.btn_image_preview_del:
                // the one picture shown is taken out: none of those previewed is left
                setResult(RESULT_OK, new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, new ArrayList<ImageItem>()));
                finish();
                break;
        }
    }
}
