/*
 * Carries one coupon's data as plain strings. It can be filled all at once through the
 * ten-argument constructor, or field by field through setters after the no-argument constructor.
 * Amounts and times are kept as text, so any arithmetic or date comparison must happen in the
 * caller after parsing. The class holds no logic, and every getter returns the stored reference
 * unchanged.
 */
package com.calranix.g98.bean;

/**
 * 优惠券的bean
 */
public class CouponBean {
    /**
     * Not covered by the ten-argument constructor, so it stays null unless setUnit is called.
     */
    private String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
    private String cpnId;
    private String cpnCodeType;
    private String cpnCode;
    //优惠券的名字
    private String cpnCodeName;
    //优惠券的状态
    private String cpnCodeStatus;
    //优惠券的  使用范围
    private String cpnCodeScope;
    //限定的金额
    private String limitAmout;
    //实惠的金额
    private String discountAmout;
    private String startTime;
    //截止时间
    private String endTime;
    /**
     * channelUin and scopeStr are, like unit, outside the ten-argument constructor and remain null
     * until their setters run.
     */
    private String channelUin;
    private String scopeStr;

    public String getChannelUin() {
        return channelUin;
    }

    public void setChannelUin(String channelUin) {
        this.channelUin = channelUin;
    }

    public String getScopeStr() {
        return scopeStr;
    }

    public void setScopeStr(String scopeStr) {
        this.scopeStr = scopeStr;
    }

    /**
     * Arguments are assigned in the order they are declared here, from cpnId to endTime; because
     * all ten are Strings, swapping two at a call site compiles but stores values in the wrong
     * fields.
     */
    public CouponBean(String cpnId, String cpnCodeType, String cpnCode, String cpnCodeName,
                      String cpnCodeStatus, String cpnCodeScope, String limitAmout, String discountAmout,
                      String startTime, String endTime) {
        this.cpnId = cpnId;
        this.cpnCodeType = cpnCodeType;
        this.cpnCode = cpnCode;
        this.cpnCodeName = cpnCodeName;
        this.cpnCodeStatus = cpnCodeStatus;
        this.cpnCodeScope = cpnCodeScope;
        this.limitAmout = limitAmout;
        this.discountAmout = discountAmout;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Leaves every field null; callers must fill it through the setters.
     */
    public CouponBean() {
    }

    public String getCpnId() {
        return cpnId;
    }

    public void setCpnId(String cpnId) {
        this.cpnId = cpnId;
    }

    public String getCpnCodeType() {
        return cpnCodeType;
    }

    public void setCpnCodeType(String cpnCodeType) {
        this.cpnCodeType = cpnCodeType;
    }

    public String getCpnCode() {
        return cpnCode;
    }

    public void setCpnCode(String cpnCode) {
        this.cpnCode = cpnCode;
    }

    public String getCpnCodeName() {
        return cpnCodeName;
    }

    public void setCpnCodeName(String cpnCodeName) {
        this.cpnCodeName = cpnCodeName;
    }

    public String getCpnCodeStatus() {
        return cpnCodeStatus;
    }

    public void setCpnCodeStatus(String cpnCodeStatus) {
        this.cpnCodeStatus = cpnCodeStatus;
    }

    public String getCpnCodeScope() {
        return cpnCodeScope;
    }

    public void setCpnCodeScope(String cpnCodeScope) {
        this.cpnCodeScope = cpnCodeScope;
    }

    public String getLimitAmout() {
        return limitAmout;
    }

    public void setLimitAmout(String limitAmout) {
        this.limitAmout = limitAmout;
    }

    /**
     * Returns the text unparsed; a caller computing with it must convert it and handle null or
     * non-numeric values itself.
     */
    public String getDiscountAmout() {
        return discountAmout;
    }

    public void setDiscountAmout(String discountAmout) {
        this.discountAmout = discountAmout;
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
}
