/*
 * Holds one delivery carrier entry: a label, a name and a website string, each stored by its
 * setter exactly as passed, with null meaning it was never set.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class ExpressBean implements Serializable {
    private String label;
    private String name;
    private String website;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
