/*
 * Holds one shipment of a mall order: ids, carrier, numbers, a type string, and the list of
 * PackageItemBean items packed in it. It implements Serializable, so it can be passed whole where
 * Java serialization is used, as long as the stored list and its elements are serializable.
 */
package com.calranix.g98.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商城订单物流信息Bean
 */

public class LogisticsMessage implements Serializable {
    private String orderId; // 订单号
    private String packageId; // 包号
    private String expressCompany; // 物流公司
    private String logisticsNumber; // 物流编号
    private String logisticsId; // 快递单号
    private String type;
    private List<PackageItemBean> item; // 商品的列表

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public String getLogisticsNumber() {
        return logisticsNumber;
    }

    public void setLogisticsNumber(String logisticsNumber) {
        this.logisticsNumber = logisticsNumber;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public List<PackageItemBean> getItem() {
        return item;
    }

    public void setItem(List<PackageItemBean> item) {
        this.item = item;
    }

    public String getLogisticsId() {
        return logisticsId;
    }

    public void setLogisticsId(String logisticsId) {
        this.logisticsId = logisticsId;
    }

    /**
     * Sets only orderId, logisticsId and item; packageId, expressCompany, logisticsNumber and type
     * stay null until their setters run.
     */
    public LogisticsMessage(String orderId, String logisticsId, List<PackageItemBean> item) {
        this.orderId = orderId;
        this.logisticsId = logisticsId;
        this.item = item;
    }

    public LogisticsMessage() {
    }

}
