/*
 * Shows a bottom-anchored dialog with two wheels for picking a lower and an upper points bound,
 * and on confirm opens PointsMallTypeActivity with both bounds and jumpType 2. The constructor
 * fixes the window style, position and size, and onCreate inflates the layout and then wires the
 * wheels and buttons. Each wheel listener copies its selected item into startPrice or endPrice,
 * and onClick validates that pair before launching.
 */
package com.calranix.g98.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.method.wheel.MyWheelView;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallTypeActivity;
import com.calranix.g98.utils.MakeToast;

import java.util.Arrays;

public class SelectPointDialog extends Dialog implements View.OnClickListener {

    private MyWheelView id_left_point;
    private MyWheelView id_right_point;
    private View view;
    private Context context;
    private TextView bt_sure;
    private TextView tv_cancel;
    /**
     * Window size applied in onCreate is the full screen width and one fifth of the screen height,
     * e.g. a 2000 px tall screen gives h = 400.
     */
    private int w, h;
    /**
     * Defaults match index 0 of each wheel, so confirming without scrolling sends the range 0 to
     * 100.
     */
    private String startPrice = "0";
    private String endPrice = "100";
    private static final String[] left_point = {"0", "100", "500", "1000", "2000", "5000", "10000", "30000", "50000", "100000", "200000"};
    /**
     * The upper list is the lower list shifted by one, ending in a non-numeric open-ended label
     * that onClick must test before any parsing.
     */
    private static final String[] right_point = {"100", "500", "1000", "2000", "5000", "10000", "30000", "50000", "100000", "200000", "以上"};

    public SelectPointDialog(Context context) {
        super(context, R.style.SizeDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogAnimationStyle);
        dialogWindow.setGravity(Gravity.BOTTOM);
        w = context.getResources().getDisplayMetrics().widthPixels;
        h = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.2);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_select_point, null);
        setContentView(view);
        initView();
        initEvent();
        getWindow().setLayout(w, h);

    }

    private void initView() {
        id_left_point = (MyWheelView) view.findViewById(R.id.id_left_point);
        id_left_point.setItems(Arrays.asList(left_point));
        id_left_point.setSeletion(0);
        id_left_point.setOnWheelViewListener(new MyWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                startPrice = item;
            }
        });
        id_right_point = (MyWheelView) view.findViewById(R.id.id_right_point);
        id_right_point.setItems(Arrays.asList(right_point));
        id_right_point.setSeletion(0);
        id_right_point.setOnWheelViewListener(new MyWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                endPrice = item;

            }
        });
        // The buttons are looked up on the dialog itself rather than on view, which works because
        // view is already the content set in onCreate.
        bt_sure = findViewById(R.id.bt_sure);
        tv_cancel = findViewById(R.id.tv_cancel);
    }

    private void initEvent() {
        bt_sure.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bt_sure:
                // The open-ended label skips the numeric check, since Integer.parseInt would throw
                // on it, so any lower bound is accepted with it.
                if (endPrice.equals("以上")) {
                    context.startActivity(new Intent(context, PointsMallTypeActivity.class).putExtra("startPrice", startPrice).putExtra("endPrice", endPrice).putExtra("jumpType", 2));
                    dismiss();
                } else {
                    // Equal bounds pass; lower 5000 with upper 1000 fails, and the dialog stays
                    // open showing a toast.
                    if (Integer.parseInt(endPrice) >= Integer.parseInt(startPrice)) {
                        context.startActivity(new Intent(context, PointsMallTypeActivity.class).putExtra("startPrice", startPrice).putExtra("endPrice", endPrice).putExtra("jumpType", 2));
                        dismiss();
                    } else {
                        MakeToast.showToast(context, "分段最小值不得大于分段最大值");
                    }
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }
}
