/*
 * Shows a confirmation screen for a parking fee and sends the user to one of two payment paths.
 * onCreate copies the order details from the launching Intent into fields, initView writes them
 * into labels, and addEvent routes every click to onClick. The two radio buttons only swap check
 * drawables and set isMoney, which bt_pay then reads. When isMoney is true it opens the
 * order-submitted screen with a rounded money amount and closes this one; when false it pops up a
 * password entry for points payment. Points payment is the starting selection.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.ui.activity_shoppingonline.OrderSubmittedSuccessfullyActivity;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.widgets.PopEnterPassword;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;

/**
 * Description: 缴费确认界面</br>
 */

public class PayableComActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_payaway;
    private ImageView iv_back;
    private RadioButton rbtn_money, rbtn_integral;
    /**
     * All of these are filled from Intent extras in onCreate, so any may be null when the launcher
     * omits a key, and the "" default of payAmount is overwritten there.
     */
    private String plateNumber, startTime, endTime, duration, payAmount = "", orderId, payPoint, createTime, orderNumber;
    private Button bt_pay, bt_back;
    private TextView tv_plateNumber, tv_durationTime, tv_duration, tv_payAmount;
    /**
     * Records which radio button was clicked last. The false default matches the points option
     * that initView draws as checked, and bt_pay branches on it.
     */
    private boolean isMoney = false;

    @Override
    public void onPause() {
        super.onPause();
        // This closes the TCAgent page span opened in onResume, so both calls must use the same
        // page name.
        TCAgent.onPageEnd(this, "缴费确认");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "缴费确认");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payable_com);
        Intent intent = getIntent();
        plateNumber = intent.getStringExtra("plateNumber");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        duration = intent.getStringExtra("duration");
        payAmount = intent.getStringExtra("payAmount");
        orderId = intent.getStringExtra("orderId");
        payPoint = intent.getStringExtra("payPoint");
        createTime = intent.getStringExtra("createTime");
        orderNumber = intent.getStringExtra("orderNumber");
        // initView must run before addEvent, because addEvent attaches listeners to the views that
        // initView looks up.
        initView();

        addEvent();
    }

    private void initView() {

        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_title.setText("缴费确认");

        iv_back = (ImageView) findViewById(R.id.mine_title_back);

        rbtn_money = (RadioButton) findViewById(R.id.rbtn_money);
        rbtn_integral = (RadioButton) findViewById(R.id.rbtn_integral);
        // Selection is shown only through these drawables, not through the radio buttons' own
        // checked state; this starting pair marks points payment as selected.
        rbtn_integral.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
        rbtn_money.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
        tv_plateNumber = (TextView) findViewById(R.id.tv_plateNumber);
        tv_durationTime = (TextView) findViewById(R.id.tv_durationTime);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tv_payAmount = (TextView) findViewById(R.id.tv_payAmount);
        tv_payaway = (TextView) findViewById(R.id.tv_payaway);
        tv_plateNumber.setText("车  牌  号：" + plateNumber);
        // Characters 11 to 15 are taken from each time, which is the HH:mm part of a value shaped
        // like yyyy-MM-dd HH:mm:ss; a null value, or one shorter than 16 characters, throws here
        // and stops onCreate.
        tv_durationTime.setText("停车时间：" + startTime.substring(11, 16) + "~" + endTime.substring(11, 16));
        tv_duration.setText("停车时长：" + duration + "小时");
        tv_payAmount.setText("停车费用：" + payAmount + "元");
        tv_payaway.setText("支付方式：积分支付（" + payPoint + "积分）");

        bt_pay = (Button) findViewById(R.id.bt_pay);
        bt_back = (Button) findViewById(R.id.bt_back);

    }

    private void addEvent() {
        iv_back.setOnClickListener(this);
        rbtn_integral.setOnClickListener(this);
        rbtn_money.setOnClickListener(this);
        bt_pay.setOnClickListener(this);
        bt_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.rbtn_money:
                // The text is built from payAmount as it was passed in, so a missing amount shows
                // as the word null.
                tv_payaway.setText("支付方式：在线支付（" + payAmount + "元）");
                rbtn_integral.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_money.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                isMoney = true;
                break;
            case R.id.rbtn_integral:
                tv_payaway.setText("支付方式：积分支付（" + payPoint + "积分）");
                rbtn_integral.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                rbtn_money.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                isMoney = false;
                break;
            case R.id.bt_pay:
                if (isMoney) {//在线支付
                    // A missing amount, or the literal text "null", is treated as zero so the
                    // parse below does not fail; any other non-numeric text still throws
                    // NumberFormatException.
                    if (TextUtils.isEmpty(payAmount) || payAmount.equals("null")) {
                        payAmount = "0";
                    }
                    // BigDecimal.valueOf goes through Double.toString, so "3.005" stays 3.005 and
                    // ROUND_HALF_DOWN below gives 3.00, while "12.5" gives 12.50.
                    BigDecimal bigDecimal = BigDecimal.valueOf(Double.valueOf(payAmount));
                    Intent intent1 = new Intent(this, OrderSubmittedSuccessfullyActivity.class);
                    intent1.putExtra("orderId", orderId);
                    intent1.putExtra("orderNumber", orderNumber);
                    intent1.putExtra("payMethod", "WeChatAppPay");
                    intent1.putExtra("placedTime", createTime);
                    intent1.putExtra("SCORE", "");
                    intent1.putExtra("RMB", String.valueOf(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_DOWN)));
                    intent1.putExtra("tag", "park");
                    startActivity(intent1);
                    // Finishing here means back navigation from the next screen does not return to
                    // this confirmation.
                    finish();
                } else {
                    //积分支付走这里
                    PopEnterPassword popEnterPassword = new PopEnterPassword(this, orderId, payPoint, getIntent().getStringExtra("type"));
                    // The popup gets orderId, payPoint and the launching Intent's type extra,
                    // which is read at click time and is not stored in onCreate; it is anchored to
                    // the bottom centre of the ll_payable_com layout with no offset.
                    popEnterPassword.showAtLocation((View) findViewById(R.id.ll_payable_com), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.bt_back:
                finish();
                break;
            default:
                break;
        }
    }

}
