package com.calranix.g98.bean;

import java.io.Serializable;

/**
 * One row of a search-history table (db/): its _id and the search text.
 */
public class ListItem implements Serializable {
    private long id;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
