/*
 * Holds one entry with a display name, an id, an image reference and a store id, all strings set
 * and read without checks. A new instance has every field null until its setter runs.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class EatBean implements Serializable {
    private String funName;
    private String id;
    private String image;
    private String storeId;

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
