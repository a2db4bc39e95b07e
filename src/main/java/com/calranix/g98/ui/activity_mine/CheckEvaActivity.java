/*
 * Shows one submitted review, identified by the "cmtId" extra. The screen holds the product image
 * from the "imagePath" extra, the review text, the grade as stars and points, the creation time
 * and up to three attached pictures. getMessage fetches the review from the Comment service behind
 * a progress dialog and fills the views in its callback. It runs once from onCreate and again
 * whenever an EventBus event tagged "success" reaches finishLogin, so registration in onCreate is
 * paired with unregistration in onDestroy. Tapping an attached picture passes all picture paths to
 * ImageActivity through Bimp.tempSelectBitmap, along with the tapped index, and a statusCode of
 * "-100" leads through dialog to LoginActivity.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.method.imagePicker.ImageItem;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_shoppingonline.ImageActivity;
import com.calranix.g98.utils.Bimp;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CheckEvaActivity extends BaseActivity {

    private TextView tv_title;
    private ImageView iv_back;
    private TextView tv_create_time;
    private ImageView iv_eva_goods;
    private ImageView iv_evaImage1;
    private ImageView iv_evaImage2;
    private ImageView iv_evaImage3;
    private TextView tv_eva_message;
    private TextView tv_grade;
    private RatingBar rating;
    private LinearLayout ll_eva_imsges;
    /**
     * Overwritten in initDate from the intent before getMessage sends it.
     */
    private String cmtId = "";
    /**
     * Product image path: either a full http or https URL, or a path relative to
     * Contents.BASE_URL_IMAGE.
     */
    private String path;

    @Override
    public void onPause() {
        super.onPause();    //监听到app进入后台,暂停统计时长
        // The class name is the page label for both onPageStart and onPageEnd, so the two calls
        // pair up.
        TCAgent.onPageEnd(this, CheckEvaActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();//当app重新进入时,启动统计时长
        TCAgent.onPageStart(this, CheckEvaActivity.class.getName());
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops finishLogin from being delivered to a
        // destroyed screen, and matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_eva);
        // Registration lets finishLogin receive "success" events for as long as the activity
        // lives.
        EventBus.getDefault().register(this);
        initView();
        // initDate must come before getMessage because it sets cmtId, which the request sends.
        initDate();
        getMessage();
    }

    private void initDate() {
        tv_title.setText("评价中心");
        cmtId = getIntent().getStringExtra("cmtId");
        path = getIntent().getStringExtra("imagePath");
        // With no "imagePath" extra the product image is not loaded at all, so not even the
        // placeholder is set.
        if (path != null) {
            if (path.contains("http://") || path.contains("https://")) {
                Glide.with(this).load(path).placeholder(R.mipmap.default_head).into(iv_eva_goods);
            }else {
                Glide.with(this).load(Contents.BASE_URL_IMAGE+path).placeholder(R.mipmap.default_head).into(iv_eva_goods);
            }
        }
    }

    private void initView() {
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_eva_message = (TextView) findViewById(R.id.tv_eva_message);
        tv_grade = (TextView) findViewById(R.id.tv_star_number);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        iv_eva_goods = (ImageView) findViewById(R.id.iv_evOne_img);
        iv_evaImage1 = (ImageView) findViewById(R.id.iv_eva_img1);
        iv_evaImage2 = (ImageView) findViewById(R.id.iv_eva_img2);
        iv_evaImage3 = (ImageView) findViewById(R.id.iv_eva_img3);
        iv_back = (ImageView) findViewById(R.id.mine_title_back);
        rating = (RatingBar) findViewById(R.id.rating);
        ll_eva_imsges = (LinearLayout) findViewById(R.id.ll_eva_images);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * EventBus calls this for posts tagged "success"; it repeats the fetch so that the views show
     * current data.
     */
    @Subscriber(tag = "success")
    public void finishLogin(){
        getMessage();
    }

    /**
     * Posts commentGet with cmtId to the Comment service. The progress dialog opened here is
     * closed on a transport error, after any reply that parses, and on a JSON parse failure.
     */
    private void getMessage() {
        showProgressDialog();
        OkHttpUtils
                .post()
                .addParams("event", "commentGet")
                .addParams("cmtId", cmtId)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "Comment") + CreateUrl.getBaseCommens_Test(CheckEvaActivity.this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissProgressDialog();
                        MakeToast.showToast(CheckEvaActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse: " + response);
                        try {
                            JSONObject js = new JSONObject(response);
                            if (js.getString("statusCode").equals("1")) {
                                // The review is the first object of the first inner array of
                                // body.list, that is list[0][0]; an empty list throws
                                // JSONException and ends in the catch below.
                                JSONObject jsonobject = js.getJSONObject("body").getJSONArray("list").getJSONArray(0).getJSONObject(0);
                                tv_eva_message.setText(jsonobject.getString("settings"));
                                String grade = jsonobject.getString("grade");
                                // grade arrives as an integer string, e.g. "4", which gives four
                                // stars on the rating bar and the text "4分" (分 means points).
                                rating.setRating(Integer.valueOf(grade));
                                tv_grade.setText(grade + "分");
                                tv_create_time.setText(jsonobject.getString("createTime"));

                                // pics is a comma-separated list of paths, and each part follows
                                // the same absolute-or-relative URL rule as the product image.
                                String pics = jsonobject.getString("pics");
                                Log.i("damai", "onResponse:图片" + pics);
                                // Picture i goes into slot i of iv_evaImage1 to iv_evaImage3, and
                                // the tapped slot's index is later passed as ID.
                                final List<ImageView> array = new ArrayList<>();
                                array.add(iv_evaImage1);
                                array.add(iv_evaImage2);
                                array.add(iv_evaImage3);
                                // An empty pics string hides the whole picture row.
                                if (!pics.equals("")) {
                                    final String[] strings = pics.split(",");
                                    ll_eva_imsges.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < strings.length; i++) {
                                        if (strings[i].contains("http://") || strings[i].contains("https://")){
                                            Glide.with(CheckEvaActivity.this)
                                                    .load(strings[i])
                                                    .error(R.mipmap.default_head)
                                                    .placeholder(R.mipmap.default_head)
                                                    .centerCrop()
                                                    .crossFade()
                                                    .into(array.get(i));
                                        }else{
                                            Glide.with(CheckEvaActivity.this)
                                                    .load(Contents.BASE_URL_IMAGE+strings[i])
                                                    .error(R.mipmap.default_head)
                                                    .placeholder(R.mipmap.default_head)
                                                    .centerCrop()
                                                    .crossFade()
                                                    .into(array.get(i));
                                        }
                                    }
                                    // Each of the three listeners adds every path to
                                    // Bimp.tempSelectBitmap and opens ImageActivity with ID set to
                                    // its own slot index: 0, 1 or 2.
                                    iv_evaImage1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            for (int i = 0; i < strings.length; i++) {
                                                ImageItem bean = new ImageItem();
                                                bean.setImagePath(strings[i]);
                                                Bimp.tempSelectBitmap.add(bean);
                                            }
                                            Intent intent = new Intent(CheckEvaActivity.this, ImageActivity.class);
                                            intent.putExtra("ID", 0);
                                            startActivity(intent);
                                        }
                                    });
                                    iv_evaImage2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            for (int i = 0; i < strings.length; i++) {
                                                ImageItem bean = new ImageItem();
                                                bean.setImagePath(strings[i]);
                                                Bimp.tempSelectBitmap.add(bean);
                                            }
                                            Intent intent = new Intent(CheckEvaActivity.this, ImageActivity.class);
                                            intent.putExtra("ID", 1);
                                            startActivity(intent);
                                        }
                                    });
                                    iv_evaImage3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            for (int i = 0; i < strings.length; i++) {
                                                ImageItem bean = new ImageItem();
                                                bean.setImagePath(strings[i]);
                                                Bimp.tempSelectBitmap.add(bean);
                                            }
                                            Intent intent = new Intent(CheckEvaActivity.this, ImageActivity.class);
                                            intent.putExtra("ID", 2);
                                            startActivity(intent);
                                        }
                                    });
                                }else {
                                    ll_eva_imsges.setVisibility(View.GONE);
                                }
                            } else if (js.getString("statusCode").equals("-100")) {
                                dialog(js.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(CheckEvaActivity.this, js.getString("statusDesc"));
                            }
                            // Reached after every branch that parsed without a JSONException, so
                            // the progress dialog closes once for each such reply.
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            dismissProgressDialog();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * On OK, the serialized form of a null Account is saved under "account", LoginActivity is
     * started and the dialog is dismissed. This activity is not finished, so a later "success"
     * event can still reload it through finishLogin.
     */
    private void dialog(String message) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this,"温馨提示",message,"确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account stu=null;
                try {
                    String serialize = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), serialize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(CheckEvaActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }
}
