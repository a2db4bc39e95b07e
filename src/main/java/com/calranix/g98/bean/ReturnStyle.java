/*
 * Holds one return method choice: an id, a modeName and a name, each a string stored as given and
 * null until its setter runs.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class ReturnStyle implements Serializable {
    private String id;
    private String modeName;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
