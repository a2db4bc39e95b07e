/*
 * Serializable record of one image folder: its name, its path, a cover image and the list of
 * images inside it. Two folders are equal when both path and name match, ignoring case. An
 * argument of another type prints the ClassCastException and falls back to Object.equals, which is
 * false because it cannot be the same object.
 */
package com.calranix.g98.method.imagePicker;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
    public String name; //当前文件夹的名字
    public String path; //当前文件夹的路径
    public ImageItem cover; //当前文件夹需要要显示的缩略图
    public ArrayList<ImageItem> images; //当前文件夹下所有图片的集合

    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        try {
            ImageFolder other = (ImageFolder) o;
            if (this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name)) {
                isEqual = true;
            } else {
                isEqual = false;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            isEqual = super.equals(o);
        }
        return isEqual;
    }
}
