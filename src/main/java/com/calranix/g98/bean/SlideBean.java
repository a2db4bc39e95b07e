/*
 * Serializable holder of two strings: banner, which can be set and read, and linkUrl, which is
 * only read here.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class SlideBean implements Serializable {
    private String banner;
    private String linkUrl;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
