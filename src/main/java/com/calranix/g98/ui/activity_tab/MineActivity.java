/*
 * Shows the signed-in user's personal centre tab: avatar, display name, member grade with its
 * header background and icon, points, progress toward the next grade and an unread-message dot,
 * plus shortcuts into order, coupon, parking, invoice and other screens. On each resume it reloads
 * the saved account, then posts the myhome request (unless a "filed" event has arrived) and the
 * queryPoint request. Their callbacks fill the views and, when the reported level differs from the
 * stored one, pass a "user,level" string to a Handler that sets the JPush alias and a level tag.
 * EventBus subscribers registered in onCreate update the avatar, name and member flag, and re-run
 * myhome after a login. A status of -100 from either request raises one shared dialog that
 * overwrites the stored account and opens login.
 */
package com.calranix.g98.ui.activity_tab;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.adapter.MineAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_home.AppointmentLogActivity;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_mine.BrowserLogActivity;
import com.calranix.g98.ui.activity_mine.CouponMessageActivity;
import com.calranix.g98.ui.activity_mine.ElectronVipActivity;
import com.calranix.g98.ui.activity_mine.EvaluateActivity;
import com.calranix.g98.ui.activity_mine.FromListActivity;
import com.calranix.g98.ui.activity_mine.GradeMessageActivity;
import com.calranix.g98.ui.activity_mine.MessageCentreActivity;
import com.calranix.g98.ui.activity_mine.MineDoCoinActivity;
import com.calranix.g98.ui.activity_mine.MinePointDetail;
import com.calranix.g98.ui.activity_mine.MyCollectActivity;
import com.calranix.g98.ui.activity_mine.MyProfileActivity;
import com.calranix.g98.ui.activity_mine.OpenBillMessageActivity;
import com.calranix.g98.ui.activity_mine.ParkPayActivity;
import com.calranix.g98.ui.activity_mine.ReturnListActivity;
import com.calranix.g98.ui.activity_mine.SettingActivity;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.ui.activity_shoppingonline.DeliveryAddressActivity;
import com.calranix.g98.utils.base.AppContext;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MineDialog;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.NoScrollGridView;
import com.calranix.g98.widgets.VIPIntegralProgressBar;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的选项卡
 */
public class MineActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * View fields assigned by init; whenever the layout is set again init reassigns them all, and
     * addEvent must then reattach listeners to the new views.
     */
    private ImageView iv_mine_img, iv_grage, iv_mine_gread, rl_mine_setting;
    private NoScrollGridView gv_mine;
    private TextView tv_integral, tv_integral_poor, tv_user, tv_gread;
    private VIPIntegralProgressBar pb_VIP_grade;
    private RelativeLayout ll_grade_message, rl_my_fromList;
    private RelativeLayout rl_share_gfit;
    private LinearLayout ll_park_pay, ll_openbill_message, ll_integral, ll_coupon, ll_bind_vip, ll_do_money;
    private RelativeLayout ll_vip_card;
    private ImageView iv_message, iv_message_point;
    private RelativeLayout rlBack;

    /**
     * itemString and itemImg are parallel: index i gives the label and icon of grid cell i, and
     * onItemClick switches on the same positions 0 to 7, so reordering one means reordering the
     * other and the switch.
     */
    private String[] itemString = {"待付款", "待发货", "待收货", "退款售后", "待评价", "浏览记录", "我的收藏", "收货地址"};
    private int[] itemImg = {R.drawable.mine_wait_pay, R.drawable.mine_wait_send,
            R.drawable.mine_wait_get, R.drawable.mine_ask_return, R.drawable.mine_wait_evaluate,
            R.drawable.browser_log, R.drawable.mine_collect, R.drawable.open_bill_message};
    private MineAdapter mineAdapter;
    /**
     * Last avatar value from myhome, either a full http(s) URL or a path that is appended to
     * Contents.BASE_URL_IMAGE before loading.
     */
    private String imagePath = "";
    /**
     * Only "1" makes the myhome reply fill the points progress bar; anything else, including this
     * initial empty string, shows 0 of 0.
     */
    private String isMember = "";
    /**
     * userLevel holds the level code from the myhome reply, used for the icon, the upgrade text
     * and the alias check; grade holds its gradeName.
     */
    private String userLevel = "", grade;
    private LinearLayout ll_openbill;
    /**
     * Once the "filed" event sets this true nothing resets it, so for the rest of this activity's
     * life onResume stops calling requeue and only the "success" event still triggers it.
     */
    private Boolean filed = false;
    /**
     * Account read from storage under the "account" key; both request callbacks dereference it for
     * the alias check, so it is loaded before each request is posted.
     */
    private Account stu;
    /**
     * Set by dialogShow1 and read by calling, so a number must have been chosen before a call is
     * placed.
     */
    private String tel_phone;
    /**
     * The refusal dialog currently on screen, or null; dialog() uses it to show at most one at a
     * time and success() dismisses it.
     */
    private MyDialog gate;

    //JPush
    private static final String TAG = "JPush";
    /**
     * Message code for the Handler job that sets the alias and level tag; the timeout retry reuses
     * it.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /***
     * 页面统计
     */
    @Override
    public void onPause() {
        // Pairs with onPageStart in onResume so TalkingData measures the time spent on this page
        // under the same name.
        super.onPause();
        TCAgent.onPageEnd(this, "个人中心");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // Registered here and unregistered in onDestroy, so the subscribers below receive posts
        // for the whole lifetime, including while another tab or screen is in front.
        EventBus.getDefault().register(this);
        init();
        // addEvent must follow init, because it reads the view fields that init assigns.
        addEvent();
    }

    @Subscriber(tag = "update")
    public void update(String imagePath) {

        // Absolute URLs load as given; any other string is treated as a path, e.g. "a/b.jpg"
        // becomes BASE_URL_IMAGE + "a/b.jpg". A failed load shows default_head.
        if (imagePath.contains("http://") || imagePath.contains("https://")) {
            Glide.with(this).load(imagePath).error(R.mipmap.default_head).crossFade().into(iv_mine_img);

        } else {
            Glide.with(this).load(Contents.BASE_URL_IMAGE + imagePath).error(R.mipmap.default_head).crossFade().into(iv_mine_img);

        }
    }

    @Subscriber(tag = "nickname")
    public void updateName(String nickname) {
        tv_user.setText(nickname);
    }

    @Subscriber(tag = "filed")
    public void filed(String value) {
        // The posted value is ignored; only the arrival of the event matters.
        filed = true;
    }

    /** AddVIPActivity posts "1" here once joining succeeded. */
    @Subscriber(tag = "isMember")
    public void isMember(String value) {
        // Stored verbatim and compared with "1" only when a myhome reply arrives, so the progress
        // bar changes on the next requeue, not here.
        isMember = value;
    }

    @Subscriber(tag = "success")
    public void success(String value) {
        Log.d("damai", "success");
        // The reply of requeue reads stu, and this tab's onResume may not have run since the login
        // (another tab or screen shows), so the account just saved is loaded here.
        try {
            stu = (Account) MySerialize.deSerialization(MySerialize.getObject("account", getApplicationContext()));
        } catch (IOException | ClassNotFoundException e) {
            // If reading fails, stu keeps whatever account it held before.
            e.printStackTrace();
        }
        // A gate that is still up (a refusal that came after the 确定) goes with the login.
        if (gate != null) {
            gate.dismiss();
            gate = null;
        }
        // Called directly rather than waiting for onResume, so the header refreshes even when
        // filed is true.
        requeue();
    }


    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "个人中心");
        try {
            // A null stored string leaves stu unchanged; the check only keeps deserialization from
            // running on nothing.
            String accountJson = MySerialize.getObject("account", getApplicationContext());
            if (accountJson != null)
                stu = (Account) MySerialize.deSerialization(accountJson);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Nobody logged in (at the start, or after 退出登录 in the settings): Mine shows its start,
        // 登录/注册 with no user's grade, points or unread dot.
        if (stu == null) {
            // Setting the content view again inflates fresh views, so init and addEvent must run
            // after it to rebind every field and listener to them.
            setContentView(R.layout.activity_mine);
            init();
            addEvent();
            // The tab bar's dot is a static view on MyTabHost, cleared here as well as in this
            // layout.
            MyTabHost.iv_message_point.setVisibility(View.INVISIBLE);
        }
        // requeue is skipped once a "filed" event has arrived; integral still runs on every
        // resume.
        if (!filed) {
            Log.d("damai", "onResume");
            requeue();
        }
        integral();

    }

    private void requeue() {
        Log.d("damai", Contents.BASE_URL + CreateUrl.methodString("service", "myhome") + CreateUrl.getBaseCommens_Test(this));
        // The URL is BASE_URL plus the method segment for service "myhome" plus the common
        // parameters from getBaseCommens_Test; the log line above prints the same string.
        OkHttpUtils.post().url(Contents.BASE_URL + CreateUrl.methodString("service", "myhome") + CreateUrl.getBaseCommens_Test(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MakeToast.showToast(MineActivity.this, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                Log.d("damai", "Response:" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only statusCode "1" is parsed; "-100" opens the shared refusal dialog, and
                    // any other code leaves the screen as it was.
                    if (jsonObject.getString("statusCode").equals("1")) {

                        JSONObject result = jsonObject.getJSONObject("body").getJSONObject("object");
                        if (result.getString("success").equals("1")) {
                            // currentamount and nextlevelamount are numeric strings that feed the
                            // progress bar and the remaining-amount text below.
                            String integral = result.getString("currentamount");

                            String integral2 = result.getString("nextlevelamount");

                            // 是否有未读消息
                            String unreadCount = result.getString("unRead");
                            // Empty or the literal "null" hides both the local and the tab-bar
                            // dot; a positive count shows both; zero or a negative count hides
                            // them, e.g. "3" shows the dots and "0" hides them.
                            if (TextUtils.isEmpty(unreadCount) || unreadCount.equals("null")) {
                                iv_message_point.setVisibility(View.INVISIBLE);
                                MyTabHost.iv_message_point.setVisibility(View.INVISIBLE);
                            } else if (Integer.valueOf(unreadCount) > 0) {
                                iv_message_point.setVisibility(View.VISIBLE);
                                MyTabHost.iv_message_point.setVisibility(View.VISIBLE);
                            } else {
                                iv_message_point.setVisibility(View.INVISIBLE);
                                MyTabHost.iv_message_point.setVisibility(View.INVISIBLE);
                            }
                            imagePath = result.getString("imagePath");
                            userLevel = result.getString("userLevel");
                            // Re-tags the push alias only when the server level differs from the
                            // level stored in the saved account, which onResume or success
                            // loads before the request.
                            if (!userLevel.equals(stu.getCart_num())) {
                                setAlias(stu.getCosmosPassportId(), userLevel);
                            }


                            // Same URL-or-path rule as in update.
                            if (imagePath.contains("http://") || imagePath.contains("https://")) {
                                Glide.with(MineActivity.this).load(imagePath).error(R.mipmap.default_head).crossFade().into(iv_mine_img);

                            } else {
                                // The reply can arrive after the activity is destroyed, and Glide
                                // rejects a load for a destroyed activity with
                                // IllegalArgumentException, which is caught here.
                                try {
                                    Glide.with(MineActivity.this).load(Contents.BASE_URL_IMAGE + imagePath).error(R.mipmap.default_head).crossFade().into(iv_mine_img);

                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                            grade = result.getString("gradeName");
                            tv_user.setText(result.getString("displayName"));
                            // "{}" stands for no grade name: the text reads 普卡会员 and the header
                            // background is left as it was.
                            if (grade.equals("{}")) {
                                tv_gread.setText("普卡会员");

                            } else {
                                tv_gread.setText(grade + "会员");
                                // Each known grade name selects its own header background; any
                                // other name falls back to bg_mine_user.
                                if ("普卡".equals(grade)) {
                                    rlBack.setBackgroundResource(R.mipmap.head_img2);
                                } else if ("银卡".equals(grade)) {
                                    rlBack.setBackgroundResource(R.mipmap.head_img3);
                                } else if ("金卡".equals(grade)) {
                                    rlBack.setBackgroundResource(R.mipmap.head_img4);
                                } else if ("铂金卡".equals(grade)) {
                                    rlBack.setBackgroundResource(R.mipmap.head_img5);
                                } else if ("臻钻卡".equals(grade)) {
                                    rlBack.setBackgroundResource(R.mipmap.head_img6);
                                } else {
                                    rlBack.setBackgroundResource(R.mipmap.bg_mine_user);
                                }
                            }

                            // The icon is chosen from the raw level code, not from gradeName.
                            showGradeIcon(result.getString("userLevel"));
                            // E.g. nextlevelamount "1500" and currentamount "1200" give 300.0;
                            // float concatenation keeps the ".0", so the text reads "再消费300.0升级为".
                            float poor = Float.valueOf(integral2) - Float.valueOf(integral);
                            // The int casts truncate toward zero, so 1200.7 of 1500.0 shows as
                            // 1200 of 1500.
                            if (isMember.equals("1")) {
                                float pay = Float.valueOf(integral);
                                float cost = Float.valueOf(integral2);
                                pb_VIP_grade.setText((int) pay, (int) cost);
                                pb_VIP_grade.setProgress((int) pay);
                                pb_VIP_grade.setMax((int) cost);

                            } else {
                                pb_VIP_grade.setText(0, 0);
                            }
                            // getGrade returns the name one tier above the code that showGradeIcon
                            // draws. Level "3" shows the 银卡 icon and reads "升级为 金卡会员".
                            tv_integral_poor.setText(customGradeString("再消费" + poor + "升级为", getGrade(userLevel) + "会员"));

                        } else {
                            // statusCode was "1" but success was not, so the header keeps its
                            // previous values.
                            MakeToast.showToast(MineActivity.this, "系统繁忙，请稍后再试");
                        }
                    } else if (jsonObject.getString("statusCode").equals("-100")) {
                        // The server's statusDesc becomes the message of the shared dialog.
                        dialog(jsonObject.getString("statusDesc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void dialog(String str) {
        // myhome and queryPoint both answer a refusal: one gate shows for both.
        if (gate != null) {
            return;
        }
        // gate and the local variable point to the same dialog; the listener dismisses it through
        // the local.
        final MyDialog dialog = gate = new MyDialog();
        dialog.showDialog(this, "温馨提示", str, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // Clearing gate first lets a later refusal raise a new dialog.
                gate = null;
                // This local shadows the field, so the stored account is overwritten with the
                // serialized form of null while the field stu is left as it was.
                Account stu = null;
                try {
                    String json = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), json);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Login opens before this dialog is dismissed; after a login, the "success" event
                // reloads stu and calls requeue again.
                startActivity(new Intent(MineActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    //判断会员等级
    private String getGrade(String cardLevel) {
        String gradeName = "";
        // Codes "2" to "5" map to 银卡 through 臻钻卡 and "0" yields an empty name; any other code,
        // including "1" and "6", takes the default 臻钻卡. A null code would throw
        // NullPointerException in the string switch.
        switch (cardLevel) {
            case "0":
                gradeName = "";
                break;
            case "2":
                gradeName = "银卡";
                break;
            case "3":
                gradeName = "金卡";
                break;
            case "4":
                gradeName = "铂金卡";
                break;
            case "5":
                gradeName = "臻钻卡";
                break;
            default:
                gradeName = "臻钻卡";
        }

        return gradeName;
    }

    /**
     * Codes "2" to "6" select the icons for 普卡 through 臻钻卡; any other code shows the 普卡 icon. s
     * must be non-null, since equals is called on it.
     */
    private void showGradeIcon(String s) {
        int image;
        if (s.equals("2")) {
            //普卡
            image = R.mipmap.puka_1;
        } else if (s.equals("3")) {
            //银卡
            image = R.mipmap.yinka_1;
        } else if (s.equals("4")) {
            //金卡
            image = R.mipmap.jinka_1;
        } else if (s.equals("5")) {
            //铂金卡
            image = R.mipmap.bojin_1;
        } else if (s.equals("6")) {
            //臻钻卡
            image = R.mipmap.zhenzuan_1;
        } else {
            image = R.mipmap.puka_1;
        }
        iv_grage.setImageResource(image);
    }

    private SpannableStringBuilder customGradeString(String s, String s2) {
        // Two spaces separate the parts; the grey span covers only s, while the white colour and
        // the 32 sp size cover the spaces and s2. E.g. s = "再消费300.0升级为" has 11 characters, so
        // grey spans 0 to 11 and white runs from 11 to the end.
        SpannableStringBuilder style = new SpannableStringBuilder(s + "  " + s2);
        style.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.WHITE), s.length(), style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(MakeToast.getSp(32, this)), s.length(), style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return style;
    }


    private void addEvent() {
        // Every listener is this activity: taps reach onClick, and grid cells reach onItemClick.
        iv_mine_img.setOnClickListener(this);
        gv_mine.setOnItemClickListener(this);
        rl_mine_setting.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        rl_my_fromList.setOnClickListener(this);
        ll_grade_message.setOnClickListener(this);
        ll_park_pay.setOnClickListener(this);
        ll_openbill_message.setOnClickListener(this);
        ll_integral.setOnClickListener(this);
        ll_openbill.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
        ll_bind_vip.setOnClickListener(this);
        ll_do_money.setOnClickListener(this);
        ll_vip_card.setOnClickListener(this);
        iv_mine_gread.setOnClickListener(this);
        rl_share_gfit.setOnClickListener(this);
        // ll_money1 has no field and is looked up directly.
        findViewById(R.id.ll_money1).setOnClickListener(this);
    }


    private void init() {
        iv_mine_img = (ImageView) findViewById(R.id.iv_user_img);
        iv_grage = (ImageView) findViewById(R.id.iv_grage);
        iv_mine_gread = (ImageView) findViewById(R.id.iv_mine_gread);
        rl_mine_setting = (ImageView) findViewById(R.id.rl_mine_setting);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        iv_message_point = (ImageView) findViewById(R.id.iv_message_point);
        gv_mine = (NoScrollGridView) findViewById(R.id.gv_mine);
        pb_VIP_grade = (VIPIntegralProgressBar) findViewById(R.id.pb_vip_grade);
        rl_share_gfit = (RelativeLayout) findViewById(R.id.rl_share_gift);
        rl_my_fromList = (RelativeLayout) findViewById(R.id.rl_my_fromList);
        ll_grade_message = (RelativeLayout) findViewById(R.id.ll_user_grade_message);

        ll_vip_card = (RelativeLayout) findViewById(R.id.ll_vip_card);
        tv_integral_poor = (TextView) findViewById(R.id.tv_integral_poor);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        tv_user = (TextView) findViewById(R.id.tv_member_rank);
        tv_gread = (TextView) findViewById(R.id.tv_gread);
        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
        ll_bind_vip = (LinearLayout) findViewById(R.id.ll_bind_ivp);
        ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
        ll_do_money = (LinearLayout) findViewById(R.id.ll_gload);
        ll_integral = (LinearLayout) findViewById(R.id.ll_integral);
        ll_openbill = (LinearLayout) findViewById(R.id.ll_openbill);
        ll_openbill_message = (LinearLayout) findViewById(R.id.ll_openbill_message);
        ll_park_pay = (LinearLayout) findViewById(R.id.ll_park_pay);
        // The adapter gets the parallel label and icon arrays, so the grid shows 8 cells.
        mineAdapter = new MineAdapter(this, itemString, itemImg);
        gv_mine.setAdapter(mineAdapter);
    }

    @Override
    public void onClick(View v) {
        // Most cases log the same event id to both Umeng and TalkingData before starting the
        // target screen.
        switch (v.getId()) {
            case R.id.iv_user_img:
                // 我的档案
                MobclickAgent.onEvent(this, "clk_me_myinfo");
                TCAgent.onEvent(this, "clk_me_myinfo", "clk_me_myinfo");
                startActivity(new Intent(this, MyProfileActivity.class));
                break;
            case R.id.tv_select_server:// 选择服务器
                Intent intent = new Intent(this, SelectServerActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_my_fromList:
                // 全部订单
                startActivity(new Intent(this, FromListActivity.class).putExtra("state", ""));
                break;

            case R.id.ll_user_grade_message:
                // 会员信息
                MobclickAgent.onEvent(this, "clk_me_member");
                TCAgent.onEvent(this, "clk_me_member", "clk_me_member");
                startActivity(new Intent(this, GradeMessageActivity.class));
                break;

            case R.id.rl_mine_setting:
                // 个人设置
                startActivity(new Intent(this, SettingActivity.class));
                break;

            case R.id.ll_park_pay:
                MobclickAgent.onEvent(this, "clk_me_btn_4_2");
                TCAgent.onEvent(this, "clk_me_btn_4_2", "clk_me_btn_4_2");
                startActivity(new Intent(this, ParkPayActivity.class));
                break;

            case R.id.ll_openbill:
                // 开票
                MobclickAgent.onEvent(this, "clk_me_btn_4_3");
                TCAgent.onEvent(this, "clk_me_btn_4_3", "clk_me_btn_4_3");
                // The invoice screen receives billStaus 1.
                startActivity(new Intent(this, OpenBillMessageActivity.class).putExtra("billStaus", 1));
                break;
            case R.id.ll_openbill_message:
                // 停车详情
                MobclickAgent.onEvent(this, "clk_me_btn_3_4");
                TCAgent.onEvent(this, "clk_me_btn_3_4", "clk_me_btn_3_4");
                // The appointment log opens with type "park".
                startActivity(new Intent(this, AppointmentLogActivity.class).putExtra("type", "park"));
                break;
            case R.id.ll_integral:
                // 积分
                MobclickAgent.onEvent(this, "clk_me_btn_1_2");
                TCAgent.onEvent(this, "clk_me_btn_1_2", "clk_me_btn_1_2");
                startActivity(new Intent(this, MineDoCoinActivity.class));
                break;
            case R.id.ll_coupon:
                // 优惠券
                MobclickAgent.onEvent(this, "clk_me_btn_1_1");
                TCAgent.onEvent(this, "clk_me_btn_1_1", "clk_me_btn_1_1");
                startActivity(new Intent(this, CouponMessageActivity.class));

                break;
            case R.id.ll_vip_card:
                // 会员卡
                MobclickAgent.onEvent(this, "clk_me_btn_1_3");
                TCAgent.onEvent(this, "clk_me_btn_1_3", "clk_me_btn_1_3");
                startActivity(new Intent(this, ElectronVipActivity.class));
                break;
            case R.id.ll_bind_ivp:
                // 呼叫客服
                MobclickAgent.onEvent(this, "clk_me_btn_4_1");
                TCAgent.onEvent(this, "clk_me_btn_4_1", "clk_me_btn_4_1");
                // dialogShow1 stores this number for calling.
                dialogShow1("4000000000");
                break;
            case R.id.ll_gload:
                // 点币兑换
                MobclickAgent.onEvent(this, "clk_me_btn_1_4");
                TCAgent.onEvent(this, "clk_me_btn_1_4", "clk_me_btn_1_4");
                startActivity(new Intent(this, MinePointDetail.class));
                break;
            case R.id.iv_message:
                // 消息
                startActivity(new Intent(this, MessageCentreActivity.class));
                break;
            case R.id.iv_mine_gread:
                // 会员信息
                MobclickAgent.onEvent(this, "clk_me_member");
                TCAgent.onEvent(this, "clk_me_member", "clk_me_member");
                startActivity(new Intent(this, GradeMessageActivity.class));
                break;
            case R.id.rl_share_gift:
                // 分享有礼
                startActivity(new Intent(this, AdvertWebActivity.class).putExtra("title", "推荐给朋友").
                                putExtra("url", Contents.getBaseUrl() + "app/shareIndex.html?").
                        putExtra("shareurl", "").putExtra("imgurl", "").putExtra("showname", "1"));

                break;
            case R.id.ll_money1:
                // 投资理财
                String url = "http://new.mall.example/information/informationDetail.html?infoId=ff97dc35b57b11e7aebe0050568419e1&from=singlemessage&isappinstalled=0";
                // The same address is passed as both the page URL and the share URL.
                startActivity(new Intent(this, AdvertWebActivity.class).putExtra("title", "投资理财").
                        putExtra("url", url).
                        putExtra("shareurl", url).putExtra("showname", "1"));
                break;
            default:
                break;
        }
    }

    private void dialogShow1(String str) {
        // Kept in a field because calling runs later, from the title listener of the dialog.
        tel_phone = str;
        final MineDialog dialog = new MineDialog();
        dialog.showDialog(this, str, "帮助中心");
        dialog.setOnDialogListener(new MineDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // The OK button only closes the dialog.
                dialog.dismiss();
            }
        });
        dialog.setOnTitleListener(new MineDialog.TitleListener() {
            @Override
            public void TitleClick(View view) {

                // Without CALL_PHONE the permission is requested with request code 110 and nothing
                // is dialed on that tap; calling runs only when the permission is already held.
                if (ContextCompat.checkSelfPermission(MineActivity.this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MineActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            110);
                } else {
                    calling();
                }
            }
        });
        dialog.setOnMessageListener(new MineDialog.MessageListener() {
            @Override
            public void MessageClick(View view) {

                // The help link opens a web page; the dialog itself stays open.
                startActivity(new Intent(MineActivity.this, WebActivity.class).
                        putExtra("url", "http://www.mall.example/storefront/static/html/mobileHelp/index.html").
                        putExtra("title", "帮助中心").
                                putExtra("shareurl", "http://mall.example/storefront/static/html/help/home/home.html")
                );
            }
        });
    }

    private void calling() {
        // ACTION_CALL dials the tel: URI built from tel_phone without further confirmation.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + tel_phone);
        intent.setData(data);
        int checkPermission = ActivityCompat.checkSelfPermission(MineActivity.this, Manifest.permission.CALL_PHONE);
        // The permission is checked again so that startActivity runs only when CALL_PHONE is
        // granted, which ACTION_CALL requires.
        if (checkPermission == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions match the indices of itemString and itemImg.
        switch (position) {
            case 0:
                // 待付款
                MobclickAgent.onEvent(this, "clk_me_btn_2_1");
                TCAgent.onEvent(this, "clk_me_btn_2_1", "clk_me_btn_2_1");
                startActivity(new Intent(this, FromListActivity.class).putExtra("state", "unpay"));
                break;
            case 1:
                // 待发货
                MobclickAgent.onEvent(this, "clk_me_btn_2_2");
                TCAgent.onEvent(this, "clk_me_btn_2_2", "clk_me_btn_2_2");
                startActivity(new Intent(this, FromListActivity.class).putExtra("state", "payed"));
                break;
            case 2:
                // 待收货
                MobclickAgent.onEvent(this, "clk_me_btn_2_3");
                TCAgent.onEvent(this, "clk_me_btn_2_3", "clk_me_btn_2_3");
                startActivity(new Intent(this, FromListActivity.class).putExtra("state", "beShipped"));
                break;
            case 3:
                // 退货列表
                MobclickAgent.onEvent(this, "clk_me_btn_2_4");
                TCAgent.onEvent(this, "clk_me_btn_2_4", "clk_me_btn_2_4");
                startActivity(new Intent(this, ReturnListActivity.class));
                break;
            case 4:
                // 待评价
                MobclickAgent.onEvent(this, "clk_me_btn_3_1");
                TCAgent.onEvent(this, "clk_me_btn_3_1", "clk_me_btn_3_1");
                startActivity(new Intent(this, EvaluateActivity.class));
                break;
            case 5:
                // 浏览记录
                MobclickAgent.onEvent(this, "clk_me_btn_3_2");
                TCAgent.onEvent(this, "clk_me_btn_3_2", "clk_me_btn_3_2");
                startActivity(new Intent(this, BrowserLogActivity.class));
                break;
            case 6:
                // 收藏
                MobclickAgent.onEvent(this, "clk_me_btn_3_3");
                TCAgent.onEvent(this, "clk_me_btn_3_3", "clk_me_btn_3_3");
                startActivity(new Intent(this, MyCollectActivity.class));
                break;
            case 7:
                // 收货地址
                MobclickAgent.onEvent(this, "clk_me_btn_4_4");
                TCAgent.onEvent(this, "clk_me_btn_4_4", "clk_me_btn_4_4");
                // The address list opens with "nothing" as both order id and address id and with
                // entry type 100.
                Intent addressIntent = new Intent();
                addressIntent.putExtra("order_id", "nothing");
                addressIntent.putExtra("Address_Id", "nothing");
                addressIntent.putExtra("address_entry_type", 100);
                addressIntent.setClass(this,
                        DeliveryAddressActivity.class);
                startActivity(addressIntent);
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops further EventBus posts from reaching this destroyed
        // activity's views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //点击返回键判断两次点击时间间隔
    long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // E.g. presses at 10000 and 11500 ms: the first stores 10000 and consumes the
                // event; the second is 1500 ms later, not above 2000, so the activity finishes. A
                // second press at 12500 would only re-arm the toast.
                if (secondTime - firstTime > 2000) {
                    MakeToast.Toast(this, "再按一次退出程序");
                    firstTime = secondTime;
                    return true;
                } else {
                    // 完全退出应用程序
                    finish();
                }
                // After finish the key still falls through to the default back handling in
                // super.onKeyDown.
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取积分
     */
    private void integral() {
        // Posts event=queryPoint with isQueryHistory=0 to service "myinfo", using the same common
        // parameters as myhome.
        OkHttpUtils.post().addParams("event", "queryPoint").addParams("isQueryHistory", "0")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myinfo") + CreateUrl.getBaseCommens_Test(this))
                .build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(MineActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai积分", "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject js = jsonObject.getJSONObject("body").getJSONObject("object");
                                if (js.getString("success").equals("1")) {
                                    // On success only the points total is shown.
                                    tv_integral.setText("积分：" + js.getString("totalPoint"));

                                } else {
                                    MakeToast.showToast(MineActivity.this, "系统繁忙，请稍后再试");
                                    // optString yields "" when cardLevel is absent, which differs
                                    // from any non-empty stored level and so also leads to
                                    // setAlias.
                                    if (!js.optString("cardLevel").equals(stu.getCart_num())) {
                                        setAlias(stu.getCosmosPassportId(), js.optString("cardLevel"));
                                    }

                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                // Uses the same single gate as the myhome reply, so both refusals
                                // together show one dialog.
                                dialog(jsonObject.getString("statusDesc"));

                            } else {
                                // Any other status shows the server's statusDesc as a toast.
                                MakeToast.showToast(MineActivity.this, jsonObject.getString("statusDesc"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setAlias(String user, String grade) {
        // The handler splits the string at the last comma: the text before it becomes the alias
        // and the text after it the level, e.g. "abc,3" gives alias "abc" and tag "level3". A
        // comma inside the level would move the split.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, user + "," + grade));
    }

    /**
     * Created without a Looper argument, this Handler binds to the thread that builds the
     * activity, so handleMessage and the JPush call run there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");

                    Set<String> tags = new HashSet<>();
                    // The tag is "level" followed by everything after the last comma.
                    tags.add("level" + msg.obj.toString().substring(msg.obj.toString().lastIndexOf(",") + 1, msg.obj.toString().length()));
                    Log.d(TAG, "lv = " + tags.toString());
                    Log.d(TAG, "level = " + msg.obj.toString().substring(msg.obj.toString().lastIndexOf(",") + 1, msg.obj.toString().length()));
                    Log.d(TAG, "cosmosPassportId = " + msg.obj.toString().substring(0, msg.obj.toString().lastIndexOf(",")));
                    // Every message comes from setAlias or the timeout retry, both of which put a
                    // comma in the string, so lastIndexOf never returns -1 here. The result
                    // arrives in mAliasCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), msg.obj.toString().substring(0, msg.obj.toString().lastIndexOf(",")), tags, mAliasCallback);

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
            // 0 is success, 6002 is a timeout that is retried, and every other code is logged
            // only.
            switch (code) {
                case 0:
                    logs = "Set alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (AppContext.isNetworkConnected(getApplicationContext())) {
                        // The delayed message repacks the alias and the level from the returned
                        // tag into the "user,level" string that setAlias builds.
                        String level = (tags != null && !tags.isEmpty()) ? tags.iterator().next().replaceFirst("^level", "") : "";
                        // 1000 * 60 = 60000 ms, so the retry runs one minute later and may time
                        // out and reschedule again.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias + "," + level), 1000 * 60);
                    } else {
                        // Offline, the timeout is logged and no retry is scheduled.
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

        }

    };

}
