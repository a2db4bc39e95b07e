/*
 * Builds a row of six TextViews above a VirtualKeyboardView and routes each key press into one
 * StringBuilder. show() redraws every box from the builder's length alone, so the digits are never
 * displayed. The listener fires each time the length reaches six. A delete followed by a new digit
 * fires it again. Clean resets the builder for another try.
 */
package com.calranix.g98.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.g98.utils.listener.OnPasswordInputFinish;

/**
 * The six-digit pay-password entry: a row of six boxes that show a dot per digit typed on its own
 * number pad (getVirtualKeyboardView). The sixth digit hands the whole password to the
 * OnPasswordInputFinish listener; the delete key takes back the last digit, and Clean empties the
 * boxes for another try.
 */
public class PasswordView extends LinearLayout {

    public static final int LENGTH = 6;
    private final TextView[] boxes = new TextView[LENGTH];
    /**
     * The digits typed so far, at most LENGTH long. Only its length reaches the screen.
     */
    private final StringBuilder password = new StringBuilder();
    private final VirtualKeyboardView virtualKeyboardView;
    private OnPasswordInputFinish onPasswordInputFinish;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int size = (int) (44 * context.getResources().getDisplayMetrics().density);
        int margin = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        // The grey background shows through the 1px padding and the 1px left margins between
        // boxes, drawing a thin border and dividers.
        row.setBackgroundColor(0xffcccccc);
        row.setPadding(1, 1, 1, 1);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            boxes[i].setTextColor(0xff333333);
            boxes[i].setBackgroundColor(0xffffffff);
            // Width 0 with weight 1 splits the row into six equal boxes.
            LayoutParams lp = new LayoutParams(0, size, 1);
            lp.setMargins(i == 0 ? 0 : 1, 0, 0, 0);
            row.addView(boxes[i], lp);
        }
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.setMargins(margin, margin, margin, margin);
        addView(row, rowParams);
        virtualKeyboardView = new VirtualKeyboardView(context);
        virtualKeyboardView.setOnKeyPressListener(new VirtualKeyboardView.OnKeyPressListener() {
            @Override
            public void onKey(String key) {
                if (VirtualKeyboardView.DELETE.equals(key)) {
                    if (password.length() > 0) {
                        password.deleteCharAt(password.length() - 1);
                        show();
                    }
                } else if (password.length() < LENGTH) {
                    password.append(key);
                    show();
                    if (password.length() == LENGTH && onPasswordInputFinish != null) {
                        // The builder is not emptied here, so the boxes stay full until Clean is
                        // called.
                        onPasswordInputFinish.inputFinish(password.toString());
                    }
                }
            }
        });
        addView(virtualKeyboardView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void show() {
        for (int i = 0; i < LENGTH; i++) {
            // A dot for each typed digit; the remaining boxes are blank.
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        this.onPasswordInputFinish = onPasswordInputFinish;
    }

    public VirtualKeyboardView getVirtualKeyboardView() {
        return virtualKeyboardView;
    }

    /**
     * Empties the boxes, e.g. after the server refused the password.
     */
    public void Clean() {
        password.setLength(0);
        show();
    }
}
