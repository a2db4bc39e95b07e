/*
 * Lists the user's saved invoice titles from the invoice service and lets the user add, delete or,
 * when opened with billStaus 0, pick one for an order. getBill posts a list request and flattens
 * the nested JSON arrays into billList. It then passes the list to the adapter and shows or hides
 * the empty hint and the selection rows according to billStaus. Delete and set-default requests
 * use the same endpoint with a different event and reload the list on success, as does a return
 * from AddOpenBillActivity with request code 103. A statusCode of -100 from any request opens a
 * dialog that leads to LoginActivity, and an EventBus event tagged success triggers a reload.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.OpenBillMessageAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.BillBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.method.SwipeMenu;
import com.calranix.g98.method.SwipeMenuListView;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_shoppingonline.SettlementCenterActivity;
import com.calranix.g98.utils.CreateSwipeMenu;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OpenBillMessageActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mine_title_back;
	private TextView tv_title, tv_right, tv_include;
	private SwipeMenuListView lv_openbill_log;
	/**
	 * Holds the rows from the last parsed getBill response and is null until then; item clicks,
	 * the delete dialog and the ln_do_bill branch all index into it.
	 */
	private ArrayList<BillBean> billList;
	private BillBean billBean;
	/**
	 * Never reassigned in this class, so every reload asks for the first page of at most 50
	 * entries.
	 */
	private int page = 1;
	private OpenBillMessageAdapter messageAdapter;
	private LinearLayout include;
	private Button btn_openbill;
	private LinearLayout ln_no_bill, ln_do_bill;
	private ImageView noinvoice, companyinvoice;
	private View view_openbill_seat;
	/**
	 * Mode read from the billStaus intent extra, defaulting to 3: 0 means picking an invoice for
	 * checkout, 1 forces the list visible after loading, and other values only browse. Being
	 * static, it is shared by every instance and holds the value of whichever was created last.
	 */
	private static int billStaus;
	
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "开票信息");
	}
	
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "开票信息");
	}

	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_bill_message);
		// Registration lets finishLogin receive events; onDestroy unregisters it so the destroyed
		// activity no longer gets them.
		EventBus.getDefault().register(this);
		initView();

		initDate();

		addEvent();
		// Initial load; views, adapter and listeners must already be set up because the response
		// callback writes to all of them.
		getBill(page);

	}

	/**
	 * Reloads the list whenever an EventBus event tagged success is posted.
	 */
	@Subscriber(tag = "success")
	public void finishLogin() {
		getBill(page);
	}

	private void initView() {
		billStaus = getIntent().getIntExtra("billStaus", 3);
		mine_title_back = (ImageView) findViewById(R.id.mine_title_back);
		tv_title = (TextView) findViewById(R.id.mine_title_text);
		tv_right = (TextView) findViewById(R.id.mine_title_right);
		lv_openbill_log = (SwipeMenuListView) findViewById(R.id.lv_openbill_log);
		include = (LinearLayout) findViewById(R.id.include);
		tv_include = (TextView) findViewById(R.id.tv_include);
		ln_no_bill = (LinearLayout) findViewById(R.id.ln_no_bill);
		ln_do_bill = (LinearLayout) findViewById(R.id.ln_do_bill);
		noinvoice = (ImageView) findViewById(R.id.noinvoice);
		companyinvoice = (ImageView) findViewById(R.id.companyinvoice);
		btn_openbill = (Button) findViewById(R.id.btn_openbill);
		view_openbill_seat = findViewById(R.id.view_openbill_seat);
		
			
		// An init extra equal to "init" shows the no-invoice option as already checked.
		if("init".equals(getIntent().getStringExtra("init"))){
			noinvoice.setImageResource(R.mipmap.shoppingcart_chenked_);
		}
		
		// The spacer view is only shown in selection mode.
		if (billStaus == 0) {
			view_openbill_seat.setVisibility(View.VISIBLE);
		} else {
			view_openbill_seat.setVisibility(View.GONE);
		}

	}

	private void initDate() {
		tv_title.setText("开票信息");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("新增");
		messageAdapter = new OpenBillMessageAdapter(this);
		lv_openbill_log.setAdapter(messageAdapter);
		// Attaches the swipe menu; tapping one of its items is handled in addEvent by asking
		// before deleting.
		CreateSwipeMenu.initMenu(this, lv_openbill_log);
	}

	private void addEvent() {
		mine_title_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		btn_openbill.setOnClickListener(this);
		ln_no_bill.setOnClickListener(this);
		ln_do_bill.setOnClickListener(this);

		lv_openbill_log
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					public boolean onMenuItemClick(int position,
							SwipeMenu menu, int index) {
						dialogShow(position);

						return false;
					}
				});

		lv_openbill_log.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only selection mode returns the tapped entry. For example, tapping row 2 sends
				// billList.get(2)'s id as invoice and its title as invoicetitle with RESULT_OK,
				// then closes.
				switch (billStaus) {
				case 0:
					Intent intent = new Intent(OpenBillMessageActivity.this,
							SettlementCenterActivity.class);
					intent.putExtra("invoice", billList.get(position)
							.getBillId());
					intent.putExtra("invoicetitle", billList.get(position)
							.getTitle());
					setResult(RESULT_OK, intent);
					finish();
					break;

				default:
					break;
				}
			}
		});

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_title_back:
			finish();
			break;
		case R.id.mine_title_right:
			// Request code 103 makes onActivityResult reload the list when the add screen returns,
			// whatever its result code.
			startActivityForResult(
					new Intent(OpenBillMessageActivity.this,
							AddOpenBillActivity.class).putExtra("isEdt", "0"),
					103);

			break;
		case R.id.btn_openbill:
			startActivity(new Intent(OpenBillMessageActivity.this,
					OpenBillActivity.class));

			break;
		// Choosing no invoice returns an empty invoice id with the title 不开发票 and empty delivery
		// and coupon extras, then closes without contacting the server.
		case R.id.ln_no_bill:
			noinvoice.setImageResource(R.mipmap.shoppingcart_chenked_);
			companyinvoice.setImageResource(R.mipmap.shoppingcart_unchenked);
			lv_openbill_log.setVisibility(View.GONE);
			include.setVisibility(View.GONE);
			Intent intent = new Intent(OpenBillMessageActivity.this,
					SettlementCenterActivity.class);
			intent.putExtra("invoice", "");
			intent.putExtra("invoicetitle", "不开发票");
			intent.putExtra("away","");
			intent.putExtra("deliverytype","");
			intent.putExtra("couponscode","");
			intent.putExtra("coupons","");
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.ln_do_bill:
			companyinvoice.setImageResource(R.mipmap.shoppingcart_chenked_);
			noinvoice.setImageResource(R.mipmap.shoppingcart_unchenked);
			lv_openbill_log.setVisibility(View.VISIBLE);
			// Reads billList, so this relies on a getBill response having been parsed first.
			if (billList.size() == 0) {
				include.setVisibility(View.VISIBLE);
				tv_include.setText("暂时没有开票信息!");
			} else {
				include.setVisibility(View.GONE);
			}

			break;
		}
	}

	/*
	 * 获取开票列表
	 */
	private void getBill(int page) {
		// The progress dialog is dismissed on every outcome below: network error, -100, any other
		// code except 1, success, and a JSON error.
		showProgressDialog();
		Log.i("jinhua", "URL" + Contents.BASE_URL
				+ CreateUrl.methodString("service", "invoice")
				+ CreateUrl.getBaseCommens_Test(this));
		// Requests page number page with at most 50 entries; the response body holds list as an
		// array of arrays of invoice objects.
		OkHttpUtils
				.post()
				.addParams("event", "list")
				.addParams("pageLimit", "50")
				.addParams("page", String.valueOf(page))
				.url(Contents.BASE_URL
						+ CreateUrl.methodString("service", "invoice")
						+ CreateUrl.getBaseCommens_Test(OpenBillMessageActivity.this))
				.build()
				.execute(new StringCallback() {

					public void onError(Call call, Exception e) {
						dismissProgressDialog();
						MakeToast.showToast(OpenBillMessageActivity.this,
								"请求异常,请检查网络设置");

					}

					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// -100 is checked first and shows the dialog that leads to login; any
							// other code except 1 just toasts statusDesc.
							if (jsonObject.getString("statusCode").equals(
									"-100")) {
								dismissProgressDialog();
								dialog(jsonObject.getString("statusDesc"));
							} else {
								if (!jsonObject.getString("statusCode").equals(
										"1")) {
									MakeToast.showToast(
											OpenBillMessageActivity.this,
											jsonObject.getString("statusDesc"));
									dismissProgressDialog();
								} else {
									JSONArray listJsonArray = jsonObject
											.getJSONObject("body").getJSONArray(
													"list");
									// A new list replaces the previous one on each load, so
									// reloads do not duplicate rows. Inner arrays are flattened in
									// order: [[a,b],[c]] yields a, b, c.
									billList = new ArrayList<BillBean>();
									for (int i = 0; i < listJsonArray
											.length(); i++) {
										JSONArray listJsonObject0 = listJsonArray
												.getJSONArray(i);

										for (int j = 0; j < listJsonObject0
												.length(); j++) {
											JSONObject listJsonObject = listJsonObject0
													.getJSONObject(j);
											// A missing key in any object throws JSONException,
											// which skips the adapter update and ends in the data
											// error toast.
											billBean = new BillBean();

											billBean.setBillId(listJsonObject
													.getString("id"));
											billBean.setTitle(listJsonObject
													.getString("title"));
											billBean.setContent(listJsonObject
													.getString("content"));
											billBean.setInvoiceType(listJsonObject
													.getString("invoiceType"));
											billBean.setIsDefault(listJsonObject
													.getString("isDefault"));
											billBean.setMobile(listJsonObject
													.getString("mobile"));
											billBean.setIdentifyNum(listJsonObject
													.getString("identifyNum"));
											billBean.setCompanyAddress(listJsonObject
													.getString("companyAddress"));
											billList.add(billBean);
										}
									}
									if (billList.size() == 0) {
										include.setVisibility(View.VISIBLE);
										tv_include.setText("暂时没有开票信息!");
									} else {
										include.setVisibility(View.GONE);
									}
									messageAdapter.setData(billList);
									// In selection mode the no-invoice and invoice rows appear,
									// and the empty hint and open-invoice button are hidden,
									// overriding the empty-state choice made just above.
									switch (billStaus) {
									case 0:
										ln_no_bill.setVisibility(View.VISIBLE);
										ln_do_bill.setVisibility(View.VISIBLE);
										include.setVisibility(View.GONE);
										btn_openbill.setVisibility(View.GONE);
										break;
									case 1:

										lv_openbill_log
												.setVisibility(View.VISIBLE);
										break;

									default:
										break;
									}
									dismissProgressDialog();

								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
							dismissProgressDialog();
							MakeToast.showToast(OpenBillMessageActivity.this,
									"数据异常");
						}

					}

				});

	}

	/*
	 * 设为默认发票
	 */
	public void setDefaultBill(String invoiceId) {

		// Marks invoiceId as the default. Success is reported as body.object.success equal to 1,
		// and only then is the list reloaded to show the new default. Unlike getBill, no progress
		// dialog is shown.
		OkHttpUtils
				.post()
				.addParams("event", "setDefault")
				.addParams("invoiceId", invoiceId)
				.url(Contents.BASE_URL
						+ CreateUrl.methodString("service", "invoice")
						+ CreateUrl.getBaseCommens_Test(OpenBillMessageActivity.this))
				.build()
				.execute(new StringCallback() {

					public void onError(Call call, Exception e) {

						MakeToast.showToast(OpenBillMessageActivity.this,
								"请求异常,请检查网络设置");
					}

					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getString("statusCode").equals(
									"-100")) {
								dialog(jsonObject.getString("statusDesc"));
							} else {
								if (!jsonObject.getString("statusCode").equals(
										"1")) {
									MakeToast.showToast(
											OpenBillMessageActivity.this,
											jsonObject.getString("statusDesc"));
								} else {
									JSONObject jsonObject1 = jsonObject
											.getJSONObject("body")
											.getJSONObject("object");
									if (jsonObject1.getString("success").equals(
											"1")) {
										getBill(page);
									} else {
										MakeToast.showToast(
												OpenBillMessageActivity.this, "设置失败");
									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/*
	 * 删除发票
	 */
	public void deleteBill(String invoiceId) {

		// Deletes invoiceId through the same endpoint and reloads the list whenever statusCode is
		// 1, without checking the body further.
		OkHttpUtils
				.post()
				.addParams("event", "delete")
				.addParams("invoiceId", invoiceId)
				.url(Contents.BASE_URL
						+ CreateUrl.methodString("service", "invoice")
						+ CreateUrl.getBaseCommens_Test(OpenBillMessageActivity.this))
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						MakeToast.showToast(OpenBillMessageActivity.this,
								"请求异常,请检查网络设置");
						
					}

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getString("statusCode").equals(
									"-100")) {
								dialog(jsonObject.getString("statusDesc"));
							} else {
								if (!jsonObject.getString("statusCode").equals(
										"1")) {
									MakeToast.showToast(
											OpenBillMessageActivity.this,
											jsonObject.getString("statusDesc"));
								} else {
									JSONObject bodyJsonObject = jsonObject
											.getJSONObject("body");
									Log.e("jinhua", "bodyJsonObject"
											+ bodyJsonObject);
									getBill(page);

								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 103 is handled; the result code and data are ignored.
		switch (requestCode) {

		case 103:
			getBill(page);
			break;
		}
	}

	/*
	 * 弹出提示删除弹框
	 */
	private void dialogShow(final int position) {

		final MyDialog dialog = new MyDialog();
		dialog.showDialog(OpenBillMessageActivity.this, "温馨提示", "是否删除该信息");
		dialog.setOnDialogListener(new MyDialog.DialogListener() {

			public void okClick(View view) {

				// The id is looked up when OK is tapped, using the swiped row's position in the
				// current billList.
				String invoiceId = billList.get(position).getBillId();
				deleteBill(invoiceId);

			}
		});
	}

	/**
	 * Shown for statusCode -100 with the server's statusDesc. Confirming serializes a null
	 * Account, saves it under the key account, opens LoginActivity and dismisses the dialog.
	 */
	private void dialog(String str) {
		final MyDialog dialog = new MyDialog();
		dialog.showDialog(OpenBillMessageActivity.this, "温馨提示", str, "确定");
		dialog.setOnDialogListener(new MyDialog.DialogListener() {

			public void okClick(View view) {
				Account stu = null;
				try {
					String str = MySerialize.serialize(stu);
					MySerialize.saveObject("account", getApplicationContext(),
							str);
				} catch (IOException e) {
					e.printStackTrace();
				}
				startActivity(new Intent(OpenBillMessageActivity.this,
						LoginActivity.class));
				dialog.dismiss();

			}
		});

	}

}
