/*
 * Runs the phone-number login screen. On create it loads one banner ad into the top image and
 * wires the title, server picker and ad taps. Login checks the inputs and posts the Base64-encoded
 * password; when the password equals the fixed initial value it first requires an SMS code, which
 * is requested, counted down and checked. Network results are written to the shared commons string
 * and handed to the UI handler by message number (1 ad, 2 code request, 3 countdown tick). A
 * successful login serializes an Account under "account", posts "success" on EventBus, finishes,
 * and sets the push alias and level tag through mHandler, retrying after 60 seconds on timeout.
 */
package com.calranix.g98.ui.activity_login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationItemActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_tab.SelectServerActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.AppContext;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.EmojiEdtText;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.MyLoginDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Several public methods that take a View (SeePassword, ForgotPassword, Register,
 * GetVerificationCode, Login) have no listener set in this class, so they are bound from outside
 * it.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the log tag both for the login request URL and for every alias-setting message.
     */
    private static final String TAG = "JPush";
    /**
     * The only what-value mHandler acts on; any other message is just logged as unhandled.
     */
    private static final int MSG_SET_ALIAS = 1001;
    public static String IMEIURL;
    //head back
    private ImageView mine_title_back;
    private TextView mine_title_text;
    private LinearLayout code_layout;
    private EditText login_password;
    private EmojiEdtText et_code;
    private EditText login_phone;
    private ImageView login_seepassword;
    private ImageView login_top_im;
    private TextView SendVerificationCodetext;
    /**
     * True while the password is shown as plain text; starts false (masked), and SeePassword flips
     * it and the icon together.
     */
    private Boolean frist = false;
    /**
     * Filled by handler case 1 only when the ad list is non-empty; until then it stays null, and
     * an ad tap ends in the catch block of onClick without opening anything.
     */
    private AdvertisementsBeans bean;
    /**
     * Shared buffer for the latest response body from either the ad or the code request; the
     * handler reads it when its message arrives, so it holds whichever request finished last.
     */
    private String commons;
    private TextView tv_select_server;
    /**
     * Recreated by every startCount call and cancelled when the countdown reaches zero or the
     * activity is destroyed.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Captured by Login(View) and read later by Login(), including after CheckCode succeeds
     * asynchronously, so they hold the values typed when the login button was pressed.
     */
    private String username;
    private String password;
    /**
     * Kept as "id,level" so the timeout retry in mAliasCallback can resend the same alias.
     */
    private String aliasInfo;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:  //加载广告
                    // An empty body skips parsing, leaving bean unset and the placeholder image in
                    // place.
                    if (!commons.equals("")) {
                        try {
                            JSONObject obj;
                            JSONArray advertisements = new JSONObject(commons).getJSONArray("advertisements");
                            // Only the first entry of "advertisements" is used; an empty array
                            // leaves bean null.
                            if (advertisements.length() > 0) {
                                obj = advertisements.getJSONObject(0);
                                bean = new AdvertisementsBeans();
                                bean.setAdvPic(obj.getString("picUrl"));
                                bean.setAdvJumpType(obj.getString("jumpType"));
                                bean.setAdvLinkUrl(obj.getString("linkUrl"));
                                // A picUrl holding a scheme is loaded as is; otherwise it is
                                // treated as a relative path, e.g. "/ad/a.png" becomes
                                // BASE_URL_IMAGE + "/ad/a.png". Glide shows default_head while
                                // loading and on error.
                                if (bean.getAdvPic().contains("http://") || bean.getAdvPic().contains("https://"))
                                    Glide.with(LoginActivity.this).load(bean.getAdvPic()).error(R.mipmap.default_head)
                                            .placeholder(R.mipmap.default_head).into(login_top_im);
                                else
                                    Glide.with(LoginActivity.this).load(Contents.BASE_URL_IMAGE + bean.getAdvPic()).error(R.mipmap.default_head)
                                            .placeholder(R.mipmap.default_head).into(login_top_im);
                                // jumpType decides which extra keys are read; getString throws
                                // JSONException on any missing key, which is caught below, leaving
                                // bean partly filled while the image is already requested.
                                switch (obj.getString("jumpType")) {
                                    case "2": //商品跳转
                                        bean.setAdvSku(obj.getString("sku"));
                                        bean.setAdvCommodityId(obj.getString("commodityId"));
                                        bean.setAdvEntityName(obj.getString("entityName"));
                                        bean.setOfferPrice(obj.getString("offerPrice"));
                                        bean.setSpePrice(obj.getString("spePrice"));
                                        bean.setTitle(obj.getString("title"));
                                        bean.setChannelUin(obj.getString("channelUin"));
                                        bean.setPartpiont(obj.getString("partPointPrice"));
                                        bean.setAllpiont(obj.getString("allPointPrice"));
                                        break;
                                    case "3": //品牌跳转
                                        bean.setBrandLabel(obj.getString("brandLabel"));
                                        break;
                                    // A web jump only needs linkUrl, already set above.
                                    case "1": //Web跳转
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2: //获取验证码
                    if (!commons.equals("")) {
                        try {
                            // The code response nests its result under "object", with "success"
                            // and "info" fields.
                            JSONObject jsonObjec = new JSONObject(commons);
                            JSONObject obj = jsonObjec.getJSONObject("object");
                            Log.e("CodeDebug", "jsonObjec" + jsonObjec);
                            // On success, SendCode lets the next initial-password login go to
                            // CheckCode, and the button stays disabled while the countdown runs;
                            // on failure the server's info is shown and the button is enabled
                            // again.
                            if (obj.getString("success").equals("1")) {
                                MakeToast.showToast(LoginActivity.this, "验证码短信已发送");
                                SendCode = true;
                                SendVerificationCodetext.setEnabled(false);
                                startCount();
                            } else {
                                MakeToast.showToast(LoginActivity.this, obj.getString("info"));
                                SendVerificationCodetext.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:
                    // count is decremented on the timer thread before each tick message, so the
                    // label runs 59 down to 1; at 0 the timer stops, the button is restored and
                    // count goes back to 60 for the next request.
                    if (count > 0) {
                        SendVerificationCodetext.setText("已发送" + count);
                    } else {
                        timer.cancel();
                        SendVerificationCodetext.setText("重新获取");
                        SendVerificationCodetext.setEnabled(true);
                        count = 60;
                    }
                    break;
            }
        }
    };
    /**
     * Seconds left in the SMS countdown; written by the timer thread and read by handler case 3 on
     * the main thread.
     */
    int count = 60;
    /**
     * Set only by a successful code request and never reset in this class, so later
     * initial-password logins in the same screen go straight to code checking.
     */
    private Boolean SendCode = false;

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so the analytics page time covers only the visible
        // period.
        TCAgent.onPageEnd(this, "登录界面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "登录界面");
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and dropping queued ticks keeps handler case 3 from updating views
        // after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeMessages(3);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        MobclickAgent.onEvent(this, "show_login"); //集成友盟
        TCAgent.onEvent(this, "show_login", "show_login"); //集成TD刷
        // initView must run before initEvent, which sets listeners on the views it finds, and
        // before LoadAdver, whose handler loads into login_top_im.
        initImeiurl();
        initView();
        initEvent();
        LoadAdver();
    }

    //加载广告
    private void LoadAdver() {
        // Asks the advertisement service for the "loginIndex_ad" position; the body is parsed in
        // handler case 1.
        String url = CreateUrl.methodString("service", "advertisement") + CreateUrl.pinString("positionName", "loginIndex_ad");
        OKHttpCommon loader = new OKHttpCommon(this, Contents.GreateURL(url));
        loader.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            // Only stores the body and posts message 1; all JSON parsing and view work happens in
            // the handler.
            @Override
            public void loadComplete(Common result) {
                commons = result.getBody();
                handler.sendEmptyMessage(1);
            }
        });
    }

    public void SeePassword(View v) {
        // Each call flips between masked and visible and swaps the eye icon to match the new
        // state.
        if (frist) {
            frist = false;
            login_seepassword.setImageResource(R.mipmap.login_see_password);
            //设置为密文
            login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            frist = true;
            login_seepassword.setImageResource(R.mipmap.login_cantsee_password);
            //不是密文
            login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    public void startCount() {
        // Cancelling the previous timer stops two countdowns from both decrementing count when a
        // code is requested again.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                count--;
                handler.sendEmptyMessage(3);
            }
        };
        // First run is immediate, then once per second, so the label changes right after the code
        // is sent.
        timer.schedule(timerTask, 0, 1000);
    }

    private void initImeiurl() {
    }

    private void initView() {
        mine_title_back = (ImageView) findViewById(R.id.mine_title_back);
        mine_title_text = (TextView) findViewById(R.id.mine_title_text);
        tv_select_server = (TextView) findViewById(R.id.tv_select_server);
        mine_title_text.setText(getResources().getString(R.string.login));

        et_code = (EmojiEdtText) findViewById(R.id.et_code);
        SendVerificationCodetext = (TextView) findViewById(R.id.SendVerificationCodetext);
        code_layout = (LinearLayout) findViewById(R.id.code_layout);
        login_seepassword = (ImageView) findViewById(R.id.login_seepassword);
        login_phone = (EditText) findViewById(R.id.login_phone);
        login_password = (EditText) findViewById(R.id.login_password);
        login_top_im = (ImageView) findViewById(R.id.login_top_im);
        int screenWidth = getResources().getDisplayMetrics().widthPixels; //广告宽
        // The ad keeps a 96:63 ratio with integer division, e.g. a 1080 px wide screen gives 1080
        // * 63 / 96 = 708 px of height.
        login_top_im.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * 63 / 96));
    }

    private void initEvent() {
        tv_select_server.setOnClickListener(this);
        login_top_im.setOnClickListener(this);
        // The back arrow gets its own listener here, which posts "event" with "filed" on EventBus
        // before closing, the same as the back key in onKeyDown.
        mine_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("event", "filed");
                finish();
            }
        });
    }

    //点击忘记密码  页面跳转
    public void ForgotPassword(View v) {
        startActivity(new Intent().setClass(LoginActivity.this, ForgotPasswordActivity.class));
    }

    //点击注册  页面跳转
    public void Register(View v) {
        startActivity(new Intent().setClass(LoginActivity.this, RegisterActivity.class));
    }

    //点击获取验证码
    public void GetVerificationCode(View view) {
        // The button is looked up again through the clicked view's parent, and the handler later
        // enables or disables this reference.
        SendVerificationCodetext = (TextView) ((View) view.getParent()).findViewById(R.id.SendVerificationCodetext);
        String phone = login_phone.getText().toString().trim();
        if (phone.equals("")) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (MakeToast.isMobileNO(phone)) {
            // Disabled before the request so repeated taps do not send several codes; the handler
            // re-enables it on failure or when the countdown ends.
            SendVerificationCodetext.setEnabled(false);
            // The same type value is used by dialogShow and CheckCode, so the request and the
            // check refer to the same code.
            GetVerificationCode(login_phone.getText().toString().trim(), "14"); //获取验证码
        } else {
            Toast.makeText(getApplicationContext(), "您输入的手机号码不正确,请重新输入", Toast.LENGTH_SHORT).show();
        }
    }

    //登录按钮
    public void Login(View v) {
        username = login_phone.getText().toString().trim(); //用户名
        password = login_password.getText().toString().trim(); //密码
        // Checks run in order: phone not empty, phone format, password not empty, network
        // available; the first failure shows its own toast and stops.
        if (!username.equals("")) {
            if (MakeToast.isMobileNO(username)) {
                if (!password.equals("")) {
                    if (AppContext.isNetworkConnected(this)) {
                        // The fixed initial password needs a phone check: with a code already
                        // sent, the typed code goes to CheckCode, which calls Login() on success;
                        // otherwise a dialog starts the code request. Any other password logs in
                        // directly.
                        if (password.equals("111111")) {
                            if (SendCode) { //发送短信
                                CheckCode(username, et_code.getText().toString().trim(), "14"); //校验验证码
                            } else {
                                dialogShow("您的密码为初始密码，需进行手机验证，验证码已发送至您的手机。");
                            }
                        } else
                            Login();
                    } else {
                        MakeToast.showToast(this, "网路连接不可用，请检查网络设置");
                    }
                } else
                    MakeToast.showToast(this, "密码不能为空");
            } else
                MakeToast.showToast(this, "请输入正确的手机号码");
        } else
            MakeToast.showToast(this, "手机号不能为空");
    }

    //校验验证码
    private void CheckCode(String phoneNumber, String code, String type) {
        Log.i("url", Contents.BASE_URL + CreateUrl.methodString("service", "checkCode") +
                CreateUrl.getBaseCommens_Test(this) + "&type=" + type + "&mobile=" + phoneNumber + "&code=" + code);
        // Sends type, mobile and code as form fields; only body.object.success equal to "1" goes
        // on to Login().
        OkHttpUtils.post()
                .addParams("type", type)
                .addParams("mobile", phoneNumber)
                .addParams("code", code)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "checkCode") +
                        CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure only shows a toast; the user can tap login again with
                        // the same code.
                        MakeToast.showToast(LoginActivity.this, "验证码校验失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            Log.i("url", "response = " + response);
                            JSONObject body = json.getJSONObject("body");
                            // optString returns an empty string for a missing key, so a response
                            // without "success" goes to the else branch and shows info, which may
                            // also be empty.
                            String info = body.getJSONObject("object").optString("info");
                            if (body.getJSONObject("object").optString("success").equals("1")) {
                                Login();
                            } else {
                                MakeToast.showToast(LoginActivity.this, info);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void dialogShow(String message) {
        // On confirm the code input is revealed and a code is requested; SendCode becomes true
        // only when handler case 2 sees success, so the user must press login again afterwards.
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", message, "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                code_layout.setVisibility(View.VISIBLE);
                GetVerificationCode(login_phone.getText().toString().trim(), "14"); //获取验证码
                dialog.dismiss();
            }
        });
    }

    //获取短信验证码
    private void GetVerificationCode(String moblie, String type) {
        // The token parameter is sent empty because the user is not logged in yet.
        String url = CreateUrl.methodString("service", "getMobileCode") + CreateUrl.pinString("mobile", moblie) + CreateUrl.pinString("type", type)
                + CreateUrl.pinString("token", "");
        OKHttpCommon loader = new OKHttpCommon(this, Contents.GreateURL(url));
        loader.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common result) {
                commons = result.getBody();
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Shows the progress dialog first; every branch of the response dismisses it, and the outer
     * catch covers exceptions thrown while building the request.
     */
    private void Login() {
        showProgressDialog();
        Log.i(TAG, "Login: " + Contents.BASE_LOGIN_URL + CreateUrl.pinString("method", "login") + CreateUrl.pinString("userName", username));
        try {
            OkHttpUtils.post()
                    .addParams("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT))
                    .url(Contents.BASE_LOGIN_URL
                            + CreateUrl.pinString("method", "login")
                            + CreateUrl.pinString("userName", username)
                            + CreateUrl.getBaseCommens_Test(this))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // A network error only closes the progress dialog, with no message to
                            // the user.
                            Log.e("LoginError", "e" + e);
                            progressDialog.dismiss();

                        }

                        @Override
                        public void onResponse(final String response) {
                            try {
                                Log.i("LoginDebug", "onResponse received");
                                JSONObject jsonObject = new JSONObject(response);
                                String statusCode = jsonObject.getString("statusCode");
                                // On statusCode "1" every field below is read with getString or
                                // getInt, so any missing key throws and ends in the catch that
                                // shows "登录失败".
                                if (statusCode.equals("1")) {
                                    JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
                                    String cosmosPassportId = bodyJsonObject.getString("cosmosPassportId");
                                    String displayName = bodyJsonObject.getString("displayName");
                                    String userName = bodyJsonObject.getString("userName");
                                    int userLevel = bodyJsonObject.getInt("userLevel");
                                    String TGT = bodyJsonObject.getString("TGT");
                                    String token = bodyJsonObject.getString("token");
                                    String realName = bodyJsonObject.getString("realName");
                                    String memberid = bodyJsonObject.getString("memberid");
                                    Log.e("AccountDebug", "token received");
                                    Log.e("AccountDebug", "cosmosPassportId:" + cosmosPassportId);
                                    String isLoginSuccess = bodyJsonObject.getString("isLoginSuccess");
                                    // Only an isLoginSuccess of "1" saves the account; any other
                                    // value just closes the progress dialog.
                                    if (isLoginSuccess.equals("1")) {
                                        //存
                                        Account account = null;
                                        try {
                                            account = new Account();
                                            account.setUsername(userName);
                                            account.setCosmosPassportId(cosmosPassportId);
                                            account.setDisplayName(displayName);
                                            account.setUserLevel(userLevel);
                                            account.setToken(token);
                                            account.setTGT(TGT);
                                            account.setRealName(realName);
                                            account.setMemberid(memberid);
                                            //推送默认开启
                                            account.setNoticeButtonIsOpen(true);
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        String serialize;
                                        try {
                                            // The serialized Account is stored under the key
                                            // "account"; if serialization throws IOException,
                                            // nothing is saved, no event is posted and the screen
                                            // stays open, but setAlias below still runs.
                                            serialize = MySerialize.serialize(account);
                                            MySerialize.saveObject("account", getApplicationContext(), serialize);
                                            EventBus.getDefault().post("event", "success");
                                            // finish() only schedules the close, so the toast and
                                            // the alias setup after it still run.
                                            finish();
                                            MakeToast.Toast(LoginActivity.this, "登录成功");
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // Registers the push alias once the login succeeds, using
                                        // the id and level from this response.
                                        setAlias(cosmosPassportId, String.valueOf(userLevel));
                                    }
                                } else if (statusCode.equals("-1")) {
                                    MyLoginDialog myLoginDialog = new MyLoginDialog();
                                    myLoginDialog.showDialog(LoginActivity.this, "您输入的手机号和密码不匹配");
                                    myLoginDialog.setOnDialogListener(new MyLoginDialog.DialogListener() {
                                        @Override
                                        public void okClick(View view) {
                                            login_password.setText("");
                                        }
                                    });
                                }
                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                MakeToast.showToast(LoginActivity.this, "登录失败");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //推送设置别名
    private void setAlias(String cosmosPassportId, String level) {
        // The id and level are joined with a comma, e.g. "abc" and 3 give "abc,3", which mHandler
        // splits again.
        aliasInfo = cosmosPassportId + "," + level;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, aliasInfo));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_back:   //返回按钮
                finish();
                break;
            case R.id.tv_select_server: //跳转
                Intent intent = new Intent(this, SelectServerActivity.class);
                startActivity(intent);
                break;
            case R.id.login_top_im: //广告点击
                try {
                    // A null bean or jump type throws here and is swallowed by the catch, so a tap
                    // before the ad loads does nothing.
                    switch (bean.getAdvJumpType()) {
                        case "1":
                            startActivity(new Intent(this, WebActivity.class).putExtra("title", "").putExtra("url", bean.getAdvLinkUrl()));
                            break;
                        case "2":
                            // For product ads, channelUin "4" opens the web page NEW_CALRANIX +
                            // sku; any other channel opens the commodity detail screen.
                            if(TextUtils.equals("4",bean.getChannelUin())){
                                startActivity(new Intent(this, WebActivity.class).putExtra("title", "门店精选").putExtra("url",Contents.NEW_CALRANIX+bean.getAdvSku()));
                            }else{
                                startActivity(new Intent(this, CommodityInformationActivity.class).putExtra("commodityId", bean.getAdvCommodityId())
                                        .putExtra("goods_name", bean.getTitle()).putExtra("sku", bean.getAdvSku()));
                            }
                            break;
                        case "3":
                            // Brand ads open the classification list by brand label, with jumpType
                            // passed as the int 2.
                            startActivity(new Intent(this, ClassiFicationItemActivity.class).putExtra("name", bean.getBrandLabel()).putExtra("jumpType", 2));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 得到当前应用版本名
     */
    public String getVersion() {
        // Falls back to the can_not_find_version_name string when the package lookup throws.
        String versionName;
        try { //得到对应包名
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName; //得到app版本名
        } catch (Exception e) {
            e.printStackTrace();
            versionName = getString(R.string.can_not_find_version_name);
        }
        return versionName;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Posts the same "filed" event as the title back arrow, then still passes the key
                // to the superclass and returns its result.
                EventBus.getDefault().post("event", "filed");
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // 调用 JPush 接口来设置别名。
                    Set<String> lv = new HashSet<>();
                    // The text after the last comma becomes the tag, e.g. "abc,3" gives
                    // {"level3"}, and the text before it becomes the alias "abc"; using
                    // lastIndexOf keeps any earlier commas in the alias.
                    lv.add("level" + msg.obj.toString().substring(msg.obj.toString().lastIndexOf(",") + 1, msg.obj.toString().length()));
                    Log.d(TAG, "lv = " + lv.toString());
                    Log.d(TAG, "level = " + msg.obj.toString().substring(msg.obj.toString().lastIndexOf(",") + 1, msg.obj.toString().length()));
                    Log.d(TAG, "cosmosPassportId = " + msg.obj.toString().substring(0, msg.obj.toString().lastIndexOf(",")));
                    // The result comes back to mAliasCallback, which may post this same message
                    // again.
                    JPushInterface
                            .setAliasAndTags(
                                    getApplicationContext(),
                                    msg.obj.toString().substring(0, msg.obj.toString().lastIndexOf(",")),
                                    lv,
                                    mAliasCallback
                            );
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set alias success";
                    Log.i(TAG, logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // 延迟 60 秒来调用 Handler 设置别名
                    if (AppContext.isNetworkConnected(getApplicationContext())) {
                        // Reads aliasInfo rather than the callback's alias, so the retry sends the
                        // latest value given to setAlias.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, aliasInfo), 1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
                    break;
            }
        }

    };
}
