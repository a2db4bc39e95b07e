/*
 * Sends one POST request per instance, started from the constructor, and routes the JSON reply by
 * its statusCode. The constructor shows a spinner and loads the saved Account so common parameters
 * can be appended to the URL. It then calls loadData, whose callback dismisses the spinner after
 * success, a network error or an unparsable reply. Status 1 goes to the isLoadDataListener set
 * through setLoadDataComplete, -100 shows a dialog that clears the saved account and opens
 * LoginActivity, 0 shows a notice dialog, and any other code is toasted. Order-submission URLs are
 * throttled by a static timestamp shared across instances.
 */
package com.calranix.g98.utils.listener;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.ScreenManager;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OKHttpCommon {
	/**
	 * Time in milliseconds of the last accepted order submission; being static, it spans all
	 * instances, so the 500 ms check works between separate requests.
	 */
	private static long lastTime = 0L;
    private Context context;
    private ProgressDialog progressDialog;
    private isLoadDataListener loadLisneter;
    private Account stu = null;
    /**
     * The request starts here, so the listener is read only later, when the reply is handled. A
     * refused repeat submission returns before context, the spinner and the account are set and
     * sends nothing, so a listener set on that instance is never called.
     */
    public OKHttpCommon(Context context, String Url) {
    	// 防止重复提交订单
    	if(Url!=null && Url.contains("submitEvent=submitOrder")){
    		long curTime = System.currentTimeMillis();
    		Log.e("byron", "space:"+(curTime-lastTime));
    		// Example: a second submitOrder call 300 ms after the last accepted one gives 300 <
    		// 500, so it is refused and lastTime stays unchanged; the window is measured from the
    		// last accepted call.
    		if(curTime-lastTime<500){
    			MakeToast.showToast(context, "您点击的太频繁了，请稍候再试");
    			return;
    		}
    		lastTime = curTime;
    	}
    	
        this.context = context;
        // The spinner is created before the request so every callback path has a dialog to
        // dismiss.
        showProgressDialog();
         
        try {
            // A missing or unreadable saved account leaves stu null; the exceptions are only
            // printed and the request still goes out with whatever getBaseCommens builds for null.
            String stus = MySerialize.getObject("account", context.getApplicationContext());
            if (stus != null) {
                stu = (Account) MySerialize.deSerialization(stus);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // stu is also kept for the -100 dialog, which clears the saved account only when one was
        // loaded here.
        String URL = Url + CreateUrl.getBaseCommens(stu);
        loadData(URL);
		Log.e("damai", "URL = " + URL);
    }
    /**
     * All four fields are read with getString, so a reply lacking any of them throws JSONException
     * and ends in the generic toast instead of any status branch.
     */
    public void loadData(String Url) {
        OkHttpUtils
                .post()
                .url(Url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
						Log.e("damai", "exception1111" + e);
                        progressDialog.dismiss();
                        MakeToast.showToast(context, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Common info = new Common();
                            info.setStatusCode(jsonObject.getString("statusCode"));
                            info.setStatusDesc(jsonObject.getString("statusDesc"));
                            info.setSessionId(jsonObject.getString("sessionId"));
                            info.setBody(jsonObject.getString("body"));
							Log.e("damai", "jsonObject=======" + jsonObject);
							// Only status 1 reaches the listener; with no listener set, the result
							// is dropped while the spinner is still dismissed.
							if (info.getStatusCode().equals("1")) {
								if (loadLisneter != null) {
									loadLisneter.loadComplete(info);
								}
							} else if (info.getStatusCode().equals("-100")) {
								dialog(info.getStatusDesc());
							} else if (info.getStatusCode().equals("0")) {
								dialogShow(info.getStatusDesc());
                            } else {
								MakeToast.Toast(context, info.getStatusDesc());
                            }
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            MakeToast.showToast(context, "请求异常");
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }

    /**
     * 设置加载数据接口
     */
    public void setLoadDataComplete(isLoadDataListener dataComplete) {
        this.loadLisneter = dataComplete;
    }

    /**
     * Builds the single spinner for this instance on the constructor's context; back press can
     * still cancel it because it is cancelable.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置点击屏幕外无法使窗口消失
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载...");
        progressDialog.show();
    }

    /**
     * Notice for status 0; its button only closes the dialog.
     */
    private void dialogShow(String msg) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示", msg, "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View view) {
                dialog.dismiss();

            }


        });
    }

    /**
     * Handles status -100: confirming clears the saved account if one was loaded, then opens
     * LoginActivity from the stored context.
     */
    private void dialog(String msg) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示", msg, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View view) {
                if (stu != null) {
                    // 清除已保存的账户
                    Account emptyAccount = null;
                    String stus;
                    try {
                        // The serialized null overwrites the entry under the same "account" key
                        // the constructor reads.
                        stus = MySerialize.serialize(emptyAccount);
                        MySerialize.saveObject("account", context.getApplicationContext(), stus);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Login is started whether or not an account was cleared.
                context.startActivity(new Intent(context, LoginActivity.class));
                dialog.dismiss();

            }
        });
    }

    private void dialogShow2(String msg) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示", msg, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View view) {
                try {
                    ScreenManager.popAllActivityExceptOne(context.getClass());
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        });
    }

    /**
     * Receives the parsed Common reply; called only for status 1.
     */
    public interface isLoadDataListener {
        public void loadComplete(Common info);
    }
}
