package com.calranix.g98.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Saves the bitmap as a JPEG under the given name in the app's cache folder and returns the
     * file's path.
     */
    public static String saveFile(Activity activity, String fileName, Bitmap bitmap) {
        File file = new File(activity.getCacheDir(), fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
