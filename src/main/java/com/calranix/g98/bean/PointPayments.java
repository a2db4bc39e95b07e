/*
 * Carries three price-related Strings through plain accessors. Nothing is parsed or checked, and
 * an unset field stays null because only the implicit no-arg constructor exists.
 */
package com.calranix.g98.bean;

public class PointPayments {
    private String offerPrice;
    private String pointPrice;
    private String priceList;

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setPointPrice(String pointPrice) {
        this.pointPrice = pointPrice;
    }

    public void setPriceList(String priceList) {
        this.priceList = priceList;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public String getPointPrice() {
        return pointPrice;
    }

    public String getPriceList() {
        return priceList;
    }
}
