/*
 * Holds the detail data for one commodity: ids, names, price text, picture, stock, labels, cart
 * and comment counts, favorite and sale flags, point prices, a SKU list, a map from Integer to
 * String and up to ten attribute groups. Each group n pairs a String Beanattrn with an ArrayList
 * of Bean called Attrn, and the shared number is the only link between the two; nothing inside the
 * class enforces it. Accessors read and write single fields with no checks, so objects can be
 * filled by setters in any order, and unset fields stay null, 0 or false.
 */
package com.calranix.g98.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class CommodityInformationBean {

    /**
     * Beanattr10 and Attr10 form the tenth group; Beanattr1 to Beanattr9 and Attr1 to Attr9 follow
     * the same pairing further down.
     */
    public String getBeanattr10() {
        return Beanattr10;
    }

    public void setBeanattr10(String beanattr10) {
        Beanattr10 = beanattr10;
    }

    private String Beanattr10;

    public ArrayList<Bean> getAttr10() {
        return Attr10;
    }

    public void setAttr10(ArrayList<Bean> attr10) {
        Attr10 = attr10;
    }

    private ArrayList<Bean> Attr10;

    /**
     * partPointPrice and allPointPrice are ints defaulting to 0, so 0 means both a zero price and
     * one never set.
     */
    private int partPointPrice;

    public int getPartPointPrice() {
        return partPointPrice;
    }

    public void setPartPointPrice(int partPointPrice) {
        this.partPointPrice = partPointPrice;
    }

    public int getAllPointPrice() {
        return allPointPrice;
    }

    public void setAllPointPrice(int allPointPrice) {
        this.allPointPrice = allPointPrice;
    }

    private int allPointPrice;

    public boolean isvirtual() {
        return isvirtual;
    }

    public void setIsvirtual(boolean isvirtual) {
        this.isvirtual = isvirtual;
    }

    /**
     * isvirtual, marketable and isFavorite are primitive booleans, so they read false until set
     * and there is no way to tell an unset flag from false.
     */
    private boolean isvirtual;

    public boolean isMarketable() {
        return marketable;
    }

    public void setMarketable(boolean marketable) {
        this.marketable = marketable;
    }

    private boolean marketable;

    public String getBeanattr6() {
        return Beanattr6;
    }

    public void setBeanattr6(String beanattr6) {
        Beanattr6 = beanattr6;
    }

    public String getBeanattr7() {
        return Beanattr7;
    }

    public void setBeanattr7(String beanattr7) {
        Beanattr7 = beanattr7;
    }

    public String getBeanattr8() {
        return Beanattr8;
    }

    public void setBeanattr8(String beanattr8) {
        Beanattr8 = beanattr8;
    }

    public String getBeanattr9() {
        return Beanattr9;
    }

    public void setBeanattr9(String beanattr9) {
        Beanattr9 = beanattr9;
    }

    public ArrayList<Bean> getAttr6() {
        return Attr6;
    }

    public void setAttr6(ArrayList<Bean> attr6) {
        Attr6 = attr6;
    }

    public ArrayList<Bean> getAttr7() {
        return Attr7;
    }

    public void setAttr7(ArrayList<Bean> attr7) {
        Attr7 = attr7;
    }

    public ArrayList<Bean> getAttr8() {
        return Attr8;
    }

    public void setAttr8(ArrayList<Bean> attr8) {
        Attr8 = attr8;
    }

    public ArrayList<Bean> getAttr9() {
        return Attr9;
    }

    public void setAttr9(ArrayList<Bean> attr9) {
        Attr9 = attr9;
    }

    private String Beanattr6;
    private String Beanattr7;
    private String Beanattr8;
    private String Beanattr9;
    /**
     * Attr6 to Attr9 match Beanattr6 to Beanattr9 by number; a list stays null until set, so
     * reading a group that was not filled yields null rather than an empty list.
     */
    private ArrayList<Bean> Attr6;
    private ArrayList<Bean> Attr7;
    private ArrayList<Bean> Attr8;
    private ArrayList<Bean> Attr9;

    public String getBeanattr5() {
        return Beanattr5;
    }

    public void setBeanattr5(String beanattr5) {
        Beanattr5 = beanattr5;
    }

    private String Beanattr5;

    public ArrayList<Bean> getAttr5() {
        return Attr5;
    }

    public void setAttr5(ArrayList<Bean> attr5) {
        Attr5 = attr5;
    }

    private ArrayList<Bean> Attr5;

    public String getBeanattr1() {
        return Beanattr1;
    }

    public void setBeanattr1(String beanattr1) {
        Beanattr1 = beanattr1;
    }

    public String getBeanattr2() {
        return Beanattr2;
    }

    public void setBeanattr2(String beanattr2) {
        Beanattr2 = beanattr2;
    }

    public String getBeanattr3() {
        return Beanattr3;
    }

    public void setBeanattr3(String beanattr3) {
        Beanattr3 = beanattr3;
    }

    public String getBeanattr4() {
        return Beanattr4;
    }

    public void setBeanattr4(String beanattr4) {
        Beanattr4 = beanattr4;
    }

    private String Beanattr1;
    private String Beanattr2;
    private String Beanattr3;
    private String Beanattr4;

    public ArrayList<Bean> getAttr1() {
        return Attr1;
    }

    public void setAttr1(ArrayList<Bean> attr1) {
        Attr1 = attr1;
    }

    public ArrayList<Bean> getAttr2() {
        return Attr2;
    }

    public void setAttr2(ArrayList<Bean> attr2) {
        Attr2 = attr2;
    }

    public ArrayList<Bean> getAttr3() {
        return Attr3;
    }

    public void setAttr3(ArrayList<Bean> attr3) {
        Attr3 = attr3;
    }

    public ArrayList<Bean> getAttr4() {
        return Attr4;
    }

    public void setAttr4(ArrayList<Bean> attr4) {
        Attr4 = attr4;
    }

    private ArrayList<Bean> Attr1;
    private ArrayList<Bean> Attr2;
    private ArrayList<Bean> Attr3;
    private ArrayList<Bean> Attr4;

    /**
     * skuattr is an int held apart from skulist; nothing ties it to the list's size or to the
     * number of filled attribute groups, so callers that use it as a count must keep it in step
     * themselves.
     */
    public int getSkuattr() {
        return skuattr;
    }

    public void setSkuattr(int skuattr) {
        this.skuattr = skuattr;
    }

    private int skuattr;

    public ArrayList<SkuBean> getSkulist() {
        return skulist;
    }

    public void setSkulist(ArrayList<SkuBean> skulist) {
        this.skulist = skulist;
    }

    private ArrayList<SkuBean> skulist;

    /**
     * Hmap holds Integer keys to String values as handed in; the map reference is kept, so changes
     * the caller makes afterwards appear through the getter.
     */
    public HashMap<Integer, String> getHmap() {
        return Hmap;
    }

    public void setHmap(HashMap<Integer, String> hmap) {
        Hmap = hmap;
    }

    private HashMap<Integer, String> Hmap;


    /**
     * A non-static inner class, so creating one needs an enclosing CommodityInformationBean, as in
     * outer.new labelbean(); it holds one label and a list of labels, separate from the outer
     * labels field.
     */
    public class labelbean{

        private String label;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public ArrayList<String> getLabels() {
            return labels;
        }

        public void setLabels(ArrayList<String> labels) {
            this.labels = labels;
        }

        private ArrayList<String> labels;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    private String skuid;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;

    public ArrayList<String> getOtherlabels() {
        return Otherlabels;
    }

    public void setOtherlabels(ArrayList<String> otherlabels) {
        Otherlabels = otherlabels;
    }

    private ArrayList<String> Otherlabels;//热卖 新品 不封顶等标签

    public ArrayList<String> getLabels() {
        return labels;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    /**
     * This labels list is separate from Otherlabels and from any labelbean's labels; setting one
     * leaves the others untouched.
     */
    private ArrayList<String> labels;

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    private boolean isFavorite;

    /**
     * cartNums and commentNums are ints starting at 0; they are set directly and are not derived
     * from any list here.
     */
    public int getCartNums() {
        return cartNums;
    }

    public void setCartNums(int cartNums) {
        this.cartNums = cartNums;
    }

    private int cartNums;

    public int getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(int commentNums) {
        this.commentNums = commentNums;
    }

    private int commentNums;

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    private String partNumber;

    /**
     * Sku, skuid and partNumber are three separate text fields; none is derived from another or
     * from skulist, so a change to the selected SKU has to update each one the caller depends on.
     */
    public String getSku() {
        return Sku;
    }

    public void setSku(String sku) {
        Sku = sku;
    }

    private String Sku;

    public String getCommodityid() {
        return commodityid;
    }

    public void setCommodityid(String commodityid) {
        this.commodityid = commodityid;
    }

    public String getCommodityskuname() {
        return commodityskuname;
    }

    public void setCommodityskuname(String commodityskuname) {
        this.commodityskuname = commodityskuname;
    }

    /**
     * commodityidprice and price are distinct fields, as are commodityname and commodityskuname;
     * each getter returns only its own field.
     */
    public String getCommodityidprice() {
        return commodityidprice;
    }

    public void setCommodityidprice(String commodityidprice) {
        this.commodityidprice = commodityidprice;
    }

    public String getCommodityname() {
        return commodityname;
    }

    public void setCommodityname(String commodityname) {
        this.commodityname = commodityname;
    }

    private String commodityid;
    private String commodityskuname;
    private String commodityidprice;
    private String commodityname;

    /**
     * Elements are of type label, a different type from the inner labelbean class; the list is
     * stored by reference and is null until set.
     */
    public ArrayList<label> getList() {
        return list;
    }

    public void setList(ArrayList<label> list) {
        this.list = list;
    }

    private ArrayList<label> list;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private String price;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    private String picurl;
    /**
     * inventory is text, so stock checks need parsing and null handling by the caller.
     */
    private String inventory;

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }
}
