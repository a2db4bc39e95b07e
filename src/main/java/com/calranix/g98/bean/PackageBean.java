/*
 * Describes one package of a merged order: identifying numbers, a status code, carrier name,
 * logistics text and the PackageItemBean list of its contents. Values can come from the
 * six-argument constructor or from setters after the no-argument constructor.
 */
package com.calranix.g98.bean;

import java.util.List;

/**
 * 主要是为了合单使用的bean
 */
public class PackageBean {
    //packageId
    private String packageId;
    //deliveryNumber
    private String deliveryNumber;
    //logisticsNumber
    private String logisticsNumber;
    //packageStatus 包状态 100: 未发货 0： 已中止/已删除 5： 已到货 6： 已收货 7： 已完结 8： 已退货 9： 丢弃
    private String packageStatus;

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    //expressCompany 物流名字
    private String expressCompany;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getDeliveryNumber() {
        return deliveryNumber;
    }

    public void setDeliveryNumber(String deliveryNumber) {
        this.deliveryNumber = deliveryNumber;
    }

    public String getLogisticsNumber() {
        return logisticsNumber;
    }

    public void setLogisticsNumber(String logisticsNumber) {
        this.logisticsNumber = logisticsNumber;
    }

    /**
     * The status codes listed at the field are stored as text, so a check for unshipped compares
     * against "100", not an int.
     */
    public String getPackageStatus() {
        return packageStatus;
    }

    public void setPackageStatus(String packageStatus) {
        this.packageStatus = packageStatus;
    }

    public List<PackageItemBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setList(List<PackageItemBean> list) {
        this.list = list;
    }

    //list
    private List<PackageItemBean> list;

    /**
     * logisticsInfo is the first parameter but is assigned last; the rest follow declaration
     * order. expressCompany is not a parameter and remains null unless setExpressCompany is
     * called. All String parameters share one type, so an out-of-order argument compiles silently.
     */
    public PackageBean(String logisticsInfo, String packageId, String deliveryNumber, String logisticsNumber, String packageStatus, List<PackageItemBean> list) {
        this.packageId = packageId;
        this.deliveryNumber = deliveryNumber;
        this.logisticsNumber = logisticsNumber;
        this.packageStatus = packageStatus;
        this.list = list;
        this.logisticsInfo = logisticsInfo;
    }

    public PackageBean() {
    }

    //logisticsInfo
    private String logisticsInfo;

    public void setLogisticsInfo(String logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }

    public String getLogisticsInfo() {
        return logisticsInfo;
    }
}
