/*
 * Describes one browsed item: SKU id, title, price, sale flag, stock, picture, attribute text,
 * point price, channel, commodity id and SKU, all as Strings. It can be built empty and filled
 * through setters, or built with the seven-argument constructor.
 */
package com.calranix.g98.bean;

public class BrowserBean {
    private String pointPrice;

    public String getPointPrice() {
        return pointPrice;
    }

    public void setPointPrice(String pointPrice) {
        this.pointPrice = pointPrice;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    private String channel;
    private String commodityId;
    /**
     * sku and skuId are separate fields; setting one leaves the other unchanged, so code that
     * reads both must fill both.
     */
    private String sku;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public BrowserBean() {
    }

    /**
     * Fills only the seven listed fields; pointPrice, channel, commodityId and sku remain null
     * until their setters are called. The arguments are positional Strings, so swapping price and
     * inventory, for example, compiles but stores each value in the other field.
     */
    public BrowserBean(String skuId, String title, String price, String marketable, String inventory, String picUrl, String attribute) {
        this.skuId = skuId;
        this.title = title;
        this.price = price;
        this.marketable = marketable;
        this.inventory = inventory;
        this.picUrl = picUrl;
        this.attribute = attribute;
    }

    private String skuId;
    private String title;
    private String price;
    /**
     * marketable and inventory hold text rather than a boolean and a number, so callers decide how
     * to interpret and parse them.
     */
    private String marketable;
    private String inventory;
    private String picUrl;
    private String attribute;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarketable() {
        return marketable;
    }

    public void setMarketable(String marketable) {
        this.marketable = marketable;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }
}
