/*
 * Contract for showing an image path in an ImageView at a requested width and height, and for
 * clearing the in-memory cache.
 */
package com.calranix.g98.method.imagePicker;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String imagePath, ImageView imageView, int width, int height);
    void clearMemoryCache();
}
