/*
 * Shows coupons in a pull-to-refresh list split into three tabs, keyed by an entityStatus code: 0
 * unused, 1 used, 2 expired. Tab taps, pull gestures and EventBus events tagged "ok" or "success"
 * all lead into request. On page 1 request clears the shared list_coupon, then posts the cpnList
 * query, and its callback appends the parsed CouponBean rows. The fields page, entityStatus and
 * requestSeq are shared state: each request takes a new requestSeq so that only the latest reply
 * fills the list. After each reply a one-second AsyncTask ends the refresh animation and keeps or
 * drops pull-up paging, treating 20 rows as a full page.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.CouponAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.CouponBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/*  我的-->优惠券   */
public class CouponMessageActivity extends BaseActivity implements View.OnClickListener{

    private PullToRefreshListView lv_coupon;
    private CouponAdapter adapter;
    private List<CouponBean> list_coupon;       //当前显示的优惠券
    /**
     * Indicator views under the three tabs; each tab case in onClick makes only the selected tab's
     * indicator visible.
     */
    private TextView tv_noUse,tv_haveUse,tv_overDate;
    private ImageView back;
    private TextView title;
    private TextView tv_right;
    /**
     * One-based page of the current tab: pull-down resets it to 1 and pull-up adds one. A failed
     * newest request for a page above 1 steps it back by one.
     */
    private int page = 1;
    /**
     * Raised by every request call. Each callback compares its captured copy with this field and
     * drops replies from older requests, such as a page still loading when another tab was picked.
     */
    private int requestSeq = 0;
    /**
     * Tab code sent as the entityStatus form field: 0 unused, 1 used, 2 expired, as set in onClick
     * and matched by the empty-list messages in onResponse.
     */
    private int entityStatus = 0;
    private TextView btn_haveUse,btn_noUse,btn_overDate;    //顶部布局未使用，已使用，过期
    private ImageView noCouponImg;
    private TextView noCouponText;



    /**
     * Paired with onResume so TCAgent records the time spent on this page under the same page
     * name.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd( this, "我的卡券" );
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart( this, "我的卡券" );
    }

    /**
     * Unregisters before super.onDestroy so the "ok" and "success" subscribers stop calling
     * request once the activity is going away; this matches the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * The order matters here. initView must create list_coupon, the adapter and the list view
     * before the first request(1, 0) touches them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_coupon_message );
        EventBus.getDefault().register(this);
        initView();
        addEvent();
        request(1,entityStatus);
    }

    /*收到"ok"事件后，更新卡券列表*/
    @Subscriber(tag = "ok")
    public void finish(String str){
        // Reloads page 1 of the currently selected tab. request empties the list first, so the
        // rows are rebuilt rather than appended.
        request(1,entityStatus);
    }

    /*收到"success"事件后，更新卡券列表*/
    @Subscriber(tag = "success")
    public void finishing(String s){
        // Same page-1 reload of the current tab as finish, for events tagged "success".
        request(1,entityStatus);
    }


    /**
     * Routes the title and tab views to onClick, which dispatches on the view id.
     */
    private void addEvent() {
        tv_right.setOnClickListener( this );
        btn_noUse.setOnClickListener( this );
        btn_haveUse.setOnClickListener( this );
        btn_overDate.setOnClickListener( this );
        tv_right.setOnClickListener(this);
        back.setOnClickListener( this );
    }

    /**
     * Also tagged "success" but takes no argument; its body is the same page-1 reload of the
     * current tab.
     */
    @Subscriber(tag = "success")
    public void finishLogin(){
        request(1,entityStatus);
    }

    /*初始化*/
    private void initView() {
        // list_coupon is created once here and passed to CouponAdapter. Later code only clears and
        // refills this same instance and never replaces it.
        list_coupon = new ArrayList<>();
        back = (ImageView) findViewById( R.id.mine_title_back );
        title = (TextView) findViewById( R.id.mine_title_text );
        tv_right= (TextView)findViewById( R.id.mine_title_right );
        title.setText( R.string.my_coupon );
        tv_right.setVisibility( View.VISIBLE );
        tv_right.setText( R.string.alive );

        lv_coupon = (PullToRefreshListView)findViewById( R.id.lv_coupon_msg);
        adapter = new CouponAdapter(list_coupon,this);
        lv_coupon.setAdapter( adapter );
        // init sets both pull directions and the refresh listener, so it needs lv_coupon to be
        // assigned just above.
        init();

         /*优惠券状态切换*/
        btn_haveUse = (TextView) findViewById( R.id.coupon_been_use );   //卡券——》已使用
        btn_noUse= (TextView) findViewById( R.id.coupon_no_use);         //卡券——》未使用
        btn_overDate = (TextView) findViewById( R.id.coupon_over_date);  //卡券——》已过期
        noCouponImg = (ImageView) findViewById(R.id.no_coupon_img);      //没有卡券图标
        noCouponText = (TextView)findViewById(R.id.no_coupon_text);      //没有卡券文字提示

        tv_noUse=(TextView) findViewById( R.id.no_use );
        tv_haveUse=(TextView)findViewById( R.id.have_use );
        tv_overDate=(TextView)findViewById( R.id.over_date );


        /*点击优惠券弹出使用规则*/
        lv_coupon.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Item positions run one ahead of list indices because the pull-to-refresh list
                // puts its own header row before the coupons, so position 1 is list_coupon.get(0).
                // The rule dialog opens only when scopeStr is non-empty.
                if (!list_coupon.get( position-1 ).getScopeStr().equals( "" )) {
                    ShowDialog( list_coupon.get(position-1).getScopeStr() );
                }
            }
        } );


    }

    /* 优惠券使用规则小弹窗 */
    private void ShowDialog(String msg) {
        // Single-button rule dialog; its only listener closes it.
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this,"使用规则", msg,"确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                dialog.dismiss();
            }
        });
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // Each tab case calls init to put the mode back to BOTH, sets page 1 and the tab code,
            // then fires request. request has already emptied list_coupon for page 1 and its reply
            // comes later, so the size check below finds 0 and shows the empty message. onResponse
            // later sets the visibility again from the loaded data.
            case R.id.coupon_been_use:
                //点击已使用卡券
                init();
                page = 1;
                entityStatus = 1;
                request(page,entityStatus);
                // The selected tab's text is #333333 and the other two are #999999.
                btn_noUse.setTextColor( Color.parseColor("#999999"));
                btn_haveUse.setTextColor( Color.parseColor("#333333"));
                btn_overDate.setTextColor( Color.parseColor("#999999"));
                tv_noUse.setVisibility( View.GONE );
                tv_haveUse.setVisibility( View.VISIBLE );
                tv_overDate.setVisibility( View.GONE);

                if( list_coupon.size()==0){
                    lv_coupon.setVisibility( View.GONE);
                    noCouponImg.setVisibility( View.VISIBLE );
                    noCouponText.setVisibility( View.VISIBLE );
                    noCouponText.setText( "您没有已使用的优惠券" );
                }else{
                    lv_coupon.setVisibility( View.VISIBLE );
                    noCouponImg.setVisibility( View.GONE );
                    noCouponText.setVisibility( View.GONE );
                }
                break;
            case R.id.coupon_no_use:
                //未使用的卡券
                init();
                page = 1;
                entityStatus = 0;
                request(page,entityStatus);
                btn_noUse.setTextColor( Color.parseColor("#333333"));
                btn_haveUse.setTextColor( Color.parseColor("#999999"));
                btn_overDate.setTextColor( Color.parseColor("#999999"));

                tv_noUse.setVisibility( View.VISIBLE );
                tv_haveUse.setVisibility( View.GONE );
                tv_overDate.setVisibility( View.GONE);

                if( list_coupon.size()==0){
                    lv_coupon.setVisibility( View.GONE);
                    noCouponImg.setVisibility( View.VISIBLE );
                    noCouponText.setVisibility( View.VISIBLE );
                    noCouponText.setText( "您没有未使用的优惠券" );
                }else{
                    lv_coupon.setVisibility( View.VISIBLE );
                    noCouponImg.setVisibility( View.GONE );
                    noCouponText.setVisibility( View.GONE );
                }

                break;
            case R.id.coupon_over_date:
                //已过期的卡券
                init();
                page = 1;
                entityStatus = 2;
                request(page,entityStatus);
                btn_noUse.setTextColor( Color.parseColor("#999999"));
                btn_haveUse.setTextColor( Color.parseColor("#999999"));
                btn_overDate.setTextColor( Color.parseColor("#333333"));

                tv_noUse.setVisibility( View.GONE );
                tv_haveUse.setVisibility( View.GONE );
                tv_overDate.setVisibility( View.VISIBLE);
                if( list_coupon.size()==0){
                    lv_coupon.setVisibility( View.GONE);
                    noCouponImg.setVisibility( View.VISIBLE );
                    noCouponText.setVisibility( View.VISIBLE );
                    noCouponText.setText( "您没有已过期的优惠券" );
                }else{
                    lv_coupon.setVisibility( View.VISIBLE );
                    noCouponImg.setVisibility( View.GONE );
                    noCouponText.setVisibility( View.GONE );
                }

                break;

            case R.id.mine_title_back:
                //返回
                finish();
                break;

            case R.id.mine_title_right:
                //打开卡券生效界面
                Intent intent = new Intent(this,AliveCouponActivity.class);
                startActivity(intent);
                break;
        }
    }

    /*优惠券请求函数*/
    private void request(final int page, int entityStatus){
        // Page 1 empties the list and tells the adapter at once, so old rows, possibly from
        // another tab, vanish before the reply arrives. Later pages keep the existing rows and
        // append to them.
        if( page == 1){
            if( list_coupon.size()>0) {
                list_coupon.clear();
                adapter.notifyDataSetChanged();
            }
        }
        showProgressDialog();
        // The callbacks capture seq. Each call gets a larger value, so only the newest request's
        // callbacks match requestSeq.
        final int seq = ++requestSeq;
        // The logged URL shows the parameters inline, but the real call sends event, entityStatus
        // and page as POST form fields.
        Log.i("damai","request: "+Contents.BASE_URL +  CreateUrl.methodString("service", "cpnList")
                + "&event="+"list" + CreateUrl.getBaseCommens_Test(CouponMessageActivity.this) + "&entityStatus=" + String.valueOf(entityStatus) + "&page=" + page);
        OkHttpUtils.post()
                .addParams("event","list")
                .addParams("entityStatus",""+entityStatus)
                .addParams("page",""+page)
                .url(Contents.BASE_URL +  CreateUrl.methodString("service", "cpnList")
                        + CreateUrl.getBaseCommens_Test(CouponMessageActivity.this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // onError always dismisses the dialog and stops the refresh animation, even for
                // older requests. Only the newest request for a page above 1 rolls the page field
                // back: a failed pull-up from 2 to 3 sets page to 2 again, so the next pull-up
                // asks for 3.
                dismissProgressDialog();
                lv_coupon.onRefreshComplete();
                if (seq == requestSeq && page > 1) {
                    CouponMessageActivity.this.page = page - 1;
                }
                MakeToast.showToast( CouponMessageActivity.this , "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                Log.i( "请求正常",response );
                // An older reply returns before touching list_coupon, leaving the progress dialog
                // and refresh state to the newest request's callbacks.
                if (seq != requestSeq) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // statusCode is compared as a string. Any other value leaves the list as
                    // request left it and only shows a message or dialog.
                    if(jsonObject.getString("statusCode").equals("1")){
                        JSONObject obj = jsonObject.getJSONObject("body");
                        JSONArray arr = obj.getJSONArray("list");
                        // Coupons sit in the first element of body.list, which is itself an array.
                        // A missing field in any coupon throws JSONException, which ends the loop
                        // and skips every step below; the catch then completes the refresh and
                        // dismisses the progress dialog.
                        JSONArray arr0 = arr.getJSONArray( 0 );
                        for(int i =0;i<arr0.length();i++){
                            CouponBean bean = new CouponBean();
                            String tempCpnCodeStatus = arr0.getJSONObject(i).getString("cpnCodeStatus");
                            String tempcpnCodeType = arr0.getJSONObject(i).getString("cpnCodeType");
                            String cpnCodeType;
                            // Type codes "1", "2" and "3" become channel display labels; any other
                            // code is stored as it came.
                            if(tempcpnCodeType.equals( "1" )){
                                cpnCodeType = "全平台";
                            }else if(tempcpnCodeType.equals( "2" )){
                                cpnCodeType = "全球购";
                            }else if(tempcpnCodeType.equals( "3" )){
                                cpnCodeType = "全渠道";
                            }else{
                                cpnCodeType = tempcpnCodeType;
                            }

                            bean.setCpnId(arr0.getJSONObject(i).getString("cpnId"));      //卡券ID
                            bean.setCpnCodeType(cpnCodeType);                             //卡券所属渠道
                            bean.setCpnCode(arr0.getJSONObject(i).getString("cpnCode"));  //卡券代码
                            bean.setCpnCodeName(arr0.getJSONObject(i).getString("cpnCodeName"));  //卡券名称
                            bean.setCpnCodeScope(arr0.getJSONObject(i).getString("cpnCodeScope"));//卡券生效范围
                            bean.setLimitAmout(arr0.getJSONObject(i).getString("limitAmout"));//卡券消费限额
                            bean.setDiscountAmout(arr0.getJSONObject(i).getString("discountAmout"));//卡券使用金额
                            bean.setStartTime(arr0.getJSONObject(i).getString("startTime"));     //卡券生效时间
                            bean.setEndTime(arr0.getJSONObject(i).getString("endTime"));       //卡券过期时间
                            bean.setScopeStr(arr0.getJSONObject(i).getString("scopeStr"));     //生效范围
                            bean.setChannelUin(arr0.getJSONObject(i).getString("channelUin"));  //渠道商ID
                            bean.setCpnCodeStatus(tempCpnCodeStatus);   //卡券状态
                            bean.setUnit(arr0.getJSONObject(i).getString("unit"));    //卡券单位
                            list_coupon.add( bean );
                        }

                        // An empty result shows the placeholder image and a message for this
                        // call's captured entityStatus argument, not the field. A code outside 0
                        // to 2 leaves the earlier text in place.
                        if( list_coupon.size()==0){
                            lv_coupon.setVisibility( View.GONE);
                            noCouponImg.setVisibility( View.VISIBLE );
                            noCouponText.setVisibility( View.VISIBLE );
                            if( entityStatus ==0){
                                noCouponText.setText( "您没有未使用的优惠券" );
                            }else if( entityStatus == 1){
                                noCouponText.setText( "您没有已使用的优惠券" );
                            }else if( entityStatus == 2){
                                noCouponText.setText( "您没有已过期的优惠券" );
                            }

                        }else{
                            lv_coupon.setVisibility( View.VISIBLE );
                            noCouponImg.setVisibility( View.GONE );
                            noCouponText.setVisibility( View.GONE );
                            // Only the non-empty branch notifies the adapter; when the result is
                            // empty the list view is hidden instead.
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        // Code "-100" opens the login dialog; every other failing code shows
                        // statusDesc as a toast.
                        if(jsonObject.getString("statusCode").equals("-100")){
                            dialog(jsonObject.getString( "statusDesc" ));
                        }else {
                            MakeToast.showToast(CouponMessageActivity.this,jsonObject.getString("statusDesc"));
                        }
                    }

                    // Also reached after failing status codes. Fewer rows than page*20 means the
                    // last page came back short. For example, page 2 with 35 rows gives 35 < 40,
                    // so FinishRefresh turns pull-up off; exactly 40 keeps BOTH so another page
                    // can be tried.
                    if (list_coupon.size() < page * 20 ) {
                        new FinishRefresh().execute();
                    } else {
                        new NewFinishRefresh().execute();
                    }
                    dismissProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The adapter is notified here because rows parsed before the failing coupon
                    // stay in list_coupon.
                    adapter.notifyDataSetChanged();
                    lv_coupon.onRefreshComplete();
                    dismissProgressDialog();
                }
            }
        } );

    }

    /*异常小弹窗*/
    private void dialog(String msg){
        // Confirm passes a null Account to MySerialize.serialize, stores the result under the key
        // "account", then opens LoginActivity. An IOException from either step is only printed,
        // and the login screen still opens.
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(CouponMessageActivity.this,"温馨提示",msg,"确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                Account account = null;
                String accountBase64;
                try {
                    accountBase64 = MySerialize.serialize(account);
                    MySerialize.saveObject("account", getApplicationContext(), accountBase64);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(CouponMessageActivity.this,LoginActivity.class));
                dialog.dismiss();
            }
        });
    }


    /*下拉刷新*/
    private void init() {
        // Sets Mode.BOTH again, which FinishRefresh may have narrowed to PULL_FROM_START, and
        // installs the listener again; every tab switch calls this.
        lv_coupon.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = lv_coupon.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");
        startLabels.setRefreshingLabel("松开立即刷新...");
        startLabels.setReleaseLabel("正在刷新数据中...");

        ILoadingLayout endLabels = lv_coupon.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载更多...");
        endLabels.setRefreshingLabel("松开立即加载...");
        endLabels.setReleaseLabel("正在加载数据中...");


        // Sets the same label groups on the same footer and header proxies as the block above,
        // with the release and refreshing texts swapped. The values set here are the ones left in
        // place.
        ILoadingLayout endLabels1 = lv_coupon.getLoadingLayoutProxy(false, true);
        endLabels1.setPullLabel("上拉可以加载更多...");
        endLabels1.setReleaseLabel("松开立即加载...");
        endLabels1.setRefreshingLabel("正在加载数据中...");

        ILoadingLayout startLabels1 = lv_coupon.getLoadingLayoutProxy(true, false);
        startLabels1.setPullLabel("下拉可以刷新...");
        startLabels1.setReleaseLabel("松开立即刷新...");
        startLabels1.setRefreshingLabel("正在刷新数据中..");
        // Pull-down starts again at page 1. Pull-up raises page before request, and onError undoes
        // that if the newest request fails.
        lv_coupon.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                request(page,entityStatus);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = page + 1;
                request(page,entityStatus);
            }
        });
    }

    /**
     * Waits one second off the UI thread. onPostExecute, which runs on the UI thread, then ends
     * the refresh and allows only pull-down, marking the list as fully loaded.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            lv_coupon.onRefreshComplete();
            lv_coupon.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * Same one-second delay as FinishRefresh, but it keeps both directions on because the last
     * page came back full.
     */
    private class NewFinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            lv_coupon.onRefreshComplete();
            lv_coupon.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }
}
