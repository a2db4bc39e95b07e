/*
 * Holds one logistics record as four strings, delivery number, carrier, a content text and placed
 * time, settable through the four-argument constructor or through setters.
 */
package com.calranix.g98.bean;

public class LogisticsInfo {

    /**
     * deliveryNum : 998712346798654312
     * expressCompany : 中通快递
     * content : 被代收
     * placedTime : 2016-04-28 20:30:24
     */

    private String deliveryNum;
    private String expressCompany;
    private String content;
    private String placedTime;

    public String getDeliveryNum() {
        return deliveryNum;
    }

    public void setDeliveryNum(String deliveryNum) {
        this.deliveryNum = deliveryNum;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * placedTime is plain text in the form the class comment sample shows; nothing here parses or
     * validates it.
     */
    public String getPlacedTime() {
        return placedTime;
    }

    public void setPlacedTime(String placedTime) {
        this.placedTime = placedTime;
    }

    /**
     * Parameters follow field declaration order; because all four are Strings, swapping two
     * compiles but stores them in the wrong fields.
     */
    public LogisticsInfo(String deliveryNum, String expressCompany, String content, String placedTime) {
        this.deliveryNum = deliveryNum;
        this.expressCompany = expressCompany;
        this.content = content;
        this.placedTime = placedTime;
    }

    public LogisticsInfo() {

    }
}
