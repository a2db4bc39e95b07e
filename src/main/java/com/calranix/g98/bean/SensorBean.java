/*
 * Carries one coupon record: its id, name, validity window, usage threshold, discount, theme,
 * status and two further text fields. Every accessor only stores or returns a field as the caller
 * supplied it.
 */
package com.calranix.g98.bean;

public class SensorBean {
    private String cpnId;//优惠券ID
    private String cpnName; //优惠券名称
    /**
     * Start and end times are plain strings; nothing here parses or compares them, so their format
     * is whatever the caller passes in.
     */
    private String startTime;   //开始时间
    private String endTime; //结束时间
    /**
     * The threshold is text while the discount amount is an int, so comparing the two needs a
     * conversion outside this class.
     */
    private String restrictamount;  //使用券金额限制
    private int discountAmout;  //使用券额度
    private String themeId;    //主题ID
    /**
     * Int fields default to 0 before their setter runs, so a status or discount of 0 cannot be
     * told apart from one that was never set.
     */
    private int activeType; // 券状态
    private  String lable;
    private  String entityType;

    public String getCpnId() {
        return cpnId;
    }

    public void setCpnId(String cpnId) {
        this.cpnId = cpnId;
    }

    public String getCpnName() {
        return cpnName;
    }

    public void setCpnName(String cpnName) {
        this.cpnName = cpnName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRestrictamount() {
        return restrictamount;
    }

    public void setRestrictamount(String restrictamount) {
        this.restrictamount = restrictamount;
    }

    public int getDiscountAmout() {
        return discountAmout;
    }

    public void setDiscountAmout(int discountAmout) {
        this.discountAmout = discountAmout;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }
}
