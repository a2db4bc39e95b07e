/*
 * Pairs a name with a states text, both null until set and stored as given, with no checks.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class Bean implements Serializable {
    private String name;
    private String states;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStates() {
        return states;
    }

    public void setStates(String states) {
        this.states = states;
    }
}
