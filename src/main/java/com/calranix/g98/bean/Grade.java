/*
 * Holds a theme type code and a picture URL string, with getters and setters and no logic.
 */
package com.calranix.g98.bean;

public class Grade {
    private String themeType;  //1“品牌”，2：“活动”
    private String picUrl; //跳转页面Url

    public String getThemeType() {
        return themeType;
    }

    public void setThemeType(String themeType) {
        this.themeType = themeType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
