/*
 * Holds one moment broken into string parts (year, month, date, day, hours, minutes, seconds,
 * nanos and timezone offset) next to a separate time string. Each part has only a setter here, and
 * time alone can be read back. No part is parsed or checked against the others, so they may
 * disagree.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class UpdateTime implements Serializable {
    private String date;
    private String day;
    private String hours;
    private String minutes;
    private String month;
    private String nanos;
    private String seconds;
    private String time;
    private String timezoneOffset;
    private String year;

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setNanos(String nanos) {
        this.nanos = nanos;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimezoneOffset(String timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
