package com.calranix.g98.method.wheel;

/**
 * A date and time as the pickers hand it on: each part a number as text, with no zero padding
 * (e.g. year "2024", mon "3", day "9", hour "14", min "5"). The time picker gives the month from 1;
 * MakeToast.getDateLong gives it as Calendar does, from 0, and the appointment screens add 1.
 */
public class DateTime {

    private String year;
    private String mon;
    private String day;
    private String hour;
    private String min;

    public DateTime() {
    }

    public DateTime(String year, String mon, String day, String hour, String min) {
        this.year = year;
        this.mon = mon;
        this.day = day;
        this.hour = hour;
        this.min = min;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMon() {
        return mon;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
