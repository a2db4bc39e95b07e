/*
 * Describes one line item in a cart: its shop and warehouse, name, quantity, prices, image, ids,
 * selection flag, spec, SKU and checkout URL. Every value is stored and returned unchanged by
 * paired accessors. None is derived from another, so related fields such as the price, the
 * original price and the loyalty price must be kept consistent by the caller.
 */
package com.calranix.g98.bean;

/*购物车实体*/
public class ShoppingcartCommodityBean {

    private String shopName; //店铺名
    private String warehouseName;//仓库名
    private String ShoppingcartCommodityName;//商品名
    /**
     * The quantity is stored as text, so any increment or sum needs parsing by the caller.
     */
    private String ShoppingcartCommodityNumber;
    private String ShoppingcartCommodityPrice;//商品价格
    private String ShoppingcartCommodityOldprice;//商品原价
    /**
     * The image is held twice, as an int and as a URL string; each has its own setter and neither
     * is filled from the other.
     */
    private int ShoppingcartCommodityPic;//商品图片
    private String ShoppingcartCommodityPicUrl;//商品图片Url
    /**
     * id and commodityid are separate fields with separate setters; setting one leaves the other
     * as it was.
     */
    private String id;//商品ID
    private String itemid;//商品小项ID
    /**
     * As with the shop flag in ShoppingcartBean, the item selection state is a string, so the
     * value meaning checked is a text convention.
     */
    private String itemchenked;//商品小项选中状态
    private String spec;// 商品规格
    private String loyaltyPrice;  //商品忠诚度等级价
    private String RMB;//商品 Rmb
    private String commodityid;  //商品ID
    private String sku; //商品SKU
    /**
     * Holds the checkout link exactly as given; it is not built from the sku or the ids here.
     */
    private String checkoutUrl;

    public String getCheckoutUrl() {
        return checkoutUrl;
    }

    public void setCheckoutUrl(String checkoutUrl) {
        this.checkoutUrl = checkoutUrl;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getCommodityid() {
        return commodityid;
    }

    public void setCommodityid(String commodityid) {
        this.commodityid = commodityid;
    }

    public String getRMB() {
        return RMB;
    }

    public void setRMB(String RMB) {
        this.RMB = RMB;
    }

    public String getLoyaltyPrice() {
        return loyaltyPrice;
    }

    public void setLoyaltyPrice(String loyaltyPrice) {
        this.loyaltyPrice = loyaltyPrice;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItemchenked() {
        return itemchenked;
    }

    public void setItemchenked(String itemchenked) {
        this.itemchenked = itemchenked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShoppingcartCommodityNumber() {
        return ShoppingcartCommodityNumber;
    }

    public void setShoppingcartCommodityNumber(String shoppingcartCommodityNumber) {
        // The capitalised field names differ from the lower-case parameters only in case, so these
        // setters assign without this and still write the field.
        ShoppingcartCommodityNumber = shoppingcartCommodityNumber;
    }

    public String getShoppingcartCommodityPicUrl() {
        return ShoppingcartCommodityPicUrl;
    }

    public void setShoppingcartCommodityPicUrl(String shoppingcartCommodityPicUrl) {
        ShoppingcartCommodityPicUrl = shoppingcartCommodityPicUrl;
    }

    public int getShoppingcartCommodityPic() {
        return ShoppingcartCommodityPic;
    }

    public void setShoppingcartCommodityPic(int shoppingcartCommodityPic) {
        ShoppingcartCommodityPic = shoppingcartCommodityPic;
    }

    public String getShoppingcartCommodityName() {
        return ShoppingcartCommodityName;
    }

    public void setShoppingcartCommodityName(String shoppingcartCommodityName) {
        ShoppingcartCommodityName = shoppingcartCommodityName;
    }

    public String getShoppingcartCommodityPrice() {
        return ShoppingcartCommodityPrice;
    }

    public void setShoppingcartCommodityPrice(String shoppingcartCommodityPrice) {
        ShoppingcartCommodityPrice = shoppingcartCommodityPrice;
    }

    public String getShoppingcartCommodityOldprice() {
        return ShoppingcartCommodityOldprice;
    }

    public void setShoppingcartCommodityOldprice(String shoppingcartCommodityOldprice) {
        ShoppingcartCommodityOldprice = shoppingcartCommodityOldprice;
    }
}
