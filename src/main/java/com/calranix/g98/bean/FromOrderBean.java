/*
 * Holds one product line inside a mall order detail, kept in FromListBean's list. All values,
 * including prices, counts and points, are stored as strings, so numeric work with price, nums or
 * canReturnNums needs parsing by the caller. It implements Serializable so it can travel inside a
 * serialized FromListBean.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

/**
 * 商城订单详情 单个商品详情数据
 * */
public class FromOrderBean implements Serializable{
    //itemId
    private String itemId;
    //skuId
    private String skuId;
    //picUrl
    private String picUrl;
    //subOrdId
    private String subOrdId;
    //title
    private String title;
    //price
    private String price;
    //nums
    private String nums;
    //isComment
    private String isComment;
    //canReturnNums  可申请退货的数量
    private String canReturnNums;
    //itemPayd
    private String itemPayd;
    //itemPrice
    private String itemPrice;
    //itemUnitPoint
    private String itemUnitPoint;
    //itemPoint
    private String itemPoint;
    //字段attribute
    private String attribute;

    /**
     * pointPrice is outside the constructor, so it is null unless setPointPrice is called.
     */
    public String getPointPrice() {
        return pointPrice;
    }

    public void setPointPrice(String pointPrice) {
        this.pointPrice = pointPrice;
    }

    //pointPrice
    private String pointPrice;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSubOrdId() {
        return subOrdId;
    }

    public void setSubOrdId(String subOrdId) {
        this.subOrdId = subOrdId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    /**
     * isComment is stored as a string code, so callers test it by text comparison.
     */
    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    /**
     * Returns text; turning it into a count needs parsing and a null check, since neither
     * constructor guarantees a value.
     */
    public String getCanReturnNums() {
        return canReturnNums;
    }

    public void setCanReturnNums(String canReturnNums) {
        this.canReturnNums = canReturnNums;
    }

    /**
     * itemPayd, itemPrice, itemUnitPoint and itemPoint are separate stored strings; nothing here
     * derives one from another, so each must be set on its own.
     */
    public String getItemPayd() {
        return itemPayd;
    }

    public void setItemPayd(String itemPayd) {
        this.itemPayd = itemPayd;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemUnitPoint() {
        return itemUnitPoint;
    }

    public void setItemUnitPoint(String itemUnitPoint) {
        this.itemUnitPoint = itemUnitPoint;
    }

    public String getItemPoint() {
        return itemPoint;
    }

    public void setItemPoint(String itemPoint) {
        this.itemPoint = itemPoint;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getAttribute() {
        return attribute;
    }

    /**
     * The first parameter is attribute even though that field is declared last; the other thirteen
     * follow declaration order from itemId to itemPoint. All fourteen are Strings, so an argument
     * in the wrong slot compiles without error. pointPrice is not among them.
     */
    public FromOrderBean(String attribute, String itemId, String skuId, String picUrl, String subOrdId, String title, String price, String nums, String isComment, String canReturnNums, String itemPayd, String itemPrice, String itemUnitPoint, String itemPoint) {
        this.itemId = itemId;
        this.skuId = skuId;
        this.picUrl = picUrl;
        this.subOrdId = subOrdId;
        this.title = title;
        this.price = price;
        this.nums = nums;
        this.isComment = isComment;
        this.canReturnNums = canReturnNums;
        this.itemPayd = itemPayd;
        this.itemPrice = itemPrice;
        this.itemUnitPoint = itemUnitPoint;
        this.itemPoint = itemPoint;
        this.attribute = attribute;
    }

    /**
     * Leaves all fifteen fields null until setters fill them.
     */
    public FromOrderBean() {
    }
}
