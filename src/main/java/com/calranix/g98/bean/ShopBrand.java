/*
 * Holds one shop or brand entry: id, name, nameA, a letter, phone, store type, street, a brPostion
 * string, floor, nameAll and store id. Everything is text stored as given, so sorting by letter or
 * grouping by storeType is left to callers that compare these strings.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class ShopBrand implements Serializable {
    private String brPostion;
    private String id;
    /**
     * No length or case rule is enforced. Any text, including null, is stored unchanged, so code
     * that groups entries by this value must handle those cases.
     */
    private String letter;
    private String name;
    private String nameA;
    /**
     * Stored as text, so leading zeros or plus signs survive; no format check is applied.
     */
    private String phone;
    private String storeType;
    private String street;
    private String floor;
    private String nameAll;
    private String storeId;

    public String getBrPostion() {
        return brPostion;
    }

    public void setBrPostion(String brPostion) {
        this.brPostion = brPostion;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameA() {
        return nameA;
    }

    public void setNameA(String nameA) {
        this.nameA = nameA;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setNameAll(String nameAll) {
        this.nameAll = nameAll;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
