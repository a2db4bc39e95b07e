/*
 * Pop-up payment sheet for paying an order with points. The user types a pay password and the
 * server checks it. An SMS code is then requested and entered, and once the server accepts that
 * code the points payment is posted and the hosting activity is replaced by a result screen.
 * Replies to the password and SMS-code requests are stored in the shared commons string and passed
 * to the handler by message number; the handler switches the view from the password pad to code
 * entry and runs a 60-second resend countdown. A payment status of -100 clears the saved account
 * and opens the login screen.
 */
package com.calranix.g98.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_shoppingonline.OrderSubmittedSuccessfullyActivity;
import com.calranix.g98.ui.activity_shoppingonline.PaySuccessActivity;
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

/**
 * Holds the order data passed by whichever constructor was used. RMB keeps its empty default in
 * the points-only constructor, and that empty value later decides which screen follows a
 * successful payment.
 */
public class PopEnterPasswordSanlon extends PopupWindow {
    private Activity mContext;
    private View mMenuView;
    private PasswordView pwdView;//    具体密码输入框
    private ImageView password_clear;    //    具体密码输入框关闭
    private TextView textAmount;    //    消费显示
    /**
     * Last reply body from a password or SMS-code request. Each callback writes it just before
     * posting a message, and the handler parses it. It must be set before any message arrives,
     * because the handler calls equals on it.
     */
    private String commons;
    private String orderId;  //订单编号
    private String orderNumber; //订单号
    private String SCORE;  //消费的积分
    /**
     * The empty default matters: payPricePoint treats "" as points-only, so the five-argument
     * constructor, which never assigns RMB, leads to PaySuccessActivity on success.
     */
    private String RMB = "";  //消费的RMB
    private String payMethod;
    private String placedTime;
    /**
     * Account read back from serialized storage. It stays null when nothing is stored or reading
     * fails, yet the code and confirm buttons dereference it.
     */
    private Account stu;
    private TextView username;

    /**
     * Mixed payment variant: RMB is shown next to the points and, when non-empty, sends a
     * successful payment to OrderSubmittedSuccessfullyActivity. RMB is parsed with Float.valueOf
     * below, so it has to be a numeric string here.
     */
    public PopEnterPasswordSanlon(Activity context, String orderId, String orderNumber, String SCORE,
            String RMB, String payMethod, String placedTime) {
        super(context);
        Log.d("damai", "password = " + "1111111");
        mContext = context;
        this.orderId = orderId;
        this.orderNumber = orderNumber;
        this.SCORE = SCORE;
        this.RMB = RMB;
        this.payMethod = payMethod;
        this.placedTime = placedTime;
        // Read and deserialize failures are only printed, which leaves stu null and the username
        // line unset.
        try {
            String str = MySerialize.getObject("account", context.getApplicationContext());    //获取整个对象
            if (str != null) {
                stu = (Account) MySerialize.deSerialization(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout holds both the password pad and the SMS code area; this popup switches
        // between them rather than opening a second window.
        mMenuView = inflater.inflate(R.layout.pop_enter_password, null);
        //   界面初始化
        username = (TextView) mMenuView.findViewById(R.id.username);
        if (stu != null) {
            // Keeps the first three characters and characters 7 to 10 around a fixed mask, e.g.
            // "ABCDEFGHIJK" becomes "ABC*****HIJK". A name shorter than 11 characters throws
            // StringIndexOutOfBoundsException.
            username.setText(stu.getUsername().substring(0, 3) + "*****" + stu.getUsername()
                    .substring(7, 11));
        }
        scview = (SendCodeView) mMenuView.findViewById(R.id.sc_view);
        // The SMS code area starts hidden; handler message 2 reveals it and hides the password pad
        // once the password is accepted.
        scview.setVisibility(View.GONE);
        et_code = (TextView) mMenuView.findViewById(R.id.et_code);
        pwdView = (PasswordView) mMenuView.findViewById(R.id.pwd_view);
        textAmount = (TextView) mMenuView.findViewById(R.id.textAmount);
        send_clear = (ImageView) mMenuView.findViewById(R.id.send_clear);
        password_clear = (ImageView) mMenuView.findViewById(R.id.password_clear);
        btn_appointment_code = (Button) mMenuView.findViewById(R.id.btn_appointment_code);
        bt_sure = (Button) mMenuView.findViewById(R.id.bt_sure);

        // The top X, the keyboard back key and the password close icon all just dismiss, leaving
        // no request running from the popup itself.
        send_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();    //    弹窗关闭
            }
        });
        //        KeepTwoDecimal 保留两位小数
        if (Float.valueOf(SaveTwoDecimal.KeepTwoDecimal(Float.valueOf(RMB))).floatValue() == 0) {
            textAmount.setText(SCORE + " 积分");    //    消费显示
        } else {
            textAmount.setText(RMB + " + " + SCORE + " 积分");    //    消费显示
        }
        // Finishing the password starts the chain: checkPassword, then handler message 2, then the
        // SMS request.
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String password) {
                checkPassword(password);
                Log.d("damai", "password input finished");
            }
        });
        btn_appointment_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "13" is passed both here and to the code check, so the code requested and
                // the code verified use the same type.
                GetVerificationCode(stu.getUsername(), "13");
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered code is trimmed; a successful check dismisses the popup and starts
                // payPricePoint.
                CheckCode(stu.getUsername(), et_code.getText().toString().trim(), "13");
            }
        });
        pwdView.getVirtualKeyboardView().getLayoutBack().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
        password_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置弹出窗口的View
        this.setContentView(mMenuView);
        //设置弹出窗口的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗口的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹出窗口可点击
        this.setFocusable(true);
        //设置弹出窗口动画
        this.setAnimationStyle(R.style.pop_add_ainm);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x66000000);
        //设置弹出窗口的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * Points-only variant: RMB keeps its empty default and payMethod stays null, so the amount
     * line shows just the score and a successful payment goes to PaySuccessActivity.
     */
    public PopEnterPasswordSanlon(Activity context, String orderId, String orderNumber, String SCORE,
            String placedTime) {
        super(context);
        mContext = context;
        this.orderId = orderId;     //  订单编号
        this.orderNumber = orderNumber;
        this.SCORE = SCORE;
        this.placedTime = placedTime;
        try {
            String str = MySerialize.getObject("account", context.getApplicationContext());    //获取整个对象
            if (str != null) {
                stu = (Account) MySerialize.deSerialization(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_enter_password, null);
        username = (TextView) mMenuView.findViewById(R.id.username);    //    用户名
        if (stu != null) {
            // Same masking as the other constructor, with the same 11-character minimum.
            username.setText(stu.getUsername().substring(0, 3) + "*****" + stu.getUsername()
                    .substring(7, 11));
        }
        scview = (SendCodeView) mMenuView.findViewById(R.id.sc_view);
        scview.setVisibility(View.GONE);
        et_code = (TextView) mMenuView.findViewById(R.id.et_code);
        pwdView = (PasswordView) mMenuView.findViewById(R.id.pwd_view);    //    密码输入框
        textAmount = (TextView) mMenuView.findViewById(R.id.textAmount);    //    消费显示
        send_clear = (ImageView) mMenuView.findViewById(R.id.send_clear);
        password_clear = (ImageView) mMenuView.findViewById(R.id.password_clear);    //    密码输入框关闭
        btn_appointment_code = (Button) mMenuView.findViewById(R.id.btn_appointment_code);
        bt_sure = (Button) mMenuView.findViewById(R.id.bt_sure);

        send_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // No RMB formatting here, since this variant carries no cash amount.
        textAmount.setText(SCORE + " 积分");    //    消费显示
        pwdView.setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String password) {
                checkPassword(password);
                Log.d("damai", "password input finished");
            }
        });
        btn_appointment_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetVerificationCode(stu.getUsername(), "13");
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckCode(stu.getUsername(), et_code.getText().toString().trim(), "13");
            }
        });
        pwdView.getVirtualKeyboardView().getLayoutBack().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
        password_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置弹出窗口的View
        this.setContentView(mMenuView);
        //设置弹出窗口的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗口的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹出窗口可点击
        this.setFocusable(true);
        //设置弹出窗口动画
        this.setAnimationStyle(R.style.pop_add_ainm);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x66000000);
        //设置弹出窗口的背景
        this.setBackgroundDrawable(dw);
    }

    private TextView et_code;    //    验证码输入框
    private Button btn_appointment_code;// 发送验证码
    private Button bt_sure;    //发送信息
    private ImageView send_clear;    //    顶部关闭弹窗X号
    private Boolean SendCode = false;    //是否校验

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!commons.equals("")) {
                        try {
                            Log.i("damai", "handleMessage1111: " + commons);
                            JSONObject jsonObjec = new JSONObject(commons);
                            JSONObject obj = jsonObjec.getJSONObject("object");
                            Log.i("damai", "success: " + obj.getString("success"));
                            // On success the points are paid at once, without the SMS step, and
                            // the popup closes; otherwise the pad is cleared for another try.
                            if (obj.getString("success").equals("1")) {
                                payPoint();
                                dismiss();
                            } else {
                                pwdView.Clean();    //清空密码输入框
                                dialogShow("积分支付密码错误");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    if (!commons.equals("")) {
                        try {
                            JSONObject jsonObjec = new JSONObject(commons);
                            JSONObject obj = jsonObjec.getJSONObject("object");
                            Log.i("damai", "success: " + obj.getString("success"));
                            // On success the view switches to code entry and a code is requested
                            // right away, so the first SMS does not wait for the send button.
                            if (obj.getString("success").equals("1")) {
                                scview.setVisibility(View.VISIBLE);
                                pwdView.setVisibility(View.GONE);
                                GetVerificationCode(stu.getUsername(), "13");
                            } else {
                                pwdView.Clean();    //清空密码输入框
                                dialogShow("积分支付密码错误");
                            }
                        } catch (JSONException e) {
                            // A parse failure here also clears the pad and tells the user, so the
                            // pad is not left full with no answer.
                            e.printStackTrace();
                            pwdView.Clean();    //清空密码输入框
                            dialogShow("数据解析失败,请重试");
                        }
                    }
                    break;
                case 3:
                    if (!commons.equals("")) {
                        MakeToast.showToast(mContext, commons);
                    }
                    break;
                case 4:
                    if (!commons.equals("")) {
                        try {
                            JSONObject jsonObjec = new JSONObject(commons);
                            JSONObject obj = jsonObjec.getJSONObject("object");
                            Log.e("damai", "jsonObjec" + jsonObjec);
                            // Success disables the send button and starts the countdown; failure
                            // shows the server's info text and leaves the button usable for a
                            // retry.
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
                    }
                    break;
                case 5:    // 计时器
                    // Each tick shows the remaining seconds. At 0 the timer stops, the button is
                    // relabeled and re-enabled, and count goes back to 60 for the next round.
                    // Starting from 60, the first tick shows 59 and the 60th tick, about 59
                    // seconds later, ends the round.
                    if (count > 0) {
                        btn_appointment_code.setText("已发送" + count);
                    } else {
                        timer.cancel();
                        btn_appointment_code.setText("重新获取");
                        btn_appointment_code.setEnabled(true);
                        count = 60;
                    }
                    break;
            }
        }
    };
    private SendCodeView scview;    //短信验证码

    //    获取短信验证码
    private void GetVerificationCode(String moblie, String type) {
        String url = CreateUrl.methodString("service", "getMobileCode") +
                CreateUrl.pinString("mobile", moblie) + CreateUrl.pinString("type", type) +
                CreateUrl.pinString("token", "");
        OKHttpCommon com = new OKHttpCommon(mContext, Contents.GreateURL(url));
        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                commons = com.getBody();
                handler.sendEmptyMessage(4);
            }
        });
    }

    //    服务端核对
    private void CheckCode(String phoneNumber, String Code, String tag) {
        // loadUrl is only logged. The POST below sends type, mobile and code as form parameters to
        // the checkCode URL rather than in its query.
        String loadUrl = Contents.BASE_URL + CreateUrl.methodString("service", "checkCode") +
                CreateUrl.getBaseCommens_Test(mContext) + "&type=" + tag + "&mobile=" + phoneNumber +
                "&code=" + Code;
        Log.i("url", loadUrl);
        OkHttpUtils.post().addParams("type", tag).addParams("mobile", phoneNumber)
                .addParams("code", Code).url(Contents.BASE_URL +
                CreateUrl.methodString("service", "checkCode") +
                CreateUrl.getBaseCommens_Test(mContext)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure only shows a toast; the popup stays open so confirm can be
                // pressed again.
                MakeToast.showToast(mContext, "验证码校验失败");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i("url", "response = " + response);
                    JSONObject body = jsonObject.getJSONObject("body");
                    JSONObject object = body.getJSONObject("object");
                    String info = object.optString("info");    //如果为空返回 "" 不影响逻辑
                    // The payment is posted only after the server accepts the code, and the popup
                    // is dismissed before that request starts.
                    if (body.getJSONObject("object").optString("success").equals("1")) {
                        dismiss();
                        payPricePoint();
                    } else {
                        MakeToast.showToast(mContext, info);
                    }
                } catch (JSONException e) {
                    // Malformed replies are only printed, so the user sees nothing and can press
                    // confirm again.
                    e.printStackTrace();
                }
            }
        });
    }

    //    校验密码
    private void checkPassword(String password) {
        // Same mySetting checkPayPwd request as Password, but its reply is routed to message 2,
        // which leads to the SMS step instead of paying at once.
        String url = CreateUrl.methodString("service", "mySetting") +
                CreateUrl.pinString("event", "checkPayPwd")    //进入个人中心
                + CreateUrl.pinString("payPwd", password);    //加入参数 payPwd 支付密码
        OKHttpCommon com = new OKHttpCommon(mContext, Contents.GreateURL(url));
        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                // The body is stored before the message is sent, because the handler reads commons
                // rather than the message.
                commons = com.getBody();
                handler.sendEmptyMessage(2);
            }
        });
    }

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Cancels any running timer first so that two tasks never decrement count together. The task
     * runs at once and then every 1000 ms on the timer's own thread, and it only posts message 5,
     * so the button is changed by the handler.
     */
    public void startCount() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                count--;
                handler.sendEmptyMessage(5);    //    倒计时刷新
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Seconds left before a new code can be requested. It is decremented on the timer thread and
     * reset to 60 by message 5 when it reaches 0.
     */
    int count = 60;    //短信重发

    /**
     * Informational dialog whose button only closes it; used for a wrong password or an unreadable
     * reply.
     */
    private void dialogShow(String str) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(mContext, "温馨提示", str, "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                dialog.dismiss();    //    关闭
            }
        });
    }

    private void Password(final String password) {
        //进入个人中心
        String url = CreateUrl.methodString("service", "mySetting") +
                CreateUrl.pinString("event", "checkPayPwd")    //进入个人中心
                + CreateUrl.pinString("payPwd", password);    //加入参数 payPwd 支付密码
        OKHttpCommon com = new OKHttpCommon(mContext, Contents.GreateURL(url));
        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                commons = com.getBody();
                handler.sendEmptyMessage(1);
            }
        });
    }

    //    积分支付
    private void payPoint() {
        // Posts the points amount with pay type "33" for the order. On success it opens
        // PaySuccessActivity with the score as the order price and finishes the hosting activity.
        // Status -100 leads to the re-login dialog, and any other status shows statusDesc.
        OkHttpUtils.post().addParams("pointNum", SCORE).addParams("payType", "33")
                .addParams("orderId", orderId).url(Contents.BASE_URL +
                CreateUrl.methodString("service", "pointPay") +
                CreateUrl.getBaseCommens_Test(mContext)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MakeToast.showToast(mContext, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                try {
                    Log.i("damai校验2", "onResponse: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    // statusCode is the outer request result and success inside body.object is the
                    // payment result; both must be "1" for the result screen to open.
                    if (jsonObject.getString("statusCode").equals("1")) {
                        JSONObject js = jsonObject.getJSONObject("body").getJSONObject("object");
                        if (!js.getString("success").equals("1")) {
                            MakeToast.showToast(mContext, js.getString("info"));
                        } else {
                            Intent intent = new Intent(mContext, PaySuccessActivity.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("orderPrice", SCORE);
                            Log.i("damai", "handleMessage: " + SCORE);
                            intent.putExtra("orderNumber", orderNumber);
                            intent.putExtra("placedTime", placedTime);
                            intent.putExtra("jumpTo", "sanlon");
                            mContext.startActivity(intent);
                            mContext.finish();
                        }
                    } else if (jsonObject.getString("statusCode").equals("-100")) {
                        dialog(jsonObject.getString("statusDesc"));
                    } else {
                        MakeToast.showToast(mContext, jsonObject.getString("statusDesc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //    积分支付
    private void payPricePoint() {
        // The spinner ignores touches outside it but can be cancelled with back. Every callback
        // path below dismisses it, including the parse-failure path.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载...");
        progressDialog.show();
        // Same pointPay request as payPoint; this is the path reached after the SMS code is
        // confirmed.
        OkHttpUtils.post().addParams("pointNum", SCORE).addParams("payType", "33")
                .addParams("orderId", orderId).url(Contents.BASE_URL +
                CreateUrl.methodString("service", "pointPay") +
                CreateUrl.getBaseCommens_Test(mContext)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MakeToast.showToast(mContext, "请求异常,请检查网络设置");
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                try {
                    Log.i("damai校验2", "onResponse: " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    String statusCode = jsonObject.getString("statusCode");
                    if (statusCode.equals("1")) {
                        JSONObject body = jsonObject.getJSONObject("body");
                        JSONObject obj = body.getJSONObject("object");
                        if (obj.getString("success").equals("1")) {    //积分支付成功
                            Log.i("SCORE", "SCORE = " + SCORE);
                            // An empty RMB, as set by the points-only constructor, goes to
                            // PaySuccessActivity. Otherwise OrderSubmittedSuccessfullyActivity
                            // receives the score and RMB with payMethod "WeChatAppPay".
                            if (RMB.equals("")) {
                                Intent intent = new Intent(mContext, PaySuccessActivity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderPrice", SCORE);
                                intent.putExtra("orderNumber", orderNumber);
                                intent.putExtra("placedTime", placedTime);
                                intent.putExtra("jumpTo", "sanlon");
                                mContext.startActivity(intent);
                            } else {
                                Intent intentPay = new Intent(mContext,
                                        OrderSubmittedSuccessfullyActivity.class);
                                intentPay.putExtra("orderId", orderId);
                                intentPay.putExtra("orderNumber", orderNumber);
                                intentPay.putExtra("payMethod", "WeChatAppPay");
                                intentPay.putExtra("placedTime", placedTime);
                                intentPay.putExtra("SCORE", SCORE);
                                intentPay.putExtra("RMB", RMB);
                                intentPay.putExtra("tag", "sanlon");
                                mContext.startActivity(intentPay);
                            }
                            progressDialog.dismiss();
                            // The hosting activity is finished after the next screen is started,
                            // so back does not return to the order screen.
                            mContext.finish();
                        } else {
                            MakeToast.showToast(mContext, obj.getString("info"));
                            progressDialog.dismiss();
                        }
                    } else {
                        // -100 is answered with the re-login dialog; any other failing status
                        // shows its statusDesc as a toast.
                        if (statusCode.equals("-100")) {
                            progressDialog.dismiss();
                            dialog(jsonObject.getString("statusDesc"));
                        } else {
                            progressDialog.dismiss();
                            MakeToast.showToast(mContext, jsonObject.getString("statusDesc"));
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure tells the user to check the order status instead of failing
                    // silently.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    MakeToast.showToast(mContext, "支付结果获取失败,请查看订单状态");
                }
            }
        });
    }

    /**
     * Shows statusDesc and, on confirm, overwrites the stored "account" entry, the key the
     * constructors read, with a serialized null before opening LoginActivity. The hosting activity
     * is not finished here.
     */
    private void dialog(String str) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(mContext, "温馨提示", str, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account account = null;// 空出 token 存入序列化
                try {
                    String str1 = MySerialize.serialize(account);
                    MySerialize.saveObject("account", mContext.getApplicationContext(), str1);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                mContext.startActivity(new Intent(mContext, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }
}
