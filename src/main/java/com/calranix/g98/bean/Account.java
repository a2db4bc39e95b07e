/*
 * Plain Serializable holder of the login data, read and written field by field through getters and
 * setters with no checks or other logic.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

/**
 * The logged-in user, saved with MySerialize under "account". The texts start empty, so a new
 * Account reads as logged out (no token).
 */
public class Account implements Serializable {
    /**
     * A fixed ID lets saved accounts deserialize after compatible field changes; changing it makes
     * accounts saved with the old ID unreadable (InvalidClassException).
     */
    private static final long serialVersionUID = 1L;

    /**
     * Texts default to "" rather than null, so reading a fresh Account needs no null checks;
     * passing null to a setter removes that guarantee.
     */
    private String username = "";  //手机号
    private String cosmosPassportId = "";
    private String displayName = "";   //昵称
    /**
     * 0 until set; the number is stored as given and no range is checked.
     */
    private int userLevel;  //会员等级
    private String token = "";
    /**
     * TGT is kept as its own text, separate from token.
     */
    private String TGT = "";
    private String realName = "";
    private String memberid = "";
    private String cart_num = "";
    /**
     * False until setNoticeButtonIsOpen is called.
     */
    private boolean noticeButtonIsOpen;    //推送开关

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCosmosPassportId() {
        return cosmosPassportId;
    }

    public void setCosmosPassportId(String cosmosPassportId) {
        this.cosmosPassportId = cosmosPassportId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTGT() {
        return TGT;
    }

    public void setTGT(String TGT) {
        this.TGT = TGT;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getCart_num() {
        return cart_num;
    }

    public void setNoticeButtonIsOpen(boolean noticeButtonIsOpen) {
        this.noticeButtonIsOpen = noticeButtonIsOpen;
    }
}
