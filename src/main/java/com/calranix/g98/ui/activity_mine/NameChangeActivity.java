/*
 * Edits the user's name (firstName). It reads the nickname, name and avatar path passed in the
 * intent and fills the edit box with the name. A tap on the button trims the input and checks its
 * length. changeName then saves through the myinfo service with event "save", sending the new
 * firstName together with the unchanged displayName and imagePath. On success the name is posted
 * under "name" and the screen closes; statusCode "-100" leads to a dialog that opens the login
 * screen.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class NameChangeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private Button btn_change;
    /**
     * Filled from the intent extras. nickname goes back unchanged as displayName, and path as
     * imagePath, so the save keeps them.
     */
    private String nickname,name,path;
    private EditText edt_name;
    private ImageView iv_back;
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this,NameChangeActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this,NameChangeActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_name);
        Intent intent = getIntent();
        nickname = intent.getStringExtra("nickname");
        name = intent.getStringExtra("name");
        path = intent.getStringExtra("path");
        // Runs after the extras are read, because initDate uses name.
        initDate();
    }

    private void initDate() {
        tv_title= (TextView) findViewById(R.id.mine_title_text);
        edt_name= (EditText) findViewById(R.id.edt_nickname);
        btn_change= (Button) findViewById(R.id.btn_change);
        iv_back=(ImageView) findViewById(R.id.mine_title_back) ;
        // The text "null" means no name is stored, so the box starts empty. Otherwise the caret is
        // placed after the last character.
        if(name.equals("null")){

            edt_name.setText("");
        }else {
            edt_name.setText(name);
            edt_name.setSelection(name.length());
        }
        tv_title.setText("修改姓名");
        btn_change.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }
    /**
     * Builds the label with an absolute pixel size scaled from MakeToast.getWidth. For example, a
     * width of 1080 gives 1080*32/960 = 36 px, using integer division.
     */
    private SpannableStringBuilder changeString(){
        SpannableStringBuilder builder = new SpannableStringBuilder("我的姓名");
        // 设置字体大小（绝对值，单位：像素）
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(MakeToast.getWidth(this)*32/960);
        builder.setSpan(ass, 0, builder.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }
    /**
     * The parameter shadows the nickname field. The parameter is the new name, while this.nickname
     * is the display name from the intent.
     */
    private void changeName(String nickname){
        showProgressDialog();
        if (TextUtils.isEmpty(nickname)) {
            MakeToast.showToast(this,"姓名不能为空");
        } else {
            // The request needs the nickname field to be set, since it is trimmed here. It also
            // sends path exactly as it was passed in.
            OkHttpUtils.post().addParams("event", "save").addParams("firstName", nickname.trim()).addParams("displayName", this.nickname.trim()).addParams(
                    "imagePath", path)
                    .url(Contents.BASE_URL + CreateUrl.methodString("service","myinfo") + CreateUrl.getBaseCommens_Test(this)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    NameChangeActivity.this.dismissProgressDialog();
                    MakeToast.showToast(NameChangeActivity.this,"请求异常,请检查网络设置");
                }

                @Override
                public void onResponse(String response) {
                    Log.i("NameChange", "onResponse: " + response);
                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        String code = jsonobject.getString("statusCode");
                        Log.i("NameChange", "onResponse: " + code);
                        if (code.equals("1")) {
                            // The save counts as done only when body.object.success is "1". Any
                            // other value shows a failure toast and keeps the screen open.
                            String flag= jsonobject.getJSONObject("body").getJSONObject("object").getString("success");
                            if(flag.equals("1")){
                                // Posts under "name" the same trimmed value the server received,
                                // before closing.
                                EventBus.getDefault().post(nickname,"name");
                                NameChangeActivity.this.finish();
                            }else {
                                Toast.makeText(NameChangeActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                            }
                        }else if (jsonobject.getString("statusCode").equals("-100")) {
                            dialog(jsonobject.getString("statusDesc"));
                        }
                        else {
                            Toast.makeText(NameChangeActivity.this, jsonobject.getString("statusDesc"), Toast.LENGTH_SHORT).show();
                        }
                        // Closes the progress dialog for all three status branches. It is not
                        // reached when parsing throws.
                        NameChangeActivity.this.dismissProgressDialog();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * On OK, a null Account is passed to MySerialize.serialize and the result is stored under
     * "account". LoginActivity is then started.
     */
    private void dialog(String message) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account stu = null;
                try {
                    String resultBase64 = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), resultBase64);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(NameChangeActivity.this,
                        LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_change:
                // 姓名长度须在2~12个字符之间
                String nickname = edt_name.getText().toString().trim();
                if (nickname.length() < 2 ) {
                    MyLoginDialog myLoginDialog = new MyLoginDialog();
                    myLoginDialog.showDialog(this,"您的姓名必须在2~12之间");
                    // The OK listener does nothing.
                    myLoginDialog.setOnDialogListener(new MyLoginDialog.DialogListener() {
                        @Override
                        public void okClick(View view) {
                        }
                    });
                    break;
                }
                // 超过12个字符不提交
                if (nickname.length() > 12) {
                    // A name longer than 12 characters is dropped with no message and no request.
                    break;
                }
                changeName(nickname);
                break;
            case R.id.mine_title_back:
                // Closes without saving or posting any event.
                finish();
                break;
        }
    }
}
