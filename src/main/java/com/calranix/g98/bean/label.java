/*
 * Serializable holder of one label string, which can be set and read, and a list of label strings,
 * which is only set and is kept by reference.
 */
package com.calranix.g98.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class label implements Serializable {
    private String label;
    private ArrayList<String> labels;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }
}
