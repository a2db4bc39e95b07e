/*
 * Describes one payment choice: an int img value, a lable and payName, and an id. img is a
 * primitive int, so it is 0 until setImg is called.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class SelectPayType implements Serializable {
    private int img;
    private String lable;
    private String payName;
    private String id;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setId(String id) {
        this.id = id;
    }
}
