/*
 * Holds three strings for one filter entry, an id plus two names, with plain getters and setters
 * and only the implicit no-argument constructor, so every field starts null.
 */
package com.calranix.g98.bean;

public class FliterBean {

    private String filterId;
    private String filterBigName;
    private String filterName;

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public String getFilterBigName() {
        return filterBigName;
    }

    public void setFilterBigName(String filterBigName) {
        this.filterBigName = filterBigName;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }
}
