/*
 * Fetches the payment methods for the order items in the "ordItemIds" extra and lists them for the
 * user to pick. initData must run before initView, because it fills the icon list and reads
 * "PayType", which initView passes to the adapter. initView starts the request through
 * OKHttpCommon, and the completion callback stores the body in commons and posts message 1. The
 * handler then parses the "onlineMethod" array into SelectPayType items for the adapter on the
 * main thread. Tapping a row returns that method's payName as the "away" extra through setResult
 * and finishes.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.SelectPayTypeAdapter;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.SelectPayType;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatternOfPaymentActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<SelectPayType> selectPayTypeArrayList;
	/**
	 * Icons are assigned by position: the i-th method in the response gets the i-th icon here, in
	 * the order Alipay, WeChat, UnionPay, whatever its id.
	 */
	private ArrayList<Integer> imgList;
	private ListView lv_pay_type;
	private SelectPayType selectPayType;
	private SelectPayTypeAdapter selectPayTypeAdapter;
	private TextView txtleft, txtright, txttitlename;
	/**
	 * Read from the "PayType" extra and passed to the adapter; it is null when the extra is
	 * absent.
	 */
	private String PayType;
	
	@Override
	public void onPause() {
		super.onPause();
		// 统计某个页面
		TCAgent.onPageEnd(this, "支付方式界面");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计某个页面
		TCAgent.onPageStart(this, "支付方式界面");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pattern_of_payment);
		initData();
		initView();
		initEvent();
	}
	
	private void initData(){
		imgList = new ArrayList<>();
		imgList.add(R.mipmap.pay_type_alipay);
		imgList.add(R.mipmap.pay_type_wechat);
		imgList.add(R.mipmap.pay_type_unionpay);
		
		PayType = getIntent().getStringExtra("PayType");
	}
	/**
	 * Response body written by the network callback just before it posts message 1, so the handler
	 * always reads the latest body.
	 */
	private String commons;
	/**
	 * Created when the activity is constructed on the main thread, so its messages are handled
	 * there.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					// An empty body is skipped, which leaves the adapter's current data unchanged.
					if (!commons.equals("")) {
						try {
							JSONObject jsonObject = new JSONObject(commons);
							JSONArray payArrays = jsonObject.getJSONArray("onlineMethod");
							// A fresh list replaces the previous one, so a repeated response does
							// not duplicate rows.
							selectPayTypeArrayList = new ArrayList<>();
							for (int i = 0; i < payArrays.length(); i++) {
								JSONObject pay = payArrays.getJSONObject(i);
								selectPayType = new SelectPayType();
								selectPayType.setId(pay.getString("id"));
								selectPayType.setPayName(pay.getString("payName"));
								selectPayType.setLable(pay.getString("label"));
								// For example, if the second entry is "onlineMethod"[1], it
								// receives pay_type_wechat.
								selectPayType.setImg(imgList.get(i));
								selectPayTypeArrayList.add(selectPayType);
							}
							selectPayTypeAdapter.setData(selectPayTypeArrayList);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 2:
					if (!commons.equals("")) {
						try {
							JSONObject jsonObject = new JSONObject(commons);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
			}
		}
	};
	
	private void initView(){
		txtleft = (TextView)findViewById(R.id.left);
		txtleft.setVisibility(View.VISIBLE);
		txtleft.setBackgroundResource(R.mipmap.shoppingonline_back);
		txttitlename = (TextView)findViewById(R.id.center);
		txttitlename.setVisibility(View.VISIBLE);
		txttitlename.setText(getResources().getString(R.string.pattern_of_payment));
		lv_pay_type = (ListView)findViewById(R.id.lv_pay_type);
		selectPayTypeAdapter = new SelectPayTypeAdapter(this,PayType);
		lv_pay_type.setAdapter(selectPayTypeAdapter);
		// The query carries service=payment, event=list and the order item ids; Contents.GreateURL
		// turns it into the full request address.
		String url = CreateUrl.methodString("service", "payment") + CreateUrl.pinString("event", "list") + CreateUrl.pinString("ordItemIds", getIntent().getStringExtra("ordItemIds"));
		OKHttpCommon okHttpCommon = new OKHttpCommon(this, Contents.GreateURL(url));
		okHttpCommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
			@Override
			public void loadComplete(Common common) {
				commons = common.getBody();
				// The body is handed over through the handler so that the parsing and the adapter
				// update run on the main thread.
				handler.sendEmptyMessage(1);
			}
		});
	}
	
	private void initEvent(){
		txtleft.setOnClickListener(this);
		lv_pay_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent().setClass(PatternOfPaymentActivity.this,SettlementCenterActivity.class);
		        // Position indexes the same list that was given to the adapter, so the tapped row
		        // and the returned payName match.
		        intent.putExtra("away", selectPayTypeArrayList.get(position).getPayName());
		        setResult(RESULT_OK, intent);
		        finish();
			}
		});
	}
	
	 @Override
	 public void onClick(View v) {
		switch (v.getId()) {
		// The back item finishes without a result.
		case R.id.left:
			this.finish();
			break;
		}
	 }
}
