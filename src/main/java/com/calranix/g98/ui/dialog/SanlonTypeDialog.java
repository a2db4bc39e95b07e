/*
 * Builds its whole view in code in onCreate, with no layout file. It adds a centered title row,
 * then a placeholder row when the list is empty, then one clickable row per bean in list order.
 * The rows sit in a ScrollView, so a long list scrolls, and the window is pinned to the bottom at
 * full screen width.
 */
package com.calranix.g98.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calranix.g98.R;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The tier picker of the salon sign-up (SanlonDialog): one row per tier with its name, price label
 * and places left. Tapping a row posts its position under the tag "type", which SanlonDialog
 * receives in GetPos, and closes the picker.
 */
public class SanlonTypeDialog extends Dialog {

    /** SanlonDialog marks a tier without a limit with this many places. */
    private static final String UNLIMITED = "999999999";
    private final Activity context;
    private final ArrayList<SanlonDialog.SanlonBean> mData;

    public SanlonTypeDialog(Activity context, ArrayList<SanlonDialog.SanlonBean> mData) {
        // requestWindowFeature must come before the content is set, which happens later in
        // onCreate, so it runs in the constructor.
        super(context, R.style.SizeDialog);
        this.context = context;
        this.mData = mData;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 15 dp in pixels; on a screen with density 3 that is 45 px on every side of a row.
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xffffffff);
        TextView title = row("选择类别", padding);
        title.setGravity(Gravity.CENTER);
        list.addView(title);
        // With no beans the picker shows only the title and this row, and nothing can be picked.
        if (mData.isEmpty()) {
            list.addView(row("暂无可选类别", padding));
        }
        for (int i = 0; i < mData.size(); i++) {
            SanlonDialog.SanlonBean bean = mData.get(i);
            // The check is an exact string match: "999999999" shows "不限名额", and "5" shows "剩余 5
            // 个名额".
            String places = UNLIMITED.equals(bean.getNums()) ? "不限名额" : "剩余 " + bean.getNums() + " 个名额";
            TextView item = row(bean.getName() + "    " + bean.getPrice() + "\n" + places, padding);
            // The posted value is the index into mData, so it stays valid only while
            // SanlonDialog's list keeps this order.
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(position, "type");
                    dismiss();
                }
            });
            list.addView(item);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        setContentView(scroll);
        // Set after setContentView so the width of the screen in pixels applies to the window that
        // now holds the content.
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Every row, the title included, gets 15 sp text in the same dark grey and the same padding on
     * all four sides.
     */
    private TextView row(String text, int padding) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setTextColor(0xff333333);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }
}
