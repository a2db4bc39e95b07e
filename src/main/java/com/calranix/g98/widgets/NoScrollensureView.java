package com.calranix.g98.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.custom.vg.list.CustomListView;

/**
 * The goods page's row of service promises ("ensure" tags): a CustomListView whose cells wrap
 * into as many rows as they need, all shown, with the gaps set by setDividerWidth and
 * setDividerHeight.
 */
public class NoScrollensureView extends CustomListView {

    public NoScrollensureView(Context context) {
        super(context);
    }

    public NoScrollensureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
