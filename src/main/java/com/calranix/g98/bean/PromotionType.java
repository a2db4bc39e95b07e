/*
 * Pairs a promotion type string with its content text; both are stored and returned exactly as
 * set, and are null until assigned.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class PromotionType implements Serializable {
    private String content;
    private String type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
