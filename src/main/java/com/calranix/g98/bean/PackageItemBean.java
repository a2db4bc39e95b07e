/*
 * Holds one item inside a package: commodity and sku ids, package id, title, picture link,
 * attribute text, channel, a count, a cash price and a point price. All are strings passed in and
 * out by setters and getters with no checks, so a zero, empty or null value is kept as given.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class PackageItemBean implements Serializable {
    private String attribute;
    private String channel;
    private String commodityId;
    /**
     * A count held as text. A line total needs the caller to parse both this and price; for
     * example "2" and "9.90" give 19.80.
     */
    private String nums;
    private String picUrl;
    private String pointPrice;
    private String price;
    private String sku;
    private String title;
    private String packageId;
    private String skuId;

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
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

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
