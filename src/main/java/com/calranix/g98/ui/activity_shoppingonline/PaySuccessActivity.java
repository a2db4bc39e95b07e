/*
 * Shows the order number, placed time and amount of a completed payment, all taken from intent
 * extras, and offers two exits. The amount text depends on "orderPrice", "jumpTo" and "SCORE".
 * ReturnHome posts a "ReturnHome"-tagged event through EventBus before finishing. ShowOrder opens
 * the salon appointment log or the order list, depending on "jumpTo".
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.ui.activity_home.AppointmentLogActivity;
import com.calranix.g98.ui.activity_mine.FromListActivity;
import com.calranix.g98.utils.base.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

import org.simple.eventbus.EventBus;

public class PaySuccessActivity extends BaseActivity {

	private TextView txtleft, txtright, txttitlename,pay_id,pay_time,tv_money;

	@Override
	public void onPause() {
		super.onPause();
		// 统计某个页面
		TCAgent.onPageEnd(this, "支付金额");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计某个页面
		TCAgent.onPageStart(this, "支付金额");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		initView();
	}

	private void initView() {
		txtleft = (TextView) findViewById(R.id.left);
		txtleft.setVisibility(View.VISIBLE);
		txtleft.setBackgroundResource(R.mipmap.back);
		txtleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pay_id = (TextView) findViewById(R.id.pay_id);
		pay_time = (TextView) findViewById(R.id.pay_time);
		tv_money = (TextView) findViewById(R.id.tv_money);
		pay_id.setText(getIntent().getStringExtra("orderNumber"));
		Log.i("damai", "handleMessage: " + getIntent().getStringExtra("orderPrice"));
		// A missing or empty "orderPrice" shows "￥0.00". Otherwise the "sanlon" flow treats the
		// price as points, for example "200" becomes "200 积分".
		if (!TextUtils.isEmpty(getIntent().getStringExtra("orderPrice"))) {
			if (getIntent().getStringExtra("jumpTo").equals("sanlon")) {
				tv_money.setText(getIntent().getStringExtra("orderPrice")+ " 积分");
			}else {
				// Both values are parsed, so a non-numeric price or score throws
				// NumberFormatException. When both are positive the texts are joined directly:
				// price "12.5" with score "30" gives "￥12.530积分".
				if (Double.valueOf(getIntent().getStringExtra("orderPrice")) > 0 && Integer.valueOf(getIntent().getStringExtra("SCORE")) > 0){
					tv_money.setText("￥"+getIntent().getStringExtra("orderPrice") + "" + getIntent().getStringExtra("SCORE") + "积分");
				}else if (Double.valueOf(getIntent().getStringExtra("orderPrice")) > 0){
					tv_money.setText("￥"+getIntent().getStringExtra("orderPrice"));
				}else {
					// A price of zero or below falls through to showing the score alone as points.
					tv_money.setText(getIntent().getStringExtra("SCORE") + "积分");
				}
			}
		} else {
			tv_money.setText("￥0.00");
		}
		pay_time.setText(getIntent().getStringExtra("placedTime"));
		txttitlename = (TextView) findViewById(R.id.center);
		txttitlename.setVisibility(View.VISIBLE);
		txttitlename.setText(getResources().getString(R.string.pay_for_success));
	}

	/**
	 * 返回首页
	 */
	public void ReturnHome(View v) {
		// Posts the string "event" under the tag "ReturnHome", so only subscribers registered for
		// that tag receive it.
		EventBus.getDefault().post("event", "ReturnHome");
		finish();
	}

	/**
	 * 查看订单
	 */
	public void ShowOrder(View v) {
		// "sanlon" opens the appointment log with type "salon"; any other value opens the order
		// list with an empty "state". In both cases this screen is finished afterwards.
		if (getIntent().getStringExtra("jumpTo").equals("sanlon")) {
			startActivity(new Intent(PaySuccessActivity.this, AppointmentLogActivity.class).putExtra("type","salon"));
		} else {
			startActivity(new Intent(PaySuccessActivity.this, FromListActivity.class).putExtra("state",""));
		}
		finish();
	}
}
