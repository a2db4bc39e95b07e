/*
 * Serializable holder of three strings, attr0, attr1 and attr2, each starting null. The setters
 * store values as given and the getters return them unchanged, with nothing parsed or checked.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class SkuBean implements Serializable {
    private String attr0;
    private String attr1;
    private String attr2;

    public String getAttr0() {
        return attr0;
    }

    public void setAttr0(String attr0) {
        this.attr0 = attr0;
    }

    public String getAttr1() {
        return attr1;
    }

    public void setAttr1(String attr1) {
        this.attr1 = attr1;
    }

    public String getAttr2() {
        return attr2;
    }

    public void setAttr2(String attr2) {
        this.attr2 = attr2;
    }
}
