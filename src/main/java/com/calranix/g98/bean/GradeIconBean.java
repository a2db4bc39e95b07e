/*
 * Describes one grade tier: a minimum and maximum grade, an icon reference, a benefit description
 * and mark, and an id. The bounds are strings, so finding the tier a grade falls in needs parsing
 * in the caller, and nothing here checks that gradeMin is below gradeMax.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

public class GradeIconBean implements Serializable {
    private String enjoyDesc;
    private String gradeMax;
    private String gradeMin;
    private String icon;
    private String enjoyMark;
    private String id;

    public String getEnjoyDesc() {
        return enjoyDesc;
    }

    public void setEnjoyDesc(String enjoyDesc) {
        this.enjoyDesc = enjoyDesc;
    }

    public String getGradeMax() {
        return gradeMax;
    }

    public void setGradeMax(String gradeMax) {
        this.gradeMax = gradeMax;
    }

    public String getGradeMin() {
        return gradeMin;
    }

    public void setGradeMin(String gradeMin) {
        this.gradeMin = gradeMin;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setEnjoyMark(String enjoyMark) {
        this.enjoyMark = enjoyMark;
    }

    public void setId(String id) {
        this.id = id;
    }
}
