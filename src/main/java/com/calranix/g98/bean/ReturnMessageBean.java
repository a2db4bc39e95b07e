/*
 * Holds the order-line data used when starting a return: order id and number, item id, title,
 * image, size, creation time, item price, paid amount, unit point value, count, price, the
 * canReturnNums value and an isNeedBill marker. All are strings set and read without checks, so
 * comparing a requested count with canReturnNums needs the caller to parse both.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class ReturnMessageBean implements Serializable {
    /**
     * Parsing this with Integer.parseInt throws NumberFormatException on null or non-numeric text,
     * so guard the call.
     */
    private String canReturnNums;
    private String createTime;
    private String image;
    private String itemId;
    /**
     * itemPayd, itemPrice and itemUnitPoint are separate strings, and nothing here keeps them
     * consistent with price or number.
     */
    private String itemPayd;
    private String itemPrice;
    private String itemUnitPoint;
    /**
     * number and orderNumber are distinct fields; getNumber does not return the order number.
     */
    private String number;
    private String orderId;
    private String orderNumber;
    private String price;
    private String size;
    private String title;
    private String isNeedBill;

    public String getCanReturnNums() {
        return canReturnNums;
    }

    public void setCanReturnNums(String canReturnNums) {
        this.canReturnNums = canReturnNums;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemPayd() {
        return itemPayd;
    }

    public void setItemPayd(String itemPayd) {
        this.itemPayd = itemPayd;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemUnitPoint() {
        return itemUnitPoint;
    }

    public void setItemUnitPoint(String itemUnitPoint) {
        this.itemUnitPoint = itemUnitPoint;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsNeedBill(String isNeedBill) {
        this.isNeedBill = isNeedBill;
    }
}
