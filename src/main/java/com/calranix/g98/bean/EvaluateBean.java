/*
 * Describes one purchased item that can carry a review: item and comment ids, delivery id, title,
 * picture link, count, prices and attribute text, plus channel and sku id. Every field is a string
 * stored as given. isComment and nums are not parsed here, so a caller that tests them must
 * compare or convert the text itself.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class EvaluateBean implements Serializable {
    private String attribute;
    private String cmtId;
    private String deliveryId;
    /**
     * Kept as text rather than a boolean, so a test must compare against the exact string the
     * source sends. Null means it was never set.
     */
    private String isComment;
    private String itemId;
    /**
     * A count held as text. Converting it with Integer.parseInt throws on null or non-numeric
     * values, so callers should guard that step.
     */
    private String nums;
    private String picUrl;
    private String pointPrice;
    private String price;
    private String title;
    private String channel;
    private String skuId;

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getCmtId() {
        return cmtId;
    }

    public void setCmtId(String cmtId) {
        this.cmtId = cmtId;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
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

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
