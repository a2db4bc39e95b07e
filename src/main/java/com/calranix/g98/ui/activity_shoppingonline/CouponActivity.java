/*
 * Shows the electronic-coupon list under a title bar with a back button. onCreate runs initView,
 * then initData, then addEvent; the last two use the fields initView fills, so the order matters.
 * Page start and end go to the analytics agent under this class's name.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.EvaCouponAdapter;
import com.calranix.g98.utils.base.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

/**********************************************************
 * 类描述：电子卡券界面
 **********************************************************/
public class CouponActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_coupon_list;
    private EvaCouponAdapter adapter;
    private ImageView back;
    private TextView title;
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, CouponActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, CouponActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initView();
        initData();
        addEvent();
    }

    private void addEvent() {
        back.setOnClickListener(this);
    }

    private void initData() {
        title.setText("电子卡券");
        // The adapter is built from the context alone, so every row it shows comes from
        // EvaCouponAdapter itself.
        adapter = new EvaCouponAdapter(this);
        lv_coupon_list.setAdapter(adapter);
    }

    private void initView() {
        lv_coupon_list = (ListView) findViewById(R.id.lv_coupon_list);
        back = (ImageView) findViewById(R.id.iv_infor_back);
        title = (TextView) findViewById(R.id.tv_black_title);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; finish() returns to the previous screen.
        switch (v.getId()) {
            case R.id.iv_infor_back:
                finish();
                break;
        }
    }
}
