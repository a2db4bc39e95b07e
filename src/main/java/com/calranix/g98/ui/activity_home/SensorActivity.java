/*
 * Listens to the accelerometer only between onResume and onPause, and turns a strong reading into
 * one coupon request at a time. The requesting flag is shared by the sensor callback and the two
 * request callbacks: getCoupon sets it, and either callback clears it. A reply with a coupon fills
 * and reveals the coupon panel, and any other reply shows the server's message. A status of -100
 * opens a dialog whose confirm button clears the saved account and opens LoginActivity.
 */
package com.calranix.g98.ui.activity_home;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.SensorBean;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;

/**
 * Home's shake (摇一摇): a shake of the phone, seen by the accelerometer, asks the server for a
 * coupon (service shake), which is shown.
 */
public class SensorActivity extends BaseActivity implements SensorEventListener {
    /**
     * A shake: the acceleration on one axis passes this (m/s²; a phone at rest has 9.8 on one axis).
     */
    private static final float SHAKE_THRESHOLD = 15;

    /**
     * Set in onCreate and used by onResume and onPause to add and remove this listener, so
     * onResume relies on onCreate having run first.
     */
    private SensorManager sensorManager;
    private Vibrator vibrator;
    /** No new shake counts while the server answers the last one. */
    private boolean requesting;
    private ImageView back;
    private TextView tv_title;
    private LinearLayout ll_coupon;
    private TextView tv_coupon_name;
    private TextView tv_coupon_amount;
    private TextView tv_coupon_limit;
    private TextView tv_coupon_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor);
        // Both services are fetched once here; vibrator is used only when a shake counts.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        back = (ImageView) findViewById(R.id.mine_title_back);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        ll_coupon = (LinearLayout) findViewById(R.id.ll_sensor_coupon);
        tv_coupon_name = (TextView) findViewById(R.id.tv_sensor_coupon_name);
        tv_coupon_amount = (TextView) findViewById(R.id.tv_sensor_coupon_amount);
        tv_coupon_limit = (TextView) findViewById(R.id.tv_sensor_coupon_limit);
        tv_coupon_time = (TextView) findViewById(R.id.tv_sensor_coupon_time);
        tv_title.setText("摇一摇");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "摇一摇");
        // Registering here and unregistering in onPause means no readings, and so no shake
        // requests, arrive while another screen is in front.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "摇一摇");
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values holds the x, y and z acceleration in m/s² with gravity included. A phone lying
        // flat reads about 9.8 on z, under 15, so nothing happens. A jerk that reads 18 on x
        // passes the threshold.
        float[] values = event.values;
        // Readings that pass while a request is pending are dropped, not queued, so one shake that
        // gives many strong readings sends only one request.
        if (!requesting && (Math.abs(values[0]) > SHAKE_THRESHOLD || Math.abs(values[1]) > SHAKE_THRESHOLD
                || Math.abs(values[2]) > SHAKE_THRESHOLD)) {
            // Vibrates for 200 ms as feedback that the shake counted.
            vibrator.vibrate(200);
            getCoupon();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void getCoupon() {
        // Set before the request starts, so readings from the same shake that arrive meanwhile are
        // ignored.
        requesting = true;
        showProgressDialog();
        // The URL is the base address, the method part for service=shake and the common
        // parameters, with no body parameters.
        OkHttpUtils.post().url(Contents.BASE_URL + CreateUrl.methodString("service", "shake")
                + CreateUrl.getBaseCommens_Test(this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Clearing the flag on failure lets the next shake try again.
                requesting = false;
                dismissProgressDialog();
                MakeToast.showToast(SensorActivity.this, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                // Cleared before parsing, so a reply that throws JSONException below still lets
                // later shakes count.
                requesting = false;
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String statusCode = jsonObject.getString("statusCode");
                    // The outer statusCode says whether the request worked, and the inner success
                    // says whether this shake won a coupon; otherwise the reply's info text is
                    // toasted.
                    if (statusCode.equals("1")) {
                        JSONObject obj = jsonObject.getJSONObject("body").getJSONObject("object");
                        if (obj.getString("success").equals("1")) {
                            SensorBean bean = new SensorBean();
                            bean.setCpnId(obj.getString("cpnId"));
                            bean.setCpnName(obj.getString("cpnName"));
                            bean.setStartTime(obj.getString("startTime"));
                            bean.setEndTime(obj.getString("endTime"));
                            bean.setRestrictamount(obj.getString("restrictamount"));
                            // getInt accepts a JSON number or a numeric string; anything else
                            // throws JSONException, which is caught below, so no coupon is shown.
                            bean.setDiscountAmout(obj.getInt("discountAmout"));
                            showCoupon(bean);
                        } else {
                            MakeToast.showToast(SensorActivity.this, obj.getString("info"));
                        }
                    } else if (statusCode.equals("-100")) {
                        dialog(jsonObject.getString("statusDesc"));
                    } else {
                        MakeToast.showToast(SensorActivity.this, jsonObject.getString("statusDesc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each won coupon overwrites the texts of the one shown before.
     */
    private void showCoupon(SensorBean bean) {
        ll_coupon.setVisibility(View.VISIBLE);
        tv_coupon_name.setText(bean.getCpnName());
        // With discountAmout 10 and restrictamount "100", the two texts read "￥10" and "满100元可用".
        tv_coupon_amount.setText("￥" + bean.getDiscountAmout());
        tv_coupon_limit.setText("满" + bean.getRestrictamount() + "元可用");
        tv_coupon_time.setText(bean.getStartTime() + " 至 " + bean.getEndTime());
    }

    /**
     * On confirm, a serialized null is stored under "account" in place of the saved account, and
     * then LoginActivity starts; this screen is not finished.
     */
    private void dialog(String str) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", str, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account stu = null;
                try {
                    MySerialize.saveObject("account", getApplicationContext(), MySerialize.serialize(stu));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(SensorActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }
}
