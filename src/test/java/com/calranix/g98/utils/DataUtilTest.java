/*
 * Tests DataUtil's attribute chooser on three SKUs: red S (3), red M (2) and blue L (5). Option
 * states are read as one string in list order. As the asserts show, 0 marks the chosen option, 1 a
 * selectable one, and 2 one that the chosen color lacks.
 */
package com.calranix.g98.utils;

import static org.junit.Assert.assertEquals;

import com.calranix.g98.bean.Bean;
import com.calranix.g98.bean.CommodityInformationBean;

import java.util.ArrayList;

import org.junit.Test;

/** The cart dialog's attribute chooser: which options stay possible, and the stock of a value. */
public class DataUtilTest {

    private static CommodityInformationBean sku(String color, String size, String inventory) {
        CommodityInformationBean sku = new CommodityInformationBean();
        sku.setBeanattr1(color);
        sku.setBeanattr2(size);
        sku.setInventory(inventory);
        return sku;
    }

    private static ArrayList<Bean> options(String... names) {
        ArrayList<Bean> beans = new ArrayList<Bean>();
        for (String name : names) {
            Bean bean = new Bean();
            bean.setName(name);
            // Every option starts selectable.
            bean.setStates("1");
            beans.add(bean);
        }
        return beans;
    }

    private static String states(ArrayList<Bean> beans) {
        String states = "";
        for (Bean bean : beans) {
            states += bean.getStates();
        }
        return states;
    }

    @Test
    public void choosingAColorLeavesOnlyItsSizesAndClearingFreesThemAgain() {
        ArrayList<CommodityInformationBean> skus = new ArrayList<CommodityInformationBean>();
        skus.add(sku("红", "S", "3"));
        skus.add(sku("红", "M", "2"));
        skus.add(sku("蓝", "L", "5"));
        ArrayList<Bean> colors = options("红", "蓝");
        ArrayList<Bean> sizes = options("S", "M", "L");

        // Choosing red (index 0) gives colors 01. Red's sizes S and M stay 1 while L becomes 2,
        // and red's stock is 3 + 2 = 5.
        DataUtil.updateAdapterStates(colors, "0", 0);
        ArrayList<String> red = DataUtil.getSizeListByColor(skus, "红");
        DataUtil.setSizeOrColorListStates(sizes, red, "红", "", "", "", "", "", "", "", "", "");
        assertEquals("01", states(colors));
        assertEquals("112", states(sizes));
        assertEquals(5, DataUtil.getColorAllStock(skus, "红"));

        DataUtil.updateAdapterStates(sizes, "0", 1);
        assertEquals("[蓝, L]", DataUtil.getColorListBySize(skus, "L").toString());
        // Choosing blue instead resets red to 1, giving 10.
        DataUtil.updateAdapterStates(colors, "0", 1);
        assertEquals("10", states(colors));

        // After blue is cleared, setSizeOrColorListStates1 with M as the chosen size gives sizes
        // 101.
        DataUtil.updateAdapterStates(colors, "1", 1);
        DataUtil.setSizeOrColorListStates1(sizes, DataUtil.getSizeListByColor(skus, "蓝"), "", "M", "", "", "", "", "", "", "", "");
        assertEquals("101", states(sizes));
    }
}
