/*
 * Lets the user pick an invoice type (none, individual or company) and hands the choice back to
 * the caller through setResult. Each choice handler takes a View so a layout click can call it. It
 * resets the three check icons, marks the chosen one, puts an "invoice" code of "0", "1" or "2"
 * into a result intent along with empty "away" and "deliverytype" extras, and finishes. A company
 * invoice requires a non-blank company name, while SaveCompanyName only reports whether the field
 * is filled. The back item finishes without setting a result.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

public class InvoiceInformationActivity extends BaseActivity implements View.OnClickListener {

	private TextView txtleft, txtright, txttitlename;
	private ImageView noinvoice, individuainvoice, companyinvoice;
	private EditText companyname;
	
	@Override
	public void onPause() {
		super.onPause();
		// 统计某个页面
		TCAgent.onPageEnd(this, "发票信息界面");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计某个页面
		TCAgent.onPageStart(this, "发票信息界面");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_information);
		initView();
		initEvent();
	}
	
	/**
	 * Must run before initEvent, which attaches a listener to txtleft found here.
	 */
	private void initView(){
		txtleft = (TextView)findViewById(R.id.left);
		txtleft.setVisibility(View.VISIBLE);
		txtleft.setBackgroundResource(R.mipmap.shoppingonline_back);
		txttitlename = (TextView)findViewById(R.id.center);
		txttitlename.setVisibility(View.VISIBLE);
		txttitlename.setText(getResources().getString(R.string.invoice_information));
		noinvoice = (ImageView)findViewById(R.id.noinvoice);
		individuainvoice = (ImageView)findViewById(R.id.individuainvoice);
		companyinvoice = (ImageView)findViewById(R.id.companyinvoice);
		companyname = (EditText)findViewById(R.id.companyname);
	}
	
	private void initEvent(){
		txtleft.setOnClickListener(this);
	}
	
	/**
	 * Resets all three icons to unchecked, so that only the newly chosen one shows as checked.
	 */
	private void Clear(){
		noinvoice.setImageResource(R.mipmap.shoppingcart_unchenked);
		individuainvoice.setImageResource(R.mipmap.shoppingcart_unchenked);
		companyinvoice.setImageResource(R.mipmap.shoppingcart_unchenked);
	}
	
	/**
	 * 不需要发票
	 * @param v
	 */
	public void NoInvoice(View v){
		Clear();
		noinvoice.setImageResource(R.mipmap.shoppingcart_chenked);
		// setResult returns this intent to the activity that started this one; the class set on it
		// does not start anything.
		Intent intent = new Intent().setClass(InvoiceInformationActivity.this, SettlementCenterActivity.class);
		// Code "0" means no invoice; the caller receives empty "away" and "deliverytype" values
		// with it.
		intent.putExtra("invoice", "0");
		intent.putExtra("away", "");
		intent.putExtra("deliverytype", "");
        setResult(RESULT_OK, intent);
		this.finish();
	}
	
	/**
	 * 个人发票
	 * @param v
	 */
	public void IndividualInvoice(View v){
		Clear();
		individuainvoice.setImageResource(R.mipmap.shoppingcart_chenked);
		Intent intent = new Intent().setClass(InvoiceInformationActivity.this, SettlementCenterActivity.class);
		intent.putExtra("invoice", "1");
		intent.putExtra("away", "");
		intent.putExtra("deliverytype", "");
		// Only this choice also returns empty "couponscode" and "coupons" extras.
		intent.putExtra("couponscode", "");
		intent.putExtra("coupons", "");
		setResult(RESULT_OK, intent);
		this.finish();
	}
	
	/**
	 * 公司发票
	 * 
	 * @param v
	 */
	public void CompanyInvoice(View v) {
		// An empty or blank field is refused here; like SaveCompanyName, the name is trimmed
		// first.
		if (!companyname.getText().toString().trim().equals("")) {
			Clear();
			companyinvoice.setImageResource(R.mipmap.shoppingcart_chenked);
			Intent intent = new Intent().setClass(InvoiceInformationActivity.this, SettlementCenterActivity.class);
			intent.putExtra("invoice", "2");
			intent.putExtra("away", "");
			intent.putExtra("deliverytype", "");
			setResult(RESULT_OK, intent);
			this.finish();
		} else {
			MakeToast.Toast(InvoiceInformationActivity.this, "请先填写公司名称并保存");
		}
	}

	/**
	 * 保存公司名
	 * @param v
	 */
	public void SaveCompanyName(View v){
		// A blank or whitespace-only name gets the "cannot be empty" toast; otherwise it gets the
		// "saved" toast, although nothing is written anywhere.
		if(!companyname.getText().toString().trim().equals("")){
			MakeToast.Toast(InvoiceInformationActivity.this,"该公司名称已保存");
		}else{
			MakeToast.Toast(InvoiceInformationActivity.this,"公司名称不能为空");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back item closes the screen, and because no setResult runs, the caller sees a
		// cancelled result.
		case R.id.left:
			this.finish();
			break;
		}
	}
}
