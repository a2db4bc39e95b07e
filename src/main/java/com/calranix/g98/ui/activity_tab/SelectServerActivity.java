/*
 * Lets the user pick one of five backend environments by tapping a text entry. onCreate must call
 * initView before initEvent, because the listeners attach to the fields initView fills. Each tap
 * stores a numeric code under "url" in the private "contenturl" preferences and then rewrites the
 * static base, image and login URL fields of Contents, so later reads of those fields see the
 * chosen server. It then shows a toast and closes the screen. Page start and end events go to
 * TCAgent from onResume and onPause.
 */
package com.calranix.g98.ui.activity_tab;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calranix.g98.R;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.MyApplication;
import com.tendcloud.tenddata.TCAgent;

/**
 * 选择服务器地址
 *
 */

public class SelectServerActivity extends BaseActivity implements View.OnClickListener{

    /**
     * One entry per environment; onClick matches the tapped view's id against the layout ids these
     * fields were found by.
     */
    private TextView iv_test_server;
    private TextView iv_develop_server;
    private TextView iv_final_server;
    private TextView iv_develop_server_uat;
    private TextView iv_develop_server_uat_out;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "选择服务器页面");
    }
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "选择服务器页面");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_server);
        initView();
        initEvent();
    }

    private void initView() {
        iv_test_server = (TextView) findViewById(R.id.iv_test_server);
        iv_develop_server = (TextView) findViewById(R.id.iv_develop_server);
        iv_final_server = (TextView) findViewById(R.id.iv_final_server);
        iv_develop_server_uat =(TextView)findViewById(R.id.iv_develop_server_uat);
        iv_develop_server_uat_out =(TextView)findViewById(R.id.iv_develop_server_uat_out);

    }

    private void initEvent() {
        iv_test_server.setOnClickListener(this);
        iv_develop_server.setOnClickListener(this);
        iv_final_server.setOnClickListener(this);
        iv_develop_server_uat.setOnClickListener(this);
        iv_develop_server_uat_out.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The stored code maps to environments as follows: 1 inner test, 2 outer development, 3
        // UAT inner, 4 UAT outer, 5 production. Anything that reads "url" back must use the same
        // numbering.
        SharedPreferences contenturl = MyApplication.getContext().getSharedPreferences("contenturl", MODE_PRIVATE);
        SharedPreferences.Editor contenteditor = contenturl.edit();
        switch (v.getId()) {
            case R.id.iv_test_server:// 内网服务器
                contenteditor.putInt("url", 1);
                // commit() writes synchronously, so the code is persisted before the static fields
                // change and finish() runs.
                contenteditor.commit();
                // Contents fields are static, so the new server applies process-wide from this
                // assignment on, not only to this screen.
                Contents.BASE_URL = Contents.URL_TEST;
                Contents.BASE_URL_IMAGE = Contents.URL_TEST_IMAGE;
                Contents.BASE_LOGIN_URL = Contents.TEST_LOGIN_URL;
                Contents.NEW_CALRANIX=Contents.ALLAWAY;
                // Only this case and the outer development case recolour entries; every case
                // finishes the activity right after.
                iv_test_server.setTextColor(getResources().getColor(R.color.main_color));
                iv_develop_server.setTextColor(getResources().getColor(R.color.black));
                MakeToast.showToast(this, "您选择了内网服务器");
                finish();
                break;
            case R.id.iv_develop_server:// 外网服务器
                contenteditor.putInt("url",2);
                contenteditor.commit();
                // In the literal-address cases the base URL ends with a slash and the image URL
                // does not, so callers presumably append image paths that start with one.
                Contents.BASE_URL = "http://devserver.example:30080/";
                Contents.BASE_URL_IMAGE = "http://devserver.example:30080";
                Contents.BASE_LOGIN_URL = Contents.DEVELOP_LOGIN_URL;
                Contents.NEW_CALRANIX=Contents.ALLAWAY;
                iv_develop_server.setTextColor(getResources().getColor(R.color.main_color));
                iv_test_server.setTextColor(getResources().getColor(R.color.black));
                MakeToast.showToast(this, "您选择了外网服务器");
                finish();
                break;
            case R.id.iv_final_server://正式服务器
                contenteditor.putInt("url",5);
                contenteditor.commit();
                Contents.BASE_URL = Contents.FORMAL_ENVIRONMENT;
                Contents.BASE_URL_IMAGE = Contents.FORMAL_ENVIRONMENT_IMAGE;
                Contents.BASE_LOGIN_URL = Contents.FORMAL_ENVIRONMENT_LOGIN;
                // Only the production choice sets NEW_CALRANIX to NEW_ALLAWAY; every other entry uses
                // ALLAWAY.
                Contents.NEW_CALRANIX=Contents.NEW_ALLAWAY;
                Toast.makeText(this,"您选择了正式服务器",Toast.LENGTH_SHORT).show();
                finish();
                break;
            case R.id.iv_develop_server_uat://UAT内网服务器
                contenteditor.putInt("url",3);
                contenteditor.commit();
                Contents.BASE_URL = "http://203.0.113.58:30090/";
                Contents.BASE_URL_IMAGE = "http://203.0.113.58:30090";
                Contents.BASE_LOGIN_URL = Contents.TEST_LOGIN_URL_UAT;
                Contents.NEW_CALRANIX=Contents.ALLAWAY;
                MakeToast.showToast(this, "您选择了UAT内网服务器");
                finish();
                break;
            // UAT outer entry, stored as code 4; it follows the same store-then-assign order as
            // the other cases.
            case R.id.iv_develop_server_uat_out:
                contenteditor.putInt("url",4);
                contenteditor.commit();
                Contents.BASE_URL = "http://devserver.example:30090/";
                Contents.BASE_URL_IMAGE = "http://devserver.example:30090";
                Contents.BASE_LOGIN_URL = Contents.TEST_LOGIN_URL_UAT_OUT;
                Contents.NEW_CALRANIX=Contents.ALLAWAY;
                MakeToast.showToast(this, "您选择了UAT外网服务器");
                finish();
                break;
        }
    }

}
