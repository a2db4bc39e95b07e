/*
 * Holds one user message: id, title, content, send time, read state, message type, an entityId and
 * entityType pair, and a params string. Everything is text stored as given. isRead is not a
 * boolean, so a read test must compare its string value.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class MessageBean implements Serializable {
    private String content;
    private String entityId;
    private String entityType;
    private String id;
    private String isRead;
    private String messageType;
    private String sendTime;
    private String title;
    /**
     * A single string; any structure inside it is left for the caller to parse.
     */
    private String params;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the raw read marker; null means it was never set.
     */
    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
