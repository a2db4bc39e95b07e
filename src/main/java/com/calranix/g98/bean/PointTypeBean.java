/*
 * Describes one category entry with an image link and a label that callers can read. It also has
 * id, dataId, parentDataId, entityName and entityType, which this class only stores through
 * setters and does not return. Every field is a string and null until set.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class PointTypeBean implements Serializable {
    private String imageUrl;
    private String label;
    private String dataId;
    private String entityName;
    private String entityType;
    private String id;
    private String parentDataId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setParentDataId(String parentDataId) {
        this.parentDataId = parentDataId;
    }
}
