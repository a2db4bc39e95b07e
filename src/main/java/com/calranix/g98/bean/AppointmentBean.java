/*
 * Carries one appointment record: apply, order and contact identifiers, service, store and
 * schedule details and counters, every field a String held as given. Nothing is parsed, checked or
 * derived here, so callers that need numbers or times must convert the text themselves and handle
 * null, since no field has an initializer. Serializable lets an instance travel whole in an Intent
 * or Bundle.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it, and a copy serialized with a different field set fails to
 * deserialize.
 */
public class AppointmentBean implements Serializable {
    /**
     * applyId and orderId are separate keys; nothing here links them.
     */
    private String applyId;
    private String applyTime;
    private String contactsName;
    private String flightNumber;
    /**
     * Counts such as freeTimes, integralTimes, nums and chargeTimes are text, e.g. "3", and need
     * Integer.parseInt, which throws on null or non-digits.
     */
    private String freeTimes;
    private String integral;
    private String integralTimes;
    private String nums;
    private String orderId;
    private String orderNumber;
    /**
     * orderStatus is free text; its allowed values are not fixed by this class.
     */
    private String orderStatus;
    private String pantnlNumber;
    private String phone;
    /**
     * The price stays as the exact text received, e.g. "12.50", so no float rounding happens here.
     */
    private String price;
    /**
     * remark may be null or ""; there is no default.
     */
    private String remark;
    private String serviceName;
    /**
     * startTime and endTime are plain text in whatever format they were set with; no date parsing
     * or ordering check is made.
     */
    private String startTime;
    private String store;
    private String terminal;
    private String chargeTimes;
    private String endTime;
    private String salonGearreId;
    private String salonId;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getFreeTimes() {
        return freeTimes;
    }

    public void setFreeTimes(String freeTimes) {
        this.freeTimes = freeTimes;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getIntegralTimes() {
        return integralTimes;
    }

    public void setIntegralTimes(String integralTimes) {
        this.integralTimes = integralTimes;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPantnlNumber() {
        return pantnlNumber;
    }

    public void setPantnlNumber(String pantnlNumber) {
        this.pantnlNumber = pantnlNumber;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setChargeTimes(String chargeTimes) {
        this.chargeTimes = chargeTimes;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSalonGearreId(String salonGearreId) {
        this.salonGearreId = salonGearreId;
    }

    public void setSalonId(String salonId) {
        this.salonId = salonId;
    }
}
