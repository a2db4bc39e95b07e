/*
 * Holds one invoice-information entry: its id, title, content, type, company address,
 * identification number, mobile and default flag, all Strings stored as given.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any field change alters the computed one and copies
 * serialized with other fields fail to load.
 */
public class BillBean implements Serializable {
    private String billId;
    private String companyAddress;
    private String content;
    private String identifyNum;
    /**
     * invoiceType's accepted values are not defined here.
     */
    private String invoiceType;
    /**
     * isDefault is text, not a boolean; test it by comparing strings, and expect null when it was
     * never set.
     */
    private String isDefault;
    private String mobile;
    private String title;

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIdentifyNum() {
        return identifyNum;
    }

    public void setIdentifyNum(String identifyNum) {
        this.identifyNum = identifyNum;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
