/*
 * Holds one entry of a points record: creation time, a goldNums amount, a remark, a type and a
 * goldType, all as strings. No arithmetic is done here, and goldNums is returned exactly as set,
 * so any total must parse it in the caller.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class IntegralList implements Serializable {
    private String createTime;
    private String goldNums;
    private String remark;
    private String type;
    private String goldType;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGoldNums() {
        return goldNums;
    }

    public void setGoldNums(String goldNums) {
        this.goldNums = goldNums;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGoldType(String goldType) {
        this.goldType = goldType;
    }
}
