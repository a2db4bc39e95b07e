/*
 * Shows a read-only list of goods passed in the starting intent, with an image, name, spec, price
 * and quantity on each row. onCreate reads the list from the "mData" extra, then sets up the inner
 * adapter, which reads the same mData field. The adapter builds each row once per position and
 * keeps it in rowViews, so image loading is not repeated when rows scroll back into view. The
 * price text shows cash, points or both, depending on which values are positive.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.GoodsListBean;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener {
    private TextView txttitlename;
    private ImageView left_btn;
    private ListView goodslist;
    private ArrayList<GoodsListBean> mData;
    /**
     * Keyed by list position and never cleared, so one inflated row per position is kept for the
     * activity's lifetime.
     */
    private HashMap<Integer, View> rowViews = new HashMap<Integer, View>();

    @Override
    public void onPause(){
        super.onPause();
        TCAgent.onPageEnd(this, GoodsListActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, GoodsListActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.goodslist);
        // The extra must hold a non-empty list, because the next line reads element 0.
        mData= (ArrayList<GoodsListBean>) getIntent().getSerializableExtra("mData");
        Log.d("TAG",mData.get(0).getGoodsListname());
        initView();
        initEvent();
    }

    private void initView() {
        left_btn = (ImageView) findViewById(R.id.left_btn);
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setImageResource(R.mipmap.back);

        txttitlename = (TextView) findViewById(R.id.center);
        txttitlename.setVisibility(View.VISIBLE);
        txttitlename.setText(getResources().getString(R.string.goods_list));

        goodslist= (ListView) findViewById(R.id.goodslist);
        GoodsListAdapter goodsListAdapter = new GoodsListAdapter(this);
        goodslist.setAdapter(goodsListAdapter);
    }

    private void initEvent() {
        left_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                this.finish();
                break;
        }
    }

    class GoodsListAdapter extends BaseAdapter{

        private Context context;
        private LayoutInflater mInflater;
        /**
         * Keeps the context and builds the inflater once for every row this adapter creates.
         */
        public GoodsListAdapter (Context context){
            this.context=context;
            this.mInflater=LayoutInflater.from(context);
        }
        @Override
        public int getCount() {
            // The row count comes straight from mData, which is fixed once onCreate has run.
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id because the rows have no other identity here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // The convertView passed in is ignored; rows come from rowViews by position. Inflation and
            // image loading happen once per position, while the text below is rebound on every
            // call.
            if (rowViews.get(position) == null) {
                vh = new ViewHolder();
                // Inflated without a parent, since the view is cached and returned for the same
                // position on later calls.
                convertView = mInflater.inflate(R.layout.goods_list_item,null);
                vh.goodslist_item_name = (TextView) convertView.findViewById(R.id.goodslist_item_name);
                vh.goodslist_item_spec = (TextView) convertView.findViewById(R.id.goodslist_item_spec);
                vh.goodslist_item_price = (TextView) convertView.findViewById(R.id.goodslist_item_price);
                vh.goodslist_item_number = (TextView) convertView.findViewById(R.id.goodslist_item_number);
                vh.goodslist_item_pic = (ImageView) convertView.findViewById(R.id.goodslist_item_pic);
                vh.choose_delivery_type_layout = (LinearLayout) convertView.findViewById(R.id.choose_delivery_type_layout);
                vh.oeder_item_warehouse = (TextView) convertView.findViewById(R.id.oeder_item_warehouse);
                vh.iv_settle_away_arrow = (ImageView) convertView.findViewById(R.id.iv_settle_away_arrow);
                // The delivery-type section of the shared row layout is hidden in this list.
                vh.choose_delivery_type_layout.setVisibility(View.GONE);
                // A picture value containing a scheme is loaded as is; anything else is appended
                // to BASE_URL_IMAGE, so "img/a.jpg" becomes BASE_URL_IMAGE + "img/a.jpg".
                if (mData.get(position).getGoodsListpic().contains("http://") || mData.get(position).getGoodsListpic().contains("https://")){
                    Glide.with(GoodsListActivity.this).load(mData.get(position).getGoodsListpic()).error(R.mipmap.default_head)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(R.mipmap.default_head).into(vh.goodslist_item_pic);
                }else {
                    Glide.with(GoodsListActivity.this).load(Contents.BASE_URL_IMAGE + mData.get(position).getGoodsListpic()).error(R.mipmap.default_head)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(R.mipmap.default_head).into(vh.goodslist_item_pic);
                }
                // The holder is stored as the tag so the cached branch can recover the child views
                // without searching for them again.
                convertView.setTag(vh);
                rowViews.put(position, convertView);
            } else {
                convertView = rowViews.get(position);
                vh = (ViewHolder) convertView.getTag();
            }
            vh.goodslist_item_name.setText(mData.get(position).getGoodsListname());
            vh.goodslist_item_spec.setText(mData.get(position).getGoodsListspec());
            try {
                Log.e("TAG", "price = " + mData.get(position).getOfferPrice() + "piont = " + mData.get(position).getGoodsListprice());
                String price = mData.get(position).getOfferPrice();
                String piont = mData.get(position).getGoodsListprice();
                // With price "12.5" and piont "100", this branch gives "￥" +
                // KeepTwoDecimal("12.5") + "+100积分". A piont such as "1.5" makes Integer.valueOf
                // throw, and the catch then leaves the price text unset.
                if (Float.valueOf(price) > 0 && Integer.valueOf(piont) > 0) {
                    vh.goodslist_item_price.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(price) + "+" + piont + "积分");
                } else if (Float.valueOf(price) > 0 && piont.equals("0")) {
                    vh.goodslist_item_price.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(price));
                } else if (Float.valueOf(piont) > 0 && price.equals("0")) {
                    vh.goodslist_item_price.setText(piont + "积分");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The quantity is shown as "x " followed by the item count, for example "x 2".
            vh.goodslist_item_number.setText("x "+mData.get(position).getGoodsListnumber());
            return convertView;
        }

        /**
         * Holds each row's child views, found once when the row is inflated and read back from the
         * row's tag on later calls.
         */
        public final class ViewHolder {
            private TextView goodslist_item_name,goodslist_item_spec,goodslist_item_price,goodslist_item_number;
            private ImageView goodslist_item_pic;
            private LinearLayout choose_delivery_type_layout;
            private TextView oeder_item_warehouse;
            private ImageView iv_settle_away_arrow;
        }
    }
}
