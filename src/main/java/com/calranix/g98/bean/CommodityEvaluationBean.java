/*
 * Carries one product review as received: product name, text, date, star count, user name, a shop
 * reply and an array of picture links, all kept as text. Values pass through setters and getters
 * unchanged with no parsing, so starnumber holds whatever string the source gave rather than a
 * number.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class CommodityEvaluationBean implements Serializable {
    private String commodityname;
    private String content;
    private String date;
    private String evalution_number;
    private String id;
    /**
     * Null until setPics is called; the setter stores the array reference it is given.
     */
    private String[] pics;
    private String shopComment;
    private String starnumber;
    private String username;
    private String im_one;
    private String isAnonymous;

    public String getCommodityname() {
        return commodityname;
    }

    public void setCommodityname(String commodityname) {
        this.commodityname = commodityname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEvalution_number() {
        return evalution_number;
    }

    public void setEvalution_number(String evalution_number) {
        this.evalution_number = evalution_number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored array itself, so writing into it also changes this bean's pictures.
     * Callers that need an independent list should copy the array first.
     */
    public String[] getPics() {
        return pics;
    }

    public void setPics(String[] pics) {
        this.pics = pics;
    }

    public String getShopComment() {
        return shopComment;
    }

    public void setShopComment(String shopComment) {
        this.shopComment = shopComment;
    }

    public String getStarnumber() {
        return starnumber;
    }

    public void setStarnumber(String starnumber) {
        this.starnumber = starnumber;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setIm_one(String im_one) {
        this.im_one = im_one;
    }

    public void setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
    }
}
