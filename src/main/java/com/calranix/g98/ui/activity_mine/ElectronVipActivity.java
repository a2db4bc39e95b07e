/*
 * Shows the signed-in user's electronic membership card. It displays a CODE_128 barcode and a QR
 * code built from a card number fetched from the member-card service, the member level with its
 * colour and badge, and a countdown until the codes refresh. Each resume reloads the stored
 * account, redraws the level and requests a new card number. A successful response draws both
 * codes and restarts the roughly three-minute TimeCount, whose finish requests the number again. A
 * -100 status clears the stored account and opens login, and a later "success" event repeats the
 * refresh.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ElectronVipActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_title;
    private ImageView iv_right;
    private ImageView iv_back;
    private ImageView iv_dimend;
    private TextView tv_card_id;
    private TextView tv_vip_cverl;
    /**
     * Last card number from the service; it stays empty until the first successful response.
     */
    private String cardNo = "";
    private ImageView iv_zxing;
    private TextView tv_recrch_time;
    private ImageView iv_rect;
    /**
     * A single timer shared by the refresh button, the response handler and its own onFinish; each
     * restart cancels it first.
     */
    private TimeCount time;
    /**
     * Account read from storage in onResume; it stays null when nothing is stored, which makes
     * myGradeMessage skip.
     */
    private Account stu;
    private TextView tv_time_message;
    /**
     * Screen size captured in initDate, which changeZxing scales into the barcode sizes.
     */
    private int width;
    private int height;
    private LinearLayout ll_refresh;
    private LinearLayout ll_activity;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "电子会员卡");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electron_vip);
        // Records each opening of the card screen in both analytics services.
        MobclickAgent.onEvent(this,"show_membercard");
        TCAgent.onEvent(this,"show_membercard","show_membercard");
        // Registered before any request so that a "success" event posted later triggers
        // finishLogin.
        EventBus.getDefault().register(this);
        initView();
        initDate();
        addEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read and deserialization failures are only logged, and stu then keeps its previous
        // value.
        try {
            String personBase64 = MySerialize.getObject("account", getApplicationContext());
            if (personBase64 != null) {
                Object personObject = MySerialize.deSerialization(personBase64);
                stu = (Account) personObject;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        myGradeMessage();
        // changeZxing's callback closes the spinner on network error, after any response and after
        // a JSON parse failure.
        showProgressDialog();
        changeZxing();
        TCAgent.onPageStart(this, "电子会员卡");
    }

    private void addEvent() {
        iv_back.setOnClickListener(this);
        ll_refresh.setOnClickListener(this);
    }

    private void initDate() {
        tv_title.setText("电子会员卡");
        // 181000 ms is 3 min 1 s with one tick per second, so the first ticks still show 3 in the
        // minutes part (181000 / 60000 = 3).
        time = new TimeCount(181000,1000);
        width = MakeToast.getWidth(ElectronVipActivity.this);
        height = MakeToast.getHeight(ElectronVipActivity.this);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("此条形码为实时生成,有效期为3分钟");
        // Index 14 is where "3分钟" starts in the 17-character notice, so only the duration turns
        // red.
        stringBuilder.setSpan(new ForegroundColorSpan(Color.RED),14,stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_time_message.setText(stringBuilder);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_black_title);
        iv_right = (ImageView) findViewById(R.id.id_shop_cart);
        iv_back = (ImageView) findViewById(R.id.iv_infor_back);
        iv_right.setVisibility(View.GONE);
        iv_dimend = (ImageView) findViewById(R.id.iv_dimend);
        iv_rect = (ImageView) findViewById(R.id.iv_liner_zing);
        iv_zxing = (ImageView) findViewById(R.id.iv_zxing);
        tv_card_id = (TextView) findViewById(R.id.tv_id_card);
        tv_vip_cverl = (TextView) findViewById(R.id.tv_vip_cverl);
        tv_recrch_time = (TextView) findViewById(R.id.tv_recrch_time);
        tv_time_message = (TextView) findViewById(R.id.tv_time_message);
        ll_refresh = (LinearLayout) findViewById(R.id.ll_refreah_zxing);
        ll_activity = (LinearLayout) findViewById(R.id.ll_activity);
    }

    @Subscriber(tag = "success")
    public void finishLogin(){
        showProgressDialog();
        myGradeMessage();
        changeZxing();
    }

    /**
     * Returns without drawing anything when no account is loaded.
     */
    private void myGradeMessage() {
        if (stu == null) {
            return;
        }
        tv_vip_cverl.setText(getGrade(String.valueOf(stu.getUserLevel())));
    }

    /**
     * Shows a single-button notice; pressing OK overwrites the stored account and opens
     * LoginActivity without closing this screen.
     */
    private void dialog(String message){
        final MyDialog myDialog = new MyDialog();
        myDialog.showDialog(ElectronVipActivity.this,"温馨提示",message,"确定");
        myDialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                // This local shadows the field, so the stored copy is replaced while the in-memory
                // stu field keeps its value.
                Account stu = null;
                try {
                    String objects = MySerialize.serialize(stu); // 将空的Account对象序列化后保存
                    MySerialize.saveObject("account", getApplicationContext(), objects);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                startActivity(new Intent(ElectronVipActivity.this,LoginActivity.class));
                myDialog.dismiss();
            }
        });
    }

    /**
     * Maps levels "2" to "6" to a label tinted in one colour, paints the background with the same
     * colour and sets a badge drawable. Any other level returns null and leaves the background and
     * badge unchanged.
     */
    private SpannableStringBuilder getGrade(String grade) {
        SpannableStringBuilder stringBuilder = null;
        switch (grade){
            case "2":
                stringBuilder = new SpannableStringBuilder("普卡会员");
                stringBuilder.setSpan(new ForegroundColorSpan(0xffb03c25),0,stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ll_activity.setBackgroundColor(0xffb03c25);
                iv_dimend.setBackground(getResources().getDrawable(R.mipmap.putong));
                break;
            case "3":
                stringBuilder = new SpannableStringBuilder("银卡会员");
                stringBuilder.setSpan(new ForegroundColorSpan(0xffe9e9e9),0,stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ll_activity.setBackgroundColor(0xffe9e9e9);
                iv_dimend.setBackground(getResources().getDrawable(R.mipmap.yinka));
                break;
            case "4":
                stringBuilder = new SpannableStringBuilder("金卡会员");
                stringBuilder.setSpan(new ForegroundColorSpan(0xffc49a4f),0,stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ll_activity.setBackgroundColor(0xffc49a4f);
                iv_dimend.setBackground(getResources().getDrawable(R.mipmap.golde_vip));
                break;
            case "5":
                stringBuilder = new SpannableStringBuilder("铂金卡会员");
                stringBuilder.setSpan(new ForegroundColorSpan(0xffd6d6d6),0,stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ll_activity.setBackgroundColor(0xffd6d6d6);
                iv_dimend.setBackground(getResources().getDrawable(R.mipmap.bojin));
                break;
            case "6":
                stringBuilder = new SpannableStringBuilder("臻钻卡会员");
                stringBuilder.setSpan(new ForegroundColorSpan(0xff202020),0,stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ll_activity.setBackgroundColor(0xff202020);
                iv_dimend.setBackground(getResources().getDrawable(R.mipmap.zhenzuan));
                break;
        }
        return stringBuilder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_infor_back:
                finish();
                break;
            case R.id.ll_refreah_zxing:
                // Calling onFinish directly restarts the countdown and requests a fresh card
                // number at once.
                time.onFinish();
                break;
        }
    }

    /**
     * Drives the on-screen countdown and the periodic refresh of the codes; as an inner class it
     * updates the activity's views directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onFinish()  {//计时完毕时触发
            // Resets the label to 3:00 in black before the new countdown starts.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("倒计时：3:00");
            stringBuilder.setSpan(new ForegroundColorSpan(0xff000000),4,stringBuilder.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_recrch_time.setText(stringBuilder);
            // Cancelling and then starting restarts the 181000 ms countdown from the beginning.
            time.cancel();
            time.start();
            // changeZxing's success path restarts the timer again, so the countdown finally
            // restarts from the server response.
            changeZxing();
        }
        @Override
        public void onTick(long millisUntilFinished)  {//计时过程显示

            // The remainder below one minute, in milliseconds, is padded with leading zeros so its
            // first two characters give the seconds. For example, 125000 gives 5000, padded to
            // 05000 and shown as 2：05; 179000 gives 59000, shown as 2：59; 990 pads to 00990, shown
            // as 00.
            if (millisUntilFinished%60000!=0){
                String mill = String.valueOf(millisUntilFinished%60000);

                if (Integer.valueOf(mill)<10000){
                    mill = 0+mill;
                }
                if (Integer.valueOf(mill)<1000){
                    mill = 0+mill;
                }
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder("倒计时：" + millisUntilFinished / 60000 +"：" + mill.substring(0,2));
                stringBuilder.setSpan(new ForegroundColorSpan(Color.RED),4,stringBuilder.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_recrch_time.setText(stringBuilder);
            }else {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder("倒计时：3:00");
                stringBuilder.setSpan(new ForegroundColorSpan(0xff000000),4,stringBuilder.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_recrch_time.setText(stringBuilder);
            }
        }
    }

    /**
     * Encodes contents as a CODE_128 barcode at the requested size. Set modules become opaque
     * black, and all other pixels stay 0, which is transparent in ARGB_8888. Returns null for
     * empty contents or when encoding fails.
     */
    private Bitmap createBitmap(String contents,int width, int  height){
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(contents)) {
            return null;
        }
        try {
            BarcodeFormat format = BarcodeFormat.CODE_128;
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = writer.encode(contents, format, width, height);
            // Row-major buffer: pixel (x, y) sits at y * width + x, matching the stride passed to
            // setPixels.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y ++) {
                for (int x = 0; x < width; x ++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Same pixel conversion as createBitmap but encoding a QR code; it also returns null for empty
     * contents or a failed encode.
     */
    private Bitmap createZxing(String contents,int width, int  height){
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(contents)) {
            return null;
        }
        try {
            BarcodeFormat format = BarcodeFormat.QR_CODE;
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = writer.encode(contents, format, width, height);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y ++) {
                for (int x = 0; x < width; x ++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Requests the card number with event queryCard; the service path and common query parameters
     * come from CreateUrl.
     */
    private void changeZxing() {
        Log.d("damai", Contents.BASE_URL + CreateUrl.methodString("service", "myMemberCard") + CreateUrl.getBaseCommens_Test(this) + "&event=queryCard");
        OkHttpUtils.post()
                .addParams("event","queryCard")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myMemberCard") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(ElectronVipActivity.this,e.toString());
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Status "1" with object.success "1" is the only path that updates the
                            // card number, draws the codes and restarts the timer; other statuses
                            // only show a message or the login notice.
                            if (jsonObject.getString("statusCode").equals("1")){
                                JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
                                JSONObject objectJsonObject = bodyJsonObject.getJSONObject("object");
                                if (objectJsonObject.getString("success").equals("1")){
                                    cardNo = objectJsonObject.getString("eleCardNumber");
                                    tv_card_id.setText(cardNo);
                                    if (!TextUtils.isEmpty(cardNo)){
                                        // Sizes are scaled from a 960-wide, 1700-high reference,
                                        // multiplying before dividing. For example, a 1080×1920
                                        // screen gives a 900×338 barcode and a 450×451 QR code.
                                        iv_rect.setImageBitmap(createBitmap(cardNo,width * 800/960,height * 300/1700));
                                        iv_zxing.setImageBitmap(createZxing(cardNo,width * 400/960,height * 400/1700));
                                    }
                                    time.cancel();
                                    time.start();
                                }else {
                                    MakeToast.showToast(ElectronVipActivity.this,"二维码刷新失败");
                                }
                            }else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(ElectronVipActivity.this,jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached after both success and a JSON parse failure, so the spinner
                        // closes once any response arrives.
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick or refresh runs after the screen is gone.
        time.cancel();
        EventBus.getDefault().unregister(this);
    }
}
