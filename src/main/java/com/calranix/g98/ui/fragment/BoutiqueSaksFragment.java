/*
 * Shows a paged, pull-to-refresh list of department stores fetched from the storeNavigation
 * service. A cached response body from shared preferences, or a request started by LoadData, ends
 * up in the commons string. The handler then runs setBoutiqueSaksData on its thread, which parses
 * that JSON into mData and hands the list to the inner adapter. The page field drives paging:
 * pull-down resets it to 1 so the next parse replaces the rows, and pull-up increments it so new
 * rows are appended. Each row can open the store's brand page, a map page when its coordinates are
 * valid, or a call confirmation dialog.
 */
package com.calranix.g98.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.BoutiqueSaksBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.ui.activity_navigation.ShopBrandActivity;
import com.calranix.g98.ui.activity_navigation.StoresAddressActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.MyDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精品百货
 */

public class BoutiqueSaksFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; initView looks up the list inside it.
     */
    private View view;
    private PullToRefreshListView boutiquesaks_list;
    private BoutiqueSaksAdapter adapter;
    /**
     * One-based page number sent as the page parameter; setBoutiqueSaksData clears existing rows
     * only when it is 1.
     */
    private int page = 1;
    /**
     * Rows of every page loaded so far; the item click handler, the adapter's getView and its row
     * buttons all index into this list.
     */
    private ArrayList<BoutiqueSaksBean> mData;
    /**
     * Latest raw response body, or the cached one, waiting to be parsed by setBoutiqueSaksData.
     */
    private String commons;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.boutiquesaksfragment, container,false);
        // Recreating the view starts a fresh list at page 1, so rows from an earlier view are not
        // mixed into the new one.
        mData = new ArrayList<>();
        page = 1;
        initView();
        initEvent();
        return view;
    }

    private void initView(){
        boutiquesaks_list = (PullToRefreshListView)view.findViewById(R.id.boutiquesaks_list);
        adapter = new BoutiqueSaksAdapter(getActivity());
        boutiquesaks_list.setAdapter(adapter);
        //设置刷新模式，默认、上拉加载、下拉刷新都可以
        boutiquesaks_list.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉刷新和上拉加载时提示的文字
        init(boutiquesaks_list);
        // Each gesture starts a request and, separately, a FinishRefresh task that hides the
        // loading indicator after a fixed one-second delay, whether or not the response has
        // arrived by then.
        boutiquesaks_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                page = 1;
                LoadData();
                new FinishRefresh().execute();
            }
            // Pull-up advances page first, e.g. from 1 to 2, so the request asks for the second
            // 10-row page and the parse appends it after the rows already shown.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载更多
                page++;
                LoadData();
                new FinishRefresh().execute();
            }
        });
        boutiquesaks_list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            }
        });
        boutiquesaks_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //直接传递门店名字过去
                HashMap<String, String> map = new HashMap<String, String>();
                // Positions count the pull-to-refresh header row, so tapping the first store gives
                // position 1 and reads mData index 0.
                map.put("门店名称", mData.get(position - 1).getNameAll());
                // The store's full name goes with the same event to both analytics services before
                // the brand page opens with the store id.
                MobclickAgent.onEvent(getActivity(), "clk_store_item", map);
                TCAgent.onEvent(getActivity(), "clk_store_item","clk_store_item", map);
                startActivity(new Intent(getActivity(),ShopBrandActivity.class).putExtra("storeId",mData.get(position - 1).getId()));
            }
        });
        //加载缓存数据
        commons = getActivity().getSharedPreferences("Tab_Cache", Context.MODE_PRIVATE).getString("boutiqueSaks", "");
        // A stored body is parsed right away for display; otherwise the first page is requested
        // from the service.
        if(commons != ""){
            setBoutiqueSaksData();
        }else{
            //加载数据
            LoadData();
        }
    }

    /**
     * Sets the hint texts of the top (pull-down) and bottom (pull-up) loading layouts; the proxy
     * is fetched anew for each call.
     */
    private void init(PullToRefreshListView listview) {
        //构造一个下拉刷新Label，设置内容之后，将它设置到下拉刷新View中去
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false); // 获取下拉刷新Label
        startLabels.setPullLabel("下拉可以刷新..."); // 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("松开立即刷新..."); // 刷新时
        startLabels.setReleaseLabel("正在刷新数据中..."); // 下来达到一定距离时，显示的提示
        // 设置上拉刷新下的文本提示：
        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true); // 获取上拉刷新Label
        endLabels.setPullLabel("上拉可以加载..."); // 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("松开立即加载..."); // 刷新时
        endLabels.setReleaseLabel("正在加载数据中..."); // 下来达到一定距离时，显示的提示

//设置上拉刷新下的文本提示
        listview.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载...");
        // These calls run after the first block, so for the bottom layout the release and
        // refreshing texts that take effect are the ones set here, swapped relative to those set
        // above.
        listview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");
        listview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中...");

        // Same for the top layout: these later calls win, swapping the release and refreshing
        // texts set in the first block.
        listview.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");
        listview.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");
        listview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新数据中..");
    }

    //用后台线程来模拟下拉刷新请求
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            // 模拟线程耗时
            try {
                // The wait runs on a background thread so the list stays responsive; an interrupt
                // only ends the wait early.
                Thread.sleep(1000);
            } catch (InterruptedException e) {

            }
            return null;
        }
        /**
         * onPostExecute runs on the main thread, which is where the list's refresh state may be
         * changed.
         */
        @Override
        protected void onPostExecute(Void result) {
            // 刷新完成.
            boutiquesaks_list.onRefreshComplete();
        }
    }

    private void LoadData() {
        // Query asks for tab 1 with the current page and 10 rows per page; Contents.GreateURL
        // turns it into the full request address.
        String url = CreateUrl.methodString("service", "storeNavigation")
                + CreateUrl.pinString("tabNum","1")
                + CreateUrl.pinString("page",String.valueOf(page))
                + CreateUrl.pinString("pageLimit","10");
        OKHttpCommon okHttp = new OKHttpCommon(this.getActivity(), Contents.GreateURL(url));
        okHttp.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            // The body is stored in the shared field and message 1 passes control to the handler,
            // so parsing and adapter updates happen on the handler's thread rather than in this
            // callback.
            @Override
            public void loadComplete(Common common) {
                commons = common.getBody();
                handler.sendEmptyMessage(1);
            }
        });
    }

    private void initEvent() {
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //加载数据
                    if (!commons.equals("")) {
                        setBoutiqueSaksData();
                    }
                    break;
            }
        }
    };

    private void setBoutiqueSaksData() {
        try {
            // Example: a pull-down after two pages holds 20 rows; page is 1, so they are cleared
            // before the new first page is added. With page 2 nothing is cleared and the new rows
            // follow the old ones.
            if (mData.size() > 0 && page == 1) {
                mData.clear();
            }
            JSONObject json = new JSONObject(commons);
            // "list" is an array of arrays, and every inner object is flattened into one row. Any
            // missing key throws, which stops the parse; the rows already added stay in mData and
            // are still handed to setData.
            JSONArray list = json.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONArray ary = list.getJSONArray(i);
                for (int j = 0; j < ary.length(); j++) {
                    JSONObject obj = ary.getJSONObject(j);
                    BoutiqueSaksBean bean = new BoutiqueSaksBean();
                    bean.setId(obj.getString("id"));
                    bean.setStoreType(obj.getString("storeType"));
                    bean.setDisType(obj.getString("disType"));
                    bean.setName(obj.getString("name"));
                    bean.setNameAll(obj.getString("nameAll"));
                    bean.setDefaultImg(obj.getString("defaultImg"));
                    bean.setBusinessTime1(obj.getString("businessTime1"));
                    bean.setBusinessTime2(obj.getString("businessTime2"));
                    bean.setPhone(obj.getString("phone"));
                    bean.setAddress(obj.getString("address"));
                    bean.setLatitude(obj.getString("latitude"));
                    bean.setLongitude(obj.getString("longitude"));
                    mData.add(bean);
                }
            }
            // The adapter keeps this same list object, so getView reading mData and the adapter
            // counting storeList both see one list.
            adapter.setData(mData);
        } catch (JSONException e) {
            e.printStackTrace();
            // The adapter is refreshed even after a parse error so any rows added before the error
            // are shown.
            adapter.setData(mData);
        }
    }

    /**
     * Binds store rows to the item layout; nothing is listed until setData is called, since
     * getCount returns 0 while storeList is null.
     */
    public class BoutiqueSaksAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context context;

        public BoutiqueSaksAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        private ArrayList<BoutiqueSaksBean> storeList;
        /**
         * A single holder field is shared by all rows; each getView call assigns it before use, so
         * it only ever refers to the row being bound.
         */
        ViewHolder holder = null;

        public void setData(ArrayList<BoutiqueSaksBean> data) {
            this.storeList = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return storeList == null ? 0 : storeList.size();
        }

        @Override
        public Object getItem(int position) {
            return storeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row inflates the item layout and caches its child views in a holder stored as
            // the tag; a recycled row just reads that tag back.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.boutiquesaksfragment_item, null);
                holder.SaksImg = (ImageView) convertView.findViewById(R.id.SaksImg);
                holder.SaksLocation = (ImageView) convertView.findViewById(R.id.SaksLocation);
                holder.SaksCallNumber = (ImageView) convertView.findViewById(R.id.SaksCallNumber);

                holder.SaksName = (TextView) convertView.findViewById(R.id.SaksName);
                holder.SaksHours = (TextView) convertView.findViewById(R.id.SaksHours);
                holder.SaksPhone = (TextView) convertView.findViewById(R.id.SaksPhone);
                holder.SaksAddress = (TextView) convertView.findViewById(R.id.SaksAddress);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //需要加载图片
            if (mData != null) {
                // Absolute image addresses are loaded as they are; a relative one such as
                // "img/a.jpg" is loaded as Contents.BASE_URL_IMAGE followed by "img/a.jpg". A
                // failed load shows the default image.
                if (mData.get(position).getDefaultImg().contains("http://") || mData.get(position).getDefaultImg().contains("https://")) {
                    Glide.with(context)
                            .load(mData.get(position).getDefaultImg())
                            .error(R.mipmap.default_head_black)
                            .crossFade()
                            .into(holder.SaksImg);
                } else {
                    Glide.with(context)
                            .load(Contents.BASE_URL_IMAGE + mData.get(position).getDefaultImg())
                            .error(R.mipmap.default_head_black)//请求失败的时候
                            .crossFade()
                            .into(holder.SaksImg);
                }

                holder.SaksName.setText(mData.get(position).getNameAll());
                holder.SaksHours.setText("营业时间: " + mData.get(position).getBusinessTime1());
                holder.SaksPhone.setText("电话: " + mData.get(position).getPhone());
                holder.SaksAddress.setText("地址: " + mData.get(position).getAddress());
            }
            //点击跳转到地图
            holder.SaksLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("damai", "经度: " + mData.get(position).getLongitude());
                    Log.i("damai", "纬度: " + mData.get(position).getLatitude());
                    // A store only opens the map page when its longitude is numeric and below 180 in
                    // size and its latitude numeric and below 90 in size, e.g. 116.4 and 39.9;
                    // otherwise a dialog is shown.
                    boolean valid;
                    try {
                        valid = Math.abs(Double.valueOf(mData.get(position).getLongitude())) < 180 && Math.abs(Double.valueOf(mData.get(position).getLatitude())) < 90;
                    } catch (NumberFormatException e) {
                        valid = false;
                    }
                    if (valid) {
                        //进入导航页面
                        startActivity(new Intent(context, StoresAddressActivity.class)
                                .putExtra("longitude", mData.get(position).getLongitude())
                                .putExtra("nameAll", mData.get(position).getNameAll())
                                .putExtra("address", mData.get(position).getAddress())
                                .putExtra("latitude", mData.get(position).getLatitude()));
                    } else {
                        dialogShow1("该店铺经纬度坐标数据为非法参数");
                    }
                }
            });
            //点击拨打电话
            holder.SaksCallNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The call is not placed directly; the dialog asks for confirmation first.
                    dialogShow(mData.get(position).getPhone());
                }
            });
            return convertView;
        }

        /**
         * Holds the child views of one row so recycled rows skip repeated findViewById lookups.
         */
        public final class ViewHolder {
            ImageView SaksImg;//头像
            ImageView SaksLocation;//定位
            ImageView SaksCallNumber;//拨打电话
            TextView SaksName;//标题
            TextView SaksHours;//营业时间
            TextView SaksPhone;//电话
            TextView SaksAddress;//地址
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause with the same names, so both
        // services measure time spent on this page.
        MobclickAgent.onPageStart("BoutiqueSaksFragment"); //统计页面
        TCAgent.onPageStart(getActivity(),"精品百货");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BoutiqueSaksFragment");
        TCAgent.onPageEnd(getActivity(),"精品百货");
    }

    /**
     * Single-button dialog; its confirm button only dismisses it.
     */
    private void dialogShow1(String Contents) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(getActivity(), Contents, "", "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void dialogShow(final String phone) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(getActivity(), "温馨提示", "您正在呼叫" + phone);
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                // ACTION_CALL dials without further user input; if startActivity throws, e.g. a
                // SecurityException when call permission is not granted, a toast with the number
                // is shown instead.
                try {
                    //直接拨打电话
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                } catch (Exception e) {
                    MakeToast.showToast(getActivity(), "拨打电话" + phone);
                }
            }
        });
    }
}
