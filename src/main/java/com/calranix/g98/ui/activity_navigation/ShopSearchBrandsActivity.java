/*
 * Fetches a store's brand and facility list for a keyword and floor, shows it in a list, and lets
 * the user open a detail screen or phone a listed number. onCreate reads the intent extras, and
 * LoadData requests the server through OKHttpCommon. The callback stores the response body in
 * commons and posts message 1 to handler, which parses it into shopBrandArrayList and gives that
 * list to ShopBrandAdapter. A tap on a phone icon goes through dialogShow1, then a CALL_PHONE
 * permission check, then calling(), with tel_phone carrying the number across the asynchronous
 * permission result.
 */
package com.calranix.g98.ui.activity_navigation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.ShopBrand;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.MyDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopSearchBrandsActivity extends BaseActivity implements View.OnClickListener {

    private EditText search_edit;
    private ImageView search_left;
    private TextView search_right;
    private ListView shopbrand_list;
    /**
     * Raw intent extras, each possibly null; keyword is also shown as the search box hint.
     */
    private String floors, storeId, keyword;
    /**
     * Response body handed from the network callback to handleMessage; only the latest response is
     * kept.
     */
    private String commons;
    /**
     * Created in initView and never cleared, so each parsed response appends to the rows already
     * present.
     */
    private ArrayList<ShopBrand> shopBrandArrayList;
    private ShopBrandAdapter shopBrandAdapter;
    private ShopBrand shopBrand;

    /**
     * Number picked in dialogShow1, kept in a field so calling() can still reach it after an
     * asynchronous permission grant.
     */
    String tel_phone;


    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "搜索品牌");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "搜索品牌");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_search_brands);
        floors = getIntent().getStringExtra("floors");
        storeId = getIntent().getStringExtra("storeId");
        keyword = getIntent().getStringExtra("keyword");
        Log.i("ShopSearch", "onCreate: " + getIntent().getStringExtra("keyword"));
        Log.i("ShopSearch", "onCreate: " + getIntent().getStringExtra("storeId"));
        Log.i("ShopSearch", "onCreate: " + getIntent().getStringExtra("floors"));
        // LoadData runs before initView, but the response is only used inside handleMessage, which
        // the main looper runs after onCreate returns, so the list and adapter already exist by
        // then.
        LoadData(floors, storeId, keyword);
        initView();
        initEvent();

    }


    private void initView() {
        shopBrandArrayList = new ArrayList<>();
        search_edit = (EditText) findViewById(R.id.search_edit);

        if (!TextUtils.isEmpty(keyword)) {
            search_edit.setHint(keyword);
        } else {
            search_edit.setHint("搜索品牌...");
        }
        // The box is not focusable, so it only shows the keyword and accepts no typing here.
        search_edit.setFocusable(false);

        search_left = (ImageView) findViewById(R.id.search_left);
        search_right = (TextView) findViewById(R.id.search_right);
        search_right.setVisibility(View.GONE);
        shopbrand_list = (ListView) findViewById(R.id.shopbrand_list);
        shopBrandAdapter = new ShopBrandAdapter(this);
        shopbrand_list.setAdapter(shopBrandAdapter);

    }

    private void initEvent() {
        search_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_left:
                finish();
                break;

        }

    }


    /**
     * Builds a query from service storeFuntion, event list, keyword, floors and storeId; the floor
     * label 全部 is sent as an empty floors value instead of the label text.
     */
    private void LoadData(String floorsdata, String storeId, String keyword) {
        String floors = "";
        if (floorsdata.equals("全部")) {
            floors = "";
        } else {
            floors = floorsdata;
        }
        String params = CreateUrl.methodString("service", "storeFuntion") + CreateUrl.pinString("event", "list")
                + CreateUrl.pinString("keyword", keyword)
                + CreateUrl.pinString("floors", floors)
                + CreateUrl.pinString("storeId", storeId);
        String urls = Contents.GreateURL(params);
        OKHttpCommon okHttpCommon = new OKHttpCommon(ShopSearchBrandsActivity.this, urls);
        okHttpCommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common common) {
                commons = common.getBody();
                // Parsing goes through the handler with what=1 rather than happening in the
                // callback, so the JSON work and the adapter update run on the handler's thread.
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
                    // An empty body skips parsing, and the adapter keeps whatever data it had.
                    if (!commons.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(commons);
                            // Each functionList entry maps directly onto one ShopBrand with six
                            // string fields; a missing field throws and ends parsing.
                            JSONArray functionList = jsonObject.getJSONArray("functionList");
                            for (int i = 0; i < functionList.length(); i++) {
                                JSONObject functionObject = functionList.getJSONObject(i);
                                shopBrand = new ShopBrand();
                                shopBrand.setId(functionObject.getString("id"));
                                shopBrand.setBrPostion(functionObject.getString("brPostion"));
                                shopBrand.setFloor(functionObject.getString("floor"));
                                shopBrand.setLetter(functionObject.getString("letter"));
                                shopBrand.setName(functionObject.getString("name"));
                                shopBrand.setPhone(functionObject.getString("phone"));
                                shopBrandArrayList.add(shopBrand);
                            }
                            JSONArray brandJsonArray = jsonObject.getJSONArray("brandList");
                            for (int i = 0; i < brandJsonArray.length(); i++) {
                                JSONObject brandObject = brandJsonArray.getJSONObject(i);
                                // Each brandList element is an object whose every key holds an
                                // array of brand objects; keys are collected first, then each
                                // array is read in key iteration order, so these rows follow all
                                // functionList rows.
                                Iterator it = brandObject.keys();
                                ArrayList<String> list = new ArrayList<>();
                                while (it.hasNext()) {
                                    String key = "" + it.next();
                                    list.add(key);
                                }
                                for (int j = 0; j < list.size(); j++) {
                                    JSONArray jsonArray = brandObject.getJSONArray(list.get(j));
                                    for (int k = 0; k < jsonArray.length(); k++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(k);
                                        shopBrand = new ShopBrand();
                                        shopBrand.setId(jsonObject1.getString("id"));
                                        shopBrand.setBrPostion(jsonObject1.getString("brPostion"));
                                        shopBrand.setFloor(jsonObject1.getString("floor"));
                                        shopBrand.setLetter(jsonObject1.getString("letter"));
                                        shopBrand.setName(jsonObject1.getString("name"));
                                        shopBrand.setPhone(jsonObject1.getString("phone"));
                                        shopBrandArrayList.add(shopBrand);
                                    }
                                }

                            }
                            // Only reached when the whole body parses; on a JSONException the rows
                            // added so far stay in the list, but setData is not called.
                            shopBrandAdapter.setData(shopBrandArrayList);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Renders ShopBrand rows from the list given by setData, reusing recycled row views through
     * ViewHolder.
     */
    class ShopBrandAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ArrayList<ShopBrand> shopBrandList;

        public ShopBrandAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);

        }

        /**
         * Stores the caller's list reference rather than a copy, so later appends to
         * shopBrandArrayList are what the adapter reads.
         */
        public void setData(ArrayList<ShopBrand> shopBrandList) {
            this.shopBrandList = shopBrandList;
            this.notifyDataSetChanged();

        }


        @Override
        public int getCount() {
            // Before the first setData the list is null, and the ListView shows no rows.
            if (shopBrandList == null)
                return 0;
            return shopBrandList.size();
        }

        @Override
        public Object getItem(int position) {
            return shopBrandList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row inflates its views once and caches them in the tag, while a recycled row
            // reads them back from the tag.
            ShopBrandAdapter.ViewHolder holder = null;
            if (convertView == null) {
                holder = new ShopBrandAdapter.ViewHolder();
                convertView = mInflater.inflate(R.layout.shopbrand_item_home, null);
                holder.tv_function = (TextView) convertView.findViewById(R.id.tv_function);
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_phone_num = (TextView) convertView.findViewById(R.id.tv_phone_num);
                holder.tv_brPostion = (TextView) convertView.findViewById(R.id.tv_brPostion);
                holder.iv_shopbrand = (ImageView) convertView.findViewById(R.id.iv_shopbrand);
                holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);

                holder.ll_click = (LinearLayout) convertView.findViewById(R.id.ll_click);
                holder.ll_ = (LinearLayout) convertView.findViewById(R.id.ll_);
                convertView.setTag(holder);
            } else {
                holder = (ShopBrandAdapter.ViewHolder) convertView.getTag();
            }
            // Recycled rows keep earlier visibility and listeners, so every one of them is set
            // again on each call.
            holder.ll_.setVisibility(View.GONE);
            // Letter "#" marks rows that show iv_shopbrand and, below, become tappable.
            if (shopBrandList.get(position).getLetter().equals("#")) {
                holder.iv_shopbrand.setVisibility(View.VISIBLE);
            } else {
                holder.iv_shopbrand.setVisibility(View.GONE);
            }
            holder.tv_name.setText(shopBrandList.get(position).getName());
            // A JSON null phone read with getString comes back as the text "null", so it is shown
            // as an empty string.
            if (shopBrandList.get(position).getPhone().equals("null")) {
                holder.tv_phone_num.setText("");
            } else {
                holder.tv_phone_num.setText(shopBrandList.get(position).getPhone());
            }

            holder.tv_brPostion.setText(shopBrandList.get(position).getBrPostion());


            // Decided from the visibility just set; the else branch clears any listener a recycled
            // row still carries.
            if (holder.iv_shopbrand.getVisibility() == View.VISIBLE) {
                holder.ll_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(ShopSearchBrandsActivity.this, ShopInformationActivity.class);
                        // position is captured as final, and the list is read at tap time to pass
                        // that row's id; storeType is fixed to "0".
                        intent.putExtra("functionId", shopBrandList.get(position).getId());
                        intent.putExtra("storeType", "0");
                        startActivity(intent);

                    }
                });
            } else {
                holder.ll_click.setOnClickListener(null);
            }


            holder.iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the raw phone value from the list, not the displayed text.
                    dialogShow1(shopBrandList.get(position).getPhone());

                }
            });


            return convertView;
        }

        public final class ViewHolder {
            TextView tv_address;
            TextView tv_name;
            TextView tv_phone_num;
            TextView tv_function;

            ImageView iv_shopbrand;
            ImageView iv_phone;
            LinearLayout ll_click;
            LinearLayout ll_;
            TextView tv_brPostion;
        }
    }


    /**
     * Stores the number in tel_phone before showing the dialog, since both the OK path and the
     * permission callback call calling(), which reads only that field.
     */
    private void dialogShow1(String phoonenum) {
        tel_phone = phoonenum;
        MyDialog dialog = new MyDialog();
        dialog.showDialog(ShopSearchBrandsActivity.this, "温馨提示", "您正在呼叫" + phoonenum);

        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                if (ContextCompat.checkSelfPermission(ShopSearchBrandsActivity.this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request code 110 is the value onRequestPermissionsResult matches to resume
                    // the call.
                    ActivityCompat.requestPermissions(ShopSearchBrandsActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE}, 110);
                } else {
                    calling();
                }
            }
        });
    }

    /**
     * ACTION_CALL dials at once rather than opening the dialer, which is why CALL_PHONE is checked
     * before every path that reaches here.
     */
    private void calling() {

        final Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + tel_phone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Other request codes go to the superclass so its own permission requests still get their
        // results.
        if (requestCode == 110) {
            // an interrupted permission request delivers an empty result array
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                calling();

            } else {
                MakeToast.showToast(ShopSearchBrandsActivity.this, "您拒绝了此权限");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

}
