/*
 * Serializable description of one picture: name, path, byte size, pixel width and height, MIME
 * type, add time, and a separate imagePath with its own getter and setter.
 */
package com.calranix.g98.method.imagePicker;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;     //图片的名字
    public String path;     //图片的路径
    public long size;       //图片的大小
    public int width;       //图片的宽度
    public int height;      //图片的高度
    public String mimeType; //图片的类型
    public long addTime;    //图片的创建时间
    public String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Only path, ignoring case, and addTime decide equality; name, size, dimensions, MIME type and
     * imagePath are not compared. So the same path with a different addTime is a different item.
     * An argument of another type prints its stack trace and compares unequal.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        try {
            ImageItem other = (ImageItem) o;
            if (this.path.equalsIgnoreCase(other.path) && this.addTime == other.addTime) {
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
