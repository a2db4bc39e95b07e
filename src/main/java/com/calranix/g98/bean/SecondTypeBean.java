/*
 * Pairs a type name with a filter query string; both stay null until set, and the accessors store
 * and return them without checks.
 */
package com.calranix.g98.bean;

public class SecondTypeBean {
    private String typeName;
    private String filterQuery;

    public String getFilterQuery() {
        return filterQuery;
    }

    public void setFilterQuery(String filterQuery) {
        this.filterQuery = filterQuery;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
    public String getTypeName() {
        return typeName;
    }
}
