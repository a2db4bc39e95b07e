/*
 * Shows the static review rules page: onCreate joins a heading, a sub-heading and eight bulleted
 * lines from string resources into one text and puts it in a TextView, and the back button closes
 * the screen. onResume and onPause report page start and end to TCAgent, using the class name as
 * page name.
 */
package com.calranix.g98.ui.activity_mine;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.utils.base.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

public class EvaluateConterActivity extends BaseActivity{
    private ImageView iv_back;
    private TextView tv_title,tv_four;
    private String four;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(EvaluateConterActivity.this, EvaluateConterActivity.class.getName());
    }


    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(EvaluateConterActivity.this, EvaluateConterActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_conter);
        iv_back=(ImageView)findViewById(R.id.mine_title_back);
        tv_title=(TextView)findViewById(R.id.mine_title_text);
        tv_four=(TextView)findViewById(R.id.tv_four);
        tv_title.setText("评价中心");
        // Result is a leading newline, heading, sub-heading, then items 4_2 to 4_9 each on its own
        // line starting with "◆", and a trailing newline.
        four="\n"+getStr(R.string.evaluate_string4)+"\n"+getStr(R.string.evaluate_string4_1)+"\n"+"◆"+getStr(R.string.evaluate_string4_2)
                +"\n"+"◆"+getStr(R.string.evaluate_string4_3)+"\n"+"◆"+getStr(R.string.evaluate_string4_4)+"\n"+"◆"+getStr(R.string.evaluate_string4_5)
                +"\n"+"◆"+getStr(R.string.evaluate_string4_6)+"\n"+"◆"+getStr(R.string.evaluate_string4_7)+"\n"+"◆"+getStr(R.string.evaluate_string4_8)
                +"\n"+"◆"+getStr(R.string.evaluate_string4_9)+"\n";
        Log.i("damai", "onCreate: "+four);
        tv_four.setText(four);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }
    /**
     * Looks up a string resource by id in the current configuration's language.
     */
    private String getStr(int x) {
        return this.getResources().getString(x);
    }
    /**
     * Builds a single "◆" whose whole length carries an AbsoluteSizeSpan of 2, which with this
     * constructor is in pixels.
     */
    private SpannableStringBuilder change() {
        SpannableStringBuilder builder = new SpannableStringBuilder("◆");
// set dot span
        builder.setSpan(new AbsoluteSizeSpan(2), 0, builder.length(),  Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        Log.i("damai", "change: "+builder);
        return builder;
    }
}
