/*
 * Runs a forgot-password screen where the user requests an SMS code for a phone number and then
 * submits a new password with its confirmation. Two public click methods check the input and build
 * query URLs for OKHttpCommon requests. Their callbacks pass the response body to a shared Handler
 * as message 1 (code request) or 2 (password reset). A successful code request starts a Timer that
 * lowers count once a second and posts message 3, which relabels the send button until count runs
 * out. onDestroy cancels the timer and drops pending messages.
 */
package com.calranix.g98.ui.activity_login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calranix.g98.R;
import com.calranix.g98.bean.Common;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.tendcloud.tenddata.TCAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity {

	private TextView mine_title_text;
	private ImageView mine_title_back;
	/**
	 * Assigned only in GetVerificationCode(View), which is also the only path that leads to
	 * handler cases 1 and 3, so those cases find it set.
	 */
	private TextView SendVerificationCodetext;
	private EditText et_user_Verification_code, et_user_password,
			et_user_srue_password, et_user_phone;
	private String commons;
	private String userPhone, userPassword, userSurePassword;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Seconds left before the code can be requested again; reset to 60 when the countdown ends.
	 */
	int count = 60;

	// 1，手机验证码，2 修改密码结果,3 倒计时
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				commons = (String) msg.obj;
				// An empty body skips parsing entirely.
				if (!commons.equals("")) {
					try {
						JSONObject jsonObjec = new JSONObject(commons);
						JSONObject obj = jsonObjec.getJSONObject("object");
						Log.e("damai", "jsonObjec" + jsonObjec);
						// The server's success flag is compared as the string "1". Any other value
						// shows the server's "info" text and re-enables the button so the user can
						// retry.
						if (obj.getString("success").equals("1")) {
							startCount();
							MakeToast.showToast(ForgotPasswordActivity.this,
									"验证码发送成功");
						} else {
							MakeToast.showToast(ForgotPasswordActivity.this,
									obj.getString("info"));
							SendVerificationCodetext.setEnabled(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						MakeToast.showToast(ForgotPasswordActivity.this,
								"验证码发送失败");
						SendVerificationCodetext.setEnabled(true);
					}
				}
				break;
			case 2:
				commons = (String) msg.obj;
				if (!commons.equals("")) {
					try {
						JSONObject jsonObjec = new JSONObject(commons);
						JSONObject obj = jsonObjec.getJSONObject("object");
						Log.e("damai", "jsonObjec" + jsonObjec);
						if (obj.getString("success").equals("1")) {
							MakeToast.showToast(ForgotPasswordActivity.this,
									"重置密码成功");
							finish();
						} else {
							MakeToast.showToast(ForgotPasswordActivity.this,
									obj.getString("info"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 3:
				// The timer task decrements before posting and its first run has no delay, so the
				// label starts at 59. After the 60th tick count is 0, which stops the timer and
				// resets count for the next request.
				if (count > 0) {
					SendVerificationCodetext.setText("已发送" + count);
				} else {
					timer.cancel();
					SendVerificationCodetext.setText("重新获取");
					SendVerificationCodetext.setEnabled(true);
					count = 60;
				}
				break;
			default:
				break;
			}
		}
	};
/**
 * 	遗忘密码 页面布局
 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpassword);
		initView();
		initEvent();

	}
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume under the same page label.
		TCAgent.onPageEnd(this, "忘记密码");
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "忘记密码");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer stays null until a code request succeeds.
		if (timer != null) {
			timer.cancel();
		}
		// Dropping queued messages keeps late responses or countdown ticks from touching this
		// destroyed activity's views.
		handler.removeCallbacksAndMessages(null);
	}

	private void initView() {
		mine_title_text = (TextView) findViewById(R.id.mine_title_text);
		mine_title_text.setText(getResources().getString(
				R.string.forgot_password));
		mine_title_back = (ImageView) findViewById(R.id.mine_title_back);
		mine_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_user_phone = (EditText) findViewById(R.id.et_user_phone);// 手机号
		et_user_Verification_code = (EditText) findViewById(R.id.et_user_Verification_code);// 验证码
		et_user_password = (EditText) findViewById(R.id.et_user_password);// 新密码
		et_user_srue_password = (EditText) findViewById(R.id.et_user_srue_password);// 确认密码

	}

	private void initEvent() {

	}

	// 获取验证码
	public void GetVerificationCode(View view) {
		// Searches the clicked view's parent, so the send text view must sit under the same parent
		// as the clicked view in the layout.
		SendVerificationCodetext = (TextView) ((View) view.getParent())
				.findViewById(R.id.SendVerificationCodetext);
		String phone = et_user_phone.getText().toString().trim();
		if (phone.equals("")) {
			Toast.makeText(getApplicationContext(), "手机号码不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			if (MakeToast.isMobileNO(phone)) {
				// Disabled before the request so repeated taps send no duplicate requests. It is
				// re-enabled on failure or when the countdown ends.
				SendVerificationCodetext.setEnabled(false);
				GetVerificationCode(et_user_phone.getText().toString().trim(),
						"2");
			} else {
				Toast.makeText(getApplicationContext(), "您输入的手机号码不正确,请重新输入",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	// 忘记密码
	public void ForgotPassword(View view) {
		// Checks run in a fixed order, and the first failure shows its toast and stops. The order
		// is phone present, phone format, code present, password present, length 6 to 16, password
		// format, confirmation present, confirmation match. For example, a 5-character password
		// fails "length() > 5", and a 17-character one fails "length() < 17".
		userPhone = et_user_phone.getText().toString().trim();
		userPassword = et_user_password.getText().toString().trim();
		userSurePassword = et_user_srue_password.getText().toString().trim();
		if (!userPhone.equals("")) {
			if (MakeToast.isMobileNO(userPhone)) {
				if (!et_user_Verification_code.getText().toString().trim()
						.equals("")) {
					if (!userPassword.equals("")) {
						if (userPassword.length() > 5) {
							if (userPassword.length() < 17) {
								if (MakeToast.isPasswordNO(userPassword)) {
									if (!userSurePassword.equals("")) {
										if (userSurePassword
												.equals(userPassword)) {
											ForgotPassword(
													userPhone,
													userPassword,
													userSurePassword,
													et_user_Verification_code
															.getText()
															.toString().trim());
										} else {
											MakeToast.showToast(
													ForgotPasswordActivity.this,
													"输入的确认密码不一致，请重新输入");
											// Only the confirmation field is cleared, so the new
											// password stays for a second try.
											et_user_srue_password.setText("");
										}
									} else {
										MakeToast
												.showToast(
														ForgotPasswordActivity.this,
														"确认密码不能为空");
									}
								} else {

									MakeToast.showToast(
											ForgotPasswordActivity.this,
											"密码格式不正确,请重新输入");
								}
							} else {
								MakeToast.showToast(ForgotPasswordActivity.this,
										"输入的密码过长,为保证您账号的安全,请重新输入");
							}
						} else {
							MakeToast.showToast(ForgotPasswordActivity.this,
									"输入的密码过短,为保证您账号的安全,请重新输入");
						}

					} else {
						MakeToast.showToast(ForgotPasswordActivity.this,
								"密码不能为空");
					}
				} else {
					MakeToast.showToast(ForgotPasswordActivity.this, "验证码不能为空");
				}

			} else {
				MakeToast.showToast(ForgotPasswordActivity.this, "手机号码格式不正确");
			}
		} else {
			MakeToast.showToast(ForgotPasswordActivity.this, "手机号不能为空");
		}
	}

	/**
	 * 
	 * 修改密码接口
	 * 
	 * @param code
	 *            手机验证码
	 * 
	 */
	private void ForgotPassword(String moblie, String newPassword,
			String repeatPassword, String code) {
		// The request is built by concatenating CreateUrl fragments, with the values passed as
		// given.
		String url = CreateUrl.methodString("service", "changePassword")
				+ CreateUrl.pinString("mobile", moblie)
				+ CreateUrl.pinString("newPassword", newPassword)
				+ CreateUrl.pinString("repeatPassword", repeatPassword)
				+ CreateUrl.pinString("code", code);
		OKHttpCommon request = new OKHttpCommon(this,
				Contents.GreateURL(url));
		request.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
			@Override
			public void loadComplete(Common common) {
				// The body goes through the handler so the result is parsed and shown on the main
				// thread.
				handler.obtainMessage(2, common.getBody()).sendToTarget();
			}
		});
	}

	/**
	 * 
	 * 获取手机校验码验证码接口
	 * 
	 * @param moblie
	 *            手机号码
	 * @param type
	 *            手机校验码验证码类型
	 * 
	 */
	private void GetVerificationCode(String moblie, String type) {
		String url = CreateUrl.methodString("service", "getMobileCode")
				+ CreateUrl.pinString("mobile", moblie)
				+ CreateUrl.pinString("type", type)
				+ CreateUrl.pinString("token", "");
		OKHttpCommon request = new OKHttpCommon(this,
				Contents.GreateURL(url));
		request.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
			@Override
			public void loadComplete(Common common) {
				handler.obtainMessage(1, common.getBody()).sendToTarget();
			}

		});
	}

	/**
	 * Each call builds a fresh Timer that fires at once and then every 1000 ms. The task only
	 * posts message 3, and the handler applies the label change on the main thread.
	 */
	public void startCount() {
		this.timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				count--;
				handler.sendEmptyMessage(3);
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

}
