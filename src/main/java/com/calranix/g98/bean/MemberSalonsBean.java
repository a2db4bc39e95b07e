package com.calranix.g98.bean;

import java.io.Serializable;

/**
 * Holds one member event: name, image, start and end times, a member level string, web and share
 * links, address, street, descriptions, a remark, and the counts limitCount and siginCount. isApp,
 * limitCount and siginCount are ints that default to 0; every other field is a string that stays
 * null until set. Two getters expose isApp, so both must stay in step if its meaning changes.
 */
public class MemberSalonsBean implements Serializable {
    private String endTime;
    private String id;
    private String image;
    private int isApp;
    private String name;
    private String shareurl;
    private String startTime;
    private String userlv;
    private String weburl;
    private String address;
    /**
     * limitCount and siginCount are stored but never compared here. Checking whether sign-ups have
     * reached the limit is up to the caller.
     */
    private int limitCount;
    private String longDesc;
    private String remark;
    private String shortDesc;
    private int siginCount;
    private String street;

    // The list's apply button reads isApp under this name (1 = can sign up).
    public int getApp() {
        return isApp;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the same field as getApp, so the two always agree.
     */
    public int getIsApp() {
        return isApp;
    }

    public void setIsApp(int isApp) {
        this.isApp = isApp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * The member level is text, not a number, so ranking levels needs conversion in the caller.
     */
    public String getUserlv() {
        return userlv;
    }

    public void setUserlv(String userlv) {
        this.userlv = userlv;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setLongDesc(String longDesc) {
        this.longDesc = longDesc;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setSiginCount(int siginCount) {
        this.siginCount = siginCount;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
