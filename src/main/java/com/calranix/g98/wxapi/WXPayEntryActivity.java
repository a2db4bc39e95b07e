/*
 * Shows the payment-success screen and receives the WeChat SDK's payment result. onCreate and
 * onNewIntent pass the launching intent to the SDK, which calls back onResp: a nonzero errCode
 * closes the screen, while zero posts a "WeChatPaySuccess" event and keeps it open. The screen's
 * amount, order id, time and icon, and the screen that ShowOrder opens, all come from static
 * fields on OrderSubmittedSuccessfullyActivity, so those fields must be set before this activity
 * starts.
 */
package com.calranix.g98.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.ui.activity_home.AppointmentLogActivity;
import com.calranix.g98.ui.activity_mine.FromListActivity;
import com.calranix.g98.ui.activity_mine.OpenBillLogActivity;
import com.calranix.g98.ui.activity_mine.PayableComLogActivity;
import com.calranix.g98.ui.activity_shoppingonline.OrderSubmittedSuccessfullyActivity;
import com.calranix.g98.utils.MakeToast;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;

import org.simple.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPa EntryActivity";

    private IWXAPI api;
    private TextView txttitlename;
    private TextView txtleft, txtright;
    private ImageView iv_icon;
    private TextView tv_money, pay_id, pay_time;
  
	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPageEnd(this, WXPayEntryActivity.class.getName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, WXPayEntryActivity.class.getName());
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.payforsucess);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent dispatches to onReq or onResp on this handler, and the api field set just
        // above is reused later by onNewIntent.
        api.handleIntent(getIntent(), this);
        initView();
    }
	
	private void initView() {
		txtleft=(TextView) findViewById(R.id.left);
		txtleft.setVisibility(View.VISIBLE);
		txtleft.setBackgroundResource(R.mipmap.back);
		tv_money=(TextView)findViewById(R.id.tv_money);
		txtleft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		pay_id = (TextView) findViewById(R.id.pay_id);
		pay_time = (TextView) findViewById(R.id.pay_time);
		tv_money = (TextView) findViewById(R.id.tv_money);
		
		pay_id.setText(OrderSubmittedSuccessfullyActivity.orderid);
		// tag "point" means the order can mix cash and points: a positive totalMoney shows both,
		// for example totalMoney "12.5" with point "300" gives "￥ 12.5 + 300 积分", and otherwise
		// only the points show. totalMoney must parse as a number here, and tag and payMethod must
		// be non-null for the equals calls.
		if (OrderSubmittedSuccessfullyActivity.tag.equals("point")) {
			if (Double.valueOf(OrderSubmittedSuccessfullyActivity.totalMoney)>0) {
				tv_money.setText("￥ " + OrderSubmittedSuccessfullyActivity.totalMoney + " + "+OrderSubmittedSuccessfullyActivity.point+" 积分");
			}else{
				tv_money.setText(OrderSubmittedSuccessfullyActivity.point+" 积分");
			}
		}else{
			tv_money.setText("￥ " + OrderSubmittedSuccessfullyActivity.totalMoney);
		}
		
		pay_time.setText(OrderSubmittedSuccessfullyActivity.placedTime);
		txttitlename=(TextView) findViewById(R.id.center);
		txttitlename.setVisibility(View.VISIBLE);
		txttitlename.setText(getResources().getString(R.string.pay_for_success));
		// A payMethod other than these three leaves the icon the layout defines.
		if (OrderSubmittedSuccessfullyActivity.payMethod.equals("AliPay")) {
			iv_icon.setImageResource(R.mipmap.icon_alipay);
		}else if (OrderSubmittedSuccessfullyActivity.payMethod.equals("WeChatAppPay")) {
			iv_icon.setImageResource(R.mipmap.icon_wechat);
		}else if (OrderSubmittedSuccessfullyActivity.payMethod.equals("UnionPay")) {
			iv_icon.setImageResource(R.mipmap.icon_union);
		}
	}

	public void ReturnHome(View paramView) {
		// Posts the string "event" tagged "ReturnHome" on the default EventBus, so subscribers
		// registered for that tag can react before this screen closes.
		EventBus.getDefault().post("event", "ReturnHome");
		finish();
		
	}

	public void ShowOrder(View paramView) {
		// tag picks the log screen: "bill", "park" and "sanlon" each open their own, and any other
		// value opens FromListActivity with an empty state. This screen closes either way.
		if (OrderSubmittedSuccessfullyActivity.tag.equals("bill")) {
			startActivity(new Intent(this, OpenBillLogActivity.class));
		}else if (OrderSubmittedSuccessfullyActivity.tag.equals("park")) {
			startActivity(new Intent(this,PayableComLogActivity.class));
		}else if (OrderSubmittedSuccessfullyActivity.tag.equals("sanlon")) {
			startActivity(new Intent(this,AppointmentLogActivity.class).putExtra("type", "salon"));
		}else{
			startActivity(new Intent(this,FromListActivity.class).putExtra("state", ""));
		}
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() returning the newest intent rather than the one that first
		// created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("damai", "onResp: "+resp.errCode);
		// errCode 0 means success; any other value shows a failure toast and closes the screen.
		if (resp.errCode!= 0) {
			MakeToast.showToast(WXPayEntryActivity.this,"支付失败");
			this.finish();
		}else {
			MakeToast.showToast(WXPayEntryActivity.this,"支付成功");
			EventBus.getDefault().post("event", "WeChatPaySuccess");
		}
	}
}
