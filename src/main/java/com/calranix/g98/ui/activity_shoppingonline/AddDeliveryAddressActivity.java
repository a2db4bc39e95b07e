/*
 * Collects a shipping address (name, mobile, region, street) and posts it to the address service.
 * SaveDeliveryAddress checks the fields in order and shows a toast for the first one that fails;
 * only when all pass does addAddress send the request. A success reply sets result code 102 and
 * closes the screen. A -100 status leads to a dialog that clears the stored account and opens
 * login, and other statuses show a notice or the server's statusDesc. The region picker is a
 * SelectProvinceDialog given tv_select_province.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.dialog.SelectProvinceDialog;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDeliveryAddressActivity extends BaseActivity implements View.OnClickListener {

	private TextView txtleft, txtright, txttitlename, tv_select_province;
	private EditText et_street, et_mobile, et_name;
	private String name, address, mobile, street, addressId;

	private SelectProvinceDialog selectProvinceDialog;

	/**
	 * Static, so it is shared by all instances and kept across visits. Empty means no district is
	 * set, and addAddress then stores a fixed default id in it.
	 */
	public static String mCurrentDistrictId = "";

	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, "新增收货地址");
	}
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this,"新增收货地址");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_delivery_address);
		initView();
		initEvent();
	}

	private void initView() {
		txtleft = (TextView) findViewById(R.id.left);
		txtleft.setVisibility(View.VISIBLE);
		txtleft.setBackgroundResource(R.mipmap.shoppingonline_back);

		txttitlename = (TextView) findViewById(R.id.center);
		txttitlename.setVisibility(View.VISIBLE);
		txttitlename.setText(getResources().getString(R.string.delivery_address_));

		// 保存
		txtright = (TextView) findViewById(R.id.right);
		// The right title button is hidden; saving goes through SaveDeliveryAddress instead.
		txtright.setVisibility(View.INVISIBLE);
		txtright.setText(getResources().getString(R.string.complete));

		// 输入姓名
		et_name = (EditText) findViewById(R.id.et_name);
		// 输入电话
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		// 输入街道
		et_street = (EditText) findViewById(R.id.et_street);
		// 地区
		tv_select_province = (TextView) findViewById(R.id.tv_select_province);

		// The dialog is built once and shown each time the region text is tapped.
		selectProvinceDialog = new SelectProvinceDialog(this, tv_select_province);
	}

	private void initEvent() {
		// 返回
		txtleft.setOnClickListener(this);

		// 选择地区
		tv_select_province.setOnClickListener(this);
	}

	/**
	 * 保存
	 *
	 * @param view
	 */
	public void SaveDeliveryAddress(View view) {
		// Each value is trimmed, so input made only of spaces counts as empty.
		name = et_name.getText().toString().trim();
		mobile = et_mobile.getText().toString().trim();
		address = tv_select_province.getText().toString().trim();
		street = et_street.getText().toString().trim();

		// Checks run in this order: name, mobile present, mobile format per MakeToast.isMobileNO,
		// region, street. For example, a filled name with an empty mobile shows only the
		// empty-mobile toast.
		if (!TextUtils.isEmpty(name)) {
			if (!TextUtils.isEmpty(mobile)) {
				if (MakeToast.isMobileNO(mobile)) {
					if (!TextUtils.isEmpty(address)) {
						if (!TextUtils.isEmpty(street)) {
							addAddress();
						} else {
							MakeToast.showToast(this, "收货地址街道不能为空");
						}
					} else {
						MakeToast.showToast(this, "收货地址地区不能为空");
					}
				} else {
					MakeToast.showToast(this, "请输入正确 的手机号");
				}
			} else {
				MakeToast.showToast(this, "收货人手机号码不能为空");
			}
		} else {
			MakeToast.showToast(this, "收货人姓名不能为空");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.left:
			finish();
			break;

		// 选择地区
		case R.id.tv_select_province:
			selectProvinceDialog.show();
			break;

		default:
			break;
		}
	}

	private void addAddress() {
		// The progress dialog is dismissed on a network error, after the reply is handled, or when
		// the reply fails to parse.
		showProgressDialog();
		
		// Because the field is static, the fallback id written here stays in place for later saves
		// too.
		if (!mCurrentDistrictId.equals("")) {
			Log.e("damai", "mCurrentDistrictId" + mCurrentDistrictId);
		} else {
			mCurrentDistrictId = "5adb95f858db463f922c6618193d5d01";
			Log.e("damai", "mCurrentDistrictId" + mCurrentDistrictId);
		}

		// Fields go as form parameters with a fixed entity "account", typeName "shipping" and
		// lable "no". The endpoint is BASE_URL plus the address service method and the common
		// parameters.
		OkHttpUtils.post().addParams("event", "add").addParams("districtId", mCurrentDistrictId)
				.addParams("street", street).addParams("firstName", name).addParams("mobile", mobile).addParams("entity", "account")
				.addParams("typeName", "shipping").addParams("lable", "no").url(Contents.BASE_URL + CreateUrl.methodString("service", "address")
						+ CreateUrl.getBaseCommens_Test(this)).build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissProgressDialog();
					}

					@Override
					public void onResponse(String response) {
						Log.i("jinhua", "onResponse: " + response);
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(response);
							String statusCode = jsonObject.getString("statusCode");

							// Only statusCode "1" looks into body.object.success. A value of "1"
							// returns 102 to the caller and finishes, and "-1" shows a limit
							// notice whose OK does nothing. Any other value just dismisses the
							// progress dialog.
							if (statusCode.equals("1")) {
								JSONObject bodyObject = jsonObject.getJSONObject("body");
								if (bodyObject.getJSONObject("object").getString("success").equals("1")) {
									Intent intent = new Intent(AddDeliveryAddressActivity.this, DeliveryAddressActivity.class);
									AddDeliveryAddressActivity.this.setResult(102, intent);
									finish();
								} else if (bodyObject.getJSONObject("object").getString("success").equals("-1")) {
									MyDialog dialog = new MyDialog();
									dialog.showDialog(AddDeliveryAddressActivity.this, "收货地址数量已达系统设置数量", "");
									dialog.setOnDialogListener(new MyDialog.DialogListener() {

										@Override
										public void okClick(View view) {

										}
									});
								}
							} else if (jsonObject.getString("statusCode").equals("-100")) {
								// Status -100 goes through dialog(), which clears the stored
								// account; any other status shows statusDesc as a toast.
								dialog(jsonObject.getString("statusDesc"));
							} else {
								MakeToast.showToast(AddDeliveryAddressActivity.this, jsonObject.getString("statusDesc"));

							}
							dismissProgressDialog();
						} catch (JSONException e) {
							// A missing key or a non-JSON reply lands here, leaving the screen
							// open.
							e.printStackTrace();
							dismissProgressDialog();
						}
					}
				});
	}

	/**
	 * On confirm, a serialized null is saved under "account", clearing the stored login whatever
	 * its current state. LoginActivity then opens and the dialog closes.
	 */
	private void dialog(String name) {
		final MyDialog dialog = new MyDialog();
		dialog.showDialog(AddDeliveryAddressActivity.this, "温馨提示", name, "确定");
		dialog.setOnDialogListener(new MyDialog.DialogListener() {

			@Override
			public void okClick(View view) {
				Account account = null;
				try {
					String accountString = MySerialize.serialize(account);
					MySerialize.saveObject("account", getApplicationContext(), accountString);
				} catch (IOException d) {
					d.printStackTrace();
				}
				startActivity(new Intent(AddDeliveryAddressActivity.this, LoginActivity.class));
				dialog.dismiss();
			}
		});
	}
}
