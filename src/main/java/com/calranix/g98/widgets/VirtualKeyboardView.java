/*
 * Builds a numeric keypad in code: a vertical layout holding a plain text bar above a three-column
 * grid of twelve text cells. A blank cell before 0 puts 0 in the middle column. Presses reach only
 * the listener most recently set through setOnKeyPressListener. The bar gets no click handling
 * here; whoever calls getLayoutBack attaches it.
 */
package com.calranix.g98.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The number pad under the pay-password boxes: a bar on top (getLayoutBack, "收起", which the
 * popups use to close) and the keys 1-9, 0 and a delete key. Each key press goes to the
 * OnKeyPressListener: a digit as "0".."9", the delete key as "删除".
 */
public class VirtualKeyboardView extends LinearLayout {

    /**
     * This is also the exact string that onKey receives for the delete cell, so listeners can
     * compare against the constant instead of a literal.
     */
    public static final String DELETE = "删除";
    private final TextView layoutBack;
    /**
     * May be null, in which case presses are ignored; setting a new listener replaces the old one.
     */
    private OnKeyPressListener onKeyPressListener;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xfff2f2f2);
        // Converts 10dp to pixels through dp(), e.g. 25 px at density 2.5.
        int padding = dp(10);
        layoutBack = new TextView(context);
        layoutBack.setText("收起");
        layoutBack.setGravity(Gravity.CENTER);
        layoutBack.setPadding(padding, padding, padding, padding);
        layoutBack.setTextColor(0xff666666);
        addView(layoutBack, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        // Twelve labels fill four rows of three in order. The empty label is the bottom-left cell:
        // it keeps the keypad's grey background and gets no click listener.
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        for (final String label : labels) {
            TextView key = new TextView(context);
            key.setText(label);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            key.setTextColor(0xff333333);
            key.setBackgroundColor(label.isEmpty() ? 0xfff2f2f2 : 0xffffffff);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            lp.height = dp(54);
            // These margins are raw pixels, not dp, so the grey parent background shows through as
            // thin grid lines between keys.
            lp.setMargins(1, 1, 1, 1);
            if (!label.isEmpty()) {
                key.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onKeyPressListener != null) {
                            onKeyPressListener.onKey(label);
                        }
                    }
                });
            }
            keys.addView(key, lp);
        }
        addView(keys, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        // Truncates toward zero, e.g. dp(54) at density 2.625 is 141.75, which becomes 141.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public View getLayoutBack() {
        return layoutBack;
    }

    public void setOnKeyPressListener(OnKeyPressListener onKeyPressListener) {
        this.onKeyPressListener = onKeyPressListener;
    }

    public interface OnKeyPressListener {
        void onKey(String key);
    }
}
