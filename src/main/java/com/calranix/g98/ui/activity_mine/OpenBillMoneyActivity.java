/*
 * Lets the user enter an invoice amount capped by the maxMoney intent extra and returns it to the
 * caller. A text watcher limits input to two decimals and removes stray leading zeros while
 * typing. Save rejects empty input or an amount above the cap, then returns the trimmed text as
 * the money extra with result code 104.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

public class OpenBillMoneyActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mine_title_back;
	private TextView mine_title_text, tv_bill_maxmoney;
	private EditText et_bill_money;

	private Button bt_save;
	private String maxMoney, money;
	private Double maxMoney_double, money_double;

	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, OpenBillMoneyActivity.class.getName());
	}

	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, OpenBillMoneyActivity.class.getName());
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_bill_money);
		initView();
		initEvent();

	}

	private void initView() {
		maxMoney = getIntent().getStringExtra("maxMoney");
		mine_title_text = (TextView) findViewById(R.id.mine_title_text);
		mine_title_text.setText("输入开票金额");
		mine_title_back = (ImageView) findViewById(R.id.mine_title_back);
		et_bill_money = (EditText) findViewById(R.id.et_bill_money);
		bt_save = (Button) findViewById(R.id.bt_save);
		tv_bill_maxmoney = (TextView) findViewById(R.id.tv_bill_maxmoney);
		tv_bill_maxmoney.setText("本次你可开票的最高金额是：¥"
				+ SaveTwoDecimal.KeepTwoDecimal(maxMoney));

	}

	private void initEvent() {
		mine_title_back.setOnClickListener(this);
		bt_save.setOnClickListener(this);
		et_bill_money.addTextChangedListener(new TextWatcher() {

			// Each setText here re-enters this callback with the corrected text. "12.345" has its
			// dot at index 2 and three digits after it, so it is cut to "12.34". "." becomes "0."
			// with the cursor after the dot, and "05" becomes "0".
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						et_bill_money.setText(s);
						et_bill_money.setSelection(s.length());
					}
				}
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et_bill_money.setText(s);
					et_bill_money.setSelection(2);
				}

				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et_bill_money.setText(s.subSequence(0, 1));
						et_bill_money.setSelection(1);
						return;
					}
				}

			}

	public void beforeTextChanged(CharSequence s, int start, int count,
		int after) {
	}

	public void afterTextChanged(Editable s) {

	}
});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_title_back:
			finish();
			break;
		case R.id.bt_save:
			money = et_bill_money.getText().toString().trim();

			if (money.equals("")) {
				MakeToast.showToast(OpenBillMoneyActivity.this, "请输入开票金额");
				return;
			}
			// An empty cap is treated as 0, so any positive amount is then refused.
			if (maxMoney.equals("")) {
				maxMoney = "0";
			}
			if (money.equals("")) {
				money = "0";
			}
			// Compared as doubles, so an amount equal to the cap passes: with a cap of 100, input
			// 100.00 is accepted and 100.01 is refused.
			maxMoney_double = Double.parseDouble(maxMoney);
			money_double = Double.parseDouble(money);
			if (money_double > maxMoney_double) {
				MakeToast.showToast(OpenBillMoneyActivity.this, "开票金额不能大于限额");
				return;
			}
			Intent intent = new Intent(OpenBillMoneyActivity.this,
					OpenBillActivity.class);
			intent.putExtra("money", money);
			// Uses result code 104 rather than RESULT_OK, so the caller must check for that value
			// to read money.
			setResult(104, intent);
			finish();

			break;
		default:
			break;
		}
	}
}
