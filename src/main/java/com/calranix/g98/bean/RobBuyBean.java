/*
 * Holds one goods entry (a name, a current price, an original price and an icon), filled through
 * setters and read back unchanged through getters.
 */
package com.calranix.g98.bean;

public class RobBuyBean {
    private String goodsName;
    private String goodsCurrentPrice;
    private String goodsOriginalPrice;
    /**
     * The icon is kept as an int while both prices are kept as text, so this bean does no price
     * arithmetic or formatting.
     */
    private int goodsIcon;
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsCurrentPrice(String goodsCurrentPrice) {
        this.goodsCurrentPrice = goodsCurrentPrice;
    }

    public void setGoodsIcon(int goodsIcon) {
        this.goodsIcon = goodsIcon;
    }
    public void setGoodsOriginalPrice(String goodsOriginalPrice) {
        this.goodsOriginalPrice = goodsOriginalPrice;
    }
    public String getGoodsOriginalPrice() {
        return goodsOriginalPrice;
    }


    public String getGoodsCurrentPrice() {
        return goodsCurrentPrice;
    }

    public int getGoodsIcon() {
        return goodsIcon;
    }

    public String getGoodsName() {
        return goodsName;
    }
}
