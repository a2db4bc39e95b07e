/*
 * Holds one commodity as listed within a category: id, SKU and SKU id, name, picture URL and an
 * int picture value, price, old price, sales, inventory, channel and promotion type. The only
 * constructor takes no arguments, so every String starts null and the int picture starts at 0
 * until set. Setters assign with no checks and getters return the stored value.
 */
package com.calranix.g98.bean;

public class ClassiFicationCommodityBean {
    private String ClassiFicationCommodityId;

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    private String promotionType;

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    private String inventory;

    public String getChannelUin() {
        return channelUin;
    }

    public void setChannelUin(String channelUin) {
        this.channelUin = channelUin;
    }

    private String channelUin;

    public String getClassiFicationCommodityId() {
        return ClassiFicationCommodityId;
    }

    public void setClassiFicationCommodityId(String classiFicationCommodityId) {
        // Fields here begin with an upper-case letter and parameters with a lower-case one, so
        // they are different identifiers and the bare assignment writes the field; a parameter
        // spelled exactly like the field would shadow it and turn the assignment into a no-op.
        ClassiFicationCommodityId = classiFicationCommodityId;
    }

    public ClassiFicationCommodityBean() {
    }

    public String getClassiFicationCommoditySku() {
        return ClassiFicationCommoditySku;
    }

    public void setClassiFicationCommoditySku(String classiFicationCommoditySku) {
        ClassiFicationCommoditySku = classiFicationCommoditySku;
    }

    private String ClassiFicationCommoditySku;

    public String getClassiFicationCommoditySkuid() {
        return ClassiFicationCommoditySkuid;
    }

    public void setClassiFicationCommoditySkuid(String classiFicationCommoditySkuid) {
        ClassiFicationCommoditySkuid = classiFicationCommoditySkuid;
    }

    private String ClassiFicationCommoditySkuid;

    public String getClassiFicationCommodityPicUrl() {
        return ClassiFicationCommodityPicUrl;
    }

    public void setClassiFicationCommodityPicUrl(String classiFicationCommodityPicUrl) {
        ClassiFicationCommodityPicUrl = classiFicationCommodityPicUrl;
    }

    private String ClassiFicationCommodityPicUrl;


    /**
     * Kept apart from ClassiFicationCommodityPicUrl; the int holds 0 when unset, so a stored 0
     * cannot be told apart from a value never set.
     */
    private int ClassiFicationCommodityPic;

    public int getClassiFicationCommodityPic() {
        return ClassiFicationCommodityPic;
    }

    public void setClassiFicationCommodityPic(int classiFicationCommodityPic) {
        ClassiFicationCommodityPic = classiFicationCommodityPic;
    }

    public String getClassiFicationCommodityName() {
        return ClassiFicationCommodityName;
    }

    public void setClassiFicationCommodityName(String classiFicationCommodityName) {
        ClassiFicationCommodityName = classiFicationCommodityName;
    }

    public String getClassiFicationCommodityPrice() {
        return ClassiFicationCommodityPrice;
    }

    public String getClassiFicationCommoditySales() {
        return ClassiFicationCommoditySales;
    }

    public void setClassiFicationCommoditySales(String classiFicationCommoditySales) {
        ClassiFicationCommoditySales = classiFicationCommoditySales;
    }

    public void setClassiFicationCommodityPrice(String classiFicationCommodityPrice) {
        ClassiFicationCommodityPrice = classiFicationCommodityPrice;
    }

    private String ClassiFicationCommodityName;
    private String ClassiFicationCommodityPrice;
    /**
     * Price, old price and sales are all text and nothing here relates them, so a discount shown
     * from Price and Oldprice must be parsed and computed by the caller, for example 100 minus 80
     * gives 20 off.
     */
    private String ClassiFicationCommodityOldprice;
    private String ClassiFicationCommoditySales;

    public String getClassiFicationCommodityOldprice() {
        return ClassiFicationCommodityOldprice;
    }

    public void setClassiFicationCommodityOldprice(String classiFicationCommodityOldprice) {
        ClassiFicationCommodityOldprice = classiFicationCommodityOldprice;
    }


}
