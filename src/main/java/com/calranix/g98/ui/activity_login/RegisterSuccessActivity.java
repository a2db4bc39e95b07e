/*
 * Shows the registration success screen with a choice about membership: declining only shows a
 * toast, while joining opens AddVIPActivity and leaves this screen open beneath it.
 */
package com.calranix.g98.ui.activity_login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.ui.activity_mine.AddVIPActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

public class RegisterSuccessActivity extends BaseActivity {

    private TextView mine_title_text;

    @Override
    public void onPause() {
        super.onPause();
        // Page spans are keyed by this fixed title, paired with the same text in onResume.
        TCAgent.onPageEnd(this, "注册成功");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this,"注册成功");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        initView();
        initEvent();
    }

    private void initView() {
        mine_title_text=(TextView)findViewById(R.id.mine_title_text);
        mine_title_text.setText(getResources().getString(R.string.register_success));

    }

    private void initEvent() {
    }

    /**
     * 不加入会员
     * @param v
     */
    public void UnJoinVip(View v){
       // Declining only shows a toast; the screen stays open.
       MakeToast.showToast(this,"不加入会员");
    }
    /**
     * 加入会员
     * @param v
     */
    public void JoinVip(View v){
        // This screen is not finished, so going back from AddVIPActivity returns here.
        startActivity(new Intent(this,AddVIPActivity.class));
    }
}
