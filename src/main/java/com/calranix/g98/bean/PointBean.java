/*
 * Holds eight string values for one point record, with a getter and setter for each and no
 * constructor, so all start null. The accessors are ordered alphabetically by field name, not in
 * declaration order.
 */
package com.calranix.g98.bean;

/**
 *正向积分使用的bean
 *
 * */
public class PointBean {
    /**
     * Field names are all upper case, so the accessor names keep that case, for example getBDJF
     * and setRQ; code that maps data onto this class by name must use these exact spellings.
     */
    private String RQ;
    private String CLLX;
    private String DJRMC;
    private String JLBH;
    private String BDJF;
    private String CZMD;
    private String ZY;
    private String MDMC;

    public String getBDJF() {
        return BDJF;
    }

    public void setBDJF(String BDJF) {
        this.BDJF = BDJF;
    }

    public String getCLLX() {
        return CLLX;
    }

    public void setCLLX(String CLLX) {
        this.CLLX = CLLX;
    }

    public String getCZMD() {
        return CZMD;
    }

    public void setCZMD(String CZMD) {
        this.CZMD = CZMD;
    }

    public String getDJRMC() {
        return DJRMC;
    }

    public void setDJRMC(String DJRMC) {
        this.DJRMC = DJRMC;
    }

    public String getJLBH() {
        return JLBH;
    }

    public void setJLBH(String JLBH) {
        this.JLBH = JLBH;
    }

    public String getMDMC() {
        return MDMC;
    }

    public void setMDMC(String MDMC) {
        this.MDMC = MDMC;
    }

    public String getRQ() {
        return RQ;
    }

    public void setRQ(String RQ) {
        this.RQ = RQ;
    }

    public String getZY() {
        return ZY;
    }

    public void setZY(String ZY) {
        this.ZY = ZY;
    }
}
