/*
 * Holds one saved product entry as plain strings: ids, a picture link, a title, a sku, attribute
 * and channel text, and several price fields. It also holds a boolean check flag that is separate
 * from the product data. Callers fill it through setters and read it back through getters, and
 * nothing is parsed or validated, so a price like "12.50" stays text until a caller converts it.
 * The class is Serializable with no declared serialVersionUID, so its stored form depends on the
 * exact field list.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class CollectBean implements Serializable {
    private String attribute;
    private String channel;
    private String commodityId;
    private String id;
    private String picurl;
    private String pointPrice;
    private String price;
    private String sku;
    private String title;
    /**
     * A primitive boolean, so it is false for a new instance until setCheck runs. Changing it does
     * not touch any other field.
     */
    private boolean check;
    private String inventory;
    private String marketable;
    private String salePrice;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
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

    /**
     * Uses the is prefix, so tools that map bean properties by name see this property as check.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public void setMarketable(String marketable) {
        this.marketable = marketable;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
