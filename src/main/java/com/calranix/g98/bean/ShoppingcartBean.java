/*
 * Groups one shop's cart line items with shop-level values: name, points, selection flag, price,
 * shop total, overall total and two discount figures, all held as strings. None of the totals is
 * computed from the list here; each holds whatever the caller last set.
 */
package com.calranix.g98.bean;

import java.util.ArrayList;

/*购物车实体*/
public class ShoppingcartBean {
    private String ShopName;
    private String SCORE;   // 商品积分
    /**
     * The selection state is a string, not a boolean, so callers must agree on the text that means
     * checked or unchecked.
     */
    private String chenked;//店铺选中状态
    private String RMB;//商品价格
    private String total;//商品总价
    private String alltotal;//全部商品总价
    private String discount;  //  优惠折扣价
    private String loyalty;  //  忠诚度客折扣价

    public String getSCORE() {
        return SCORE;
    }

    public void setSCORE(String SCORE) {
        this.SCORE = SCORE;
    }

    public String getChenked() {
        return chenked;
    }

    public void setChenked(String chenked) {
        this.chenked = chenked;
    }

    /**
     * Returns the stored list reference, which is null until setList is called.
     */
    public ArrayList<ShoppingcartCommodityBean> getList() {
        return list;
    }

    public void setList(ArrayList<ShoppingcartCommodityBean> list) {
        this.list = list;
    }

    private ArrayList<ShoppingcartCommodityBean> list;


    public String getRMB() {
        return RMB;
    }

    public void setRMB(String RMB) {
        this.RMB = RMB;
    }


    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getAlltotal() {
        return alltotal;
    }

    public void setAlltotal(String alltotal) {
        this.alltotal = alltotal;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getLoyalty() {
        return loyalty;
    }

    public void setLoyalty(String loyalty) {
        this.loyalty = loyalty;
    }

    public String getShopName() {
        return ShopName;
    }

    /**
     * The field is spelled with a capital S, so this plain assignment already writes the field
     * without needing this.
     */
    public void setShopName(String shopName) {
        ShopName = shopName;
    }
}
