/*
 * Holds one news-style item: title, short description, type, image links, a link, a share url and
 * a publish time. Through mags it can also hold a list of further InformationBean items, so one
 * instance may head a nested group. All text fields are stored and returned as given.
 */
package com.calranix.g98.bean;

import java.io.Serializable;
import java.util.List;

public class InformationBean implements Serializable {
    private String defaultImg;
    private String id;
    private String imageUrl;
    private String linkUrl;
    /**
     * A self-referencing list, so serializing an item also serializes every nested item. A list
     * that contains its own parent is still written once, because Java serialization tracks the
     * objects it has already written.
     */
    private List<InformationBean> mags;
    private String shareurl;
    private String shortDesc;
    private String title;
    private String type;
    private String pubTime;
    private String typeName;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public List<InformationBean> getMags() {
        return mags;
    }

    public void setMags(List<InformationBean> mags) {
        this.mags = mags;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
