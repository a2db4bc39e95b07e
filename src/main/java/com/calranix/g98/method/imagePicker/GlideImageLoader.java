package com.calranix.g98.method.imagePicker;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;

import java.io.File;

/**
 * Loads the picker's pictures from the device's files with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String imagePath, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(Uri.fromFile(new File(imagePath)))
                .error(R.mipmap.default_head)
                .placeholder(R.mipmap.default_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Glide frees its memory cache itself when the system runs low on memory.
    }
}
