/*
 * Describes one configured block of a shop index page: a label, the text for a text block, a list
 * of carousel entries, a row id and a type string. Nothing here checks that the filled fields
 * match the type.
 */
package com.calranix.g98.bean;

import java.util.ArrayList;

public class ShopIndexBean {
    private String lable; //板块配置对应的名称
    private String showTitle; //  文字模块的文字内容
    private ArrayList<AdvertisementsBeans> advList;    // 轮播图对应的 图片集合
    private String rowId;
    private String showType;  //板块对应的类型


    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show in the
     * bean; it is null until setAdvList runs.
     */
    public ArrayList<AdvertisementsBeans> getAdvList() {
        return advList;
    }

    public void setAdvList(ArrayList<AdvertisementsBeans> advList) {
        this.advList = advList;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
}
