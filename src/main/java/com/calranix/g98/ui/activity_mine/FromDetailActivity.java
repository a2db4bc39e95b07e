/*
 * Loads and shows one order's details, and lets the user delete that order. onCreate reads orderId
 * and pos from the intent and binds the views. json() then posts a query to one of two services,
 * chosen by the "type" extra: "CALRANIX" uses myOrderInfo with event view, and any other value
 * uses fullChannel with queryOrder. In the response, body.list[0] fills the header fields and
 * body.list[1] becomes PackageBean objects for FromlistDetailAdapter. Deleting uses the same type
 * switch and, on success, posts pos under the EventBus tag "pos". Status -100 leads to
 * LoginActivity, and a later "success" event runs json() again.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.FromlistDetailAdapter;
import com.calranix.g98.bean.PackageBean;
import com.calranix.g98.bean.PackageItemBean;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.NoScrollListView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Listens for clicks on its own title-bar views and is registered with EventBus for the whole time
 * between onCreate and onDestroy.
 */
public class FromDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Found once in initView. initDate, addEvent and both response parsers use them without
	 * checks, so initView must run first.
	 */
	private TextView tv_fromlist_address, tv_fromlist_createTime, tv_fromlist_money, tv_fromlist_number,
			tv_fromlist_name, tv_fromlist_logistics, tv_fromlist_stutes,tv_remark;
	private TextView tv_fromlist_pay_style, tv_fromlist_integral, tv_fromlist_taxation;
	private TextView tv_fromlist_favorable, tv_fromlist_openbill, tv_title, tv_right;
	private ImageView iv_title_image, iv_back, iv_left_image;
	private NoScrollListView lv_fromlist_detail;
	private FromlistDetailAdapter detailAdapter;
	/**
	 * orderId comes from the intent and is sent with every view, query and delete request.
	 * orderNumber is read from the first summary row and passed to the adapter.
	 */
	private String orderId,orderNumber;
	/**
	 * Replaced by a new list on each successful response, so a reload after login does not add
	 * duplicate packages.
	 */
	private List<PackageBean> list_package;
	/**
	 * Scratch holders reused by the parsing loops. Each loop pass assigns a new object before
	 * filling it, so every entry added to a list is a separate instance.
	 */
	private PackageBean bean;
	private ArrayList<PackageItemBean> itemBeanList;
	private PackageItemBean itemBean1;
	/**
	 * Both start empty and are overwritten from the response. isVirtual equal to "1" blanks the
	 * name and address lines.
	 */
	private String channel = "", isVirtual = "";
	/**
	 * One confirm dialog shared by both delete paths. Each delete click installs a new listener on
	 * it, which replaces the previous one.
	 */
	private MyDialog dialog;
	private RelativeLayout taxation_box;
	private View taxation_line;
	/**
	 * List position from the intent, 0 when absent. It is sent back unchanged as the payload of
	 * the "pos" event after a successful delete.
	 */
	private int pos;

	/**
	 * Ends the TalkingData page span started in onResume. Both calls use the class name as the
	 * page key, so the two must match.
	 */
	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, FromDetailActivity.class.getName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, FromDetailActivity.class.getName());
	}

	/**
	 * Unregisters before the base teardown, so no later "success" post can call json() on a
	 * destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registration comes before json(), so a login finished while the first request is still
		// running still reaches finishLogin. initView must precede initDate and addEvent because
		// they dereference the views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_from_detail);
		EventBus.getDefault().register(this);
		orderId = getIntent().getStringExtra("orderId");
		pos = getIntent().getIntExtra("pos",0);
		Log.i("damai", "onCreate:orderId " + orderId);
		initView();
		initDate();
		addEvent();
		json();
	}

	private void addEvent() {
		iv_back.setOnClickListener(this);
		iv_title_image.setOnClickListener(this);
		iv_left_image.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	private void initDate() {
		tv_title.setText("订单详情");
		tv_right.setText("删除");
		iv_title_image.setBackground(getResources().getDrawable(R.mipmap.delete));
		iv_left_image.setBackground(getResources().getDrawable(R.mipmap.zaixiankefu));
		tv_right.setVisibility(View.VISIBLE);
		dialog = new MyDialog();
		list_package = new ArrayList<>();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.mine_title_text);
		tv_right = (TextView) findViewById(R.id.mine_title_right);
		iv_back = (ImageView) findViewById(R.id.mine_title_back);
		tv_remark = (TextView) findViewById(R.id.tv_remark);

		iv_left_image = (ImageView) findViewById(R.id.mine_left_image);
		iv_title_image = (ImageView) findViewById(R.id.mine_title_image);

		tv_fromlist_address = (TextView) findViewById(R.id.tv_fromlist_address);
		tv_fromlist_createTime = (TextView) findViewById(R.id.tv_fromlist_createTime);
		tv_fromlist_stutes = (TextView) findViewById(R.id.tv_fromlist_stutes);
		tv_fromlist_name = (TextView) findViewById(R.id.tv_fromlist_name);
		tv_fromlist_number = (TextView) findViewById(R.id.tv_fromlist_number);
		tv_fromlist_pay_style = (TextView) findViewById(R.id.tv_fromlist_pay_style);
		tv_fromlist_logistics = (TextView) findViewById(R.id.tv_fromlist_logistics);
		tv_fromlist_integral = (TextView) findViewById(R.id.tv_fromlist_integral);
		taxation_line = findViewById(R.id.taxation_line);
		taxation_box = (RelativeLayout) findViewById(R.id.taxation_box);
		tv_fromlist_taxation = (TextView) findViewById(R.id.tv_fromlist_taxation);
		tv_fromlist_favorable = (TextView) findViewById(R.id.tv_fromlist_favorable);
		tv_fromlist_money = (TextView) findViewById(R.id.tv_fromlist_money);
		tv_fromlist_openbill = (TextView) findViewById(R.id.tv_fromlist_openbill);
		lv_fromlist_detail = (NoScrollListView) findViewById(R.id.lv_fromlist_detail);
	}

	/**
	 * Runs for any EventBus post tagged "success", for example after the user signs in through the
	 * dialog1 path. It repeats the whole detail request and rebuilds the screen.
	 */
	@Subscriber(tag = "success")
	public void finishLogin() {
		json();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_title_back:
			finish();
			break;
		case R.id.mine_title_right:
			//删除
			if (getIntent().getStringExtra("type").equals("CALRANIX")){
				deleteFromCALRANIX();
			}else {
				deleteFrom();
			}
			break;
		}
	}
	/**
	 * Shows the confirmation first and sends deleteOrder to the fullChannel service only after the
	 * user presses OK. Cancelling sends nothing.
	 */
	private void deleteFrom() {
		dialog.showDialog(this, "温馨提示", "您是否确认删除？");
		dialog.setOnDialogListener(new MyDialog.DialogListener() {
			@Override
			public void okClick(View view) {
				showProgressDialog();
				// The progress dialog opened here is closed in every branch of both callbacks,
				// whether the request fails, the status is unexpected or the JSON does not parse.
				OkHttpUtils
						.post()
						.addParams("event","deleteOrder")
						.addParams("orderId",orderId)
						.url(Contents.BASE_URL + CreateUrl.methodString("service", "fullChannel") + CreateUrl.getBaseCommens_Test(FromDetailActivity.this))
						.build()
						.execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e) {
								MakeToast.showToast(FromDetailActivity.this, "请求异常,请检查网络设置");
								dismissProgressDialog();
							}

							@Override
							public void onResponse(String response) {
								Log.i("damai","onResponse: "+response);
								try {
									JSONObject js = new JSONObject(response);
									// A delete counts only when statusCode is "1" and
									// body.object.success is "1". With statusCode "1" and any
									// other success value, the code only closes the progress
									// dialog, with no toast.
									if (js.getString("statusCode").equals("1")){
										if (js.getJSONObject("body").getJSONObject("object").getString("success").equals("1")){
											MakeToast.showToast(FromDetailActivity.this,"删除成功");
											finish();
											// finish() only schedules the activity's end, so this
											// post still runs and hands the list position to
											// subscribers of the "pos" tag.
											EventBus.getDefault().post(pos,"pos");
										}
									}else if (js.getString("statusCode").equals("-100")) {
										// Status -100 carries its message in statusDesc. dialog1
										// shows that message and offers to open the login screen.
										dialog1(js.getString("statusDesc"));
									}else{
										MakeToast.showToast(FromDetailActivity.this,"系统繁忙，请稍后再试");
									}
									dismissProgressDialog();
								} catch (JSONException e) {
									e.printStackTrace();
									dismissProgressDialog();
									MakeToast.showToast(FromDetailActivity.this,"系统繁忙，请稍后再试");
								}
							}
						});
			}
		});

	}

	/**
	 * Same flow as deleteFrom, but the deleteOrder request goes to the myOrderInfo service used
	 * for "CALRANIX" orders.
	 */
	private void deleteFromCALRANIX() {
		dialog.showDialog(this, "温馨提示", "您是否确认删除？");
		dialog.setOnDialogListener(new MyDialog.DialogListener() {
			@Override
			public void okClick(View view) {
				showProgressDialog();
				OkHttpUtils
						.post()
						.addParams("event","deleteOrder")
						.addParams("orderId",orderId)
						.url(Contents.BASE_URL + CreateUrl.methodString("service", "myOrderInfo") + CreateUrl.getBaseCommens_Test(FromDetailActivity.this))
						.build()
						.execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e) {
								MakeToast.showToast(FromDetailActivity.this, "请求异常,请检查网络设置");
								dismissProgressDialog();
							}

							@Override
							public void onResponse(String response) {
								Log.i("damai","onResponse: "+response);
								try {
									JSONObject js = new JSONObject(response);
									if (js.getString("statusCode").equals("1")){
										if (js.getJSONObject("body").getJSONObject("object").getString("success").equals("1")){
											MakeToast.showToast(FromDetailActivity.this,"删除成功");
											finish();
											EventBus.getDefault().post(pos,"pos");
										}
									}else if (js.getString("statusCode").equals("-100")) {
										dialog1(js.getString("statusDesc"));
									}else{
										MakeToast.showToast(FromDetailActivity.this,"系统繁忙，请稍后再试");
									}
									dismissProgressDialog();
								} catch (JSONException e) {
									e.printStackTrace();
									dismissProgressDialog();
									MakeToast.showToast(FromDetailActivity.this,"系统繁忙，请稍后再试");
								}
							}
						});
			}
		});

	}

	/**
	 * Uses its own local MyDialog, so the delete confirmation's listener on the field is left
	 * untouched. OK opens LoginActivity and closes this dialog. A successful login then comes back
	 * through finishLogin.
	 */
	private void dialog1(String dialogStr) {
		MyDialog dialog = new MyDialog();
		dialog.showDialog(this, "温馨提示", dialogStr, "确认");
		dialog.setOnDialogListener(new MyDialog.DialogListener() {
			@Override
			public void okClick(View view) {
				startActivity(new Intent(FromDetailActivity.this, LoginActivity.class));
				dialog.dismiss();
			}
		});
	}

	/**
	 * Opens the progress dialog, then sends one request whose service and event depend on the
	 * "type" extra. The callback fills the header views and the package list on the main thread.
	 */
	private void json() {
		Log.i("damai", "orderId: "+orderId);
		showProgressDialog();
		if (getIntent().getStringExtra("type").equals("CALRANIX")) {
			// Only logs. The URL shown adds event and orderId as query text, while the actual
			// request sends them as POST form parameters.
			Log.i("damai", "json: "+Contents.BASE_URL
					+ CreateUrl.methodString("service", "myOrderInfo")
					+ CreateUrl.getBaseCommens_Test(this)
					+"&event=view&orderId="+ orderId);
			OkHttpUtils
					.post()
					.addParams("event","view")
					.addParams("orderId",orderId)
					.url(Contents.BASE_URL + CreateUrl.methodString("service", "myOrderInfo")
					+ CreateUrl.getBaseCommens_Test(this))
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							MakeToast.showToast(FromDetailActivity.this, "请求异常,请检查网络设置");
							dismissProgressDialog();
						}

						@Override
						public void onResponse(String response) {
							Log.i("damai详情数据", "onResponse: " + response);
							try {
								JSONObject jsonObject = new JSONObject(response);
								String statusCode = jsonObject.getString("statusCode");
								if (statusCode.equals("1")) {
									// list[0] holds the summary rows. Only its first object is
									// read. An empty array shows the "no detail" toast and leaves
									// the views unfilled.
									JSONArray array = jsonObject.getJSONObject("body").getJSONArray("list")
											.getJSONArray(0);
									if (array.length() > 0) {
										orderNumber = array.getJSONObject(0).getString("orderNumber");
										tv_fromlist_number.setText("订单编号：" + orderNumber);
										tv_fromlist_stutes.setText(array.getJSONObject(0).getString("showStatus"));
										String mobile = array.getJSONObject(0).getString("mobile");
										// Turns both an empty value and the literal text "null"
										// (what org.json's getString returns for a JSON null) into
										// "", so no "null" appears after the name.
										if (TextUtils.isEmpty(mobile)) {
											mobile = "";
										}
										if (mobile.equals("null")) {
											mobile = "";
										}
										isVirtual =array.getJSONObject(0).getString("isVirtual");
										String address = array.getJSONObject(0).getString("districtLabel");
										String street = array.getJSONObject(0).getString("street");
										if (TextUtils.isEmpty(address)) {
											address = "";
										}
										if (TextUtils.isEmpty(street)) {
											street = "";
										}
										// For isVirtual "1", both the recipient line and the
										// address line are cleared. Any other value shows
										// firstName, two spaces, and the mobile number.
										if (isVirtual.equals("1")){//为电子卡
											tv_fromlist_name.setText("");
											tv_fromlist_address.setText("");
										}else{
											tv_fromlist_name.setText(array.getJSONObject(0).getString("firstName") + "  " + mobile);
											tv_fromlist_address.setText(address + " " + street);

										}
												tv_fromlist_pay_style
														.setText(array.getJSONObject(0).getString("paymentMethod"));
												channel = array.getJSONObject(0).getString("channel");

												String remark = array.getJSONObject(0).getString("remark");
												if (TextUtils.isEmpty(remark) || remark.equals("null")) {
													remark = "";
												}
												tv_remark.setText("备注：" + remark);

												String shippingFee = array.getJSONObject(0).getString("contractedShippingFee");
												if (TextUtils.isEmpty(shippingFee) || shippingFee.equals("null")) {
													shippingFee = "0";
												}
												// Parsing through Double keeps the cents. For
												// example, "8.005" becomes 8.00499999... and shows
												// as 8.00, while "12.5" shows as 12.50.
												BigDecimal shippingFeeDec = new BigDecimal(Double.valueOf(shippingFee));

												// For express delivery, the mode is followed by the
												// fee at two decimals: "12.5" gives " ¥ 12.50".
												// Every other mode shows the bare mode text.
												String styleSend = array.getJSONObject(0).getString("shippingMode");
												if (styleSend.equals("快递配送")) {
													tv_fromlist_logistics.setText(
															getBuilder(styleSend, " ¥ " + shippingFeeDec.setScale(2, BigDecimal.ROUND_HALF_DOWN)));
												} else {
													tv_fromlist_logistics.setText(styleSend);
												}

												// Runs after the express check. For in-store pickup,
												// it overwrites the plain mode text with the store
												// name in brackets, and it shows the district
												// without the street.
												if (styleSend.equals("到店自提")) {
													tv_fromlist_logistics
															.setText(getBuilder(styleSend, "[" + array.getJSONObject(0).getString("storeName") + "]"));
													tv_fromlist_address.setText(address);
												}
												tv_fromlist_createTime
														.setText("下单时间：" + array.getJSONObject(0).getString("placedTime"));
												String pric = array.getJSONObject(0).getString("contractedAmount");
												if (TextUtils.isEmpty(pric) || pric.equals("null")) {
													pric = "0";
												}
												BigDecimal amountDec = new BigDecimal(Double.valueOf(pric));
												// HALF_DOWN rounds an exact tie downward. For
												// example, "3.125" is exact as a double and shows as
												// ¥3.12, while "3.126" shows as ¥3.13.
												tv_fromlist_money.setText("应付金额：¥" + amountDec.setScale(2, BigDecimal.ROUND_HALF_DOWN));

												// needInvoice is compared as the text "true". Any
												// other value, including a missing title flag, shows
												// "无".
												if (array.getJSONObject(0).getString("needInvoice").equals("true")) {
													tv_fromlist_openbill
															.setText(array.getJSONObject(0).getString("invoiceTitle"));
												} else {
													tv_fromlist_openbill.setText("无");
												}

												String price = array.getJSONObject(0).getString("promotionAmount");
												if (TextUtils.isEmpty(price) || price.equals("null")) {
													price = "0";
												}
												BigDecimal favorableDec = new BigDecimal(Double.valueOf(price));
												tv_fromlist_favorable
														.setText("¥" + favorableDec.setScale(2, BigDecimal.ROUND_HALF_DOWN));

												// payPoint is shown as received, with no number
												// formatting or null handling.
												tv_fromlist_integral
														.setText(array.getJSONObject(0).getString("payPoint"));

										// This local shadows the field with the same response
										// value for the rest of the callback. Channel "2" shows
										// the taxation row, using the same null-to-zero and
										// two-decimal rule as the other amounts. Every other
										// channel hides the row and its divider.
										String channel = array.getJSONObject(0).getString("channel");
										if ("2".equals(channel)){
											taxation_line.setVisibility(View.VISIBLE);
											taxation_box.setVisibility(View.VISIBLE);
											String taxation = array.getJSONObject(0).getString("taxation");
											if(TextUtils.isEmpty(taxation) || taxation.equals("null")){
												taxation = "0";
											}
											BigDecimal taxationDec = new BigDecimal(Double.valueOf(taxation));
											tv_fromlist_taxation.setText("¥" + taxationDec.setScale(2, BigDecimal.ROUND_HALF_DOWN));
										}else {
											taxation_line.setVisibility(View.GONE);
											taxation_box.setVisibility(View.GONE);
										}

										// list[1] holds the packages. Each package has an "item"
										// array, and every item is tagged with the order's channel
										// before being added.
										JSONArray jsonArray = jsonObject.getJSONObject("body").getJSONArray("list")
												.getJSONArray(1);
										list_package = new ArrayList<>();
										for (int i = 0; i < jsonArray.length(); i++) {
											bean = new PackageBean();
											bean.setPackageId(jsonArray.getJSONObject(i).getString("packageId"));
											bean.setDeliveryNumber(jsonArray.getJSONObject(i).getString("deliveryNumber"));
											bean.setLogisticsNumber(jsonArray.getJSONObject(i).getString("logisticsNumber"));
											bean.setLogisticsInfo(jsonArray.getJSONObject(i).getString("logisticsInfo"));
											bean.setPackageStatus(jsonArray.getJSONObject(i).getString("packageStatus"));
											bean.setExpressCompany(jsonArray.getJSONObject(i).getString("expressCompany"));
											JSONArray array1 = jsonArray.getJSONObject(i).getJSONArray("item");
											// A new item list for each package keeps one package's
											// items from appearing under another.
											itemBeanList = new ArrayList<>();
											for (int n = 0; n < array1.length(); n++) {
												itemBean1 = new PackageItemBean();
												itemBean1.setChannel(channel);
												itemBean1.setNums(array1.getJSONObject(n).getString("nums"));
												itemBean1.setPackageId(array1.getJSONObject(n).getString("packageId"));
												itemBean1.setSku(array1.getJSONObject(n).getString("sku"));
												itemBean1.setCommodityId(array1.getJSONObject(n).getString("commodityId"));
												itemBean1.setTitle(array1.getJSONObject(n).getString("title"));
												itemBean1.setPicUrl(array1.getJSONObject(n).getString("picUrl"));
												itemBean1.setPointPrice(array1.getJSONObject(n).getString("pointPrice"));
												itemBean1.setPrice(array1.getJSONObject(n).getString("price"));
												itemBean1.setSkuId(array1.getJSONObject(n).getString("skuId"));
												itemBean1.setAttribute(array1.getJSONObject(n).getString("attribute"));
												itemBeanList.add(itemBean1);
											}
											bean.setList(itemBeanList);
											list_package.add(bean);
										}
										// The adapter is created only when at least one package
										// was parsed. setType passes the shipping mode so the
										// adapter can see it.
										if (list_package.size() != 0) {
											detailAdapter = new FromlistDetailAdapter(orderNumber,FromDetailActivity.this, list_package);
											detailAdapter.setType(styleSend);
											lv_fromlist_detail.setAdapter(detailAdapter);
										} else {
											MakeToast.showToast(FromDetailActivity.this, "该订单没有详情信息");
										}

									} else {
										MakeToast.showToast(FromDetailActivity.this, "该订单没有详情信息");
									}

								} else if (jsonObject.getString("statusCode").equals("-100")) {
									dialog1(jsonObject.getString("statusDesc"));
								} else {
									MakeToast.showToast(FromDetailActivity.this, jsonObject.getString("statusDesc"));
								}
								// Runs after every status branch. The JSONException path below
								// also closes the progress dialog, but it shows no toast.
								dismissProgressDialog();
							} catch (JSONException e) {
								e.printStackTrace();
								dismissProgressDialog();
							}
						}
					});
		}else{

			// fullChannel branch. It sends queryOrder and parses the same two-array layout, with
			// these differences: the address comes from districtAddress, the taxation row is not
			// touched, and isVirtual is not read from this response.
			Log.i("damai", "url= "+Contents.BASE_URL
					+ CreateUrl.methodString("service", "fullChannel")
					+ CreateUrl.getBaseCommens_Test(this)
					+"&event=queryOrder&orderId="+ orderId);
			OkHttpUtils
					.post()
					.addParams("event","queryOrder")
					.addParams("orderId",orderId)
					.url(Contents.BASE_URL + CreateUrl.methodString("service", "fullChannel") + CreateUrl.getBaseCommens_Test(this))
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							MakeToast.showToast(FromDetailActivity.this, "请求异常,请检查网络设置");
							dismissProgressDialog();
						}

						@Override
						public void onResponse(String response) {
							Log.i("damai详情数据", "onResponse: " + response);
							try {
								JSONObject jsonObject = new JSONObject(response);
								String statusCode = jsonObject.getString("statusCode");
								if (statusCode.equals("1")) {
									// The list is reset before parsing. The loop further down
									// appends to it without making another new list.
									list_package = new ArrayList<>();
									JSONArray array = jsonObject.getJSONObject("body").getJSONArray("list")
											.getJSONArray(0);
									if (array.length() > 0) {
										orderNumber = array.getJSONObject(0).getString("orderNumber");
										tv_fromlist_number.setText("订单编号：" + orderNumber);
										tv_fromlist_stutes.setText(array.getJSONObject(0).getString("showStatus"));
												String mobile = array.getJSONObject(0).getString("mobile");
												if (TextUtils.isEmpty(mobile)) {
													mobile = "";
												}
												if (mobile.equals("null")) {
													mobile = "";
												}
												String address = array.getJSONObject(0).getString("districtAddress");
												// street is fixed to "", so the address line becomes
												// districtAddress followed by one trailing space.
												// For example, "A" shows as "A ".
												String street = "";
												if (TextUtils.isEmpty(address)) {
													address = "";
												}
												if (TextUtils.isEmpty(street)) {
													street = "";
												}
												if (isVirtual.equals("1")){//为电子卡
													tv_fromlist_name.setText("");
													tv_fromlist_address.setText("");
												}else {
													tv_fromlist_name.setText(
															array.getJSONObject(0).getString("firstName") + "  " + mobile);
													tv_fromlist_address.setText(address + " " + street);

												}
													tv_fromlist_pay_style
															.setText(array.getJSONObject(0).getString("paymentMethod"));
													channel = array.getJSONObject(0).getString("channel");

													String remark = array.getJSONObject(0).getString("remark");
													if (TextUtils.isEmpty(remark) || remark.equals("null")) {
														remark = "";
													}
													tv_remark.setText("备注：" + remark);

													String shippingFee = array.getJSONObject(0).getString("contractedShippingFee");
													if (TextUtils.isEmpty(shippingFee) || shippingFee.equals("null")) {
														shippingFee = "0";
													}
													BigDecimal shippingFeeDec = new BigDecimal(Double.valueOf(shippingFee));

													// Same shipping display rules as the myOrderInfo
													// branch. styleSend is also handed to the adapter
													// below.
													String styleSend = array.getJSONObject(0).getString("shippingMode");
													if (styleSend.equals("快递配送")) {
														tv_fromlist_logistics.setText(
																getBuilder(styleSend, " ¥ " + shippingFeeDec.setScale(2, BigDecimal.ROUND_HALF_DOWN)));
													} else {
														tv_fromlist_logistics.setText(styleSend);
													}

													if (styleSend.equals("到店自提")) {
														tv_fromlist_logistics
																.setText(getBuilder(styleSend, "[" + array.getJSONObject(0).getString("storeName") + "]"));
														tv_fromlist_address.setText(address);
													}
													tv_fromlist_createTime
															.setText("下单时间：" + array.getJSONObject(0).getString("placedTime"));
													String pric = array.getJSONObject(0).getString("contractedAmount");
													if (TextUtils.isEmpty(pric) || pric.equals("null")) {
														pric = "0";
													}
													BigDecimal amountDec = new BigDecimal(Double.valueOf(pric));
													tv_fromlist_money.setText("应付金额：¥" + amountDec.setScale(2, BigDecimal.ROUND_HALF_DOWN));

													if (array.getJSONObject(0).getString("needInvoice").equals("true")) {
														tv_fromlist_openbill
																.setText(array.getJSONObject(0).getString("invoiceTitle"));
													} else {
														tv_fromlist_openbill.setText("无");
													}

													String price = array.getJSONObject(0).getString("promotionAmount");
													if (TextUtils.isEmpty(price) || price.equals("null")) {
														price = "0";
													}
													BigDecimal favorableDec = new BigDecimal(Double.valueOf(price));
													tv_fromlist_favorable
															.setText("¥" + favorableDec.setScale(2, BigDecimal.ROUND_HALF_DOWN));

													tv_fromlist_integral
															.setText(array.getJSONObject(0).getString("payPoint"));

										// Package parsing matches the other branch. The sku and
										// commodityId fields are set only under the "type" test
										// below.
										JSONArray jsonArray = jsonObject.getJSONObject("body").getJSONArray("list")
												.getJSONArray(1);

										for (int i = 0; i < jsonArray.length(); i++) {
											bean = new PackageBean();
											bean.setPackageId(jsonArray.getJSONObject(i).getString("packageId"));
											bean.setDeliveryNumber(jsonArray.getJSONObject(i).getString("deliveryNumber"));
											bean.setLogisticsNumber(jsonArray.getJSONObject(i).getString("logisticsNumber"));
											bean.setLogisticsInfo(jsonArray.getJSONObject(i).getString("logisticsInfo"));
											bean.setPackageStatus(jsonArray.getJSONObject(i).getString("packageStatus"));
											bean.setExpressCompany(jsonArray.getJSONObject(i).getString("expressCompany"));
											JSONArray array1 = jsonArray.getJSONObject(i).getJSONArray("item");
											itemBeanList = new ArrayList<>();
											for (int n = 0; n < array1.length(); n++) {
												itemBean1 = new PackageItemBean();
												itemBean1.setChannel(channel);
												itemBean1.setNums(array1.getJSONObject(n).getString("nums"));
												itemBean1.setPackageId(array1.getJSONObject(n).getString("packageId"));
												itemBean1.setTitle(array1.getJSONObject(n).getString("title"));
												itemBean1.setPicUrl(array1.getJSONObject(n).getString("picUrl"));
												itemBean1.setPointPrice(array1.getJSONObject(n).getString("pointPrice"));
												itemBean1.setSkuId(array1.getJSONObject(n).getString("skuId"));
												itemBean1.setAttribute(array1.getJSONObject(n).getString("attribute"));
												itemBean1.setPrice(array1.getJSONObject(n).getString("price"));
												if (getIntent().getStringExtra("type").equals("CALRANIX")){
													itemBean1.setSku(array1.getJSONObject(n).getString("sku"));
													itemBean1.setCommodityId(array1.getJSONObject(n).getString("commodityId"));
												}
												itemBeanList.add(itemBean1);
											}
											bean.setList(itemBeanList);
											list_package.add(bean);
										}
										// Same adapter setup as the myOrderInfo branch. With no
										// packages, only the toast appears and the list keeps its
										// previous adapter.
										if (list_package.size() != 0) {
											detailAdapter = new FromlistDetailAdapter(orderNumber,FromDetailActivity.this, list_package);
											detailAdapter.setType(styleSend);
											lv_fromlist_detail.setAdapter(detailAdapter);
										} else {
											MakeToast.showToast(FromDetailActivity.this, "该订单没有详情信息");
										}

									} else {
										MakeToast.showToast(FromDetailActivity.this, "该订单没有详情信息");
									}

								} else if (jsonObject.getString("statusCode").equals("-100")) {
									dialog1(jsonObject.getString("statusDesc"));
								} else {
									MakeToast.showToast(FromDetailActivity.this, jsonObject.getString("statusDesc"));
								}
								dismissProgressDialog();
							} catch (JSONException e) {
								e.printStackTrace();
								dismissProgressDialog();
							}
						}
					});
		}
	}

	/**
	 * Joins title and value into one string. The title range [0, title.length) is coloured
	 * 0xFF999999, and the rest up to the end is coloured 0xFF333333. For example, a four-character
	 * mode plus " ¥ 12.50" gives four grey characters followed by the darker fee.
	 * INCLUSIVE_EXCLUSIVE means text inserted at the start of a range joins that range.
	 */
	private SpannableStringBuilder getBuilder(String title, String value) {
		SpannableStringBuilder builder = new SpannableStringBuilder(title + value);

		ForegroundColorSpan graySpan = new ForegroundColorSpan(0xFF999999);
		builder.setSpan(graySpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan blackSpan = new ForegroundColorSpan(0xFF333333);
		builder.setSpan(blackSpan, title.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return builder;
	}
}
