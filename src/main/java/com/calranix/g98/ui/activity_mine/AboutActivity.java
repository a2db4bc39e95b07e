/*
 * Shows a static about screen. onCreate inflates the layout, binds the title bar and three text
 * rows, fills them and then wires the back button. Each row is a label followed by a value,
 * colored by a span helper so the label and the value use two different colors. The version value
 * is read from the package manager at run time. Page start and end are reported to TCAgent in
 * onResume and onPause.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.utils.base.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_vis;
    private TextView tv_uri;
    private TextView tv_service;
    private TextView tv_title;
    private ImageView back;

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onPageStart in onResume under the same page name, so the two name strings
        // must stay identical.
        TCAgent.onPageEnd(AboutActivity.this, "关于");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(AboutActivity.this, "关于");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // init must run first, because initData and addEvent dereference the views it looks up and
        // would throw NullPointerException otherwise.
        init();
        initData();
        addEvent();

    }

    private void addEvent() {
        // This runs after initData, so it replaces the anonymous listener set there as the back
        // button's only listener; both listeners finish the activity.
        back.setOnClickListener(this);
    }

    private void initData() {
        tv_title.setText("关于");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The label is the first three characters so getVis can color it on its own; the version
        // from getAPPVersions is appended after the fixed text.
        String vis = "版本号   示例商城APP V"+getAPPVersions();
        String uri = "链接       http://www.shop.example/";
        String service = "服务商   示例供应商";

        tv_vis.setText(getVis(vis));
        // The link label is only two characters, so this row goes through getUri, which splits at
        // index 2 instead of 3.
        tv_uri.setText(getUri(uri));
        tv_service.setText(getVis(service));
    }

    private void init() {
        tv_vis = (TextView) findViewById(R.id.tv_about_vis);
        tv_uri = (TextView) findViewById(R.id.tv_about_uri);
        tv_service = (TextView) findViewById(R.id.tv_about_service);
        back= (ImageView) findViewById(R.id.mine_title_back);
        tv_title= (TextView) findViewById(R.id.mine_title_text);
    }

    /**
     * Colors characters [0,3) with the first span and [3,length) with the second; for the service
     * row that separates the three-character label from the padding and value. Input shorter than
     * 3 characters makes setSpan throw IndexOutOfBoundsException.
     */
    private SpannableString getVis(String code){

        SpannableString builder = new SpannableString(code);
        ForegroundColorSpan spann = new ForegroundColorSpan(0xff333333);
        ForegroundColorSpan spann2 = new ForegroundColorSpan(0xff999999);

        builder.setSpan(spann, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(spann2, 3, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;

    }
    /**
     * Same as getVis, but the split is at index 2 to match the two-character link label.
     */
    private SpannableString getUri(String code ){
        SpannableString builder = new SpannableString(code);
        ForegroundColorSpan spann = new ForegroundColorSpan(0xff333333);
        ForegroundColorSpan spann2 = new ForegroundColorSpan(0xff999999);

        builder.setSpan(spann, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(spann2, 2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is routed to this listener.
        switch (v.getId()){
            case R.id.mine_title_back:
                finish();
                break;
        }
    }

    // 得到当前版本号
    public String getAPPVersions() {
        // Looks up this app's own package with no flags and returns its versionName; if the lookup
        // fails, the stack trace is printed and null is returned.
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        String versionName = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
