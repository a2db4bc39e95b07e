/*
 * Describes one mall order as the order detail screen uses it: order-level strings plus a list of
 * FromOrderBean items, one per product in the order. Both classes implement Serializable, so an
 * instance can be passed whole where Java serialization is used, provided the List implementation
 * stored in list is serializable too. Flags such as isRefund, isVirtual, showStatus and
 * needInvoice are coded as strings of digits, so checks against them compare text rather than
 * ints.
 */
package com.calranix.g98.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的商城订单详情的数据
 * */
public class FromListBean  implements Serializable{
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding or
     * removing a field changes it, which matters if serialized instances are read back by a
     * changed class.
     */
    private String id;
    //deliveryNumber
    private String deliveryNumber;
    //orderId
    private String orderId;
    //shippingFee
    private String shippingFee;
    //stateName
    private String stateName;
    //ordPayed
    private String ordPayed;
    //contractedAmount
    private String contractedAmount;
    //reStateName  订单的状态；
    private String reStateName;
    //isRefund 是否支持退货  0：不支持 1：支持退货
    private String isRefund;

    public void setIsRefund(String isRefund) {
        this.isRefund = isRefund;
    }

    public String getIsRefund() {
        return isRefund;
    }

    /**
     * 虚拟订单需要用到
     * */
    //isVirtual  是否为虚拟商品  0：是  1：否
    private String isVirtual;

    /**
     * showStatus picks between the two button layouts described at its field; it is not set by the
     * long constructor, so it is null unless setShowStatus runs.
     */
    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    //showStatus 显示哪种形式的订单  0：普通订单（包含立即支付、查看物流、确认收货、申请退货、提醒发货） 1：虚拟币（显示立即支付、申请退货）
    private String showStatus;

    /**
     * 积分商城用到的  payPoint
     * */
    private String payPoint;

    /**
     * payPoint, like isVirtual and showStatus, is only reachable through its setter.
     */
    public String getPayPoint() {
        return payPoint;
    }

    public void setPayPoint(String payPoint) {
        this.payPoint = payPoint;
    }

    public String getIsVirtual() {
        return isVirtual;
    }

    public void setIsVirtual(String isVirtual) {
        this.isVirtual = isVirtual;
    }

    public String getDeliveryNumber() {
        return deliveryNumber;
    }

    public void setDeliveryNumber(String deliveryNumber) {
        this.deliveryNumber = deliveryNumber;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getOrdPayed() {
        return ordPayed;
    }

    public void setOrdPayed(String ordPayed) {
        this.ordPayed = ordPayed;
    }

    public String getContractedAmount() {
        return contractedAmount;
    }

    public void setContractedAmount(String contractedAmount) {
        this.contractedAmount = contractedAmount;
    }

    public String getReStateName() {
        return reStateName;
    }

    public void setReStateName(String reStateName) {
        this.reStateName = reStateName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlacedTime() {
        return placedTime;
    }

    public void setPlacedTime(String placedTime) {
        this.placedTime = placedTime;
    }

    //placedTime
    private String placedTime;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    //channel
    private String channel;

    public String getChannel() {
        return channel;
    }


    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show up in
     * this order.
     */
    public void setList(List<FromOrderBean> list) {
        this.list = list;
    }

    // 订单详情的商品数据列表
    private List<FromOrderBean> list;

    /**
     * Returns the same list object; it is null if neither the setter nor the long constructor
     * supplied one.
     */
    public List<FromOrderBean> getList() {
        return list;
    }

    // payMethod
    private String payMethod;
    //payMethodLabel
    private String payMethodLabel;

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayMethodLabel() {
        return payMethodLabel;
    }

    public void setPayMethodLabel(String payMethodLabel) {
        this.payMethodLabel = payMethodLabel;
    }

    //payAmount
    private String payAmount;
    //orderNumber
    private String orderNumber;

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * Seventeen arguments, all Strings except the final list, in an order that does not follow the
     * field declarations: isRefund comes first and needInvoice comes twelfth, between channel and
     * payMethod. Since the types match, a misplaced argument compiles silently. isVirtual,
     * showStatus and payPoint are not parameters and remain null.
     */
    public FromListBean(String isRefund, String deliveryNumber, String orderId, String shippingFee, String stateName, String ordPayed, String contractedAmount, String reStateName, String id, String placedTime, String channel,String needInvoice, String payMethod, String payMethodLabel, String payAmount, String orderNumber, List<FromOrderBean> list) {
        this.isRefund = isRefund;
        this.deliveryNumber = deliveryNumber;
        this.orderId = orderId;
        this.shippingFee = shippingFee;
        this.stateName = stateName;
        this.ordPayed = ordPayed;
        this.contractedAmount = contractedAmount;
        this.reStateName = reStateName;
        this.id = id;
        this.placedTime = placedTime;
        this.channel = channel;
        this.needInvoice = needInvoice;
        this.payMethod = payMethod;
        this.payMethodLabel = payMethodLabel;
        this.payAmount = payAmount;
        this.orderNumber = orderNumber;
        this.list = list;
    }

    /**
     * Leaves everything null, including list; callers iterating the items must check for null
     * first.
     */
    public FromListBean() {
    }

    //是否开发票0:不需要  1：需要
    private String needInvoice;


    public void setNeedInvoice(String needInvoice) {
        this.needInvoice = needInvoice;
    }

    public String getNeedInvoice() {
        return needInvoice;
    }
}
