/*
 * Shows a pull-to-refresh list of stores from the storeNavigation service (tab 2), ten per page,
 * and opens a store, map or dialer screen from each row. onCreateView either rebuilds the list
 * from the first-page body cached under Tab_Cache or calls LoadData. LoadData's callback stores
 * the body in commons and posts message 1, whose handler caches it when page is 1 and calls
 * setFashionSaks to parse it into mData. Pull down resets page to 1 and replaces the rows, while
 * pull up increments page and appends. The adapter draws rows from mData, the same list setData
 * hands it, and its row buttons call dialogShow and dialogShow1.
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
 * 时尚百货
 */

public class FashionSaksFragment extends Fragment{
    private PullToRefreshListView boutiquesaks_list;
    private View view;
    private BoutiqueSaksAdapter adapter;
    /**
     * 1-based page number sent with the request; it also decides whether setFashionSaks replaces
     * (1) or appends (above 1) and whether the handler writes the cache.
     */
    private int page = 1;
    private ArrayList<BoutiqueSaksBean> mData;
    /**
     * Raw JSON body shared by the cache read in onCreateView, LoadData's callback and
     * setFashionSaks; an empty string means there is nothing to parse.
     */
    private String commons;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Stores the raw body of the most recently loaded first page. The next onCreateView
                    // rebuilds the list from this one page without a request.
                    if (getActivity() != null && page == 1) {
                        SharedPreferences preferences = getActivity().getSharedPreferences("Tab_Cache", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("FashionSaks", commons);
                        editor.apply();
                    }
                    setFashionSaks();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.boutiquesaksfragment,container,false);
        initView(view);
        initEvent();
        // mData and page are reset each time the view is created, so a recreated view starts from
        // an empty list on page 1.
        mData = new ArrayList<BoutiqueSaksBean>();
        page = 1;
        commons = getActivity().getSharedPreferences("Tab_Cache", Context.MODE_PRIVATE).getString("FashionSaks","");
        // With a cached body no request is made here; fresh data arrives only after a pull down.
        if (!"".equals(commons)){
            setFashionSaks();
        }else {

            LoadData();
        }
        return view;
    }

    private void initView(View view) {
        boutiquesaks_list = (PullToRefreshListView) view.findViewById(R.id.boutiquesaks_list);
        adapter = new BoutiqueSaksAdapter(getActivity());
        boutiquesaks_list.setAdapter(adapter);
        // BOTH enables pull down at the top to reload and pull up at the bottom to load the next
        // page.
        boutiquesaks_list.setMode(PullToRefreshBase.Mode.BOTH);
        init(boutiquesaks_list);
        boutiquesaks_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                LoadData();
                // FinishRefresh closes the refresh indicator after a fixed second, whether or not
                // the response has arrived by then.
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request, so after page 1 the next pull asks for
                // page 2 and its rows are appended.
                page++;
                LoadData();
                new FinishRefresh().execute();
            }
        });
        boutiquesaks_list.setOnPullEventListener(
                new PullToRefreshBase.OnPullEventListener<ListView>() {

                    @Override
                    public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                                            PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                    }
                });

        boutiquesaks_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String,String> map=new HashMap<String, String>();
                // position counts the list's header row, so position 1 maps to mData index 0.
                map.put("门店名称",mData.get(position-1).getNameAll());
                MobclickAgent.onEvent(getActivity(),"clk_store_item",map);
                TCAgent.onEvent(getActivity(), "clk_store_item", "clk_store_item",map);
                startActivity(new Intent(getActivity(), ShopBrandActivity.class).putExtra("storeId",mData.get(position-1).getId()));
            }
        });
    }
    /**
     * Each end gets its labels twice; later calls on the same end replace the earlier text, so the
     * labels set through proxy and proxy2 are the ones shown.
     */
    private void init(PullToRefreshListView listview) {
        ILoadingLayout startLabels = listview
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("松开立即刷新...");// 刷新时
        startLabels.setReleaseLabel("正在刷新数据中...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = listview
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("松开立即加载...");// 刷新时
        endLabels.setReleaseLabel("正在加载数据中...");// 上拉达到一定距离时，显示的提示

        ILoadingLayout proxy = listview.getLoadingLayoutProxy(false, true);
        proxy.setPullLabel("上拉可以加载...");
        proxy.setReleaseLabel("松开立即加载...");
        proxy.setRefreshingLabel("正在加载数据中...");

        ILoadingLayout proxy2 = listview.getLoadingLayoutProxy(true, false);
        proxy2.setPullLabel("下拉可以刷新...");
        proxy2.setReleaseLabel("松开立即刷新...");
        proxy2.setRefreshingLabel("正在刷新数据中..");

    }
    private void LoadData() {
        // 时尚百货
        String reqStr = CreateUrl.methodString("service", "storeNavigation")
                + CreateUrl.pinString("tabNum", "2")
                + CreateUrl.pinString("page", String.valueOf(page))
                + CreateUrl.pinString("pageLimit", "10");

        OKHttpCommon okHttp = new OKHttpCommon(getActivity(),
                Contents.GreateURL(reqStr));
        // loadComplete only stores the body and posts message 1, so views are touched only by the
        // handler.
        okHttp.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common common) {
                commons = common.getBody();
                handler.sendEmptyMessage(1);
            }
        });

    }

    private void initEvent() {
    }

    private void setFashionSaks(){
        if (!commons.equals("")){
            try {
                JSONObject jsonObject = new JSONObject(commons);
                // Rows are cleared only on page 1, so a pull down replaces the list and a pull up
                // appends to it.
                if (mData.size()>0&&page ==1){
                    mData.clear();
                }
                // "list" is an array of arrays whose inner arrays are flattened in order, e.g.
                // [[a,b],[c]] adds a, b, then c.
                JSONArray list = jsonObject.getJSONArray("list");
                for (int i = 0;i<list.length();i++){
                    JSONArray ary = list.getJSONArray(i);
                    for (int j = 0;j<ary.length();j++){
                        // getString throws if any field is missing. That ends parsing of this
                        // response, and the catch block hands the rows added so far to setData.
                        JSONObject obj  = ary.getJSONObject(j);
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
                // The adapter keeps this same list object, so getView reading mData and storeList
                // read the same entries.
                adapter.setData(mData);
            } catch (JSONException e) {
                e.printStackTrace();
                adapter.setData(mData);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page names match those passed to onPageEnd in onPause, so each visit is recorded as a
        // start and end pair.
        MobclickAgent.onPageStart("FashionSaksFragment");
        TCAgent.onPageStart(getActivity(), "时尚百货");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FashionSaksFragment");
        TCAgent.onPageEnd(getActivity(), "时尚百货");
    }

    // 1秒后完成刷新
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        // 运行在后台
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        // 结束列表的刷新状态
        @Override
        protected void onPostExecute(Void result) {
            boutiquesaks_list.onRefreshComplete();
        }
    }

    /**
     * Renders one row per store with image, name, hours, phone and address, plus map and call
     * buttons; the count comes from storeList while the row content comes from mData.
     */
    public class BoutiqueSaksAdapter extends BaseAdapter {


        /**
         * One holder field is reassigned on every getView call and is valid only during that call;
         * the click listeners capture position, not holder.
         */
        ViewHolder holder = null;
        private LayoutInflater mInflater;
        private ArrayList<BoutiqueSaksBean> storeList;
        private Context context;

        public BoutiqueSaksAdapter(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        public void setData(ArrayList<BoutiqueSaksBean> storeList) {
            this.storeList = storeList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before the first setData storeList is null, so the list shows no rows.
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
            if (mData!=null){
                if (mData.get(position).getDefaultImg().contains("http://") || mData.get(position).getDefaultImg().contains("https://")) {
                    Glide.with(context).load(mData.get(position).getDefaultImg()).error(R.mipmap.default_head_black).placeholder(R.mipmap.default_head).into(holder.SaksImg);
                }else{
                    Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(position).getDefaultImg()).error(R.mipmap.default_head_black).placeholder(R.mipmap.default_head).into(holder.SaksImg);
                }
                holder.SaksName.setText(mData.get(position).getNameAll());
                holder.SaksHours.setText("营业时间: " + mData.get(position).getBusinessTime1());
                holder.SaksPhone.setText("电话: " + mData.get(position).getPhone());
                holder.SaksAddress.setText("地址: " + mData.get(position).getAddress());
            }

            // Listeners are set again on each getView, so a recycled row acts on the position it
            // currently shows.
            holder.SaksLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("damai", "经度: "+mData.get(position).getLongitude());
                    Log.i("damai", "纬度: "+mData.get(position).getLatitude());
                    // The map screen opens only when longitude is below 180 and latitude is below
                    // 90 in size. Otherwise a dialog reports the coordinates as invalid.
                    boolean valid;
                    try {
                        valid = Math.abs(Double.valueOf((mData.get(position).getLongitude())))<180&&Math.abs(Double.valueOf((mData.get(position).getLatitude())))<90;
                    } catch (NumberFormatException e) {
                        valid = false;
                    }
                    if (valid){
                        startActivity(new Intent(context,StoresAddressActivity.class).putExtra("longitude",mData.get(position).getLongitude()).putExtra("nameAll",mData.get(position).getNameAll()).putExtra("address",mData.get(position).getAddress()).putExtra("latitude",mData.get(position).getLatitude()));
                    }else {
                        dialogShow1("该店铺经纬度坐标数据为非法参数");
                    }
                }
            });

            holder.SaksCallNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the number first; the call starts only when the dialog is confirmed.
                    dialogShow(mData.get(position).getPhone());
                }
            });
            return convertView;
        }


        public final class ViewHolder {
            public ImageView SaksImg;
            public ImageView SaksLocation;
            public ImageView SaksCallNumber;
            public TextView SaksName;
            public TextView SaksHours;
            public TextView SaksPhone;
            public TextView SaksAddress;

        }
    }
    /**
     * Shows a one-button message dialog whose confirm button only dismisses it.
     */
    private void dialogShow1(String str) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(getActivity(), str, "", "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Asks the user to confirm the call; okClick fires a CALL intent with a tel: URI, and any
     * exception while starting it shows a toast with the number instead.
     */
    private void dialogShow(final String string) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(getActivity(), "温馨提示", "您正在呼叫" + string);
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                try {
                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + string));
                    startActivity(intent);
                } catch (Exception e) {
                    MakeToast.showToast(getActivity(), "拨打电话" + string);
                }
            }
        });
    }
}
