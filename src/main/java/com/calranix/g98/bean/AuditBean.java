/*
 * Holds one record naming an entity, its id, an event name, creator, updater, user and remark,
 * with no logic beyond storing values.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so field changes alter the computed one and copies serialized
 * with other fields fail to load.
 */
public class AuditBean implements Serializable {
    private String remark;
    /**
     * updateTime is an UpdateTime object while createTime is plain text, so the two times are read
     * differently.
     */
    private UpdateTime updateTime;
    private String createBy;
    private String createTime;
    private String entity;
    private String entityId;
    private String eventName;
    private String id;
    private String updateBy;
    private String userName;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public UpdateTime getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(UpdateTime updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
