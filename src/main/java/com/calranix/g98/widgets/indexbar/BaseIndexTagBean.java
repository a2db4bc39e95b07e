/*
 * Holds one mutable index tag string, null until setBaseIndexTag is called; subclasses inherit it.
 */
package com.calranix.g98.widgets.indexbar;

/**
 * 索引bean
 */

public class BaseIndexTagBean{
    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

}
