/*
 * Screen for a sub-category page. It reads the title, dataId and label extras from its Intent. It
 * builds a head helper that loads the sibling categories and another helper that shows content for
 * a category, and routes each head choice to that helper's startPage. The search button opens
 * GoodsSeacherActivity with the current category as a filter. Page start and end are reported to
 * TCAgent in onResume and onPause.
 */
package com.calranix.g98.helpers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.ui.activity_shoppingonline.GoodsSeacherActivity;
import com.calranix.g98.utils.base.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class TabBuyChildActivity extends BaseActivity {
    private TabBuyChildActivityHeadHelper mTabBuyChildActivityHeadHelper;
    private TabBuyChildActivityOtherCategoryHelper mTabBuyChildActivityOtherCategoryHelper;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, TabBuyChildActivity.class.getName());    //不能为null,参数为页面名称
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this,TabBuyChildActivity.class.getName());  //不能为null,参数为页面名称
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_buy_child);

        findViewById(R.id.mine_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uses the category last reported by the head. Before any choice, getBody()
                    // returns null and the search opens without a category.
                    Intent intent = new Intent(TabBuyChildActivity.this, GoodsSeacherActivity.class);
                    if (mTabBuyChildActivityHeadHelper.getBody() != null) {
                        String fq = mTabBuyChildActivityHeadHelper.getBody().getString("label");
                        // Example: a chosen label "X" gives the extra "salesParentCategory:X". If
                        // the body has no "label", getString throws, the exception is caught, and
                        // the search is not opened.
                        intent.putExtra("fq_tab_buy_child","salesParentCategory:"+fq);
                    }
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        TextView mine_title_text = findViewById(R.id.mine_title_text);
        String title = getIntent().getStringExtra("title");
        mine_title_text.setText(title);
        String dataId=getIntent().getStringExtra("dataId");
        // dataId selects which sibling list the head loads, and label selects which of its entries
        // starts out selected.
        String label=getIntent().getStringExtra("label");

        mTabBuyChildActivityOtherCategoryHelper=new TabBuyChildActivityOtherCategoryHelper(this);
        // The head starts its load inside this constructor; the choice listener is attached on the
        // next statement.
        mTabBuyChildActivityHeadHelper=new TabBuyChildActivityHeadHelper(this,dataId,label);

        mTabBuyChildActivityHeadHelper.setOnChooseCategory(new TabBuyChildActivityHeadHelper.OnChooseCategory() {
            @Override
            public void onChooseCategory(JSONObject body) {
                mTabBuyChildActivityOtherCategoryHelper.startPage(body);
            }
        });
    }
}
