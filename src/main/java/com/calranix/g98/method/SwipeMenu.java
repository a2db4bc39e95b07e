package com.calranix.g98.method;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons that a swipe to the left reveals on one row of a SwipeMenuListView, in order from
 * left to right. A SwipeMenuCreator fills it for each row; viewType is the row's adapter view
 * type, so a creator can give different rows different buttons.
 */
public class SwipeMenu {

    private final Context mContext;
    private final List<SwipeMenuItem> mItems = new ArrayList<>();
    private int mViewType;

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }
}
