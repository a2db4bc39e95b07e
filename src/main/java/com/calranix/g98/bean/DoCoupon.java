package com.calranix.g98.bean;

import java.io.Serializable;

/**
 * Describes one coupon as text: an id, a label, the amounts cpnmoney and conmoney, a score, a
 * limit note, and start and end times. Nothing here compares the times or checks the amounts;
 * values are stored and returned exactly as set.
 */
public class DoCoupon implements Serializable {
    private String cpnmoney;
    /**
     * endTime and startTime are plain strings, so any ordering or expiry test must parse them in
     * the caller, using the format the data source sends.
     */
    private String endTime;
    private String id;
    private String label;
    private String limitInfo;
    private String score;
    private String startTime;
    private String conmoney;

    public String getCpnmoney() {
        return cpnmoney;
    }

    public void setCpnmoney(String cpnmoney) {
        this.cpnmoney = cpnmoney;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLimitInfo() {
        return limitInfo;
    }

    public void setLimitInfo(String limitInfo) {
        this.limitInfo = limitInfo;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setConmoney(String conmoney) {
        this.conmoney = conmoney;
    }
}
