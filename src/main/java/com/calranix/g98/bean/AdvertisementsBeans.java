/*
 * Carries the data for a single advertisement entry as mutable String fields: image, jump type and
 * parameter, link, prices, commodity id and SKU, titles, labels, point amounts, a salon id and a
 * share URL. Every accessor pair reads or writes exactly one field with no conversion or
 * validation, so fields stay null until set and no call order is needed. ClassiFicationBean keeps
 * lists of these objects in its advList.
 */
package com.calranix.g98.bean;

public class AdvertisementsBeans {
    private String advId;
    private String advPic;
    private String advJumpType;
    private String jumpParameter;
    private String channelUin;
    /**
     * offerPrice and spePrice are separate text values; nothing here compares or parses them, so a
     * caller that needs numbers must parse them and handle null or non-numeric text itself.
     */
    private String offerPrice;
    private String advEntityName;
    private String spePrice;
    private String advCommodityId;
    private String advLinkUrl;
    private String title;
    private String label;
    private String advSku;
    private String showName;
    private String remark;
    /**
     * partpiont pairs with allpiont, which is declared further down; both are held as text and
     * neither is derived from the other.
     */
    private String partpiont;
    private String brandLabel;

    public String getSalonid() {
        return salonid;
    }

    public void setSalonid(String salonid) {
        this.salonid = salonid;
    }
    /**
     * Declared after its accessors; where a field sits in a Java class body does not affect
     * access, so getSalonid works regardless of this line's position.
     */
    private String salonid;

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    private String shareurl;

    public String getPartpiont() {
        return partpiont;
    }

    public void setPartpiont(String partpiont) {
        this.partpiont = partpiont;
    }

    public String getAllpiont() {
        return allpiont;
    }

    public void setAllpiont(String allpiont) {
        this.allpiont = allpiont;
    }

    private String allpiont;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getChannelUin() {
        return channelUin;
    }

    public void setChannelUin(String channelUin) {
        this.channelUin = channelUin;
    }

    public String getJumpParameter() {
        return jumpParameter;
    }

    public void setJumpParameter(String jumpParameter) {
        this.jumpParameter = jumpParameter;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public String getAdvEntityName() {
        return advEntityName;
    }

    public String getBrandLabel() {
        return brandLabel;
    }

    public void setBrandLabel(String brandLabel) {
        this.brandLabel = brandLabel;
    }

    public void setAdvEntityName(String advEntityName) {
        this.advEntityName = advEntityName;
    }

    public String getSpePrice() {
        return spePrice;
    }

    public void setSpePrice(String spePrice) {
        this.spePrice = spePrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdvCommodityId() {
        return advCommodityId;
    }

    public void setAdvCommodityId(String advCommodityId) {
        this.advCommodityId = advCommodityId;
    }

    public String getAdvId() {
        return advId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public String getAdvJumpType() {
        return advJumpType;
    }

    public void setAdvJumpType(String advJumpType) {
        this.advJumpType = advJumpType;
    }

    public String getAdvLinkUrl() {
        return advLinkUrl;
    }

    public void setAdvLinkUrl(String advLinkUrl) {
        this.advLinkUrl = advLinkUrl;
    }

    public String getAdvPic() {
        return advPic;
    }

    public void setAdvPic(String advPic) {
        this.advPic = advPic;
    }

    public String getAdvSku() {
        return advSku;
    }

    /**
     * The parameter has a different name from the field, so the plain assignment reaches the field
     * without this; renaming the parameter to advSku would make the assignment write to the
     * parameter and leave the field unchanged.
     */
    public void setAdvSku(String advSkuNum) {
        advSku = advSkuNum;
    }
}
