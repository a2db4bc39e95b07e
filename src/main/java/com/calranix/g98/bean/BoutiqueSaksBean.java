/*
 * Holds one store's listing data: address, two business-time texts, a default image path, id,
 * coordinates, short and full names, phone and type fields, all Strings stored as given with no
 * parsing.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so a field change alters the computed one and copies serialized
 * with another field set fail to load.
 */
public class BoutiqueSaksBean implements Serializable {
    private String address;
    /**
     * businessTime1 and businessTime2 are independent texts; nothing here joins or orders them.
     */
    private String businessTime1;
    private String businessTime2;
    private String defaultImg;
    private String id;
    /**
     * latitude and longitude are text; Double.parseDouble turns "31.2" into 31.2 but throws
     * NumberFormatException on "" and NullPointerException on null.
     */
    private String latitude;
    private String longitude;
    /**
     * nameAll and name are separate fields; setting one leaves the other unchanged.
     */
    private String nameAll;
    private String phone;
    private String disType;
    private String name;
    private String storeType;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusinessTime1() {
        return businessTime1;
    }

    public void setBusinessTime1(String businessTime1) {
        this.businessTime1 = businessTime1;
    }

    public String getBusinessTime2() {
        return businessTime2;
    }

    public void setBusinessTime2(String businessTime2) {
        this.businessTime2 = businessTime2;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getNameAll() {
        return nameAll;
    }

    public void setNameAll(String nameAll) {
        this.nameAll = nameAll;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDisType(String disType) {
        this.disType = disType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }
}
