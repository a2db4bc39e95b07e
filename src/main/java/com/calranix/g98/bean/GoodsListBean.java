/*
 * Holds one product's display data as strings, covering names, prices, spec, shop, warehouse,
 * shipping and district, plus one boolean overType. It declares no constructor, so the implicit
 * no-argument one leaves every String null and overType false until setters run. It implements
 * Serializable, letting an instance be passed whole where Java serialization is used.
 */
package com.calranix.g98.bean;

import java.io.Serializable;

/**
 * 商品的BEAN
 */
public class GoodsListBean implements Serializable {

    /**
     * The GoodsList-prefixed fields start with a capital letter, so their setters assign them
     * without this; each parameter name differs from its field only in the case of its first
     * letter.
     */
    private String GoodsListname;
    private String GoodsListid;
    private String GoodsListprice;
    // 商品规格字段
    private String GoodsListspec;
    // 调用价、建议零售价
    private String offerPrice;
    // 商品的详情的名字
    private String goodsShopName;
    // 地区的名字
    private String wareHouseName;
    //shippingFee  运费
    private String shippingFee;
    //describe  关税范围
    private String describe;
    //isOverType  是否是跨境商品
    private boolean overType;
    //名字
    private String name;
    //业务编号
    private String shopId;
    //地区的代号districtLabel
    private String districtLabel;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistrictLabel() {
        return districtLabel;
    }

    public void setDistrictLabel(String districtLabel) {
        this.districtLabel = districtLabel;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopId() {
        return shopId;
    }

    /**
     * overType defaults to false, so an instance counts as not cross-border until this is called
     * with true; the getter follows the boolean style, isOverType.
     */
    public void setOverType(boolean overType) {
        this.overType = overType;
    }

    public boolean isOverType() {
        return overType;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * shippingFee is text, so any total that adds it to a price must parse both first.
     */
    public void setShippingFee(String shippingFee) {
        this.shippingFee = shippingFee;
    }

    public String getDescribe() {
        return describe;
    }

    public String getShippingFee() {
        return shippingFee;
    }

    public String getGoodsShopName() {
        return goodsShopName;
    }

    public void setGoodsShopName(String goodsShopName) {
        this.goodsShopName = goodsShopName;
    }

    public String getWareHouseName() {
        return wareHouseName;
    }

    public void setWareHouseName(String wareHouseName) {
        this.wareHouseName = wareHouseName;
    }

    /**
     * offerPrice is kept separately from GoodsListprice; nothing here links the two.
     */
    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public String getGoodsListspec() {
        return GoodsListspec;
    }

    public void setGoodsListspec(String goodsListspec) {
        GoodsListspec = goodsListspec;
    }

    /**
     * GoodsListnumber and GoodsListpic are declared here, after several accessors, but behave like
     * the other GoodsList fields.
     */
    private String GoodsListnumber;
    private String GoodsListpic;

    public String getGoodsListid() {
        return GoodsListid;
    }

    public void setGoodsListid(String goodsListid) {
        GoodsListid = goodsListid;
    }

    public String getGoodsListname() {
        return GoodsListname;
    }

    public void setGoodsListname(String goodsListname) {
        GoodsListname = goodsListname;
    }

    public String getGoodsListprice() {
        return GoodsListprice;
    }

    public void setGoodsListprice(String goodsListprice) {
        GoodsListprice = goodsListprice;
    }

    public String getGoodsListnumber() {
        return GoodsListnumber;
    }

    public void setGoodsListnumber(String goodsListnumber) {
        GoodsListnumber = goodsListnumber;
    }

    public String getGoodsListpic() {
        return GoodsListpic;
    }

    public void setGoodsListpic(String goodsListpic) {
        GoodsListpic = goodsListpic;
    }
}
