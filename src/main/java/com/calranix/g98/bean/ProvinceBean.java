/*
 * Pairs a province name with a city-name array. setCityList stores the array reference and
 * getCityList returns that same array, so edits through either reference show through.
 */
package com.calranix.g98.bean;

public class ProvinceBean {
    private String[] cityList;

    public void setCityList(String[] cityList) {
        this.cityList = cityList;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String[] getCityList() {
        return cityList;
    }

    public String getProvinceName() {
        return provinceName;
    }

    private String provinceName;
}
