/*
 * Holds one line of a return: title, picture link, attribute text, count, cash price, point price
 * and returnAmount. Values are strings kept as set. No check here ties returnAmount to price times
 * nums, so any such rule must be applied by the code that fills the bean.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class ReturnItem implements Serializable {
    private String attribute;
    /**
     * A quantity held as text; null until set.
     */
    private String nums;
    private String picUrl;
    private String pointPrice;
    private String price;
    private String title;
    private String returnAmount;

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPointPrice() {
        return pointPrice;
    }

    public void setPointPrice(String pointPrice) {
        this.pointPrice = pointPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReturnAmount(String returnAmount) {
        this.returnAmount = returnAmount;
    }
}
