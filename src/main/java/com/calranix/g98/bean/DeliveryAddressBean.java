/*
 * Holds one delivery address: id, recipient name, mobile, district label, street text and a
 * boolean deliveryStaus flag. Fields are set and read one by one with no checks, so empty or null
 * strings are stored as given.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class DeliveryAddressBean implements Serializable {
    private String deliveryDistrictLabel;
    private String deliveryId;
    private String deliveryMobile;
    private String deliveryName;
    /**
     * A primitive boolean, so it is false until set. Its getter uses the get prefix rather than
     * is, which matters to any tool that maps bean properties by name.
     */
    private boolean deliveryStaus;
    private String deliveryStreet;

    public String getDeliveryDistrictLabel() {
        return deliveryDistrictLabel;
    }

    public void setDeliveryDistrictLabel(String deliveryDistrictLabel) {
        this.deliveryDistrictLabel = deliveryDistrictLabel;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public String getDeliveryMobile() {
        return deliveryMobile;
    }

    public void setDeliveryMobile(String deliveryMobile) {
        this.deliveryMobile = deliveryMobile;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public boolean getDeliveryStaus() {
        return deliveryStaus;
    }

    public void setDeliveryStaus(boolean deliveryStaus) {
        this.deliveryStaus = deliveryStaus;
    }

    public String getDeliveryStreet() {
        return deliveryStreet;
    }

    public void setDeliveryStreet(String deliveryStreet) {
        this.deliveryStreet = deliveryStreet;
    }
}
