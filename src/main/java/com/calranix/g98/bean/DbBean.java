package com.calranix.g98.bean;

import java.io.Serializable;

/**
 * A search text with its history row id, as the search screens keep them.
 */
public class DbBean implements Serializable {
    private long id;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
