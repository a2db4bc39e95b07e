/*
 * Lists the user's coupons and lets the user pick one to hand back to the screen that opened the
 * host activity. LoadData builds the coupon-list query and starts the request; its completion
 * callback stores the body in commons and sends message 1 to a Handler. The handler parses the
 * nested "list" arrays into Coupons, clears the rowViews cache and installs a new CouponAdapter
 * and item click listener. Adapter and click handler share rowViews: getView fills it by position,
 * and the click handler reads it to reset the check images and confirm the clicked row. A
 * confirmed click sets RESULT_OK with the coupon code and discount and finishes the activity.
 */
package com.calranix.g98.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Common;
import com.calranix.g98.ui.activity_shoppingonline.SettlementCenterActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城我的优惠券
 */

public class CouponsFragment extends Fragment{

    /**
     * Rebuilt by the handler on each load; the click handler indexes it by list position to pick
     * the coupon returned.
     */
    private List<Coupons> mData;
    private ListView coupons_listview;
    /**
     * Raw response body from the last load, written by the completion callback and read by the
     * handler.
     */
    private String commons;

    /**
     * Adapter type codes: OVER_DATE gives rows the over_date background, ON_DATE the on_date one;
     * the shown code always passes ON_DATE.
     */
    private int OVER_DATE=0;  //无效
    private int ON_DATE=1;  //有效
    /**
     * Each list position keeps one inflated row until the list loads again. The click handler
     * relies on these cached rows to find and reset the check images.
     */
    private HashMap<Integer,View> rowViews = new HashMap<Integer, View>();  //按位置缓存的列表项视图
    /**
     * Sent as the page parameter; nothing here changes it, so only page 0 with a limit of 10 is
     * requested.
     */
    private int page=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.couponsfragment,container,false);
        // initView also starts the load, so the request goes out while the view is still being
        // created.
        initView(view);
        initData();
        return view;
    }

    private void initView(View v) {
        coupons_listview = (ListView)v.findViewById(R.id.coupons_listview);
        LoadData();
    }

    //初始化优惠券数据
    private void LoadData(){
        // The coupon type comes from the host activity's "channelName" intent extra; entityStatus
        // 0, the page and a page limit of 10 are appended as further query pairs.
        String str = CreateUrl.methodString("service", "cpnList") + CreateUrl.pinString("cpnType", getActivity().getIntent().getStringExtra("channelName")) +
                CreateUrl.pinString("event", "list") + CreateUrl.pinString("entityStatus", "0") + CreateUrl.pinString("page", String.valueOf(page)) + CreateUrl.pinString("pageLimit", "10");
        // Contents.GreateURL turns the query string into the request URL; the result arrives
        // through the listener set next.
        OKHttpCommon com = new OKHttpCommon(getActivity(), Contents.GreateURL(str));
        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                // The body is stored in the shared field, then message 1 moves parsing and all
                // view work into handleMessage.
                commons = com.getBody();
                handler.sendEmptyMessage(1);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mData = new ArrayList<>();
                    // With an empty body nothing is parsed and the list view keeps its existing
                    // adapter and click listener.
                    if (!commons.equals("")) {
                        try {
                            JSONObject obj = new JSONObject(commons);
                            // "list" is an array of arrays; the coupons of all groups are
                            // flattened into mData in order, so groups of 2 and 3 coupons give
                            // positions 0 to 4.
                            JSONArray list1 = obj.getJSONArray("list");
                            for (int i = 0; i < list1.length(); i++) {
                                JSONArray couponArray = list1.getJSONArray(i);
                                for (int j = 0; j < couponArray.length(); j++) {
                                    JSONObject obj1 = couponArray.getJSONObject(j);
                                    Coupons bean = new Coupons();
                                    bean.setCpnId(obj1.getString("cpnId"));
                                    bean.setCpnCode(obj1.getString("cpnCode"));
                                    // Codes "1", "2" and "3" are replaced by display labels; any
                                    // other code leaves the label null.
                                    if (obj1.getString("cpnCodeType").equals("1")) {
                                        bean.setCpnCodeType("全平台");
                                    } else if (obj1.getString("cpnCodeType").equals("2")) {
                                        bean.setCpnCodeType("全球购");
                                    } else if (obj1.getString("cpnCodeType").equals("3")) {
                                        bean.setCpnCodeType("全渠道");
                                    }
                                    bean.setCpnCodeName(obj1.getString("cpnCodeName"));
                                    bean.setLimitAmout(obj1.getString("limitAmout"));
                                    bean.setDiscountAmout(obj1.getString("discountAmout"));
                                    bean.setStartTime(obj1.getString("startTime"));
                                    bean.setEndTime(obj1.getString("endTime"));
                                    bean.setUnit(obj1.getString("unit"));
                                    mData.add(bean);
                                }
                            }
                            // Cleared before the new adapter is set so rows cached for the
                            // previous data are not reused for the new positions.
                            rowViews.clear();
                            CouponAdapter adapter = new CouponAdapter(mData, getActivity(),ON_DATE);
                            coupons_listview.setAdapter(adapter);

                            // A new listener per load, replacing the previous one on the same list
                            // view.
                            coupons_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Resets the check image on cached rows 0 to childCount-1; the
                                    // map keys are list positions while the count is of the
                                    // currently visible children.
                                    for (int i = 0; i < parent.getChildCount(); i++) {
                                        ((ImageView)rowViews.get(i).findViewById(R.id.coupons_item_chenked)).setImageResource(R.mipmap.shoppingcart_unchenked);
                                    }
                                    // Proceeds only when the clicked view is the row cached for
                                    // that position, i.e. a row created by this adapter.
                                    if (rowViews.get(position) == view) {
                                        ((ImageView)view.findViewById(R.id.coupons_item_chenked)).setImageResource(R.mipmap.shoppingcart_chenked_);
                                        Intent intent = new Intent().setClass(getActivity(), SettlementCenterActivity.class);
                                        // away "0" and empty invoice and deliverytype travel with
                                        // the chosen coupon's code and discount amount as the
                                        // result data.
                                        intent.putExtra("away","0");
                                        intent.putExtra("invoice","");
                                        intent.putExtra("deliverytype","");
                                        intent.putExtra("couponscode",mData.get(position).getCpnCode());
                                        intent.putExtra("coupons", mData.get(position).getDiscountAmout());
                                        FragmentActivity activity = getActivity();
                                        // The host activity returns RESULT_OK with this intent to
                                        // whatever started it, then finishes.
                                        activity.setResult(FragmentActivity.RESULT_OK, intent);
                                        getActivity().finish();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    private void initData() {

    }

    /**
     * This adapter reads and fills the fragment's rowViews cache. A row is reused by its position, not
     * through convertView.
     */
    private class CouponAdapter extends BaseAdapter{

        /**
         * The list passed at construction, the same list object as the fragment's mData at that
         * moment.
         */
        private List<Coupons> mData;
        private Context context;
        /**
         * Compared with OVER_DATE and ON_DATE in getView; any other value sets no background.
         */
        private int Type;

        public CouponAdapter(List<Coupons> listCoupon, Context context, int type){
            this.mData = listCoupon;
            this.context = context;
            this.Type = type;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused by position through rowViews instead of convertView, so each
            // position keeps its own inflated row until rowViews is cleared on the next load.
            if(rowViews.get(position) == null){
                // Inflated without a parent and stored in rowViews with its holder as the tag,
                // which the else branch relies on.
                convertView = LayoutInflater.from(context).inflate(R.layout.coupons_listview_item,null);
                holder = new ViewHolder();
                holder.tv_coupon = (TextView) convertView.findViewById(R.id.coupon_type);
                holder.coupon_DisAmout = (TextView) convertView.findViewById(R.id.coupon_DisAmout);
                holder.coupon_LimAmout = (TextView) convertView.findViewById(R.id.coupon_LimAmout);
                holder.coupon_time = (TextView) convertView.findViewById(R.id.coupon_time);
                holder.coupons_item_chenked = (ImageView)convertView.findViewById(R.id.coupons_item_chenked);
                holder.lay_coupon = (LinearLayout) convertView.findViewById(R.id.coupon_layout);
                rowViews.put(position,convertView);
                convertView.setTag(holder);
            }else{
                convertView = rowViews.get(position);
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_coupon.setText(mData.get(position).getCpnCodeType());
            if(Type == OVER_DATE){
                holder.lay_coupon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.over_date));
            }else if(Type == ON_DATE){
                holder.lay_coupon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.on_date));
            }
            // Only position 0 is given the checked image here, on every getView call for it; other
            // rows keep the image from the layout or from the click handler.
            if(position ==0){
                holder.coupons_item_chenked.setImageResource(R.mipmap.shoppingcart_chenked_);
            }
            // Shows the discount after the "￥" sign and before the unit; the next line shows the
            // spending threshold between "满" and "使用".
            holder.coupon_DisAmout.setText("￥"+mData.get(position).getDiscountAmout()+mData.get(position).getUnit());
            holder.coupon_LimAmout.setText("满"+mData.get(position).getLimitAmout()+"使用");
            // Only the first ten characters of the start and end times are shown, joined by "*"; a
            // time string shorter than ten characters throws.
            holder.coupon_time.setText("有效时间"+mData.get(position).getStartTime().substring(0,10)+"*"+mData.get(position).getEndTime().substring(0,10));
            return convertView;
        }

        class ViewHolder{
            private TextView tv_coupon;  //优惠券
            private TextView coupon_DisAmout; //优惠券价格
            private TextView coupon_LimAmout; //优惠券门槛
            private TextView coupon_time; //优惠券时间
            private ImageView coupons_item_chenked;
            private LinearLayout lay_coupon;
        }
    }

    /**
     * One coupon's fields as parsed by the handler; cpnCodeType holds the display label chosen
     * during parsing, not the raw code.
     */
    class Coupons{
        private String cpnId;
        private String cpnCode;  //优惠券
        private String cpnCodeType; //优惠券类型
        private String cpnCodeName; //优惠券名称
        private String Status;  //优惠券状态
        private String Scope; //优惠券范围
        private String limitAmout; //优惠券门槛
        private String discountAmout; //优惠券价格
        private String startTime; //优惠券开始时间
        private String endTime; //优惠券结束时间
        private String unit;  //满减、折扣单位

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getCpnId() {
            return cpnId;
        }

        public void setCpnId(String cpnId) {
            this.cpnId = cpnId;
        }

        public String getCpnCodeType() {
            return cpnCodeType;
        }

        public void setCpnCodeType(String cpnCodeType) {
            this.cpnCodeType = cpnCodeType;
        }

        public String getCpnCode() {
            return cpnCode;
        }

        public void setCpnCode(String cpnCode) {
            this.cpnCode = cpnCode;
        }

        public String getCpnCodeName() {
            return cpnCodeName;
        }

        public void setCpnCodeName(String cpnCodeName) {
            this.cpnCodeName = cpnCodeName;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public String getScope() {
            return Scope;
        }

        public void setScope(String scope) {
            Scope = scope;
        }

        public String getLimitAmout() {
            return limitAmout;
        }

        public void setLimitAmout(String limitAmout) {
            this.limitAmout = limitAmout;
        }

        public String getDiscountAmout() {
            return discountAmout;
        }

        public void setDiscountAmout(String discountAmout) {
            this.discountAmout = discountAmout;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
