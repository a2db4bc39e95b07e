/*
 * Shows a bottom popup that asks for a payment password and then an SMS code before it submits an
 * order or pays with points. The password view's finished input goes to checkPassword. A good
 * password swaps the password view for the code view and requests an SMS code. A good code from
 * bt_sure goes through CheckCode, which dismisses the popup and calls payPoint in the points mode
 * or doOrder in the order mode. Network callbacks put the response text in commons and post a
 * numbered message to handler, which reads commons on the handler's thread. The countdown in
 * startCount shares count with handler.
 */
package com.calranix.g98.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_mine.PayableComLogActivity;
import com.calranix.g98.ui.activity_shoppingonline.OrderSubmittedSuccessfullyActivity;
import com.calranix.g98.ui.activity_shoppingonline.PaySuccessActivity;
import com.calranix.g98.utils.ButtonUtils;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.utils.listener.OnPasswordInputFinish;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PopEnterPassword extends PopupWindow {
	/**
	 * Account restored by each constructor from the serialized "account" entry; its username is
	 * shown masked and is sent as the mobile number.
	 */
	private Account stu;
	private PasswordView pwdView;
	private View mMenuView;
	private TextView et_code, username, textAmount;
	private Activity mContext;
	private String orderId;
	private String ordItemIds;
	private String SCORE;
	private String RMB;
	private Button bt_sure, btn_appointment_code;
	private ImageView send_clear, password_clear;
	private AlertDialog builder;
	/**
	 * Response text handed from a network callback to handler; it is written just before each
	 * sendEmptyMessage, so each case reads the text of the request that posted it.
	 */
	private String commons;
	private Boolean SendCode = false;
	private TimerTask timerTask;
	private Timer timer;
	private SendCodeView scview;
	private String payMethod;
	private String deliveryTerm;
	private String remark;
	private String priceList;
	/**
	 * Dispatches on msg.what: 1 is the order result, 2 the password check, 3 an order error text,
	 * 4 the SMS send result and 5 a countdown tick. Each case except 5 first requires commons to
	 * be non-empty.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Reached from doOrder when the status code is not "0"; commons then holds a body
				// with an "order" object.
				if (!commons.equals("")) {
					try {
						Log.i("damai", "handleMessage: " + commons);
						JSONObject ss = new JSONObject(commons);
						JSONObject order = ss.getJSONObject("order");
						// An order still in state "unpay" opens the submitted-order screen; any
						// other state opens the payment success screen.
						if (order.getString("stateName")
								.equals("unpay")) {
							Intent intent = new Intent(
									mContext,
									OrderSubmittedSuccessfullyActivity.class);
							// SCORE must parse as an integer, or valueOf throws. For example "0"
							// gives tag "commodity" and "150" gives "point".
							if (Integer.valueOf(SCORE) > 0)
								intent.putExtra("tag", "point");
							else
								intent.putExtra("tag", "commodity");
							intent.putExtra("orderId",
									order.getString("orderId"));
							intent.putExtra("orderNumber",
									order.getString("orderNumber"));
							intent.putExtra("payMethod",
									order.getString("payMethod"));
							intent.putExtra("placedTime",
									order.getString("placedTime"));
							intent.putExtra("RMB", order.getString("payAmount"));
							intent.putExtra("SCORE",
									order.getString("pointPayNum"));
							mContext.startActivity(intent);
						} else {
							Intent intent = new Intent(mContext,
									PaySuccessActivity.class);
							intent.putExtra("orderNumber",
									order.getString("orderNumber"));
							intent.putExtra("placedTime",
									order.getString("placedTime"));
							intent.putExtra("orderPrice",
									order.getString("payAmount"));
							intent.putExtra("SCORE",
									order.getString("pointPayNum"));
							intent.putExtra("jumpTo", "");
							mContext.startActivity(intent);
						}
						// Both branches close the hosting activity and the popup after starting
						// the next screen.
						mContext.finish();
						dismiss();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;

			// Result of checkPassword. A "success" of "1" moves to the code step and sends the
			// first SMS at once; anything else clears the typed digits so the user can retry.
			case 2:
				try {
					if (!commons.equals("")) {
						JSONObject jsonObject = new JSONObject(commons);
						JSONObject object = jsonObject.getJSONObject("object");
						Log.i("damai",
								"success: " + object.getString("success"));
						if (object.getString("success").equals("1")) {
							scview.setVisibility(View.VISIBLE);
							pwdView.setVisibility(View.GONE);
							GetVerificationCode(stu.getUsername(), "13");
						} else {
							pwdView.Clean();
							dialogShow("积分支付密码错误");
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
					pwdView.Clean();
					dialogShow("数据解析失败,请重试");
				}

				break;
			case 3:
				if (!commons.equals(""))
					MakeToast.showToast(mContext, commons);
				break;
			// Result of GetVerificationCode. On success the button stays disabled until the
			// countdown ends; on failure the server's info text is shown and the button is enabled
			// again.
			case 4:
				if (!commons.equals(""))
					try {
						JSONObject jsonObjec = new JSONObject(commons);
						JSONObject obj = jsonObjec.getJSONObject("object");
						Log.e("damai", "jsonObjec" + jsonObjec);
						if (obj.getString("success").equals("1")) {
							MakeToast.showToast(mContext, "验证码短信已发送");
							SendCode = true;
							btn_appointment_code.setEnabled(false);
							startCount();
						} else {
							MakeToast.showToast(mContext, obj.getString("info"));
							btn_appointment_code.setEnabled(true);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				break;
			// Tick from startCount, which has already decremented count. At 0 the timer stops, the
			// button reads "重新获取", and count goes back to 60 for the next send.
			case 5:
				if (count > 0) {
					btn_appointment_code.setText("已发送" + count);
				} else {
					timer.cancel();
					btn_appointment_code.setText("重新获取");
					btn_appointment_code.setEnabled(true);
					count = 60;
				}
			default:
				break;
			}
		}
	};
	/**
	 * Seconds left in the resend countdown. It is decremented on the Timer thread and read and
	 * reset in handler.
	 */
	int count = 60;
	/**
	 * True only in the points constructor; CheckCode uses it to choose payPoint over doOrder.
	 */
	private Boolean isjifen = false;
	/**
	 * Set only by the points constructor; payPoint opens PayableComLogActivity only when it equals
	 * "0".
	 */
	private String type = "";
	private String CouponsCode, InvoiceID;

	/**
	 * Order mode: keeps the order fields used later by doOrder and builds the popup. The display
	 * amount combines RMB and SCORE.
	 */
	public PopEnterPassword(Activity context, String ordItemIds, String orderId,
							String SCORE, String RMB, String payMethod, String deliveryTerm,
							String priceList, String remark, String InvoiceID, String CouponsCode) {
		super(context);
		this.remark = remark;
		mContext = context;
		this.ordItemIds = ordItemIds;
		this.orderId = orderId;
		this.SCORE = SCORE;
		this.RMB = RMB;
		this.payMethod = payMethod;
		this.deliveryTerm = deliveryTerm;
		this.priceList = priceList;
		this.InvoiceID = InvoiceID;
		this.CouponsCode = CouponsCode;
		// A read or deserialize failure is only printed, so stu stays null.
		try {
			String serial = MySerialize.getObject("account",
					context.getApplicationContext());
			if (serial != null) {
				stu = (Account) MySerialize.deSerialization(serial);// 得到account
			}
		} catch (IOException e2) {
			e2.printStackTrace();
		} catch (ClassNotFoundException e2) {
			e2.printStackTrace();
		}
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_enter_password, null);
		username = (TextView) mMenuView.findViewById(R.id.username);
		// Needs a username of at least 11 characters, or substring throws. For example
		// "12345678901" is shown as "123*****8901".
		username.setText(stu.getUsername().substring(0, 3) + "*****"
				+ stu.getUsername().substring(7, 11));
		scview = (SendCodeView) mMenuView.findViewById(R.id.sc_view);
		scview.setVisibility(View.GONE);
		et_code = (TextView) mMenuView.findViewById(R.id.et_code);
		pwdView = (PasswordView) mMenuView.findViewById(R.id.pwd_view);
		textAmount = (TextView) mMenuView.findViewById(R.id.textAmount);

		send_clear = (ImageView) mMenuView.findViewById(R.id.send_clear);
		password_clear = (ImageView) mMenuView
				.findViewById(R.id.password_clear);
		btn_appointment_code = (Button) mMenuView
				.findViewById(R.id.btn_appointment_code);
		bt_sure = (Button) mMenuView.findViewById(R.id.bt_sure);
		send_clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// RMB is rounded by KeepTwoDecimal and parsed back. For example RMB "0" with SCORE "100"
		// shows "100 积分", and RMB "12.5" with SCORE "100" shows "12.5 + 100 积分".
		if (Float.valueOf(SaveTwoDecimal.KeepTwoDecimal(Float.valueOf(RMB))) == 0)
			textAmount.setText(SCORE + " 积分");
		else
			textAmount.setText(RMB + " + " + SCORE + " 积分");
		// When the password view reports the full password, it is sent straight to the server
		// check; no local validation happens.
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {

			@Override
			public void inputFinish(String password) {
				checkPassword(password);
			}
		});
		btn_appointment_code.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				GetVerificationCode(stu.getUsername(), "13");
			}
		});
		bt_sure.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// In this mode an empty code is refused locally with a toast before any request is
				// made.
				if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
					MakeToast.showToast(mContext, "验证码不能为空");
				} else
					CheckCode(stu.getUsername(), et_code.getText().toString()
							.trim(), "13");
			}
		});
			// The keyboard's back area and the clear icons all just close the popup.
			pwdView.getVirtualKeyboardView().getLayoutBack()
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});
			password_clear.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();// 这是取消按钮
				}
			});
			// Full width with wrapped height. Focusable lets the popup take key input, and the
			// background drawable is set so the popup can be dismissed from outside touches on
			// older platforms.
			setContentView(mMenuView);
			setWidth(LayoutParams.MATCH_PARENT);// 设置弹窗的宽
			setHeight(LayoutParams.WRAP_CONTENT);// 设置弹窗的高
			setFocusable(true);
			setAnimationStyle(R.style.pop_add_ainm);
			// 0x66 in the top byte makes the background black and partly transparent.
			ColorDrawable dw = new ColorDrawable(0x66000000);// 设置alpha透明度
			setBackgroundDrawable(dw);
		}

	// 积分
	public PopEnterPassword(Activity context, String orderId, String SCORE,
							String type) {
		// Points mode: only the order id, the point amount and type are kept, so doOrder's fields
		// stay null here.
		super(context);
		mContext = context;
		this.orderId = orderId;
		this.SCORE = SCORE;
		this.type = type;
		// Makes a successful code check go to payPoint.
		isjifen = true;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_enter_password, null);
		 try {
			 String serial = MySerialize.getObject("account",
                     context.getApplicationContext());
             if (serial != null) {
                     stu = (Account) MySerialize.deSerialization(serial);//得到account
             }
        } catch (IOException e1) {
             e1.printStackTrace();
        } catch (ClassNotFoundException e1) {
             e1.printStackTrace();
        }
		username = (TextView) mMenuView.findViewById(R.id.username);
		username.setText(stu.getUsername().substring(0, 3) + "*****"
				+ stu.getUsername().substring(7, 11));
		scview = (SendCodeView) mMenuView.findViewById(R.id.sc_view);
		scview.setVisibility(View.GONE);
		et_code = (TextView) mMenuView.findViewById(R.id.et_code);
		pwdView = (PasswordView) mMenuView.findViewById(R.id.pwd_view);
		textAmount = (TextView) mMenuView.findViewById(R.id.textAmount);

		send_clear = (ImageView) mMenuView.findViewById(R.id.send_clear);
		password_clear = (ImageView) mMenuView
				.findViewById(R.id.password_clear);
		btn_appointment_code = (Button) mMenuView
				.findViewById(R.id.btn_appointment_code);
		bt_sure = (Button) mMenuView.findViewById(R.id.bt_sure);
		// The points mode shows only the point amount, without RMB.
		textAmount.setText(SCORE + " 积分");
		send_clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		pwdView.setOnFinishInput(new OnPasswordInputFinish() {

			@Override
			public void inputFinish(String password) {
				checkPassword(password);
			}
		});
		btn_appointment_code.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				GetVerificationCode(stu.getUsername(), "13");
			}
		});
		bt_sure.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// This mode ignores a click that isButtonUtils.isFastDoubleClick reports as too
				// fast, but it sends even an empty code to the server.
				if (!ButtonUtils.isFastDoubleClick(R.id.bt_sure))// 防止连续多次点击
					CheckCode(stu.getUsername(), et_code.getText().toString()
							.trim(), "13");
			}
		});
		pwdView.getVirtualKeyboardView().getLayoutBack()
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		password_clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();// 这是取消按钮
			}
		});
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);// 设置弹窗的宽
		setHeight(LayoutParams.WRAP_CONTENT);// 设置弹窗的高
		setFocusable(true);
		setAnimationStyle(R.style.pop_add_ainm);
		ColorDrawable dw = new ColorDrawable(0x66000000);// 设置alpha透明度
		setBackgroundDrawable(dw);

	}

	/**
	 * 获取短信验证码
	 *
	 * @param moblie
	 *            手机号
	 * @param type
	 *            短信验证码发送类型
	 */
	private void GetVerificationCode(String moblie, String type) {
		// Builds a GET URL from pinString fragments and lets OKHttpCommon load it. The result is
		// routed to handler case 4 through commons.
		String method = "service";
		String event = "getMobileCode";
		String paras = CreateUrl.methodString(method, event);
		paras = paras + CreateUrl.pinString("mobile", moblie);
		paras = paras + CreateUrl.pinString("type", type);
		paras = paras + CreateUrl.pinString("token", "");
		String URL = Contents.GreateURL(paras);
		OKHttpCommon com = new OKHttpCommon(mContext, URL);
		com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
			@Override
			public void loadComplete(Common c) {
				commons = c.getBody();
				// The toast and the button state are changed in handler, not in this callback.
				handler.sendEmptyMessage(4);
			}
		});
	}

	/**
	 * Posts the password as the payPwd form field with event "checkPayPwd" to the mySetting
	 * service.
	 */
	private void checkPassword(String s) {
		OkHttpUtils.post()
				.addParams("event", "checkPayPwd")
				.addParams("payPwd", s)
				.url(Contents.BASE_URL
						+ CreateUrl.methodString("service", "mySetting")
						+ CreateUrl.getBaseCommens_Test(mContext)).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						MakeToast.showToast(mContext, "请求异常,请检查网络设置");
					}

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// optString yields "" when "body" is missing, and handler case 2 then
							// does nothing. A body object is turned into its JSON text and parsed
							// again in the handler.
							commons = jsonObject.optString("body");
							handler.sendEmptyMessage(2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 显示验证码对话框
	private void showDialog(String phone) {
		builder = new AlertDialog.Builder(mContext).create();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.sendcode_dialog, null);
		builder.setCancelable(false);
		if (builder.isShowing()) {
		} else
			builder.show();
		builder.getWindow().setContentView(view);
	}

	/**
	 * Submits the order from the fields saved by the first constructor. The result goes to handler
	 * case 3 when the status code is "0" and to case 1 otherwise.
	 */
	private void doOrder() {
		String method = "service";
		String event = "order";
		String paras = CreateUrl.methodString(method, event);
		paras = paras + CreateUrl.pinString("submit", "true");
		paras = paras + CreateUrl.pinString("submitEvent", "submitOrder");
		paras = paras + CreateUrl.pinString("ordItemIds", ordItemIds);
		paras = paras + CreateUrl.pinString("orderId", orderId);
		paras = paras + CreateUrl.pinString("payMethod", payMethod);
		paras = paras + CreateUrl.pinString("deliveryTerm", deliveryTerm);
		paras = paras + CreateUrl.pinString("remark", remark);
		// The optional parts are added in order: coupon, points use, invoice. A null field throws,
		// the rest of this block is skipped, and the order is still sent. For example, a null
		// CouponsCode drops all three parts.
		try {
			if (!CouponsCode.equals("")) {
				paras = paras + CreateUrl.pinString("cpnAction", "applyCoupon");
				paras = paras + CreateUrl.pinString("code", CouponsCode);
			}
			if (priceList.equals("CommdityUseIntegral")) {
				paras = paras + CreateUrl.pinString("isLoyaltyUse", "true");
				paras = paras + CreateUrl.pinString("loyaltyUseNum", SCORE);
			}
			if (!InvoiceID.equals("")) {
				paras = paras + CreateUrl.pinString("isNeedInvoice", "true");
				paras = paras + CreateUrl.pinString("invoideId", InvoiceID);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		OKHttpCommon com = new OKHttpCommon(mContext, Contents.GreateURL(paras));
		com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
			@Override
			public void loadComplete(Common c) {
				// A status code of "0" sends statusDesc as a toast text; any other code passes the
				// body on for parsing.
				if (c.getStatusCode().equals("0")) {
					commons = c.getStatusDesc();
					handler.sendEmptyMessage(3);
				} else {
					commons = c.getBody();
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	private void CheckCode(String mobile, final String code, String type) {
		// The logged URL masks the code as "***" and shows the other parameters.
		Log.i("url",
				Contents.BASE_URL
						+ CreateUrl.methodString("service", "checkCode")
						+ CreateUrl.getBaseCommens_Test(mContext) + "&type="
						+ type + "&mobile=" + mobile + "&code=***");
		// Posts type, mobile and code to the checkCode service; both modes pass type "13".
		OkHttpUtils.post()
				.addParams("type", type).addParams("mobile", mobile)
				.addParams("code", code)
				.url(Contents.BASE_URL
						+ CreateUrl.methodString("service", "checkCode")
						+ CreateUrl.getBaseCommens_Test(mContext)).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						MakeToast.showToast(mContext, "验证码校验失败");
					}

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							Log.i("url", "response = " + response);
							JSONObject userCode = jsonObject
									.getJSONObject("body");
							String userInfo = userCode
									.getJSONObject("object").optString("info");
							// Only "1" in body.object.success counts as a match. The popup is
							// closed before the payment request starts, and any other value shows
							// the server's info text.
							if (userCode.getJSONObject("object")
									.optString("success").equals("1")) {
								dismiss();
								if(isjifen)
									payPoint();
								else
									doOrder();
							}  else
							MakeToast.showToast(mContext, userInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Shows a one-button notice dialog that only closes itself.
	 */
	private void dialogShow(String str) {
		final MyDialog dialog = new MyDialog();
		dialog.showDialog(mContext, "温馨提示", str, "确认");
		dialog.setOnDialogListener(new MyDialog.DialogListener() {
			@Override
			public void okClick(View view) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Cancels any running timer first, so repeated sends never leave two timers running.
	 */
	public void startCount() {
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread; the first tick comes at once, so the button first
				// shows "已发送59", then one less each second.
				count--;
				handler.sendEmptyMessage(5);
			}
		};
		timer.schedule(timerTask, 0, 1000);

	}
	// 积分
	private void Password(String password) {
		OkHttpUtils.post()
				.addParams("event", "checkPayPwd")
				.addParams("payPwd", password)
				.url(Contents.BASE_URL
						+ CreateUrl.methodString("service", "mySetting")
						+ CreateUrl.getBaseCommens_Test(mContext)).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						MakeToast.showToast(mContext, "请求异常,请检查网络设置");
					}

					@Override
					public void onResponse(String response) {
						try {
							Log.i("damai校验", "onResponse: " + response);
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getString("statusCode").equals("1")) {
								JSONObject bodyObject = jsonObject
										.getJSONObject("body");
								JSONObject SuccessObj = bodyObject
										.getJSONObject("object");
								if (SuccessObj.getString("success").equals("1")) {
									payPoint();

								} else{
										MakeToast.showToast(mContext,
												"积分支付密码错误");
								}
							} else if (jsonObject.getString("statusCode")
									.equals("-100")) {
								dialog(jsonObject.getString("statusDesc"));
							} else
								MakeToast.showToast(mContext,
										jsonObject.getString("statusDesc"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * Used for the "-100" status. Confirming stores a serialized null account under "account",
	 * opens LoginActivity and closes the dialog.
	 */
	private void dialog(String str) {
		final MyDialog dialog = new MyDialog();
		dialog.showDialog(mContext, "温馨提示", str, "确定");
		dialog.setOnDialogListener(new MyDialog.DialogListener() {
			@Override
			public void okClick(View view) {
				try {
					Account stu = null;
					String serial;
					serial = MySerialize.serialize(stu);
					MySerialize.saveObject("account",
							mContext.getApplicationContext(), serial);
				} catch (IOException e) {
					e.printStackTrace();
				}//清理账号
				mContext.startActivity(new Intent(mContext,
						LoginActivity.class));
				dialog.dismiss();
			}
		});
	}

	/**
	 * Pays the points order as a GET with pointNum, payType "20" and orderId. It handles the reply
	 * in the callback itself rather than through handler.
	 */
	private void payPoint() {
		String method = "service";
		String event = "pointPay";
		String paras = CreateUrl.methodString(method, event);
		paras = paras + CreateUrl.pinString("pointNum", SCORE);
		paras = paras + CreateUrl.pinString("payType", "20");
		paras = paras + CreateUrl.pinString("orderId", orderId);
		OKHttpCommon com = new OKHttpCommon(mContext, Contents.GreateURL(paras));
		com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
			@Override
			public void loadComplete(Common c) {
				commons = c.getBody();
				try {
					// Status "1" means the body can be parsed. object.success "1" closes the
					// popup, opens the payable log only for type "0", and always finishes the
					// activity; otherwise info is shown.
					if (c.getStatusCode().equals("1")) {
							JSONObject jsonObject = new JSONObject(commons);
							if (jsonObject.getJSONObject("object")
									.optString("success").equals("1")) {
								MakeToast.showToast(mContext, "支付完成");
								dismiss();
								if(type.equals("0"))
									mContext.startActivity(new Intent(mContext,
												PayableComLogActivity.class));
								mContext.finish();
							} else
								MakeToast.showToast(mContext,
										jsonObject.getJSONObject("object")
												.optString("info"));
						return;
					} else if (c.getStatusCode().equals("-100")) {
						dialog(c.getStatusDesc());
					} else
						MakeToast.showToast(mContext, c.getStatusDesc());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void payPointOrder() {

		OkHttpUtils.post()
				.addParams("pointNum", SCORE)
				.addParams("payType", "33")
				.addParams("orderId", orderId)
				.url(Contents.BASE_URL
						+ CreateUrl.methodString("service", "pointPay")
						+ CreateUrl.getBaseCommens_Test(mContext)).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						MakeToast.showToast(mContext, "请求异常,请检查网络设置");
					}

					@Override
					public void onResponse(String response) {
						try {
							Log.i("damai校验2", "onResponse: " + response);
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.getString("statusCode").equals("1")) {
								JSONObject bodyObject = jsonObject
										.getJSONObject("body");
								JSONObject SuccessObj = bodyObject
										.getJSONObject("object");
								if (SuccessObj.getString("success").equals("1")) {
									Intent intent = new Intent(mContext,
											PaySuccessActivity.class);
									intent.putExtra("orderNumber",
											jsonObject.getString("orderNumber"));
									intent.putExtra("placedTime",
											jsonObject.getString("placedTime"));
									intent.putExtra("orderPrice",
											jsonObject.getString("payAmount"));
									intent.putExtra("SCORE",
											jsonObject.getString("pointPayNum"));
									intent.putExtra("jumpTo", "");
									mContext.startActivity(intent);
								} else
									MakeToast.showToast(mContext,
											SuccessObj.getString("info"));
							} else if (jsonObject.getString("statusCode")
									.equals("-100")) {
								dialog(jsonObject.getString("statusDesc"));
							} else
								MakeToast.showToast(mContext,
										jsonObject.getString("statusDesc"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
}
