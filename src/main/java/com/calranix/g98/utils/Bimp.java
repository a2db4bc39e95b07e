package com.calranix.g98.utils;

import com.calranix.g98.method.imagePicker.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures ImageActivity pages over: screens add them before starting it, and it clears the
 * list when it closes.
 */
public class Bimp {
    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
