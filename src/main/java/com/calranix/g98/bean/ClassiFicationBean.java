/*
 * Groups one category's display data: its name and English name, a picture URL, a list of
 * PointTypeBean entries and a list of AdvertisementsBeans. The lists are stored by reference and
 * stay null until set.
 */
package com.calranix.g98.bean;

import java.util.ArrayList;

public class ClassiFicationBean {
    private ArrayList<PointTypeBean> typeList;

    public ArrayList<AdvertisementsBeans> getAdvList() {
        return advList;
    }

    public void setAdvList(ArrayList<AdvertisementsBeans> advList) {
        this.advList = advList;
    }

    private ArrayList<AdvertisementsBeans> advList;
    private String name;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEng() {
        return nameEng;
    }

    public void setNameEng(String nameEng) {
        this.nameEng = nameEng;
    }

    private String nameEng;

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        // The field starts with an upper-case P, so it differs from the parameter and the
        // assignment needs no this.
        PicUrl = picUrl;
    }

    private String PicUrl;

    public ArrayList<PointTypeBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(ArrayList<PointTypeBean> typeList) {
        this.typeList = typeList;
    }
}
