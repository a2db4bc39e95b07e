/*
 * Shows the totals of a newly placed sign-up order and starts payment for it. The constructor
 * stores the order id, the price and point totals, the order number and the time, and centers the
 * window. onCreate inflates the layout into parent, lays out the totals and sets the close and
 * next handlers. The next button sends orders with points to the PopEnterPasswordSanlon popup
 * anchored on parent. Other orders go to an order or payment-success activity, and the host
 * activity is finished.
 */
package com.calranix.g98.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.ui.activity_shoppingonline.OrderSubmittedSuccessfullyActivity;
import com.calranix.g98.ui.activity_shoppingonline.PaySuccessActivity;
import com.calranix.g98.widgets.PopEnterPasswordSanlon;

import java.util.ArrayList;

public class SanlonSuccessDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    private ImageView dialog_clear;
    private int w;
    private int h;
    private TextView price;
    private TextView piont;
    private LinearLayout choosesanlontype_layout;
    private LinearLayout next_layout;
    private EditText Sanlon_signup_number;
    private EditText Sanlon_signup_name;
    private EditText Sanlon_signup_phone;
    private ListView sanlonType_list;
    private String orderid;
    private String totalprice;
    private String totalpiont;
    private  ArrayList<SanlonDialog.SanlonBean> mData;
    /**
     * Root of the inflated layout, kept as the anchor view for the password popup.
     */
    private View parent;
    private LinearLayout piont_layout;
    private LinearLayout price_layout;
    private LinearLayout pp_layout;
    private LinearLayout noprice_layout;
    private String orderNumber;
    private String placedTime;

    /**
     * All six values are kept as strings. totalprice and totalpiont must parse as numbers, since
     * initView and the next handler convert them with Double.valueOf and Integer.valueOf.
     */
    public SanlonSuccessDialog(Activity context, String orderid, String totalprice, String totalpiont,String orderNumber,String placedTime) {
        super(context, R.style.SizeDialog);
        this.context = context;
        this.orderid=orderid;
        this.totalprice=totalprice;
        this.totalpiont=totalpiont;
        this.orderNumber=orderNumber;
        this.placedTime=placedTime;
        //初始化样式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        // Centered, unlike the bottom-anchored sign-up dialog.
        window.setGravity(Gravity.CENTER);
        w = context.getResources().getDisplayMetrics().widthPixels;
        h = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent=LayoutInflater.from(context).inflate(R.layout.sanlonsuccess_pop_buttom_window, null);
        setContentView(parent);
        initView();
        // Sizes the window to the full display captured in the constructor.
        getWindow().setLayout(w, h);
    }

    private void initView() {
        price=(TextView)findViewById(R.id.price);
        piont=(TextView)findViewById(R.id.piont);
        next_layout=(LinearLayout)findViewById(R.id.next_layout);
        noprice_layout=(LinearLayout)findViewById(R.id.noprice_layout);
        pp_layout=(LinearLayout)findViewById(R.id.pp_layout);
        piont_layout=(LinearLayout)findViewById(R.id.piont_layout);
        price_layout=(LinearLayout)findViewById(R.id.price_layout);
        dialog_clear = (ImageView) findViewById(R.id.dialog_clear);
        dialog_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Visibility follows which totals are above zero. Both show the price and points rows, a
        // price alone hides points, points alone hide price, and neither shows only the no-price
        // block; for example, "0.00" and "30" show just the points row.
        if(Double.valueOf(totalprice)> 0 &&Integer.valueOf(totalpiont)>0) {
            noprice_layout.setVisibility(View.GONE);
            pp_layout.setVisibility(View.VISIBLE);
            piont_layout.setVisibility(View.VISIBLE);
            price_layout.setVisibility(View.VISIBLE);
            // Both texts are set in each shown case, even where one of the rows is hidden.
            price.setText(totalprice);
            piont.setText(totalpiont);
        }else if(Double.valueOf(totalprice)>0 ) {
            noprice_layout.setVisibility(View.GONE);
            pp_layout.setVisibility(View.VISIBLE);
            piont_layout.setVisibility(View.GONE);
            price_layout.setVisibility(View.VISIBLE);
            price.setText(totalprice);
            piont.setText(totalpiont);
        }else if(Integer.valueOf(totalpiont)>0 ) {
            noprice_layout.setVisibility(View.GONE);
            pp_layout.setVisibility(View.VISIBLE);
            piont_layout.setVisibility(View.VISIBLE);
            price_layout.setVisibility(View.GONE);
            price.setText(totalprice);
            piont.setText(totalpiont);
        }else {
            noprice_layout.setVisibility(View.VISIBLE);
            pp_layout.setVisibility(View.GONE);
        }
        next_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any points total goes through the password popup. If the price is also above
                // zero, the popup gets the price and "WeChatAppPay"; otherwise the shorter
                // points-only constructor is used.
                if(Integer.valueOf(totalpiont)>0) {
                    //弹出密码输入框
                    if (Integer.parseInt(totalpiont)>0) {
                        if(Double.valueOf(totalprice)>0) {
                            if(Double.valueOf(totalprice)>0) {
                                PopEnterPasswordSanlon popEnterPassword = new PopEnterPasswordSanlon(context, orderid, orderNumber, totalpiont, totalprice, "WeChatAppPay", placedTime);
                                popEnterPassword.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 显示PopupWindow
                            }
                        }else {
                            PopEnterPasswordSanlon popEnterPassword = new PopEnterPasswordSanlon(context, orderid, orderNumber, totalpiont, placedTime);//只是积分 没有支付
                            popEnterPassword.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 显示PopupWindow
                        }
                    }
                }else {
                    //进入支付   金额大于0进入第三方支付，否则进入支付成功页
                    if(!TextUtils.isEmpty(totalprice)){
                       // With no points, a price above zero opens
                       // OrderSubmittedSuccessfullyActivity with an empty SCORE and the price as
                       // RMB. A zero price goes straight to PaySuccessActivity, and an empty
                       // totalprice does nothing.
                       if(Double.valueOf(totalprice)>0){
                            Intent intentPay = new Intent(context, OrderSubmittedSuccessfullyActivity.class);
                            intentPay.putExtra("orderId", orderid);//订单号
                            intentPay.putExtra("orderNumber", orderNumber);//订单编号
                            intentPay.putExtra("payMethod","WeChatAppPay");//支付方式
                            intentPay.putExtra("placedTime", placedTime);
                            intentPay.putExtra("SCORE","");//消耗积分
                            intentPay.putExtra("RMB",totalprice);//消耗人民币
                            intentPay.putExtra("tag","sanlon");//跳转规则tag
                            context.startActivity(intentPay);
                            // The host activity is finished right after the launch, so going back
                            // does not return to it.
                            context.finish();
                        }else{
                            Intent intentPay = new Intent(context, PaySuccessActivity.class);
                            intentPay.putExtra("orderNumber", orderNumber);//订单编号
                            intentPay.putExtra("placedTime", placedTime);
                            intentPay.putExtra("orderPrice", totalprice);//总价
                            intentPay.putExtra("jumpTo", "sanlon");//跳转规则tag
                            context.startActivity(intentPay);
                            context.finish();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
    
}
