/*
 * Holds one entry of an appointment or order history as String fields: order number, id and
 * status, contact name and phone, apply id and time, start and end times, duration, pay amount,
 * points paid, integral values, plate number, entity type and per-kind counts. Setters store the
 * given value and getters return it unchanged, with null until set. No field is computed from
 * another, so duration is not checked against startTime and endTime, and payAmount is not checked
 * against payPoint; whoever fills the object has to keep them consistent.
 */
package com.calranix.g98.bean;

public class AppointHistoryBean {
    private String duration;
    private String payAmount;
    private String startTime;
    private String endTime;
    private String plateNumber;

    public String getPayPoint() {
        return payPoint;
    }

    public void setPayPoint(String payPoint) {
        this.payPoint = payPoint;
    }

    private String payPoint;

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    private String entityType;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    private String integral;

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    /**
     * integralTimes, freeTimes and chargeTimes are three independent counts stored as text;
     * nothing here keeps their sum or checks them against each other, so parse each one and handle
     * null before doing arithmetic.
     */
    public void setIntegralTimes(String integralTimes) {
        this.integralTimes = integralTimes;
    }

    public void setFreeTimes(String freeTimes) {
        this.freeTimes = freeTimes;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setChargeTimes(String chargeTimes) {
        this.chargeTimes = chargeTimes;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getIntegralTimes() {
        return integralTimes;
    }

    public String getFreeTimes() {
        return freeTimes;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getPhone() {
        return phone;
    }

    public String getChargeTimes() {
        return chargeTimes;
    }

    public String getApplyTime() {
        return applyTime;
    }

    /**
     * Declared after the accessors that use them; Java resolves fields anywhere in the class body,
     * so moving this block does not change behaviour.
     */
    private String orderNumber;
    private String orderId;
    private String orderStatus;
    private String remark;
    private String contactsName;
    private String integralTimes;
    private String freeTimes;
    private String applyId;
    private String phone;
    private String chargeTimes;
    private String applyTime;

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * startTime and endTime are plain strings with no format or order enforced, so an end earlier
     * than the start is accepted as is, and comparing them as times requires parsing by the
     * caller.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getDuration() {

        return duration;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPlateNumber() {
        return plateNumber;
    }


}
