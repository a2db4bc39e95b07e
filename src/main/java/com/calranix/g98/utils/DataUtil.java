package com.calranix.g98.utils;

import com.calranix.g98.bean.Bean;
import com.calranix.g98.bean.CommodityInformationBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The attribute chooser of the cart dialogs. Each SKU row of mData holds one value per attribute
 * group (getBeanattr1() to getBeanattr10()); each group's options are Beans whose state is "0"
 * (chosen), "1" (can be chosen) or "2" (no SKU has it with the value just chosen).
 */
public class DataUtil {

    /**
     * The values that some SKU pairs with the given value of the given group (1 to 10): the
     * options that stay possible once it is chosen.
     */
    private static ArrayList<String> related(ArrayList<CommodityInformationBean> list, int group, String name) {
        ArrayList<String> values = new ArrayList<String>();
        for (CommodityInformationBean sku : list) {
            String[] attrs = attrs(sku);
            if (name.equals(attrs[group - 1])) {
                for (String attr : attrs) {
                    if (attr != null && !values.contains(attr)) {
                        values.add(attr);
                    }
                }
            }
        }
        return values;
    }

    private static String[] attrs(CommodityInformationBean sku) {
        return new String[]{sku.getBeanattr1(), sku.getBeanattr2(), sku.getBeanattr3(), sku.getBeanattr4(), sku.getBeanattr5(),
                sku.getBeanattr6(), sku.getBeanattr7(), sku.getBeanattr8(), sku.getBeanattr9(), sku.getBeanattr10()};
    }

    public static ArrayList<String> getSizeListByColor(ArrayList<CommodityInformationBean> list, String name) {
        return related(list, 1, name);
    }

    public static ArrayList<String> getColorListBySize(ArrayList<CommodityInformationBean> list, String name) {
        return related(list, 2, name);
    }

    public static ArrayList<String> getAttrListByAttr3(ArrayList<CommodityInformationBean> list, String name) {
        return related(list, 3, name);
    }

    public static ArrayList<String> getAttrListByAttr4(ArrayList<CommodityInformationBean> list, String name) {
        return related(list, 4, name);
    }

    public static ArrayList<String> getAttrListByAttr5(ArrayList<CommodityInformationBean> list, String name) {
        return related(list, 5, name);
    }

    public static ArrayList<String> getAttrListByAttr6(ArrayList<CommodityInformationBean> list, String name) {
        return related(list, 6, name);
    }

    public static ArrayList<String> getAttrListByAttr7(ArrayList<CommodityInformationBean> list, String name) {
        return related(list, 7, name);
    }

    public static ArrayList<String> getAttrListByAttr8(ArrayList<CommodityInformationBean> list, String name) {
        return related(list, 8, name);
    }

    public static ArrayList<String> getAttrListByAttr9(ArrayList<CommodityInformationBean> list, String name) {
        return related(list, 9, name);
    }

    public static ArrayList<String> getAttrListByAttr10(ArrayList<CommodityInformationBean> list, String name) {
        return related(list, 10, name);
    }

    /**
     * The stock of all SKUs that have the given value, in whichever group.
     */
    public static int getColorAllStock(ArrayList<CommodityInformationBean> list, String name) {
        int stock = 0;
        for (CommodityInformationBean sku : list) {
            if (Arrays.asList(attrs(sku)).contains(name)) {
                stock += Integer.parseInt(sku.getInventory());
            }
        }
        return stock;
    }

    /**
     * Sets the option at position to the given state. A group has one chosen option, so choosing
     * one ("0") makes the one chosen before it choosable again.
     */
    public static ArrayList<Bean> updateAdapterStates(ArrayList<Bean> beans, String state, int position) {
        if (state.equals("0")) {
            for (Bean bean : beans) {
                if (bean.getStates().equals("0")) {
                    bean.setStates("1");
                }
            }
        }
        beans.get(position).setStates(state);
        return beans;
    }

    /**
     * After a value is chosen: the chosen values (attr1 to attr10, "" for none) stay "0", the
     * options in list (those paired with the new value) are "1", the others "2".
     */
    public static ArrayList<Bean> setSizeOrColorListStates(ArrayList<Bean> beans, ArrayList<String> list, String attr1, String attr2,
                                                           String attr3, String attr4, String attr5, String attr6, String attr7,
                                                           String attr8, String attr9, String attr10) {
        List<String> chosen = Arrays.asList(attr1, attr2, attr3, attr4, attr5, attr6, attr7, attr8, attr9, attr10);
        for (Bean bean : beans) {
            if (chosen.contains(bean.getName())) {
                bean.setStates("0");
            } else if (list.contains(bean.getName())) {
                bean.setStates("1");
            } else {
                bean.setStates("2");
            }
        }
        return beans;
    }

    /**
     * After a value is cleared: the options it ruled out (those not in its list) are free again,
     * so every option that is not chosen is "1".
     */
    public static ArrayList<Bean> setSizeOrColorListStates1(ArrayList<Bean> beans, ArrayList<String> list, String attr1, String attr2,
                                                            String attr3, String attr4, String attr5, String attr6, String attr7,
                                                            String attr8, String attr9, String attr10) {
        List<String> chosen = Arrays.asList(attr1, attr2, attr3, attr4, attr5, attr6, attr7, attr8, attr9, attr10);
        for (Bean bean : beans) {
            bean.setStates(chosen.contains(bean.getName()) ? "0" : "1");
        }
        return beans;
    }
}
