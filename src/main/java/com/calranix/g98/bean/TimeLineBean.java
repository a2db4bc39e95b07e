/*
 * Serializable pair of strings, action and time, both starting null and stored exactly as set, so
 * no time format is parsed or enforced.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class TimeLineBean implements Serializable {
    private String action;
    private String time;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
