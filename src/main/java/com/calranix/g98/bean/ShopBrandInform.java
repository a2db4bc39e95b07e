/*
 * Serializable holder for a shop's details: twelve strings plus the reContent string array, each
 * field starting null. Every setter stores its argument as given, with no check for null or
 * format. Every getter returns its field unchanged. brPostion, floor, id, reName and storeId can
 * be set here but have no getter.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class ShopBrandInform implements Serializable {
    private String businessTime;
    private String detailImg;
    private String indexImg;
    private String introduce;
    private String name;
    private String phone;
    private String[] reContent;
    private String street;
    private String brPostion;
    private String floor;
    private String id;
    private String reName;
    private String storeId;

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public String getDetailImg() {
        return detailImg;
    }

    public void setDetailImg(String detailImg) {
        this.detailImg = detailImg;
    }

    public String getIndexImg() {
        return indexImg;
    }

    public void setIndexImg(String indexImg) {
        this.indexImg = indexImg;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String[] getReContent() {
        return reContent;
    }

    /**
     * Keeps the caller's array itself rather than a copy, so later changes to its elements show
     * through getReContent; null is stored as is.
     */
    public void setReContent(String[] reContent) {
        this.reContent = reContent;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setBrPostion(String brPostion) {
        this.brPostion = brPostion;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReName(String reName) {
        this.reName = reName;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
