/*
 * Shows one store's detail page. onCreate finds the views, attaches click listeners and requests
 * the store data by the "functionId" intent extra. The HTTP callback keeps the response body in a
 * field and posts message 1 to a main-thread Handler. The handler parses the JSON "list" of arrays
 * into ShopBrandInform objects, then fills the header, texts and image grid from index 0 of the
 * list. The phone icon opens a call-confirmation dialog, and the call itself goes through a
 * CALL_PHONE permission check with request code 110.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.ShopBrandInform;
import com.calranix.g98.method.imagePicker.ImageItem;
import com.calranix.g98.ui.activity_shoppingonline.ImageActivity;
import com.calranix.g98.utils.Bimp;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.CircleImageView;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.NoScrollGridView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopInformationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private ImageView shopinformation_img;
    /**
     * Created once in initView and left empty until the handler passes it an image array through
     * setData.
     */
    ShopGridViewAdapter shopGridViewAdapter;
    private NoScrollGridView shop_information_gridview;
    /**
     * Raw response body, written by the HTTP callback and read by the handler. Passing it through
     * a field means the handler must run only after loadComplete has set it.
     */
    private String commons;
    private ImageView iv_bind_phone;
    private TextView shopinformation_name;
    private ShopBrandInform shopBrandInform;
    /**
     * Collects every parsed entry, but the views only read index 0. onClick checks that it is
     * non-empty before dialing.
     */
    private ArrayList<ShopBrandInform> shopBrandInformList;
    /**
     * Kept as a field so calling() can still reach the number after a permission request returns
     * through onRequestPermissionsResult, where no argument can carry it.
     */
    private String tel_phone;
    private TextView tv_time;
    private TextView tv_address;
    private TextView tv_introduce;
    private CircleImageView iv_indexImg;
    /**
     * Ends the analytics page timing begun in onResume; both calls must use the same page name for
     * the timing to pair up.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "门店导航三级页面");//页面名称
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "门店导航三级页面");//页面名称
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopimformation);

        // Logs the same event id to two analytics SDKs on each creation of the page.
        MobclickAgent.onEvent(this, "show_store_detail");
        TCAgent.onEvent(this, "show_store_detail", "show_store_detail");
        // Order matters: initEvent attaches listeners to views found in initView, and the response
        // from LoadData writes into views and the adapter that initView creates.
        initView();
        initEvent();
        LoadData();
    }

    /**
     * The list is created here, before any click can happen, so the isEmpty check in onClick never
     * meets a null list.
     */
    private void initView() {
        shopBrandInformList = new ArrayList<>();
        back = (ImageView) findViewById(R.id.mine_title_back);
        shop_information_gridview = (NoScrollGridView) findViewById(R.id.shop_information_gridview);
        shopGridViewAdapter = new ShopGridViewAdapter(this);
        shop_information_gridview.setAdapter(shopGridViewAdapter);
        shopinformation_img = (ImageView) findViewById(R.id.shopinformation_img);
        iv_bind_phone = (ImageView) findViewById(R.id.iv_bind_phone);
        iv_indexImg = (CircleImageView) findViewById(R.id.iv_indexImg);
        shopinformation_name = (TextView) findViewById(R.id.shopinformation_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);

    }

    private void initEvent() {
        back.setOnClickListener(this);
        iv_bind_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bind_phone:
                // Reads the phone of the first parsed entry; nothing happens until at least one
                // entry has been loaded.
                if (!shopBrandInformList.isEmpty()) {
                    dialogShow1(shopBrandInformList.get(0).getPhone());
                }
                break;
            case R.id.mine_title_back:
                finish();
                break;
        }
    }

    /**
     * Stores the number, then shows a confirmation dialog. On OK it either dials at once or asks
     * for CALL_PHONE with code 110, and the call then continues in onRequestPermissionsResult.
     */
    private void dialogShow1(String phone) {
        tel_phone= phone;
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", "您正在呼叫"+ phone );
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View view) {
                if (ContextCompat.checkSelfPermission(ShopInformationActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // 没有拨打电话的权限
                    ActivityCompat.requestPermissions(ShopInformationActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 110);
                } else {
                    calling();
                }
            }
        });
    }

    /**
     * ACTION_CALL dials without further user input, so it needs CALL_PHONE; dialogShow1 and
     * onRequestPermissionsResult call it only once that permission is granted. For example,
     * tel_phone "123" becomes the URI "tel:123".
     */
    private void calling() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + tel_phone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 110 matches the code passed to requestPermissions in dialogShow1; other request codes go
        // to the superclass.
        if (requestCode == 110) {
            // An empty result array comes from an interrupted request and falls to the denial
            // branch, like an explicit refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                calling();
            } else {
                // Permission Denied
                MakeToast.showToast(this, "您拒绝了此权限");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds the query from the service, event and id parameters, with id taken from the
     * "functionId" extra. When "storeType" is "1", isOutside=1 is added. Contents.GreateURL wraps
     * the result before OKHttpCommon fetches it.
     */
    private void LoadData() {
        String url = CreateUrl.methodString("service", "storeFuntion") +
                CreateUrl.pinString("event", "get") + CreateUrl.pinString("id", getIntent().getStringExtra("functionId"));
        if (getIntent().getStringExtra("storeType").equals("1")) {
            url += CreateUrl.pinString("isOutside", "1");
        }
        OKHttpCommon okHttpCommon = new OKHttpCommon(this, Contents.GreateURL(url));
        okHttpCommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {

            @Override
            public void loadComplete(Common common) {
                commons = common.getBody();
                // The body is handed to the handler instead of being parsed here, so that all view
                // updates happen in handleMessage.
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Shows an array of image paths in the grid. getCount reports 0 while the array is null, so
     * the grid stays empty until setData gives it data.
     */
    public class ShopGridViewAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context context;
        private String[] mData;

        public ShopGridViewAdapter(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        public void setData(String[] mData) {
            this.mData = mData;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.length;
        }

        @Override
        public Object getItem(int position) {
            return mData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Uses the view-holder pattern: a recycled row keeps its ImageView in the tag, so
            // findViewById runs only when a row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_tab_buy_slidingaround_type,
                        null);

                holder.iv_brand_icon = (ImageView) convertView.findViewById(R.id.iv_brand_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mData[position].contains("http://") || mData[position].contains("https://")) {
                Glide.with(context).load(mData[position]).error(R.mipmap.default_head).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iv_brand_icon);
            }else {
                Glide.with(context).load(Contents.BASE_URL_IMAGE+mData[position]).error(R.mipmap.default_head).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iv_brand_icon);
            }

            return convertView;
        }

        public final class ViewHolder {

            private ImageView iv_brand_icon;
        }
    }

    /**
     * Created as a field during activity construction on the main thread, so it binds to the main
     * looper and handleMessage may touch views. Only what == 1 is handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty body skips parsing, leaving the views with their layout defaults.
                    if (!commons.equals("")) {
                        try {
                            JSONObject object = new JSONObject(commons);
                            // Expects "list" to be an array of arrays, where each inner array
                            // holds brand objects.
                            JSONArray array1 = object.getJSONArray("list");
                            for (int j = 0; j < array1.length(); j++) {
                                JSONArray brandArray = array1.getJSONArray(j);
                                Log.i("damai", "handleMessage: " + brandArray.length());
                                // An empty inner array ends the outer loop, so inner arrays after
                                // it are not read.
                                if (brandArray.length() <= 0) {
                                    break;
                                }
                                for (int i = 0; i < brandArray.length(); i++) {
                                    JSONObject objectbrand = brandArray.getJSONObject(i);
                                    // Each element gets a new object, so the shopBrandInform field
                                    // ends up holding only the last one parsed.
                                    shopBrandInform = new ShopBrandInform();
                                    // getString throws JSONException when a key is absent. Parsing
                                    // then jumps to the catch, and the list keeps only the entries
                                    // added before that point.
                                    shopBrandInform.setId(objectbrand.getString("id"));
                                    shopBrandInform.setStoreId(objectbrand.getString("storeId"));
                                    shopBrandInform.setName(objectbrand.getString("name"));
                                    shopBrandInform.setBrPostion(objectbrand.getString("brPostion"));
                                    shopBrandInform.setBusinessTime(objectbrand.getString("businessTime"));
                                    shopBrandInform.setFloor(objectbrand.getString("floor"));
                                    shopBrandInform.setIndexImg(objectbrand.getString("indexImg"));
                                    shopBrandInform.setDetailImg(objectbrand.getString("detailImg"));
                                    shopBrandInform.setIntroduce(objectbrand.getString("introduce"));
                                    shopBrandInform.setPhone(objectbrand.getString("phone"));
                                    shopBrandInform.setReName(objectbrand.getString("reName"));
                                    String pics = objectbrand.getString("reContent");
                                    // Splits the comma-separated image list, so "a.jpg,b.jpg"
                                    // becomes two paths. An empty value or "(null)" leaves
                                    // reContent unset.
                                    if (!pics.equals("") && !pics.trim().equals("(null)")) {
                                        String[] picitems = pics.split(",");
                                        Log.e("TAG", "PICS = " + picitems + "==" + picitems.length);
                                        shopBrandInform.setReContent(picitems);
                                    }
                                    shopBrandInform.setStreet(objectbrand.getString("street"));
                                    shopBrandInformList.add(shopBrandInform);
                                }// 添加结束
                                // Runs after each non-empty inner array but always reads index 0,
                                // so the views keep showing the first entry parsed overall. It
                                // uses the same URL rule as the adapter.
                                if (shopBrandInformList.get(0).getDetailImg().contains("http://") || shopBrandInformList.get(0).getDetailImg().contains("https://")) {
                                    Glide.with(ShopInformationActivity.this).load(shopBrandInformList.get(0).getDetailImg()).error(R.mipmap.default_head).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(shopinformation_img);
                                }else {
                                    Glide.with(ShopInformationActivity.this).load(Contents.BASE_URL_IMAGE+shopBrandInformList.get(0).getDetailImg()).error(R.mipmap.default_head).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(shopinformation_img);
                                }
                                if (shopBrandInformList.get(0).getIndexImg().contains("http://") || shopBrandInformList.get(0).getIndexImg().contains("https://")){
                                    Glide.with(ShopInformationActivity.this).load(shopBrandInformList.get(0).getIndexImg()).error(R.mipmap.default_head).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_indexImg);
                                }else {
                                    Glide.with(ShopInformationActivity.this).load(Contents.BASE_URL_IMAGE+shopBrandInformList.get(0).getIndexImg()).error(R.mipmap.default_head).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_indexImg);
                                }
                                shopinformation_name.setText(shopBrandInformList.get(0).getName());
                                tv_time.setText("营业时间："+shopBrandInformList.get(0).getBusinessTime());
                                tv_address.setText("位置："+shopBrandInformList.get(0).getStreet());
                                tv_introduce.setText(shopBrandInformList.get(0).getIntroduce());
                                // Fills the grid with entry 0's images. If reContent was never
                                // set, the grid gets whatever the getter returns for an unset
                                // value.
                                shopGridViewAdapter.setData(shopBrandInformList.get(0).getReContent());

                                // The listener is set again on each pass of the outer loop, and
                                // each one behaves the same because it reads entry 0.
                                shop_information_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Appends every image path of entry 0 to the static
                                        // Bimp.tempSelectBitmap list and passes the tapped index
                                        // as "ID", so ImageActivity can open the full set at the
                                        // tapped image.
                                        for (int i = 0; i < shopBrandInformList.get(0).getReContent().length; i++) {
                                            ImageItem bean=new ImageItem();
                                            bean.setImagePath(shopBrandInformList.get(0).getReContent()[i]);
                                            Bimp.tempSelectBitmap.add(bean);
                                        }
                                        Intent intent = new Intent(ShopInformationActivity.this, ImageActivity.class);
                                        intent.putExtra("ID",position);
                                        startActivity(intent);
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            // A parse error is only printed, and views already filled before it
                            // keep their values.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

        ;
    };

}
