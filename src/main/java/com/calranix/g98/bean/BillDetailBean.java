/*
 * Holds one application record tied to an order: its id, number, time, status, amounts, title and
 * content, every field a String kept exactly as set.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the computed one.
 */
public class BillDetailBean implements Serializable {
    /**
     * applyAmount and payAmount are text, e.g. "100.00"; comparing or adding them needs parsing,
     * and BigDecimal keeps cents exact where double may round.
     */
    private String applyAmount;
    private String applyId;
    private String applyNumber;
    private String applyTime;
    private String orderId;
    private String payAmount;
    /**
     * status is free text; its values are not fixed by this class.
     */
    private String status;
    private String title;
    private String content;

    public String getApplyAmount() {
        return applyAmount;
    }

    public void setApplyAmount(String applyAmount) {
        this.applyAmount = applyAmount;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(String applyNumber) {
        this.applyNumber = applyNumber;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
