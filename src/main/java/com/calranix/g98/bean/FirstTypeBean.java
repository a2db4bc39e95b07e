/*
 * Groups a named first-level entry with its list of SecondTypeBean children. Serializing it also
 * writes every child, so each child must be serializable.
 */
package com.calranix.g98.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FirstTypeBean implements Serializable {
    private ArrayList<SecondTypeBean> list;
    private String name;

    public ArrayList<SecondTypeBean> getList() {
        return list;
    }

    public void setList(ArrayList<SecondTypeBean> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
