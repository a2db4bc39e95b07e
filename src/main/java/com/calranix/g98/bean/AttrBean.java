/*
 * Holds three independent lists of strings, attr0, attr1 and attr2; each is null until its setter
 * runs, and the setter keeps the caller's list reference, so later changes to that list show
 * through the getter.
 */
package com.calranix.g98.bean;

import java.util.ArrayList;

public class AttrBean {
    private ArrayList<String> attr0;

    public ArrayList<String> getAttr0() {
        return attr0;
    }

    public void setAttr0(ArrayList<String> attr0) {
        this.attr0 = attr0;
    }

    public ArrayList<String> getAttr1() {
        return attr1;
    }

    public void setAttr1(ArrayList<String> attr1) {
        this.attr1 = attr1;
    }

    private ArrayList<String> attr1;

    public ArrayList<String> getAttr2() {
        return attr2;
    }

    public void setAttr2(ArrayList<String> attr2) {
        this.attr2 = attr2;
    }

    private ArrayList<String> attr2;
}
