/*
 * Shows the size guide page. onCreate loads its layout, sets the title from a string resource and
 * makes the back arrow finish the activity, while onResume and onPause start and end its analytics
 * page session.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.utils.base.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

/**
 * 尺码说明
 */
public class SizeSpecificationActivity extends BaseActivity {

    private TextView mine_title_text;
    private ImageView mine_title_back;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, SizeSpecificationActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the class name, the same key onPause uses, so the session is closed
        // under a matching name.
        TCAgent.onPageStart(this, SizeSpecificationActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sizespecification);
        initView();
        initEvent();
    }

    private void initView() {
        mine_title_text = (TextView) findViewById(R.id.mine_title_text);
        mine_title_text.setText(getResources().getString(R.string.Size_specification));
        mine_title_back = (ImageView)findViewById(R.id.mine_title_back);
        mine_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen opened this one.
                SizeSpecificationActivity.this.finish();
            }
        });
    }

    private void initEvent() {
    }

}
