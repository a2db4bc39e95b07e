/*
 * Routes five views through one onClick that switches on the view id. Back and logout finish the
 * screen, and the other three open their own screens. Logout overwrites the saved "account" entry
 * with a serialized null, and onResume reads that entry through getAccount to show or hide the
 * logout button.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;

/**
 * Mine's settings: the way to account safety, the version check and "about", and logging out,
 * which clears the saved account and goes back to Mine (which then shows nobody logged in).
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView tv_title;
    private TextView tv_safety;
    private TextView tv_version;
    private TextView tv_about;
    private Button btn_logout;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so btn_logout is already bound here; it runs again on
        // each return, for example from UserSafetyActivity.
        TCAgent.onPageStart(this, "设置");
        // Logging out is offered only while an account is saved.
        btn_logout.setVisibility(getAccount() != null ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        back = (ImageView) findViewById(R.id.mine_title_back);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_safety = (TextView) findViewById(R.id.tv_setting_safety);
        tv_version = (TextView) findViewById(R.id.tv_setting_version);
        tv_about = (TextView) findViewById(R.id.tv_setting_about);
        btn_logout = (Button) findViewById(R.id.btn_setting_logout);
        tv_title.setText("设置");
        back.setOnClickListener(this);
        tv_safety.setOnClickListener(this);
        tv_version.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The ids match the five views given this listener in onCreate; other ids fall through and
        // do nothing.
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.tv_setting_safety:
                startActivity(new Intent(this, UserSafetyActivity.class));
                break;
            case R.id.tv_setting_version:
                startActivity(new Intent(this, UpdataVisActivity.class));
                break;
            case R.id.tv_setting_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.btn_setting_logout:
                // As the other screens do when a session ends: a null account is saved.
                Account stu = null;
                try {
                    // This overwrites the same "account" key that getAccount reads, so the next
                    // onResume anywhere that checks it sees no account.
                    MySerialize.saveObject("account", getApplicationContext(), MySerialize.serialize(stu));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The toast shows even when saving failed above, because the IOException is only
                // logged.
                MakeToast.showToast(this, "已退出登录");
                finish();
                break;
        }
    }

    /**
     * The saved account, or null when nobody is logged in.
     */
    private Account getAccount() {
        try {
            // Returns null when nothing is stored under "account". A stored value that
            // deserializes to null also gives null through the cast, which is what happens after
            // logout.
            String accountJson = MySerialize.getObject("account", getApplicationContext());
            if (accountJson != null) {
                return (Account) MySerialize.deSerialization(accountJson);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
