/*
 * Shows the member-benefits screen: a card with the user's card number, level name, theme image
 * and points to the next level, a grid of level benefits and a block of promotional rows. Creation
 * wires the views and click handlers, then sends two independent POST requests. The grade reply
 * fills the card and, when it carries a level, triggers a third request for the benefit icons. The
 * page-layout reply is turned into beans and handed to AddAdvView to build views. All three
 * replies share one status convention: "1" is success and "-100" opens a dialog that leads to
 * LoginActivity, while EventBus events re-run the requests after a theme change or a login.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.adapter.RecAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.GradeIconBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.ShopIndexBean;
import com.calranix.g98.ui.activity_home.AddAdvView;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.NoScrollGridView;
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

/**
 * Implements View.OnClickListener itself, so one onClick switch handles both the back arrow and
 * the handbook button registered in addEvent.
 */
public class GradeMessageActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_grade_id;
    private Button btn_gread_speak;
    private TextView tv_grade_message, tv_gread, tv_integral_grade;
    private ImageView iv_grade_image;
    private ImageView back;
    private LinearLayout ln_the_one;
    /**
     * Holds the benefit icons; its adapter is attached only after cardLevel() receives a non-empty
     * list.
     */
    private NoScrollGridView gv_grade;

    /**
     * Benefit icons for the grid, created in initDate and refilled by cardLevel(); the item click
     * handler indexes it by grid position, so it must match what the adapter shows.
     */
    private List<GradeIconBean> list_icon;
    private RecAdapter recAdapter;
    /**
     * Level code from the last myCard reply, e.g. "3"; cardLevel() sends it as the cardLevel
     * parameter, so it must be set before that request is built.
     */
    private String cardLevel;

    /**
     * Scratch fields reused while parsing the page-layout reply; each loop pass assigns fresh
     * objects, so every ShopIndexBean keeps its own advertisement list.
     */
    private ShopIndexBean shopIndexBean;
    private ArrayList<ShopIndexBean> shopIndexList;
    private ArrayList<AdvertisementsBeans> advertisementsList;
    private AdvertisementsBeans advertisementsBeans;
    private boolean isGrade = false;
    private boolean isApp = false;

    /**
     * Ends the analytics page session begun in onResume; both calls use the same label so the
     * analytics agent can pair them.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "会员尊享");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "会员尊享");
    }
    /**
     * The order matters: initView finds the views that initDate and addEvent use, and initDate
     * creates list_icon and recAdapter before any reply can reach cardLevel(). The EventBus
     * registration made here is undone in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_message);
        EventBus.getDefault().register(this);

        initView();
        initDate();
        addEvent();

        // The two requests are independent, so their replies may arrive in either order; each
        // fills its own part of the screen.
        getGrage();
        getAllMessage();
    }

    /**
     * Only the grade card depends on the theme, so a reTheme event reloads just the myCard data
     * and, through it, the benefit grid; the string payload is ignored.
     */
    @Subscriber(tag = "reTheme")
    public void reTheme(String s) {
        getGrage();
    }
    /**
     * Handles the "success" event by re-running both requests, so a screen that showed the -100
     * login dialog can load again once the event arrives.
     */
    @Subscriber(tag = "success")
    public void finishLogin() {
        getGrage();
        getAllMessage();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_grade_id = (TextView) findViewById(R.id.tv_card_id);
        btn_gread_speak = (Button) findViewById(R.id.btn_gread_speak);
        tv_grade_message = (TextView) findViewById(R.id.tv_card_message);
        tv_gread = (TextView) findViewById(R.id.tv_gread);
        tv_integral_grade = (TextView) findViewById(R.id.tv_integral_grade);
        iv_grade_image = (ImageView) findViewById(R.id.iv_grade_image);
        back = (ImageView) findViewById(R.id.mine_title_back);
        ln_the_one = (LinearLayout) findViewById(R.id.ln_the_one);
        gv_grade = (NoScrollGridView) findViewById(R.id.gv_grade);

        //设置对话框
        gv_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // GradeMin holds the item's isHas value and GradeMax holds its remark (see
                // cardLevel()), so a tap shows the remark only for benefits whose isHas is not
                // "0"; for "0" the tap does nothing.
                if (!list_icon.get(position).getGradeMin().equals("0")) {
                    ShowDialog(list_icon.get(position).getGradeMax());
                }
            }
        });
    }

    /**
     * Shows a one-button dialog with a fixed title; the dialog is final so the listener can
     * dismiss that same instance.
     */
    private void ShowDialog(String message) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "特权详情", message, "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sets the title and allocates list_icon and recAdapter; the adapter is not attached to the
     * grid here, only after icons arrive.
     */
    private void initDate() {
        tv_title.setText("会员尊享");
        list_icon = new ArrayList<GradeIconBean>();
        recAdapter = new RecAdapter(this);

    }

    private void addEvent() {
        back.setOnClickListener(this);
        btn_gread_speak.setOnClickListener(this);
    }

    /**
     * Back closes the activity; the handbook button opens WebActivity on a help page under
     * Contents.BASE_URL, passing the title and url as extras.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.btn_gread_speak:
                String url = Contents.BASE_URL + "app/help.html?articleName=member";
                startActivity(new Intent(this, WebActivity.class).putExtra("title", "会员手册").putExtra("url", url));
                break;

        }
    }

    /**
     * Loads the page-layout block for pageName ucenterIndex from service pagePosition and builds
     * its promotional rows into ln_the_one. The reply must carry body.list, an array of rows that
     * each hold an advertisements array. Any missing key makes getString or getJSONArray throw
     * JSONException, which is only printed, so nothing is built for that reply.
     */
    private void getAllMessage() {
        OkHttpUtils.post()
                .addParams("pageName", "ucenterIndex")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "pagePosition") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Any transport failure shows the same network message; nothing is
                        // retried.
                        MakeToast.showToast(GradeMessageActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
                                JSONArray shopJsonArray;
                                JSONObject listJsonObject;
                                Log.e("jinhua", "bodyJsonObject" + bodyJsonObject);

                                // shopIndexList is replaced on every successful reply, so a reload
                                // after login builds from fresh data rather than appending to the
                                // old rows.
                                shopJsonArray = bodyJsonObject.getJSONArray("list");
                                shopIndexList = new ArrayList<ShopIndexBean>();
                                for (int i = 0; i < shopJsonArray.length(); i++) {
                                    listJsonObject = shopJsonArray.getJSONObject(i);
                                    JSONArray advJsonArray = listJsonObject.getJSONArray("advertisements");
                                    advertisementsList = new ArrayList<AdvertisementsBeans>();
                                    JSONObject advJsonObject;
                                    for (int j = 0; j < advJsonArray.length(); j++) {
                                        advJsonObject = advJsonArray.getJSONObject(j);
                                        advertisementsBeans = new AdvertisementsBeans();
                                        advertisementsBeans.setAdvPic(advJsonObject.getString("picUrl"));

                                        // picUrl, jumpType, linkUrl and showName are read for
                                        // every ad, and the switch then reads the extra fields for
                                        // the type; a jumpType "2" ad, for example, also needs
                                        // sku, commodityId, entityName, offerPrice, spePrice,
                                        // title and channelUin.
                                        String advJumpType = advJsonObject.getString("jumpType");
                                        advertisementsBeans.setAdvJumpType(advJumpType);
                                        advertisementsBeans.setAdvLinkUrl(advJsonObject.getString("linkUrl"));
                                        advertisementsBeans.setShowName(advJsonObject.getString("showName"));
                                        // Type "6" and any unlisted type carry only the common
                                        // fields; the point fields of a type "2" ad are fixed at
                                        // "0" rather than read from the reply.
                                        switch (advJumpType) {
                                            case "1":
                                                advertisementsBeans.setShareurl(advJsonObject.getString("share_url"));
                                                break;
                                            case "2":
                                                advertisementsBeans.setAdvSku(advJsonObject.getString("sku"));
                                                advertisementsBeans.setAdvCommodityId(advJsonObject.getString("commodityId"));
                                                advertisementsBeans.setAdvEntityName(advJsonObject.getString("entityName"));
                                                advertisementsBeans.setOfferPrice(advJsonObject.getString("offerPrice"));
                                                advertisementsBeans.setSpePrice(advJsonObject.getString("spePrice"));
                                                advertisementsBeans.setTitle(advJsonObject.getString("title"));
                                                advertisementsBeans.setChannelUin(advJsonObject.getString("channelUin"));
                                                advertisementsBeans.setPartpiont("0");
                                                advertisementsBeans.setAllpiont("0");
                                                break;
                                            case "3":
                                                advertisementsBeans.setBrandLabel(advJsonObject.getString("brandLabel"));
                                                break;

                                            case "6":

                                                break;

                                        }

                                        advertisementsList.add(advertisementsBeans);
                                    }

                                    shopIndexBean = new ShopIndexBean();
                                    shopIndexBean.setRowId(listJsonObject.getString("id"));
                                    shopIndexBean.setShowType(listJsonObject.getString("showtype"));
                                    shopIndexBean.setShowTitle(listJsonObject.getString("showTitle"));
                                    shopIndexBean.setLable(listJsonObject.getString("label"));
                                    shopIndexBean.setAdvList(advertisementsList);

                                    shopIndexList.add(shopIndexBean);
                                }
                                // All rows are handed over at once after parsing, with 3 as the
                                // last argument to AddAdvView.creatView; an empty list still
                                // reaches this call with no rows.
                                AddAdvView.creatView(GradeMessageActivity.this, shopIndexList, ln_the_one, 3);
                                isApp = true;
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                // A -100 routes to the login dialog with the server's message; any
                                // other code is shown in a toast as the raw statusCode, not
                                // statusDesc.
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(GradeMessageActivity.this, jsonObject.getString("statusCode"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Login prompt used by all three requests for status -100. Confirming passes the serialized
     * form of a null Account to MySerialize.saveObject under the key "account", then opens
     * LoginActivity without finishing this activity. Each request that fails this way opens its
     * own dialog, so two such failures show two dialogs.
     */
    private void dialog(String message) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                try {
                    Account stu = null;
                    String base;
                    base = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), base);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(GradeMessageActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取会员等级
     */
    private void getGrage() {
        // Requests event myCard from service myinfo. The card is filled only when both statusCode
        // and body.object.success are "1". Any other success value shows a busy toast, and a -100
        // status opens the login dialog.
        OkHttpUtils.post()
                .addParams("event", "myCard")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myinfo") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(GradeMessageActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse: " + response);
                        try {
                            JSONObject js = new JSONObject(response);
                            if (js.getString("statusCode").equals("1")) {
                                JSONObject json = js.getJSONObject("body")
                                        .getJSONObject("object");
                                if (json.getString("success").equals("1")) {
                                    if (json.getString("gradeTheme").contains("http://") || json.getString("gradeTheme").contains("https://")) {
                                        Glide.with(GradeMessageActivity.this.getApplicationContext())
                                                .load(json.getString("gradeTheme"))
                                                .placeholder(R.mipmap.default_head)
                                                .crossFade()
                                                .into(iv_grade_image);
                                    } else {
                                        Glide.with(GradeMessageActivity.this.getApplicationContext())
                                                .load(Contents.BASE_URL_IMAGE + json.getString("gradeTheme"))
                                                .placeholder(R.mipmap.default_head)
                                                .crossFade()
                                                .into(iv_grade_image);
                                    }

                                    // org.json's getString turns a JSON null into the text "null",
                                    // so both that and an empty string become "", leaving just the
                                    // label.
                                    String cardNo = json.getString("cardNo");
                                    if (TextUtils.isEmpty(cardNo) || cardNo.equals("null")) {
                                        cardNo = "";
                                    }
                                    tv_grade_id.setText(change("卡号：" + cardNo));
                                    String nextLevelAmount = json.getString("nextlevelamount");
                                    // Same null handling for the points still needed, defaulting
                                    // to "0" so the message does not read "null".
                                    if (nextLevelAmount.equals("null") || TextUtils.isEmpty(nextLevelAmount)) {
                                        nextLevelAmount = "0";
                                    }
                                    // getString throws on a missing key, so cardLevel is never
                                    // Java null after this line; it may still be empty or the text
                                    // "null".
                                    cardLevel = json.getString("cardLevel");

                                    // Codes 2 to 6 map to the current card name and a text colour;
                                    // any other code leaves both views as they were, e.g. still
                                    // showing the previous load's level.
                                    if (cardLevel.equals("2")) {
                                        tv_integral_grade.setText("普卡");
                                        tv_gread.setText("普卡会员");
                                        tv_gread.setTextColor(0xffb03c25);
                                    } else if (cardLevel.equals("3")) {
                                        tv_integral_grade.setText("银卡");
                                        tv_gread.setText("银卡会员");
                                        tv_gread.setTextColor(0xffe9e9e9);
                                    } else if (cardLevel.equals("5")) {
                                        tv_integral_grade.setText("铂金卡");
                                        tv_gread.setText("铂金卡会员");
                                        tv_gread.setTextColor(0xffd6d6d6);
                                    } else if (cardLevel.equals("6")) {
                                        tv_integral_grade.setText("臻钻卡");
                                        tv_gread.setText("臻钻卡会员");
                                        tv_gread.setTextColor(0xff202020);
                                    } else if (cardLevel.equals("4")) {
                                        tv_integral_grade.setText("金卡");
                                        tv_gread.setText("金卡会员");
                                        tv_gread.setTextColor(0xffc49a4f);
                                    }
                                    // grade() names the next level, not the current one: with
                                    // cardLevel "3" and nextlevelamount "1200" the text reads
                                    // (您还需要1200积分升级为金卡会员).
                                    tv_grade_message.setText("(您还需要" + nextLevelAmount + "积分升级为" + grade(cardLevel) + "会员)");
                                    // cardLevel() sends this value as a parameter, so an empty
                                    // level skips the benefit request and the grid keeps its last
                                    // content.
                                    if (!TextUtils.isEmpty(cardLevel)) {
                                        cardLevel();
                                    }
                                } else {
                                    MakeToast.showToast(GradeMessageActivity.this, "系统繁忙，请稍后尝试");
                                }
                            } else if (js.getString("statusCode").equals("-100")) {
                                dialog(js.getString("statusDesc"));
                            } else {
                                // Other status codes show the server's statusDesc, unlike
                                // getAllMessage, which shows the code itself.
                                MakeToast.showToast(GradeMessageActivity.this, js.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Wraps the text in one bold StyleSpan covering its full length; with EXCLUSIVE_INCLUSIVE,
     * text later inserted at the end would also be bold, while text inserted at the start would
     * not.
     */
    private SpannableStringBuilder change(String text) {
        SpannableStringBuilder bu = new SpannableStringBuilder(text);
        //加粗
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        bu.setSpan(span, 0, bu.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return bu;
    }

    /**
     * 获取会员的等级显示图
     */
    private void cardLevel() {
        // Clears icons from a previous load first, and each response clears again before adding,
        // so repeated calls from reTheme or login do not append a second set to the grid.
        if (!list_icon.isEmpty()) {
            list_icon.clear();
            recAdapter.notifyDataSetChanged();
        }
        // Logs the request URL with the two parameters appended as a query string, though the
        // request itself sends them as POST parameters.
        Log.d("damai", "url = " + Contents.BASE_URL + CreateUrl.methodString("service", "myinfo") + CreateUrl.getBaseCommens_Test(this) + "&event=" + "gradeEnjoy" + "&cardLevel=" + cardLevel);
        // Requests event gradeEnjoy for the current cardLevel. The icons come from body.list,
        // whose first element must itself be an array. An empty list makes getJSONArray(0) throw,
        // which is caught and printed, so no icons are added.
        OkHttpUtils.post()
                .addParams("event", "gradeEnjoy")
                .addParams("cardLevel", cardLevel)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myinfo") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Unlike the other two requests, a failure here shows the exception's text
                        // rather than a fixed network message.
                        MakeToast.showToast(GradeMessageActivity.this, e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                // A success value other than "1" inside a "1" status shows a busy
                                // toast and sets isGrade; no icons are added for that reply.
                                if (!jsonObject.getJSONObject("body").getJSONObject("object").getString("success").equals("1")) {
                                    MakeToast.showToast(GradeMessageActivity.this, "系统繁忙，请稍后再试");
                                    isGrade = true;
                                } else {
                                    JSONArray array = jsonObject.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                                    list_icon.clear();
                                    for (int i = 0; i < array.length(); i++) {
                                        GradeIconBean iconBean = new GradeIconBean();
                                        iconBean.setId(array.getJSONObject(i).getString("id"));
                                        iconBean.setEnjoyMark(array.getJSONObject(i).getString("enjoyMark"));
                                        iconBean.setEnjoyDesc(array.getJSONObject(i).getString("enjoyDesc"));
                                        iconBean.setIcon(array.getJSONObject(i).getString("icon"));
                                        iconBean.setGradeMax(array.getJSONObject(i).getString("remark"));
                                        iconBean.setGradeMin(array.getJSONObject(i).getString("isHas"));
                                        list_icon.add(iconBean);
                                    }
                                    // The adapter gets the list and is attached to the grid on
                                    // every non-empty load; an empty result leaves the adapter and
                                    // the grid untouched.
                                    if (list_icon.size() > 0) {
                                        recAdapter.setList(list_icon);
                                        gv_grade.setAdapter(recAdapter);
                                    }
                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                // A -100 opens the login dialog; any other status is dropped
                                // without a message.
                                dialog(jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //空为普卡，2为银卡，3为金卡，4为铂卡，其余为臻钻卡
    private String grade(String cardLevel) {
        // Used only to name the upgrade target in getGrage, so each code maps one step above the
        // card name set there: "2" (普卡) gives 银卡 and "4" (金卡) gives 铂卡, while "5" and "6" both
        // give 臻钻卡.
        return TextUtils.isEmpty(cardLevel) ? "普卡" :
                (cardLevel.equals("2") ? "银卡" :
                        cardLevel.equals("3") ? "金卡" :
                                cardLevel.equals("4") ? "铂卡" :
                                        cardLevel.equals("5") ? "臻钻卡" : "臻钻卡");
    }

    /**
     * Unregisters from EventBus before the superclass teardown, pairing with the register call in
     * onCreate so no reTheme or success event reaches a destroyed activity.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
