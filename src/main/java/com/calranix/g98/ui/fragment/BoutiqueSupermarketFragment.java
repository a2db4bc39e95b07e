/*
 * Shows a pull-to-refresh list of stores, built from a JSON body whose "list" field holds arrays
 * of store objects, and lets the user open a store on a map screen or call its phone number. On
 * creation it renders a first-page body cached in SharedPreferences if one exists, and otherwise
 * requests the current page. Pulling down resets page to 1 and pulling up advances it. Each
 * response goes through the handler, which caches page-1 bodies and calls setBoutiqueSupermarket
 * to replace or extend mData. The fields page, commons and mData are shared by the loader, the
 * handler, the parser and the adapter.
 */
package com.calranix.g98.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.BoutiqueSaksBean;
import com.calranix.g98.bean.Common;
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

public class BoutiqueSupermarketFragment extends Fragment {
    private View view;
    private PullToRefreshListView boutiquesaks_list;
    /**
     * Page number sent with each request. When it is 1, the parser clears the list before adding
     * items; any larger value makes it append.
     */
    private int page = 1;
    private BoutiqueSaksAdapter adapter;
    /**
     * Parsed stores in display order. The adapter holds this same instance and also reads it
     * directly in getView.
     */
    private ArrayList<BoutiqueSaksBean> mData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.boutiquesaksfragment, container, false);
        mData = new ArrayList<BoutiqueSaksBean>();
        // A new list starts again from the first page.
        page = 1;
        initView(view);
        initEvent();
        // An empty string means nothing is cached, so a network load runs. Otherwise the cached
        // body is rendered at once and no request is sent during creation.
        commons = getActivity().getSharedPreferences("Tab_Cache", Context.MODE_PRIVATE).getString("BoutiqueSupermarket", "");
        if (!commons.equals("")) {
            setBoutiqueSupermarket();
        } else {
            LoadData();
        }

        return view;
    }

    private void initView(View view) {
        boutiquesaks_list = (PullToRefreshListView) view.findViewById(R.id.boutiquesaks_list);
        adapter = new BoutiqueSaksAdapter(getActivity());
        boutiquesaks_list.setAdapter(adapter);
        // BOTH enables the header pull (refresh) and the footer pull (next page), which lead to
        // the two callbacks below.
        boutiquesaks_list.setMode(PullToRefreshBase.Mode.BOTH);
        init(boutiquesaks_list);
        boutiquesaks_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Back to page 1, so the handler rewrites the cache and the parser clears mData
                // before adding the new items.
                page = 1;
                LoadData();
                // The spinner is closed by a one-second timer, not by the arrival of the response.
                new FinishRefresh().execute();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page's items are appended after the current ones, and the cache is left
                // unchanged.
                page++;
                LoadData();
                new FinishRefresh().execute();
            }
        });

        // Pull events are received but not handled.
        boutiquesaks_list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                                    PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            }
        });
    }

    /**
     * Sets the texts of the header (pull down) and footer (pull up) loading layouts. The second
     * group of calls sets the same proxies again, so its values are the ones that stay.
     */
    private void init(PullToRefreshListView listview) {
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("松开立即刷新...");// 刷新时
        startLabels.setReleaseLabel("正在刷新数据中...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("松开立即加载...");// 刷新时
        endLabels.setReleaseLabel("正在加载数据中...");// 上拉达到一定距离时，显示的提示

        // 设置上拉加载文本
        listview.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载...");
        listview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");
        listview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中...");
        // 设置下拉刷新文本
        listview.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");
        listview.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");
        listview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新数据中..");
    }

    /**
     * Waits about a second off the main thread, then closes the refresh indicator in
     * onPostExecute.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interruption only ends the wait early. onPostExecute still runs and closes
                // the indicator.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            boutiquesaks_list.onRefreshComplete();
        }

    }

    private void LoadData() {
        // The query asks the storeNavigation service for tab 3, the current page and ten items per
        // page. It is passed through Contents.GreateURL to OKHttpCommon.
        String method = CreateUrl.methodString("service", "storeNavigation");
        method += CreateUrl.pinString("tabNum", "3") + CreateUrl.pinString("page", String.valueOf(page))
                + CreateUrl.pinString("pageLimit", "10");
        OKHttpCommon mOKHttpCommon = new OKHttpCommon(getActivity(), Contents.GreateURL(method));
        mOKHttpCommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common common) {
                // The raw response body replaces commons. Parsing is left to the handler, so the
                // callback itself touches no views.
                commons = common.getBody();
                handler.sendEmptyMessage(1);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A fragment that is no longer attached drops the response: nothing is cached
                    // or rendered.
                    if (getActivity() == null) {
                        break;
                    }
                    // A page-1 response body overwrites the single cached value before it is
                    // rendered. The cache therefore holds the first page.
                    SharedPreferences mshared = getActivity().getSharedPreferences("Tab_Cache", Context.MODE_PRIVATE);
                    if (page == 1) {
                        SharedPreferences.Editor ed = mshared.edit();
                        ed.putString("BoutiqueSupermarket", commons);
                        ed.apply();
                    }
                    setBoutiqueSupermarket();
                    break;
            }
        }
    };

    private void initEvent() {

    }

    /**
     * Last body text read from the cache or the network. It is written by onCreateView and the
     * load callback and read by setBoutiqueSupermarket.
     */
    private String commons;

    /**
     * Parses commons into beans and hands mData to the adapter. An empty commons leaves the list
     * and adapter untouched.
     */
    private void setBoutiqueSupermarket() {
        if (!commons.equals("")) {
            try {
                JSONObject json = new JSONObject(commons);
                // Example: with 10 items shown, a page-1 body of 10 leaves 10 items, while a
                // page-2 body of 10 leaves 20.
                if (mData.size() > 0 && page == 1) {
                    mData.clear();
                }
                // The nested arrays are flattened in order. Example: list [[a,b],[c]] adds a, b
                // and c as three rows.
                JSONArray list = json.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONArray ary = list.getJSONArray(i);
                    for (int j = 0; j < ary.length(); j++) {
                        JSONObject obj = ary.getJSONObject(j);
                        BoutiqueSaksBean boutiqueSaksBean = new BoutiqueSaksBean();
                        // getString throws when a key is missing. The whole parse then stops,
                        // items added so far stay in mData, and the catch block passes them to the adapter.
                        boutiqueSaksBean.setId(obj.getString("id"));
                        boutiqueSaksBean.setStoreType(obj.getString("storeType"));
                        boutiqueSaksBean.setDisType(obj.getString("disType"));
                        boutiqueSaksBean.setName(obj.getString("name"));
                        boutiqueSaksBean.setNameAll(obj.getString("nameAll"));
                        boutiqueSaksBean.setDefaultImg(obj.getString("defaultImg"));
                        boutiqueSaksBean.setBusinessTime1(obj.getString("businessTime1"));
                        boutiqueSaksBean.setBusinessTime2(obj.getString("businessTime2"));
                        boutiqueSaksBean.setPhone(obj.getString("phone"));
                        boutiqueSaksBean.setAddress(obj.getString("address"));
                        boutiqueSaksBean.setLatitude(obj.getString("latitude"));
                        boutiqueSaksBean.setLongitude(obj.getString("longitude"));
                        mData.add(boutiqueSaksBean);
                    }
                }
                // The adapter is given the same list instance as mData. That is why getView can
                // read mData while getCount reads storeList.
                adapter.setData(mData);
            } catch (JSONException e) {
                e.printStackTrace();
                adapter.setData(mData);
            }
        }
    }

    /**
     * Binds each store row and wires its map and call buttons. getCount and getItem read
     * storeList, set through setData.
     */
    public class BoutiqueSaksAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;
        private ArrayList<BoutiqueSaksBean> storeList;
        Animation animation;
        /**
         * Declared public but not filled by any code here.
         */
        public HashMap<Integer, View> rowViews = new HashMap<Integer, View>();
        /**
         * Shared holder field, reassigned at the top of each getView call, so it only refers to
         * the row currently being bound.
         */
        ViewHolder holder = null;

        public BoutiqueSaksAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        public void setData(ArrayList<BoutiqueSaksBean> storeList) {
            // The list reference is kept as passed, and notifyDataSetChanged makes the ListView
            // ask for counts and rows again.
            this.storeList = storeList;
            notifyDataSetChanged();
        }

        @Override

        public int getCount() {
            // Before the first setData the list has no rows.
            return storeList == null ? 0 : storeList.size();
        }

        @Override
        public Object getItem(int position) {
            return storeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id of their own, so the position serves as the id.
            return position;
        }

        /**
         * Caches the row's view lookups in the row's tag, so a recycled row skips findViewById.
         */
        public final class ViewHolder {

            public TextView tv_SaksName;
            public TextView tv_business_time1;
            public TextView tv_business_time2;
            public TextView tv_address;
            public TextView tv_phone_num;
            public RelativeLayout SaksLocation;
            public RelativeLayout SaksCallNumber;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when the ListView has no recycled view to offer.
            // Otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.boutiquesupermarketfragment_item, null);
                holder.tv_SaksName = (TextView) convertView.findViewById(R.id.tv_SaksName);
                holder.tv_business_time1 = (TextView) convertView.findViewById(R.id.tv_business_time1);
                holder.tv_business_time2 = (TextView) convertView.findViewById(R.id.tv_business_time2);
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                holder.tv_phone_num = (TextView) convertView.findViewById(R.id.tv_phone_num);
                holder.SaksLocation = (RelativeLayout) convertView.findViewById(R.id.SaksLocation);
                holder.SaksCallNumber = (RelativeLayout) convertView.findViewById(R.id.SaksCallNumber);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Text is filled from mData at the row's position, with fixed Chinese prefixes for the
            // two business times and the phone.
            if (mData != null) {
                holder.tv_SaksName.setText(mData.get(position).getNameAll());
                holder.tv_business_time1.setText("夏季营业时间: " + mData.get(position).getBusinessTime1());
                holder.tv_business_time2.setText("冬季营业时间: " + mData.get(position).getBusinessTime2());
                holder.tv_address.setText(mData.get(position).getAddress());
                holder.tv_phone_num.setText("电话: " + mData.get(position).getPhone());
            }

            // Listeners are attached again on every bind, so a recycled row's buttons act on the
            // position it now shows.
            holder.SaksLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("BoutiqueSupermarket","经度: "+mData.get(position).getLongitude());
                    Log.i("BoutiqueSupermarket","纬度: "+mData.get(position).getLatitude());
                    // A longitude under 180 and a latitude under 90 in size open the map screen.
                    // Example: a longitude of 200 or -200 shows the dialog instead.
                    // A coordinate that is not a number also shows the dialog.
                    boolean inRange;
                    try {
                        inRange = Math.abs(Double.valueOf(mData.get(position).getLongitude())) < 180 && Math.abs(Double.valueOf(mData.get(position).getLatitude())) < 90;
                    } catch (NumberFormatException e) {
                        inRange = false;
                    }
                    if (inRange) {
                        // Coordinates are passed as the original strings, together with the
                        // store's full name and address.
                        startActivity(new Intent(context, StoresAddressActivity.class).putExtra("longitude", mData.get(position).getLongitude()).putExtra("nameAll", mData.get(position).getNameAll()).putExtra("address", mData.get(position).getAddress()).putExtra("latitude", mData.get(position).getLatitude()));
                    } else {
                        dialogShow1("该店铺经纬度坐标数据为非法参数");
                    }
                }
            });

            holder.SaksCallNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone button only opens a confirmation dialog, and the call starts from
                    // its OK button.
                    dialogShow(mData.get(position).getPhone());
                }
            });
            return convertView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the page with an empty list resets paging, so the next load starts from
        // the first page.
        if (mData.isEmpty()) {
            page = 1;
        }
        // Both analytics page starts pair with the matching page ends in onPause, and use the same
        // page names.
        MobclickAgent.onPageStart("BoutiqueSupermarketFragment");
        TCAgent.onPageStart(getActivity(), "精品超市");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BoutiqueSupermarketFragment");
        TCAgent.onPageEnd(getActivity(), "精品超市");
    }

    /**
     * One-button notice dialog with a confirm label. OK only closes it.
     */
    private void dialogShow1(String Content) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(getActivity(), Content, "", "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View view) {
                dialog.dismiss();
            }
        });

    }
    /**
     * Confirmation dialog that names the number. OK tries to place the call directly.
     */
    private void dialogShow(final String phone) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(getActivity(), "温馨提示", "您正在呼叫" + phone);
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View view) {
                try {
                    // ACTION_CALL dials without further user action and needs the call-phone
                    // permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                } catch (Exception e) {
                    MakeToast.showToast(getActivity(), "拨打电话" + phone);
                }

            }
        });
    }
}
