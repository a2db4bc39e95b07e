/*
 * Registers a menu creator that the list calls for each row's menu; the button's width is set in
 * dp and turned into pixels through the activity's screen density.
 */
package com.calranix.g98.utils;

import android.app.Activity;

import com.calranix.g98.method.SwipeMenu;
import com.calranix.g98.method.SwipeMenuCreator;
import com.calranix.g98.method.SwipeMenuItem;
import com.calranix.g98.method.SwipeMenuListView;

/**
 * Gives every row of a SwipeMenuListView the one swipe button that the lists use: a red 删除
 * (index 0).
 */
public class CreateSwipeMenu {

    public static void initMenu(final Activity activity, SwipeMenuListView listView) {
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem();
                deleteItem.setBackground(0xffF93F25);
                // Turns 90 dp into pixels: on a density-2.0 screen, 90 * 2.0 gives 180 px, and the
                // cast drops any fraction.
                deleteItem.setWidth((int) (90 * activity.getResources().getDisplayMetrics().density));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(0xffffffff);
                menu.addMenuItem(deleteItem);
            }
        });
    }
}
