/*
 * Shows the signed-in user's points screen: header with avatar, total points and display name
 * styled by card level, plus a list of point history records. onCreate binds views, fills the
 * title bar and creates the list and adapter, wires the clicks, then calls integral(), which posts
 * a queryPoint request and fills the views from its JSON reply. The same request runs again
 * whenever a "success" event arrives on EventBus, while the activity is registered between
 * onCreate and onDestroy. A statusCode of "-100" opens a dialog that saves a serialized null
 * Account under "account" and opens LoginActivity.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.adapter.PointAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.PointBean;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.NoScrollListView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressWarnings("deprecation")
public class MineDoCoinActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_right;
    private TextView tv_title;

    private ImageView back, iv_userImage;
    private NoScrollListView lv_integral;
    private TextView tv_intergal, tv_userName, message;
    /**
     * Adapter and backing list are created once in initData and reused by every refresh;
     * integral() clears and refills list before handing it to the adapter.
     */
    private PointAdapter adapter;
    private List<PointBean> list;
    private RelativeLayout rlBack;

    /**
     * Ends the TCAgent page that onResume starts; both calls must use the same page name so the
     * two events pair up.
     */
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "积分");
    }

    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "积分");
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so a later "success" event cannot call integral() on
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_point_detail);
        // Registered here and released in onDestroy, so reloads via finishLogin happen only while
        // the activity exists.
        EventBus.getDefault().register(this);
        // Order matters: initData writes to tv_title and tv_right, addEvent needs back and
        // tv_right, and integral()'s callback uses list, adapter and the views, so all must be set
        // before the request starts.
        initView();
        initData();
        addEvent();


        integral();
    }

    private void addEvent() {
        back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    /**
     * Runs on any EventBus post tagged "success" and repeats the whole points query, progress
     * dialog included.
     */
    @Subscriber(tag = "success")
    public void finishLogin() {
        integral();
    }

    private void initData() {
        tv_title.setText("我的积分");
        tv_right.setText("积分规则");
        tv_right.setVisibility(View.VISIBLE);

        list = new ArrayList<PointBean>();
        adapter = new PointAdapter(this);

    }


    /**
     * The include view holds the empty-state message and line divides the header from the list;
     * integral() toggles both against lv_integral.
     */
    private View incloud, line;

    private void initView() {
        tv_right = (TextView) findViewById(R.id.mine_title_right);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        back = (ImageView) findViewById(R.id.mine_title_back);
        lv_integral = (NoScrollListView) findViewById(R.id.lv_integral);
        tv_intergal = (TextView) findViewById(R.id.tv_integral);
        tv_userName = (TextView) findViewById(R.id.tv_user_name);
        iv_userImage = (ImageView) findViewById(R.id.iv_user_img);
        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
        line = findViewById(R.id.line);
        incloud = findViewById(R.id.include);
        message = (TextView) findViewById(R.id.tv_include);
        // Empty-state text is set once here and is shown only when the history array comes back
        // empty.
        message.setText("没有使用明细信息");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_back:
                this.finish();
                break;
            case R.id.mine_title_right:
                // The rules page is not built in: WebActivity loads it from the server under
                // BASE_URL with its title passed as an extra.
                String url = Contents.BASE_URL + "app/help.html?articleName=appPointRule";
                startActivity(new Intent(this, WebActivity.class).putExtra("title", "积分规则").putExtra("url", url));
                break;

            default:
                break;
        }
    }


    /**
     * A progress dialog is shown first and dismissed on every exit path: network error, each
     * statusCode branch, and a JSON parse failure.
     */
    private void integral() {
        showProgressDialog();
        // isQueryHistory "1" asks for historyJson along with the totals; CreateUrl supplies the
        // service path and the common query parameters.
        OkHttpUtils.post().addParams("event", "queryPoint").addParams("isQueryHistory", "1").url(Contents.BASE_URL + CreateUrl.methodString("service", "myinfo") + CreateUrl.getBaseCommens_Test(this)).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                dismissProgressDialog();
                MakeToast.showToast(MineDoCoinActivity.this, "请求异常,请检查网络设置");

            }

            @Override
            public void onResponse(String response) {
                Log.i("damai积分", "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only statusCode "1" is parsed further; "-100" goes to the login dialog and
                    // any other code shows statusDesc as a toast.
                    if (jsonObject.getString("statusCode").equals("1")) {
                        JSONObject js = jsonObject.getJSONObject("body").getJSONObject("object");
                        // An inner success other than "1" ends with a generic toast, leaving the
                        // views as they were.
                        if (js.getString("success").equals("1")) {
                            // 使用glide解析网络图片
                            if (js.getString("imagePath").contains("http://") || js.getString("imagePath").contains("https://")) {
                                Glide.with(MineDoCoinActivity.this.getApplication()).load(js.getString("imagePath")).error(R.mipmap.default_head).crossFade()
                                        .centerCrop().into(iv_userImage);
                            }else {
                                Glide.with(MineDoCoinActivity.this.getApplication()).load(Contents.BASE_URL_IMAGE + js.getString("imagePath")).error(R.mipmap.default_head).crossFade()
                                        .centerCrop().into(iv_userImage);
                            }
                            tv_intergal.setText("积分：" + js.getString("totalPoint"));
                            tv_userName.setText(customGradeString(js.getString("displayName"), js.getString("cardLevel")));
                            // getString and getJSONArray throw JSONException on a missing key, so
                            // any absent field, even in one history entry, aborts the parse and
                            // falls into the catch below.
                            JSONArray array = js.getJSONArray("historyJson");
                            // Cleared before refilling so a repeated query after a "success" event
                            // does not duplicate entries.
                            list.clear();
                            for (int i = 0; i < array.length(); i++) {
                                PointBean point = new PointBean();
                                point.setBDJF(array.getJSONObject(i).getString("BDJF"));
                                point.setCLLX(array.getJSONObject(i).getString("CLLX"));
                                point.setCZMD(array.getJSONObject(i).getString("CZMD"));
                                point.setDJRMC(array.getJSONObject(i).getString("DJRMC"));
                                point.setJLBH(array.getJSONObject(i).getString("JLBH"));
                                point.setMDMC(array.getJSONObject(i).getString("MDMC"));
                                point.setRQ(array.getJSONObject(i).getString("RQ"));
                                point.setZY(array.getJSONObject(i).getString("ZY"));
                                list.add(point);
                            }
                            // With zero records the list and divider are hidden and the
                            // empty-state include is shown; otherwise the reverse.
                            if (list.size() == 0) {
                                line.setVisibility(View.GONE);
                                incloud.setVisibility(View.VISIBLE);
                                lv_integral.setVisibility(View.GONE);

                            } else {
                                line.setVisibility(View.VISIBLE);
                                incloud.setVisibility(View.GONE);
                                lv_integral.setVisibility(View.VISIBLE);
                                // The adapter is given the shared list and set on the ListView
                                // again on each refresh.
                                adapter.setList_exchange(list);
                                lv_integral.setAdapter(adapter);
                            }
                        } else {
                            MakeToast.showToast(MineDoCoinActivity.this, "系统繁忙，请稍后再试");
                        }
                    } else if (jsonObject.getString("statusCode").equals("-100")) {
                        // statusDesc from the reply becomes the dialog message.
                        dialog(jsonObject.getString("statusDesc"));
                    } else {
                        MakeToast.showToast(MineDoCoinActivity.this, jsonObject.getString("statusDesc"));
                    }
                    dismissProgressDialog();
                } catch (JSONException e) {
                    // A parse failure dismisses the dialog and shows the same generic toast as the
                    // success-not-1 branch.
                    e.printStackTrace();
                    dismissProgressDialog();
                    MakeToast.showToast(MineDoCoinActivity.this, "系统繁忙，请稍后再试");
                }

            }
        });
    }


    /**
     * Only "确定" is offered, and okClick handles it by resetting the saved account and starting
     * LoginActivity before dismissing.
     */
    private void dialog(String msg) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", msg, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View view) {
                // stu is always null here, so the value saved under "account" is the serialization
                // of null.
                Account stu = null;
                try {
                    String serialize = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), serialize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(MineDoCoinActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * Maps the cardLevel code to a label and a header background on rlBack, then builds the name
     * line. Codes 0 and 2 to 6 are handled; any other code is shown as raw text and the background
     * stays unchanged.
     */
    private SpannableStringBuilder customGradeString(String user, String grade) {
        if (grade.equals("0")) {
            grade = "";
            rlBack.setBackgroundResource(R.mipmap.bg_mine_user);
        } else if (grade.equals("2")) {
            grade = "普卡会员";
            rlBack.setBackgroundResource(R.mipmap.head_img2);
        } else if (grade.equals("3")) {
            grade = "银卡会员";
            rlBack.setBackgroundResource(R.mipmap.head_img3);
        } else if (grade.equals("4")) {
            grade = "金卡会员";
            rlBack.setBackgroundResource(R.mipmap.head_img4);
        } else if (grade.equals("5")) {
            grade = "铂金卡会员";
            rlBack.setBackgroundResource(R.mipmap.head_img5);
        } else if (grade.equals("6")) {
            grade = "臻钻卡会员";
            rlBack.setBackgroundResource(R.mipmap.head_img6);
        }
        // Four spaces always separate name and label, even when grade "0" gives an empty label.
        SpannableStringBuilder spannable = new SpannableStringBuilder(user + "    " + grade);
        // Example: user "ab" and grade "3" give "ab    " plus the grade-3 label; 0..2 is light
        // gray and 2..end is white.
        spannable.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0, user.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.WHITE), user.length(), spannable.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Only the spaces and label are resized, to 32 sp converted by MakeToast.getSp; the name
        // keeps the TextView's own size.
        spannable.setSpan(new AbsoluteSizeSpan(MakeToast.getSp(32, this)), user.length(), spannable.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

}
