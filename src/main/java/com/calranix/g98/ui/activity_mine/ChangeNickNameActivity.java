/*
 * Lets the user edit the display name passed in through the Intent and saves it to the server's
 * myinfo service, together with the firstName and imagePath extras sent back unchanged. onCreate
 * reads the three extras and initDate fills the input, or shows a sized hint when there is no
 * nickname. onClick checks the trimmed input and passes it to changeName, which posts the form and
 * keeps a progress dialog up until the response is handled. On success the new name is posted on
 * EventBus and the screen closes. A statusCode of -100 leads through dialog to the login screen.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.EmojiEdtText;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.MyLoginDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 更改昵称
 */

public class ChangeNickNameActivity extends BaseActivity implements View.OnClickListener {
    private EmojiEdtText edt_nickname;//输入昵称
    private Button btn_change;//更改
    private ImageView iv_back;//返回按钮
    private TextView tv_title;
    /**
     * name and path are read once in onCreate and sent unchanged with every save request, so only
     * displayName differs from what the server already holds.
     */
    private String name;
    private String path;
    private String nickname;
    /**
     * Holds the last input that passed the empty check in onClick; changeName gets the value as a
     * parameter rather than reading this field.
     */
    private String nick_name;

    @Override
    public void onPause() {
        super.onPause();
        // The page name matches the one given to onPageStart in onResume, so the analytics agent
        // can pair the two calls.
        TCAgent.onPageEnd(this, "修改昵称");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "修改昵称");
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        path  = intent.getStringExtra("path");
        nickname = intent.getStringExtra("nickname");
        Log.i("damai" , "firstName: "+name.trim());
        Log.i("damai" , "imagePath: "+path);
        // initDate looks up views with findViewById, so it must run after setContentView has
        // inflated the layout.
        initDate();
    }

    /**
     * 初始化控件
     */
    private void initDate() {
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        edt_nickname = (EmojiEdtText) findViewById(R.id.edt_nickname);//输入昵称的文本
        btn_change = (Button) findViewById(R.id.btn_change);//点击更改的按钮
        iv_back = (ImageView) findViewById(R.id.mine_title_back);//点击返回的按钮
        tv_title.setText("修改昵称");
        // The literal text "null" is handled like a missing nickname, so the field starts empty
        // with only the hint shown.
        if (nickname.equals("null") || TextUtils.isEmpty(nickname)) {//没有昵称时显示提示文字
            edt_nickname.setText("");
            // The placeholder is set as a hint rather than real text, so onClick does not read it
            // as the nickname.
            edt_nickname.setHint(changeString());
        }else {
            edt_nickname.setText(nickname);
            edt_nickname.setSelection(nickname.length());//光标放在最后
        }
        btn_change.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    /**
     * Builds the hint text with an absolute size of 32 * width / 960 pixels. Multiplying before
     * dividing keeps integer precision: a width of 1080 gives 34560 / 960 = 36, and 720 gives 24.
     */
    private SpannableStringBuilder changeString() {
        SpannableStringBuilder builder = new SpannableStringBuilder("我的昵称");
        // SPAN_EXCLUSIVE_INCLUSIVE lets characters added at the end of the text take the same
        // size.
        builder.setSpan(new AbsoluteSizeSpan(32*MakeToast
                .getWidth(this)/960),0, builder.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change:
                // Trimming before both checks makes whitespace-only input fail the empty check, so
                // it shows the "不能为空" toast rather than the length dialog.
                nick_name = edt_nickname.getText().toString().trim();
                if (!TextUtils.isEmpty(nick_name)) {
                    // The check counts UTF-16 chars of the trimmed text, which is also the value
                    // the request sends.
                    if (nick_name.length() < 2 || nick_name.length() > 7) {//昵称长度限制在2-7位之间
                        MyLoginDialog myLoginDialog = new MyLoginDialog();
                        myLoginDialog.showDialog(this , "您的昵称必须在2~7之间");
                        myLoginDialog.setOnDialogListener(new MyLoginDialog.DialogListener() {
                            @Override
                            public void okClick(View view) {
                            }
                        });
                    }else {
                        changeName(nick_name);
                    }
                }else {
                    MakeToast.showToast(this , "昵称不能为空");
                }
                break;
            case R.id.mine_title_back:
                finish();
                break;
        }
    }

    /**
     * 更改昵称接口
     * @param nickname
     */
    private void changeName(final String nickname) {
        // The progress dialog stays up until the callback runs; onError and every branch of
        // onResponse, including the JSON failure, call dismissProgressDialog.
        showProgressDialog();
        Log.i("damai" , "changeName: "+
                Contents.BASE_URL+CreateUrl.methodString("service" , "myinfo")+
                CreateUrl.getBaseCommens_Test(ChangeNickNameActivity.this));
        Log.i("damai" , "event: save");
        Log.i("damai" , "displayName: "+nickname.trim());
        // Sends a form POST with event=save and the three fields. The URL is BASE_URL plus the
        // "myinfo" method string plus CreateUrl's common parameters, built the same way as the
        // logged URL above.
        OkHttpUtils.post().addParams("event" , "save")
                .addParams("firstName" , name.trim())
                .addParams("imagePath" , path)
                .addParams("displayName" , nickname.trim())
                .url(Contents.BASE_URL+CreateUrl.methodString("service" , "myinfo")+
                CreateUrl.getBaseCommens_Test(ChangeNickNameActivity.this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissProgressDialog();
                        MakeToast.showToast(ChangeNickNameActivity.this , "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai" , "onResponse: "+response);
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            // getString throws JSONException when statusCode is missing; the catch
                            // below then shows "修改失败".
                            String code = jsonobject.getString("statusCode");
                            Log.i("damai" , "onResponse: "+code);
                            // statusCode "1" only means the call was processed. The outcome is in
                            // body.object.success, so both must be "1" before the name counts as
                            // saved.
                            if (code.equals("1")) {
                                String success = jsonobject.getJSONObject("body").getJSONObject("object").getString("success");
                                if (success.equals("1")) {
                                    // Subscribers tagged "nickname" get the same trimmed value the
                                    // server received.
                                    EventBus.getDefault().post(nickname ,"nickname");
                                    Log.i("damai", "nickname: "+nickname);
                                    finish();
                                }else {
                                    Toast.makeText(ChangeNickNameActivity.this ,"修改失败",Toast.LENGTH_SHORT).show();
                                }
                            } else if(code.equals("-100")) {
                                dialog(jsonobject.getString("statusDesc"));
                            }
                            else {
                                MakeToast.showToast(ChangeNickNameActivity.this, jsonobject.getString("statusDesc"));
                            }
                            // Placed after the branches so it runs for every status code,
                            // including -100, where the re-login dialog is already showing.
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            Toast.makeText(ChangeNickNameActivity.this ,"修改失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
    /**
     * 重新登录
     * @param string
     */
    private void dialog(String string) {
        // Shows the server message with a single button. Its OK handler serializes a null Account,
        // saves it under "account" with the application context, opens LoginActivity and dismisses
        // the dialog. This activity is not finished here.
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this,"温馨提示" , string,"确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account account = null;
                try {
                    String serialize = MySerialize.serialize(account);
                    MySerialize.saveObject("account" ,
                            ChangeNickNameActivity.this.getApplicationContext(), serialize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An IOException from serializing or saving is only printed, so LoginActivity
                // opens even when the save failed.
                startActivity(new Intent(ChangeNickNameActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

}
