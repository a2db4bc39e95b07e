/*
 * Shows search results for the keyword passed in the "name" intent extra as one flat list that
 * mixes header rows and detail rows. onCreate sets up the views and then LoadData sends a single
 * query through OKHttpCommon. Its callback stores the reply body in commons and posts message 1 to
 * handler. The handler parses the JSON, flattens every result into ShopBrand entries and hands the
 * list to ShopBrandAdapter, which tells the two row kinds apart by whether nameA is empty. Tapping
 * a phone icon opens a dialog; the number waits in tel_phone until CALL_PHONE is present or
 * granted under request code 110, and then calling() dials it.
 */
package com.calranix.g98.ui.activity_home;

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
import com.calranix.g98.ui.activity_navigation.ShopInformationActivity;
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

/**
 * 品牌搜索
 */

public class HomeSearchBrandsActivity extends BaseActivity  implements View.OnClickListener{
    private ImageView  search_left;
    private TextView search_right;
    private ListView shopbrand_list;
    private ShopBrandAdapter shopBrandAdapter;
    /**
     * The one list the handler appends to and then passes to the adapter by reference; nothing
     * here clears it, so every parsed row stays in it.
     */
    private ArrayList<ShopBrand> shopBrandArrayList;
    /**
     * Scratch reference that is reassigned for each header or detail entry the handler builds.
     */
    private ShopBrand shopBrand;
    /**
     * Reply body, written by the load callback and read by the handler for message 1; the handler
     * calls equals on it, so it must be non-null by then.
     */
    private String commons;
    private LinearLayout include;
    private TextView tv_include;
    private EditText search_edit;


    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so the page "搜索" is timed only while it is in the
        // foreground.
        TCAgent.onPageEnd(this,"搜索");
    }
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this,"搜索");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search_brands);
        Log.i("applog", "onCreate: "+getIntent().getStringExtra("name"));
        initView();
        initEvent();
          // The search runs exactly once, here, with the same extra that initView shows as the
          // hint.
          LoadData(getIntent().getStringExtra("name"));
    }

    private void initView() {
        shopBrandArrayList = new ArrayList<>();
        search_edit= (EditText) findViewById(R.id.search_edit);
        search_edit.setHint(getIntent().getStringExtra("name"));
        // The field shows the keyword only as a hint and takes no focus, so the keyword cannot be
        // edited on this screen.
        search_edit.setFocusable(false);
        search_left= (ImageView) findViewById(R.id.search_left);
        search_right= (TextView) findViewById(R.id.search_right);
        include= (LinearLayout) findViewById(R.id.include);
        tv_include= (TextView) findViewById(R.id.tv_include);
        shopbrand_list= (ListView) findViewById(R.id.shopbrand_list);
        shopBrandAdapter=new ShopBrandAdapter(this);
        shopbrand_list.setAdapter(shopBrandAdapter);

    }

    private void initEvent() {
        search_right.setOnClickListener(this);
        search_left.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_left:
                finish();
                break;
            case R.id.search_right:
                // Only clears the hint; no new request is sent.
                search_edit.setHint("");
                break;
        }
    }

    /**
     * Always asks for page 1 of service storeFuntion, event search. The callback only stores the
     * body and posts message 1, so parsing and adapter updates run on the handler's thread rather
     * than inside the callback.
     */
    private void LoadData(String name) {
        String url =  CreateUrl.methodString("service","storeFuntion") +
                CreateUrl.pinString("event","search") +
                CreateUrl.pinString("keyword",name)+
                CreateUrl.pinString("page","1");
        Log.e("applog","str:"+ Contents.GreateURL(url));
        OKHttpCommon okHttp = new OKHttpCommon(this,Contents.GreateURL(url));
        okHttp.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common common) {
                commons=common.getBody();
                handler.sendEmptyMessage(1);
            }
        });
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new  Handler(){
        public void handleMessage(final Message msg) {

            switch (msg.what) {

                case 1:
                    // An empty body skips parsing entirely, so neither the list nor the "nothing
                    // found" view is shown.
                    if(!commons.equals("")){
                        JSONObject dataJson = null;
                        try {
                            dataJson = new JSONObject(commons);
                            JSONArray list=dataJson.getJSONArray("list");
                            // An empty list shows the include view with a "nothing found" message
                            // instead, and the adapter is never given data.
                            if (list.length()>0){
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject listObject=list.getJSONObject(i);

                                    // Header row for one result: nameA holds the result's name and
                                    // id is blank. Example: a result with 2 functionList entries
                                    // and brandList [{"A":[x,y]},{"B":[z]}] adds 6 rows: this
                                    // header, 2 function rows, then x, y and z.
                                    shopBrand=new ShopBrand();
                                    shopBrand.setNameA(listObject.getString("name"));
                                    shopBrand.setNameAll(listObject.getString("nameAll"));
                                    shopBrand.setStreet(listObject.getString("street"));
                                    shopBrand.setId("");
                                    shopBrandArrayList.add(shopBrand);

                                  // Each function entry becomes a detail row; an empty nameA is
                                  // what marks it as a detail row for getView.
                                  JSONArray functionList=listObject.getJSONArray("functionList");//商铺信息
                                    for (int j = 0; j<functionList.length();j++) {
                                        JSONObject functionListObject=functionList.getJSONObject(j);
                                        shopBrand=new ShopBrand();
                                        shopBrand.setNameA("");
                                        shopBrand.setId(functionListObject.getString("id"));
                                        shopBrand.setStoreId(functionListObject.getString("storeId"));
                                        shopBrand.setStoreType(functionListObject.getString("storeType"));
                                        shopBrand.setLetter(functionListObject.getString("letter"));
                                        shopBrand.setName(functionListObject.getString("name"));
                                        shopBrand.setBrPostion(functionListObject.getString("brPostion"));
                                        shopBrand.setPhone(functionListObject.getString("phone"));
                                        shopBrandArrayList.add(shopBrand);
                                      }

                                  // Each brandList entry is an object whose keys each map to an
                                  // array of items.
                                  JSONArray brandList=listObject.getJSONArray("brandList");//品牌
                                    for (int k = 0; k <brandList.length() ; k++) {
                                        JSONObject brandListobject=brandList.getJSONObject(k);
                                        // All key names are collected first, and each key's array
                                        // is then read in the order keys() returned them.
                                        Iterator<String> keys = brandListobject.keys();
                                        ArrayList<String> listKey=new ArrayList<String>();
                                        while(keys.hasNext()){
                                            String key = keys.next();
                                            key=key+"";
                                            listKey.add(key);
                                        }
                                        for (int j = 0; j <listKey.size() ; j++) {
                                            JSONArray	cateBundleItems=brandListobject.getJSONArray(listKey.get(j));
                                            for (int x= 0; x < cateBundleItems.length(); x++) {
                                                JSONObject cateBundleitem=cateBundleItems.getJSONObject(x);
                                                shopBrand=new ShopBrand();
                                                shopBrand.setNameA("");
                                                shopBrand.setId(cateBundleitem.getString("id"));
                                                shopBrand.setStoreId(cateBundleitem.getString("storeId"));
                                                shopBrand.setStoreType(cateBundleitem.getString("storeType"));
                                                shopBrand.setLetter(cateBundleitem.getString("letter"));
                                                shopBrand.setName(cateBundleitem.getString("name"));
                                                shopBrand.setBrPostion(cateBundleitem.getString("brPostion"));
                                                shopBrand.setPhone(cateBundleitem.getString("phone"));
                                                shopBrandArrayList.add(shopBrand);

                                            }

                                        }
                                    }
                                }
                                // Reached only when every entry parsed; the adapter then holds
                                // this same list object.
                                shopBrandAdapter.setData(shopBrandArrayList);

                            }else {
                                include.setVisibility(View.VISIBLE);
                                tv_include.setText("暂时没有搜索到相关信息!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    break;


            }
        };
    };

    /**
     * Draws the shared list using ViewHolder recycling. A row with a non-empty nameA is a result
     * header; any other row is a shop or brand entry.
     */
    class ShopBrandAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        /**
         * Null until setData is called.
         */
        private ArrayList<ShopBrand> shopBrandList;

        public ShopBrandAdapter(Context context) {                                  //初始化
            this.mInflater = LayoutInflater.from(context);
        }

        public void setData(ArrayList<ShopBrand> shopBrandList) {
            this.shopBrandList = shopBrandList;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {                                                 //列表长度
            // Reports 0 rows while no data has arrived, so the list stays empty before the first
            // setData.
            return null == shopBrandList ? 0 : shopBrandList.size();
        }

        @Override
        public Object getItem(int position) {
            // Assumes setData has already been called; before that the field is null.
            return shopBrandList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {         //获取view

            ViewHolder holder;

            if (convertView == null) {

                holder = new ViewHolder();
                // Inflated without a parent.
                convertView = mInflater.inflate(R.layout.shopbrand_item_home, null);


                holder.tv_function = (TextView) convertView.findViewById(R.id.tv_function);   //功能
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);   //地址
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);   //名字
                holder.tv_phone_num = (TextView) convertView.findViewById(R.id.tv_phone_num);   //电话
                holder.tv_brPostion = (TextView) convertView.findViewById(R.id.tv_brPostion);   //楼层之类

                holder.iv_shopbrand = (ImageView) convertView.findViewById(R.id.iv_shopbrand);   //是否是商铺

                holder.iv_phone = (ImageView) convertView.findViewById(R.id.iv_phone);   //打电话

                holder.ll_click = (LinearLayout) convertView.findViewById(R.id.ll_click);   //能否去商铺页面查看商铺的详情
                holder.ll_ = (LinearLayout) convertView.findViewById(R.id.ll_);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled views may come from the other row kind, so each branch sets the visibility
            // of both containers.
            if(!shopBrandList.get(position).getNameA().equals("")){
                holder.tv_function.setText(shopBrandList.get(position).getNameA());
                holder.tv_address.setText(shopBrandList.get(position).getStreet());
                holder.ll_click.setVisibility(View.GONE);
                holder.ll_.setVisibility(View.VISIBLE);
            }else {
                holder.ll_.setVisibility(View.GONE);
                holder.ll_click.setVisibility(View.VISIBLE);
                // A storeType of "1" shows the shop marker, and that marker decides below whether
                // the row can be tapped.
                if (shopBrandList.get(position).getStoreType().equals("1")){
                    holder.iv_shopbrand.setVisibility(View.VISIBLE);
                }else {
                    holder.iv_shopbrand.setVisibility(View.GONE);
                }

                holder.tv_name.setText(shopBrandList.get(position).getName());
                // For a JSON null, org.json's getString returns the text "null", which is shown
                // here as a blank number.
                if (shopBrandList.get(position).getPhone().equals("null")){
                    holder.tv_phone_num.setText("");
                }else {
                    holder.tv_phone_num.setText(shopBrandList.get(position).getPhone());
                }

                holder.tv_brPostion.setText(shopBrandList.get(position).getBrPostion());
                // Only rows whose marker was just made visible (storeType "1") open the detail
                // page; other rows have their listener cleared so a recycled view keeps no stale
                // click.
                if(holder.iv_shopbrand.getVisibility()==View.VISIBLE){
                    holder.ll_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the row's id as functionId, with storeType fixed at "0"
                            // whatever the row's own storeType is.
                            startActivity(new Intent(HomeSearchBrandsActivity.this, ShopInformationActivity.class).putExtra("functionId",shopBrandList.get(position).getId()).putExtra("storeType","0"));

                        }
                    });
                }else {
                    holder.ll_click.setOnClickListener(null);
                }
                holder.iv_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the row's stored phone exactly as held, including the text
                        // "null".
                        dialogShow1(shopBrandList.get(position).getPhone());
                    }
                });
            }
            return convertView;
        }

        /**
         * Holds a row's views in the view's tag so findViewById runs only when a row is inflated.
         */
        public final class ViewHolder {
            public TextView tv_function;
            public TextView tv_address;
            public TextView tv_name;
            public TextView tv_phone_num;
            public TextView tv_brPostion;
            public ImageView iv_shopbrand;
            public LinearLayout ll_click;
            public LinearLayout ll_;
            public ImageView iv_phone;            //门店电话

        }
    }

    /**
     * Keeps the number between the dialog and calling(); onRequestPermissionsResult receives no
     * number, so it dials from this field.
     */
    String tel_phone;
/**
*	 拨打电话功能
*/
    private void dialogShow1(String phone) {
        tel_phone = phone;
        MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", "您正在呼叫" + phone);
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // Asks for CALL_PHONE under code 110, the same code onRequestPermissionsResult
                // checks before dialing; if the permission is already held, it dials at once.
                if ((ContextCompat.checkSelfPermission(HomeSearchBrandsActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(HomeSearchBrandsActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE}, 110);
                } else {
                    calling();
                }
            }
        });
    }

    private void calling() {
        // ACTION_CALL places the call directly, so it needs CALL_PHONE.
        Intent Intent_call = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + tel_phone);
        Intent_call.setData(data);
        startActivity(Intent_call);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 110) {
            // grantResults is empty when the request was interrupted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                calling();
            }else {
                // A denial or an empty result only shows a toast; nothing is dialed.
                MakeToast.showToast(this,"您拒绝了此权限");
            }
        } else {
            // Other request codes are left to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
