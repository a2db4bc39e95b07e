/*
 * Shows the comments on one commodity, whose id comes from the launching intent's commodityId
 * extra, in a pull-to-refresh list that can be narrowed to comments with pictures. Each comment
 * request is built from CreateUrl pieces (service cdtComment, isHave 0 or 1, page, pageLimit 10),
 * and its reply body is posted to the handler, which parses it: message 1 fills or extends mData,
 * message 2 reports a like, message 3 rewrites the rows of the current page. The state they share
 * is page, isHavePic, mData and rowViews, and mData and rowViews are only ever cleared together.
 * Only message 1 creates the adapter, so a page-1 message 1 reply must arrive before message 3 or
 * a later page can update the list. The adapter keeps one view per position and rebinds it from
 * mData on every getView call.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.CommodityEvaluationBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.method.imagePicker.ImageItem;
import com.calranix.g98.utils.Bimp;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.BackScrollView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 商品详情的-商品评论
 */
public class CommodityEvaluationActivity extends BaseActivity {
    /**
     * 1-based number of the 10-row page last requested. Pull-down, the two filter buttons and the
     * success event reset it to 1, and pull-up adds 1 before requesting. Messages 1 and 3 read it
     * to decide whether to clear mData, and message 3 also uses it to find where the page starts
     * in mData.
     */
    private int page=1;
    private PullToRefreshListView commodityin_listview;
    private TextView com_evaluation_number;
    private TextView topbar_name, topbar_right;
    private ImageView topbar_left;
    private Handler mhandler;
    /**
     * The response body being parsed. Each request callback passes its body in the message, and
     * handleMessage stores it here before parsing it.
     */
    private String commons;
    private RadioButton com_evaluation_all;
    private RadioButton com_evaluation_have_pic;
    /**
     * Current filter, true after EvaluationHavePic and false after EvaluationAll. Pull-up,
     * pull-down and the reload after a like turn it into isHave 1 or isHave 0 for their requests.
     */
    private Boolean isHavePic = false;
    @SuppressLint("HandlerLeak")
    private CommodityEvaluationAdapter adapter;
    /**
     * Position-to-row cache that getView uses instead of the ListView's recycled views, so it
     * grows by one view for each position shown. Entries are never removed one at a time; the map
     * is emptied only at the points where mData is cleared as well.
     */
    private HashMap<Integer,View> rowViews=new HashMap<Integer, View>();
    private LinearLayout empty_layout;
    private BackScrollView commodity_evakuation_backScroll;
    /**
     * Rows in display order across all loaded pages. When every page returns 10 rows, page p
     * occupies indices (p-1)*10 to p*10-1, which is the layout message 3 relies on. The adapter
     * reads this list directly by position.
     */
    private ArrayList<CommodityEvaluationBean> mData = new ArrayList<CommodityEvaluationBean>();
    /**
     * Runs on the main thread and parses the response body carried in msg.obj. Message 1 appends a
     * page, 2 handles a like, and 3 refreshes rows in place. An empty body does nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // commons is set again from the message because the parsing below reads it. A null
            // body would make each of the equals checks below throw, and an empty body leaves the
            // list untouched.
            commons = (String) msg.obj;
            switch (msg.what) {
                case 1: //全部评论

                    if (!commons.equals("")) {
                        CommodityEvaluationBean bean;
                        try {
                            JSONObject jsonObject = new JSONObject(commons);
                            JSONArray list = jsonObject.getJSONArray("list");
                            JSONObject object = jsonObject.getJSONObject("object");
                            // The header counter shows totalRecords as the server reports it for
                            // the current filter, not the number of rows loaded so far.
                            com_evaluation_number.setText("全部评价(" + object.getString("totalRecords") + ")");
                            // On page 1 the old rows and their cached views are dropped, so the
                            // reply replaces the list. On later pages the new rows are appended
                            // after what mData already holds.
                            if (page <= 1) {
                                mData.clear();
                                rowViews.clear();
                            }
                            // With zero totalRecords nothing is parsed and the empty layout takes
                            // the list's place, while the header still shows the zero count set
                            // above.
                            if (object.getInt("totalRecords")>0) {
                                // list is an array of arrays. Every inner object becomes one bean,
                                // appended to mData in order, so each later page adds to what is
                                // already shown.
                                for (int i = 0; i < list.length(); i++) {
                                    JSONArray jar = list.getJSONArray(i);
                                    for (int j = 0; j < jar.length(); j++) {
                                        JSONObject obj = jar.getJSONObject(j);
                                        bean=new CommodityEvaluationBean();
                                        // settings holds the comment text and commditTitle the
                                        // commodity title. Each getString throws JSONException
                                        // when its key is missing. Because the catch sits outside
                                        // both loops, that ends the whole reply: rows added before
                                        // the failure stay in mData, but the adapter is not told
                                        // about them here.
                                        bean.setId(obj.getString("id"));
                                        bean.setContent(obj.getString("settings"));
                                        bean.setUsername(obj.getString("userName"));
                                        bean.setDate(obj.getString("createTime"));
                                        bean.setStarnumber(obj.getString("grade"));
                                        bean.setCommodityname(obj.getString("commditTitle"));
                                        bean.setShopComment(obj.getString("shopComment"));
                                        bean.setIsAnonymous(obj.getString("isAnonymous"));
                                        // A JSON null read through getString arrives as the text
                                        // "null", so a comment nobody has liked is stored with a
                                        // like count of "0".
                                        if (obj.getString("support").equals("null")){
                                            bean.setEvalution_number("0");
                                        }else{
                                            bean.setEvalution_number(obj.getString("support"));

                                        }
                                        String pics = obj.getString("pics");
                                        Log.i("TAG", "handleMessage: "+pics);
                                        // Empty text and "(null)" both mean no pictures, and
                                        // setPics is skipped. Otherwise the comma-separated paths
                                        // are split, for example "a.jpg,b.jpg" gives two entries,
                                        // and getView chooses its image branch by that count.
                                        if (!pics.equals("") && !pics.equals("(null)")) {
                                            String[] picitems = pics.split(",");
                                            Log.i("TAG", "PICS = " + picitems+"=="+picitems.length);
                                            bean.setPics(picitems);
                                        }
                                        mData.add(bean);
                                    }
                                }
                                if (mData!=null){
                                    commodityin_listview.setVisibility(View.VISIBLE);
                                    empty_layout.setVisibility(View.GONE);
                                    // Page 1 gets a new adapter set on the list. Later pages only
                                    // notify the adapter that an earlier page-1 reply created.
                                    if (page<=1){
                                        adapter = new CommodityEvaluationAdapter(CommodityEvaluationActivity.this);
                                        commodityin_listview.setAdapter(adapter);
                                    }else{
                                        adapter.notifyDataSetChanged();
                                    }

                                }else{
                                    commodityin_listview.setVisibility(View.GONE);
                                    empty_layout.setVisibility(View.VISIBLE);
                                }

                            }else{
                                commodityin_listview.setVisibility(View.GONE);
                                empty_layout.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            // A malformed body only prints the stack trace. The list keeps what it
                            // showed before, except for any page-1 clear that already happened
                            // before the failure.
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2: //点赞
                    if (!commons.equals("")) {
                        try {
                            JSONObject jsonObject=new JSONObject(commons);
                            JSONObject object=jsonObject.getJSONObject("object");
                            // success "0" means the like was refused, and the server's info text
                            // is shown. Any other value counts as accepted.
                            if (object.getString("success").equals("0")){
                                MakeToast.showToast(CommodityEvaluationActivity.this,object.getString("info"));
                            }else{
                                MakeToast.showToast(CommodityEvaluationActivity.this,"点赞成功");
                               // Reloads the current page with the current filter through
                               // LoadData. Its reply comes back as message 3, so the new support
                               // counts overwrite that page's rows in place and the list keeps the
                               // rows loaded so far.
                               if (isHavePic){
                                   LoadData(1);
                               }else{
                                   LoadData(0);
                               }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:

                    if (!commons.equals("")) {
                        CommodityEvaluationBean bean;
                        try {
                            JSONObject jsonObject = new JSONObject(commons);
                            JSONArray list = jsonObject.getJSONArray("list");
                            JSONObject object = jsonObject.getJSONObject("object");

                            // Like message 1, the header counter is refreshed from the server's
                            // totalRecords for the requested filter.
                            com_evaluation_number.setText("全部评价(" + object.getString("totalRecords") + ")");
                            if (page <= 1) {
                                mData.clear();
                                rowViews.clear();
                            }
                            // First index of the requested page in mData, capped at the list size
                            // so the writes stay contiguous. For example, page 3 with 25 rows
                            // loaded gives min(20, 25) = 20, so rows 20 to 24 are overwritten and
                            // any further rows are appended. On page 1 the list was just cleared,
                            // so pos is 0 and every row is appended.
                            int pos = Math.min((page - 1) * 10, mData.size());
                            for (int i = 0; i < list.length(); i++) {
                                JSONArray jar = list.getJSONArray(i);
                                for (int j = 0; j < jar.length(); j++) {
                                    JSONObject obj = jar.getJSONObject(j);
                                    bean=new CommodityEvaluationBean();
                                    bean.setId(obj.getString("id"));
                                    bean.setContent(obj.getString("settings"));
                                    bean.setShopComment(obj.getString("shopComment"));
                                    bean.setUsername(obj.getString("userName"));
                                    bean.setDate(obj.getString("createTime"));
                                    bean.setStarnumber(obj.getString("grade"));
                                    bean.setCommodityname(obj.getString("commditTitle"));
                                    // Unlike message 1, support is copied as it is, so a JSON null
                                    // stays "null", and getView shows 0 for it. userPic is stored
                                    // only in this branch.
                                    bean.setEvalution_number(obj.getString("support"));
                                    bean.setIm_one(obj.getString("userPic"));
                                    String pics = obj.getString("pics");
                                    bean.setIsAnonymous(obj.getString("isAnonymous"));
                                    if (!pics.equals("") && !pics.equals("(null)")) {
                                        String[] picitems = pics.split(",");
                                        Log.i("TAG", "PICS = " + picitems+"=="+picitems.length);
                                        bean.setPics(picitems);
                                    }
                                    // A row that already exists at pos is replaced. Its cached
                                    // view in rowViews stays, and getView rebinds that view from
                                    // the new bean.
                                    if (pos < mData.size()) {
                                        mData.set(pos, bean);
                                    } else {
                                        mData.add(bean);
                                    }
                                    pos++;
                                }
                                // The adapter is notified once for each inner array. It must
                                // already exist from a message 1 reply, because this branch never
                                // creates one.
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so TCAgent records this activity's page under its
        // class name for each visible period.
        TCAgent.onPageEnd(this, CommodityEvaluationActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, CommodityEvaluationActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodityevaluation);
        // Registering here and unregistering in onDestroy keeps the success subscriber active for
        // the activity's whole life, including while it is paused.
        EventBus.getDefault().register(this);
        mhandler = new Handler();
        // InitData and initEvent have empty bodies. initView finds every view before it issues the
        // first request at its end, so the handler finds com_evaluation_number, empty_layout and
        // the list already bound.
        InitData();
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }



    private void initView() {
        ((TextView) findViewById(R.id.left)).setVisibility(View.GONE);
        topbar_name = (TextView) findViewById(R.id.center);
        topbar_name.setVisibility(View.VISIBLE);
        topbar_name.setText(getResources().getString(R.string.CommodityEvaluation));
        topbar_right = (TextView) findViewById(R.id.right);
        topbar_right.setVisibility(View.INVISIBLE);
        topbar_right.setText(getResources().getString(R.string.screening));
        topbar_left = (ImageView) findViewById(R.id.left_btn);
        topbar_left.setVisibility(View.VISIBLE);
        topbar_left.setImageResource(R.mipmap.back);
        topbar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commodityin_listview = (PullToRefreshListView) findViewById(R.id.commodityin_listview);
        com_evaluation_all = (RadioButton) findViewById(R.id.com_evaluation_all);
        com_evaluation_have_pic = (RadioButton) findViewById(R.id.com_evaluation_have_pic);
        com_evaluation_number = (TextView) findViewById(R.id.com_evaluation_number);
        empty_layout= (LinearLayout) findViewById(R.id.empty_layout);
        // BOTH enables pull-down from the top and pull-up from the bottom, which are handled by
        // the two callbacks below.
        commodityin_listview.setMode(PullToRefreshBase.Mode.BOTH);
        init();
        commodityin_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 and reloads through LoadData with the current
                // filter. The reply is handled as message 3, which clears at page 1 and refills
                // the existing adapter instead of creating a new one.
                page = 1;

              if (isHavePic){
                  LoadData(1);
              }else{
                  LoadData(0);
              }
                // The refresh indicator closes after a fixed one-second pause, whether or not the
                // reply has arrived by then.
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request, so message 1 sees page > 1 and
                // appends. For example, after one full page, pull-up requests page 2 and its rows
                // start at index 10.
                page += 1;
                if (isHavePic){
                    // isHave 1 matches the pictures-only filter of EvaluationHavePic, and isHave 0
                    // in the else branch matches EvaluationAll.
                    String url = CreateUrl.methodString("service", "cdtComment")
                            + CreateUrl.pinString("commodityId", getIntent().getStringExtra("commodityId"))
                            + CreateUrl.pinString("isHave", "1")
                            + CreateUrl.pinString("page", String.valueOf(page))
                            + CreateUrl.pinString("pageLimit", "10");
                    OKHttpCommon com = new OKHttpCommon(CommodityEvaluationActivity.this, Contents.GreateURL(url));
                    com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                        @Override
                        public void loadComplete(Common com) {
                            commons = com.getBody();
                            handler.obtainMessage(1, com.getBody()).sendToTarget();
                        }
                    });
                }else{
                    String url = CreateUrl.methodString("service", "cdtComment")
                            + CreateUrl.pinString("commodityId", getIntent().getStringExtra("commodityId"))
                            + CreateUrl.pinString("isHave", "0")
                            + CreateUrl.pinString("page", String.valueOf(page))
                            + CreateUrl.pinString("pageLimit", "10");
                    OKHttpCommon com = new OKHttpCommon(CommodityEvaluationActivity.this, Contents.GreateURL(url));
                    com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                        @Override
                        public void loadComplete(Common com) {
                            commons = com.getBody();
                            handler.obtainMessage(1, com.getBody()).sendToTarget();
                        }
                    });
                }

                // The indicator is closed on the same one-second timer as pull-down, independent
                // of the reply.
                new FinishRefresh().execute();
            }
        });
        // The pull-event listener has an empty body, so pull state changes have no effect here.
        commodityin_listview.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                                    PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

            }
        });


        // First load: page is still 1, and all comments are requested. Its message 1 reply creates
        // the adapter that message 3 and later pages depend on.
        String url = CreateUrl.methodString("service", "cdtComment")
                + CreateUrl.pinString("commodityId", getIntent().getStringExtra("commodityId"))
                + CreateUrl.pinString("isHave", "0")
                + CreateUrl.pinString("page", String.valueOf(page))
                + CreateUrl.pinString("pageLimit", "10");
        OKHttpCommon com = new OKHttpCommon(this, Contents.GreateURL(url));
        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                commons = com.getBody();
                handler.obtainMessage(1, com.getBody()).sendToTarget();
            }
        });
    }

    /**
     * getLoadingLayoutProxy(true, false) addresses the top (pull-down) loading layout, and (false,
     * true) addresses the bottom (pull-up) one. Each gets a pull, refreshing and release label.
     */
    private void init() {

        ILoadingLayout startLabels = commodityin_listview
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");
        startLabels.setRefreshingLabel("松开立即刷新...");
        startLabels.setReleaseLabel("正在刷新数据中...");

        ILoadingLayout endLabels = commodityin_listview.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉可以加载...");
        endLabels.setRefreshingLabel("松开立即加载...");
        endLabels.setReleaseLabel("正在加载数据中...");

        // These six calls run after the ones above and set the same three labels for each end
        // again, so their texts are the ones left in effect.
        commodityin_listview.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载...");
        commodityin_listview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");
        commodityin_listview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中...");
        commodityin_listview.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");
        commodityin_listview.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");
        commodityin_listview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新数据中..");
    }

    /**
     * Closes the pull-to-refresh indicator on a timer. doInBackground only waits, and
     * onPostExecute then ends the refresh on the main thread, where touching the list view is
     * allowed.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        // 后台处理部分
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interruption is ignored, and the pause simply ends early.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            commodityin_listview.onRefreshComplete();
        }
    }
    /**
     * Event-bus handler for the "success" tag. It overloads finish with a String parameter, so it
     * does not close the activity. It reloads page 1 of all comments, which message 1 shows in
     * place of the rows already loaded.
     */
    @Subscriber(tag = "success")
    public void finish(String string){
        page = 1;
        String url = CreateUrl.methodString("service", "cdtComment")
                + CreateUrl.pinString("commodityId", getIntent().getStringExtra("commodityId"))
                + CreateUrl.pinString("isHave", "0")
                + CreateUrl.pinString("page", String.valueOf(page))
                + CreateUrl.pinString("pageLimit", "10");
        OKHttpCommon com = new OKHttpCommon(this, Contents.GreateURL(url));
        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                commons = com.getBody();
                handler.obtainMessage(1, com.getBody()).sendToTarget();
            }
        });
    }

    /**
     * isHave 1 requests only comments with pictures and 0 requests all comments, with 10 per page.
     * The reply is posted as message 3, which replaces the rows of that page instead of appending.
     */
    private void LoadData(int isHave){
        // isHave is written as the given int, so callers pass 1 when isHavePic is true and 0
        // otherwise.
        String url = CreateUrl.methodString("service", "cdtComment")
                + CreateUrl.pinString("commodityId", getIntent().getStringExtra("commodityId"))
                + CreateUrl.pinString("isHave",String.valueOf(isHave))
                + CreateUrl.pinString("page", String.valueOf(page))
                + CreateUrl.pinString("pageLimit", "10");
        OKHttpCommon com = new OKHttpCommon(this, Contents.GreateURL(url));
        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                commons = com.getBody();
                handler.obtainMessage(3, com.getBody()).sendToTarget();
            }
        });
    }


    private void initEvent() {
    }


    private void InitData() {
    }

    /**
     * Binds mData to the list. getCount, getItem and getView read the activity's mData directly,
     * so every change to mData is followed by notifyDataSetChanged or a new adapter before the
     * ListView asks for rows again.
     */
    class CommodityEvaluationAdapter extends BaseAdapter {
        /**
         * Shared across calls and reassigned at the start of every getView, so it carries state
         * only within one call. Click listeners capture position, not this holder.
         */
        ViewHolder holder = null;
        private Context context;
        private LayoutInflater mInflater;

        public CommodityEvaluationAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return mData.size();

        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it changes when rows shift.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each position keeps its own inflated row in rowViews, and the convertView passed in by
            // the ListView is ignored. A row is built once per position and reused until
            // EvaluationAll or EvaluationHavePic clears the map together with mData.
            if (rowViews.get(position)==null){
                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.commodityevaluation_item, null);
                holder.ev_name= (TextView)convertView.findViewById(R.id.ev_name);
                holder.ev_date= (TextView)convertView.findViewById(R.id.ev_date);
                holder.ev_content= (TextView)convertView.findViewById(R.id.ev_content);
                holder.tvShopComment = (TextView)convertView.findViewById(R.id.tvShopComment);
                holder.ev_com_name= (TextView)convertView.findViewById(R.id.ev_com_name);
                holder.ev_prise= (TextView)convertView.findViewById(R.id.ev_prise);
                holder.my_rating_bar= (RatingBar)convertView.findViewById(R.id.my_rating_bar);
                holder.im_evalu_one= (ImageView)convertView.findViewById(R.id.im_evalu_one);
                holder.im_evalu_two= (ImageView)convertView.findViewById(R.id.im_evalu_two);
                holder.im_evalu_three= (ImageView)convertView.findViewById(R.id.im_evalu_three);
                holder.layout= (LinearLayout) convertView.findViewById(R.id.layout);
                holder.itemlayout= (LinearLayout) convertView.findViewById(R.id.item_layout);
                rowViews.put(position,convertView);
                convertView.setTag(holder);
            }else{
                convertView=rowViews.get(position);
                holder=(ViewHolder)convertView.getTag();
            }
            // Shows only the first ten characters of createTime. A shorter string makes substring
            // throw StringIndexOutOfBoundsException, which is not caught here.
            holder.ev_date.setText(mData.get(position).getDate().substring(0, 10));
            holder.ev_content.setText(mData.get(position).getContent());
            // The shop reply row appears only when shopComment is neither the text "null" nor
            // empty. Otherwise it is hidden, so a cached row does not keep an earlier reply.
            if (!mData.get(position).getShopComment().equals("null")&&!"".equals(mData.get(position).getShopComment())){
                holder.tvShopComment.setText(Html.fromHtml("<font color='#000000'>客服回复:</font><font><big></big></font>"+"<font >"+mData.get(position).getShopComment()+"</font>"));
                holder.tvShopComment.setVisibility(View.VISIBLE);
            } else{
                holder.tvShopComment.setVisibility(View.GONE);
            }
            holder.ev_com_name.setText(mData.get(position).getCommodityname());
            // Rows from message 3 can carry "null" here, and these show 0 likes.
            if (!mData.get(position).getEvalution_number().equals("null")){
                holder.ev_prise.setText(mData.get(position).getEvalution_number());
            }else {
                holder.ev_prise.setText("0");
            }
            holder.ev_name.setText(mData.get(position).getUsername());
            try {
                // If getPics() yields null, this call throws NullPointerException, and the catch
                // below hides the picture row. Any non-null array makes the row visible.
                if (!mData.get(position).getPics().equals("")) {
                    holder.itemlayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < mData.get(position).getPics().length; i++) {
                        Log.e("TAG", "PICS = " + mData.get(position).getPics()[i]);
                    }
                    // Images are loaded only for one, two or three pictures, each into its own
                    // slot. With more than three, none of the branches runs and the slots keep
                    // whatever they held.
                    if (mData.get(position).getPics().length == 1) {
                        if (mData.get(position).getPics()[0].contains("http://") || mData.get(position).getPics()[0].contains("https://")) {
                            Glide.with(context)
                                    .load(mData.get(position).getPics()[0])
                                    .error(R.mipmap.default_head)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .placeholder(R.mipmap.default_head)
                                    .into(holder.im_evalu_one);
                        } else {
                            Glide.with(context)
                                    .load(Contents.BASE_URL_IMAGE + mData.get(position).getPics()[0])
                                    .error(R.mipmap.default_head)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .placeholder(R.mipmap.default_head)
                                    .into(holder.im_evalu_one);
                        }
                    } else if (mData.get(position).getPics().length == 2) {
                        if (mData.get(position).getPics()[0].contains("http://") || mData.get(position).getPics()[0].contains("https://")) {
                            Glide.with(context)
                                    .load(mData.get(position).getPics()[0])
                                    .error(R.mipmap.default_head)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .placeholder(R.mipmap.default_head)
                                    .into(holder.im_evalu_one);
                        } else {
                            Glide.with(context)
                                    .load(Contents.BASE_URL_IMAGE + mData.get(position).getPics()[0])
                                    .error(R.mipmap.default_head)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .placeholder(R.mipmap.default_head)
                                    .into(holder.im_evalu_one);
                        }
                        if (mData.get(position).getPics()[1].contains("http://") || mData.get(position).getPics()[1].contains("https://")) {
                            Glide.with(context)
                                    .load(mData.get(position).getPics()[1])
                                    .error(R.mipmap.default_head)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .placeholder(R.mipmap.default_head)
                                    .into(holder.im_evalu_two);
                        } else {
                            Glide.with(context)
                                    .load(Contents.BASE_URL_IMAGE + mData.get(position).getPics()[1])
                                    .error(R.mipmap.default_head)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .placeholder(R.mipmap.default_head)
                                    .into(holder.im_evalu_two);
                        }
                    } else if (mData.get(position).getPics().length == 3) {
                        if (mData.get(position).getPics()[0].contains("http://") || mData.get(position).getPics()[0].contains("https://")) {
                            Glide.with(context)
                                    .load(mData.get(position).getPics()[0])
                                    .error(R.mipmap.default_head)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .placeholder(R.mipmap.default_head)
                                    .into(holder.im_evalu_one);
                        } else {
                            Glide.with(context)
                                    .load(Contents.BASE_URL_IMAGE + mData.get(position).getPics()[0])
                                    .error(R.mipmap.default_head)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .placeholder(R.mipmap.default_head)
                                    .into(holder.im_evalu_one);
                        }
                        if (mData.get(position).getPics()[1].contains("http://") || mData.get(position).getPics()[1].contains("https://")) {
                            Glide.with(context)
                                    .load(mData.get(position).getPics()[1])
                                    .error(R.mipmap.default_head)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .placeholder(R.mipmap.default_head)
                                    .into(holder.im_evalu_two);
                        } else {
                            Glide.with(context)
                                    .load(Contents.BASE_URL_IMAGE + mData.get(position).getPics()[1])
                                    .error(R.mipmap.default_head)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .placeholder(R.mipmap.default_head)
                                    .into(holder.im_evalu_two);
                        }
                        if (mData.get(position).getPics()[2].contains("http://") || mData.get(position).getPics()[2].contains("https://")) {
                            Glide.with(context)
                                    .load(mData.get(position).getPics()[2])
                                    .error(R.mipmap.default_head)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .placeholder(R.mipmap.default_head)
                                    .into(holder.im_evalu_three);
                        } else {
                            Glide.with(context)
                                    .load(Contents.BASE_URL_IMAGE + mData.get(position).getPics()[2])
                                    .error(R.mipmap.default_head)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .placeholder(R.mipmap.default_head)
                                    .into(holder.im_evalu_three);
                        }
                    }
                }else{
                    holder.itemlayout.setVisibility(View.GONE);
                }
            }catch(NullPointerException e){
                e.printStackTrace();
                holder.itemlayout.setVisibility(View.GONE);
            }

            // The grade text becomes the star count, for example "4" gives 4.0. Text that is not a
            // number makes Float.valueOf throw NumberFormatException.
            holder.my_rating_bar.setRating(Float.valueOf(mData.get(position).getStarnumber()));
            // Tapping the like area sends an infoSupport request for this comment. The reply is
            // handled as message 2, which on success reloads the current page so the new count
            // appears.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dataId is the comment id from mData at the position captured when the row
                    // was last bound, and supType is fixed at 3.
                    String url= CreateUrl.methodString("service", "infoSupport")
                            + CreateUrl.pinString("dataId", mData.get(position).getId())
                            + CreateUrl.pinString("supType", "3");
                    OKHttpCommon com=new OKHttpCommon(CommodityEvaluationActivity.this,Contents.GreateURL(url));
                    com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                        @Override
                        public void loadComplete(Common com) {
                                commons=com.getBody();
                            handler.obtainMessage(2, com.getBody()).sendToTarget();
                        }
                    });

                }
            });

            holder.im_evalu_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every picture path of the row is appended to the shared
                    // Bimp.tempSelectBitmap as an ImageItem before ImageActivity opens. A row with
                    // null pictures makes this loop throw NullPointerException.
                    for (int i = 0; i < mData.get(position).getPics().length; i++) {
                        ImageItem bean=new ImageItem();
                        bean.setImagePath(mData.get(position).getPics()[i]);
                        Bimp.tempSelectBitmap.add(bean);
                    }
                    Intent intent=new Intent(context, ImageActivity.class);
                    // ID is the index of the tapped slot, 0 for the first image, 1 and 2 for the
                    // other two handlers below.
                    intent.putExtra("ID",0);
                    startActivity(intent);
                }
            });
            holder.im_evalu_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mData.get(position).getPics().length; i++) {
                        ImageItem bean=new ImageItem();
                        bean.setImagePath(mData.get(position).getPics()[i]);
                        Bimp.tempSelectBitmap.add(bean);
                    }
                    Intent intent=new Intent(context, ImageActivity.class);
                    intent.putExtra("ID",1);
                    startActivity(intent);
                }
            });
            holder.im_evalu_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mData.get(position).getPics().length; i++) {
                        ImageItem bean=new ImageItem();
                        bean.setImagePath(mData.get(position).getPics()[i]);
                        Bimp.tempSelectBitmap.add(bean);
                    }
                    Intent intent=new Intent(context, ImageActivity.class);
                    intent.putExtra("ID",2);
                    startActivity(intent);
                }
            });
            return convertView;
        }
        public final class ViewHolder {
            /**
             * Filled once when a row is inflated and stored as that row's tag, so a cached row
             * returns the same views.
             */
            private TextView ev_name,ev_date,ev_content,ev_com_name,ev_prise,tvShopComment;
            private RatingBar my_rating_bar;
            private LinearLayout layout,itemlayout;
            private ImageView delivery_address_item_choose,im_evalu_one,im_evalu_two,im_evalu_three;
        }

    }
    public void EvaluationAll(View v){
        isHavePic=false;
        page = 1;
        // The chosen filter's text turns white, and the other goes back to tab_black.
        com_evaluation_all.setTextColor(getResources().getColor(R.color.white));
        com_evaluation_have_pic.setTextColor(getResources().getColor(R.color.tab_black));
        // mData and rowViews are cleared together so cached row views are not reused for different
        // comments. The request always asks for page 1 of all comments.
        mData.clear();
        rowViews.clear();
        String url = CreateUrl.methodString("service", "cdtComment")
                + CreateUrl.pinString("commodityId", getIntent().getStringExtra("commodityId"))
                + CreateUrl.pinString("isHave", "0")
                + CreateUrl.pinString("page", String.valueOf("1"))
                + CreateUrl.pinString("pageLimit", "10");
        OKHttpCommon com = new OKHttpCommon(this, Contents.GreateURL(url));
        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                commons = com.getBody();
                handler.obtainMessage(1, com.getBody()).sendToTarget();
            }
        });
    }
    public void EvaluationHavePic(View v){
        isHavePic=true;
        page = 1;
        // The colours mirror EvaluationAll, with the pictures-only button now marked as selected.
        com_evaluation_all.setTextColor(getResources().getColor(R.color.tab_black));
        com_evaluation_have_pic.setTextColor(getResources().getColor(R.color.white));
        // mData and rowViews are cleared together before loading page 1 of comments with pictures
        // only.
        mData.clear();
        rowViews.clear();
        String url = CreateUrl.methodString("service", "cdtComment")
                + CreateUrl.pinString("commodityId", getIntent().getStringExtra("commodityId"))
                + CreateUrl.pinString("isHave", "1")
                + CreateUrl.pinString("page", String.valueOf("1"))
                + CreateUrl.pinString("pageLimit", "10");
        OKHttpCommon com = new OKHttpCommon(this, Contents.GreateURL(url));
        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                commons = com.getBody();
                handler.obtainMessage(1, com.getBody()).sendToTarget();
            }
        });
    }

}
