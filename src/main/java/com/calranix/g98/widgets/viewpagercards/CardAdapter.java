package com.calranix.g98.widgets.viewpagercards;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    /**
     * Card fragments set their max elevation to their current elevation times this, e.g. 2 gives
     * 8.
     */
    int MAX_ELEVATION_FACTOR = 4;

    /**
     * 获取基本阴影值
     * @return 基本阴影值
     */
    float getBaseElevation();

    /**
     * 在特定位置获取一张CardView
     * @param position 位置
     * @return 该位置的CardView
     */

    CardView getCardViewAt(int position);

    /**
     * 获取所有cardview数量
     * @return 元素个数
     */
    int getCount();
}
