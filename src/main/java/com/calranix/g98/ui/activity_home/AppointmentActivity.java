/*
 * Shows the service appointment screen, which fills a column of advertisement sections below a
 * three-card ViewPager. onCreate first posts a request for the "myAppointment" page layout; its
 * JSON is parsed into ShopIndexBean rows, each holding AdvertisementsBeans, and handed to
 * AddAdvView.creatView for ln_the_one. A second request fetches the user's home data, stores its
 * body in commons and posts message 1 to the Handler, which parses cardLevel into CardLevel for
 * getCardLevel. A statusCode of "-100" opens a dialog whose OK button stores a serialized null
 * account and opens LoginActivity.
 */
package com.calranix.g98.ui.activity_home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.ShopIndexBean;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.viewpagercards.CardFragment;
import com.calranix.g98.widgets.viewpagercards.CardFragmentPagerAdapter;
import com.calranix.g98.widgets.viewpagercards.CardPagerAdapter;
import com.calranix.g98.widgets.viewpagercards.ParkFragment;
import com.calranix.g98.widgets.viewpagercards.PleanFragment;
import com.calranix.g98.widgets.viewpagercards.ServiceFragment;
import com.calranix.g98.widgets.viewpagercards.ShadowTransformer;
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

public class AppointmentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private ViewPager mViewPager;
    private TextView tv_right;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    private CardFragmentPagerAdapter mFragmentCardAdapter;
    private ShadowTransformer mFragmentCardShadowTransformer;
    private List<CardFragment> mFragments;
    private LinearLayout ln_the_one;

    private ShopIndexBean shopIndexBean;
    private ArrayList<ShopIndexBean> shopIndexList;
    private AdvertisementsBeans advertisementsBeans;
    private ArrayList<AdvertisementsBeans> advertisementsList;

    /**
     * Raw body of the myhome response. It is null until loadComplete assigns it, and that
     * assignment always comes before message 1 is posted.
     */
    private String commons;
    /**
     * Filled from object.cardLevel in the myhome response. It stays 0 until that response is
     * parsed, and also when the body is empty or the JSON lacks the keys.
     */
    @SuppressLint("HandlerLeak")
    public int CardLevel = 0;
    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the main
     * looper whichever thread posts message 1.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty body skips parsing. A JSONException only prints the trace and
                    // leaves CardLevel at its previous value.
                    if (!commons.equals("")) {
                        JSONObject json;
                        try {
                            // Expects a body shaped like {"object":{"cardLevel":n}}. A missing key
                            // throws and is caught below.
                            json = new JSONObject(commons).getJSONObject("object");
                            CardLevel = json.getInt("cardLevel");
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // onPageEnd uses the same page name as onPageStart in onResume, so each visit is recorded
        // as one matched page session.
        TCAgent.onPageEnd(this, "服务预约");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "服务预约");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apponitment);
        // The callback writes into ln_the_one, which initView assigns. This relies on the response
        // arriving after initView has run.
        getAllMessage();
        initView();
        initPager();
        initDate();
        LoadUserLV();
        // Must run after initView, because it attaches listeners to iv_back and tv_right, which
        // are assigned there.
        addEvent();
    }

    private void LoadUserLV() {
        // Builds the myhome URL, and OKHttpCommon delivers the parsed Common to the listener. The
        // body is handed to the Handler rather than parsed here.
        String url = CreateUrl.methodString("service", "myhome");
        OKHttpCommon okHttpCommon = new OKHttpCommon(this, Contents.GreateURL(url));
        okHttpCommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common beans) {
                commons = beans.getBody();
                handler.sendEmptyMessage(1);

            }
        });
    }

    public int getCardLevel() {
        return CardLevel;
    }

    private void initPager() {

        // Pages appear in the order park, service, plan.
        mFragments = new ArrayList<CardFragment>();
        mFragments.add(new ParkFragment());
        mFragments.add(new ServiceFragment());
        mFragments.add(new PleanFragment());
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mFragmentCardAdapter = new CardFragmentPagerAdapter(getSupportFragmentManager(),
                2.0F);
        // The transformer is given both the pager and the adapter, so it is created after the
        // adapter and installed after setAdapter.
        mFragmentCardShadowTransformer = new ShadowTransformer(mViewPager, mFragmentCardAdapter);
        mFragmentCardAdapter.setmFragments(mFragments);
        mViewPager.setAdapter(mFragmentCardAdapter);
        mViewPager.setPageTransformer(false, mFragmentCardShadowTransformer);
        // A limit of 3 pages on each side exceeds the two neighbours any of the three pages can
        // have, so every fragment stays created while paging.
        mViewPager.setOffscreenPageLimit(3);
    }

    private void addEvent() {
        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    private void initDate() {

    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_infor_back);
        tv_right = (TextView) findViewById(R.id.id_shop_cart);
        ln_the_one = (LinearLayout) findViewById(R.id.ln_the_one);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_shop_cart:
                // The right header button opens the appointment log, with the type extra set to
                // "park" whichever card is showing.
                startActivity(new Intent(this, AppointmentLogActivity.class).putExtra("type", "park"));
                break;
            case R.id.iv_infor_back:
                //返回键的时候
                this.finish();
                break;
        }
    }

    private void getAllMessage() {
        // Dismissed in onError, after a parsed response whatever its statusCode, or on a
        // JSONException.
        showProgressDialog();
        OkHttpUtils.post()
                .addParams("pageName", "myAppointment")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "pagePosition") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(AppointmentActivity.this, "请求异常,请检查网络设置");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // statusCode is compared as a string. "1" renders the sections, "-100"
                            // shows the dialog, and any other value only dismisses the progress
                            // dialog.
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
                                Log.e("appointment", "bodyJsonObject" + bodyJsonObject);
                                // Each entry of body.list becomes one ShopIndexBean, and its
                                // advertisements array becomes that bean's AdvertisementsBeans
                                // list.
                                JSONArray shopJsonArray = bodyJsonObject.getJSONArray("list");
                                shopIndexList = new ArrayList<ShopIndexBean>();
                                for (int i = 0; i < shopJsonArray.length(); i++) {
                                    JSONObject listJsonObject = shopJsonArray.getJSONObject(i);
                                    JSONArray advJsonArray = listJsonObject.getJSONArray("advertisements");
                                    // A new list is made for each row, so rows never share
                                    // advertisement entries.
                                    advertisementsList = new ArrayList<AdvertisementsBeans>();
                                    for (int j = 0; j < advJsonArray.length(); j++) {
                                        JSONObject advJsonObject = advJsonArray.getJSONObject(j);
                                        advertisementsBeans = new AdvertisementsBeans();
                                        advertisementsBeans.setAdvPic(advJsonObject.getString("picUrl"));
                                        String advJumpType = advJsonObject.getString("jumpType");
                                        advertisementsBeans.setAdvJumpType(advJumpType);
                                        advertisementsBeans.setAdvLinkUrl(advJsonObject.getString("linkUrl"));
                                        advertisementsBeans.setShowName(advJsonObject.getString("showName"));
                                        // jumpType decides which extra keys are read. "1" reads
                                        // share_url, "2" reads the six product fields and "3"
                                        // reads brandLabel. "6", "7" and any other value read
                                        // none. If a required key is missing, getString throws,
                                        // and the whole parse aborts before creatView. For
                                        // example, a jumpType "2" entry without "sku" leaves the
                                        // screen with no sections and the progress dialog
                                        // dismissed.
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
                                                break;
                                            case "3":
                                                advertisementsBeans.setBrandLabel(advJsonObject.getString("brandLabel"));
                                                break;
                                            case "6":

                                                break;
                                            case "7":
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
                                // Only reached when every row parsed; the full list is rendered
                                // into ln_the_one in one call.
                                AddAdvView.creatView(AppointmentActivity.this, shopIndexList, ln_the_one, 4);
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                // The server's statusDesc becomes the dialog text.
                                dialog(jsonObject.getString("statusDesc"));
                            }
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                        }
                    }
                });
    }


    /**
     * On OK, the stored "account" entry is overwritten with the serialization of null and
     * LoginActivity is started. An IOException while saving is only printed, and login still
     * opens.
     */
    private void dialog(String content) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", content, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account account = null;
                try {
                    String serialize = MySerialize.serialize(account);
                    MySerialize.saveObject("account", getApplicationContext(), serialize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(AppointmentActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }
}
