/*
 * Shows a return-request form for one ordered item passed in by the launching intent, and posts
 * the request to the server. The user picks a quantity, a return mode, sometimes a store, and up
 * to three photos. On create the item bean is read and the views are bound. The store list and
 * return modes are then fetched from the "mySetting" service into list_store and list_style, and
 * the shared ImagePicker is set up. Popup choices land in stylePos, storePos and isStore, which
 * both submit paths check. With photos, commit() uploads them first and its callback hands the
 * comma-joined server paths to askReturn(); without photos askReturn("") runs directly.
 */
package com.calranix.g98.ui.activity_mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.adapter.SpAdapter;
import com.calranix.g98.adapter.StyleAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.ReturnMessageBean;
import com.calranix.g98.bean.ReturnStyle;
import com.calranix.g98.bean.StoreListBean;
import com.calranix.g98.method.imagePicker.CropImageView;
import com.calranix.g98.method.imagePicker.GlideImageLoader;
import com.calranix.g98.method.imagePicker.ImageGridActivity;
import com.calranix.g98.method.imagePicker.ImageItem;
import com.calranix.g98.method.imagePicker.ImagePicker;
import com.calranix.g98.method.imagePicker.ImagePreviewDelActivity;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.EmojiEdtText;
import com.calranix.g98.widgets.MyDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class AskReturnActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{


    /**
     * Item being returned, read from the "bean" serializable inside the "bundle" extra; its string
     * fields are parsed as numbers in initData and askReturn, so they must hold numeric text.
     */
    private ReturnMessageBean message;
    private ImageView back,iv_image;
    private TextView tv_createTime,tv_name,tv_number,tv_orderNumber,tv_price,tv_size,tv_title,sp_store,sp_style;
    private RelativeLayout rl_add,rl_cut;
    private Button btn_commit;
    /**
     * Grid adapter over selImageList; it adds an extra "add" tile while fewer than three images
     * are chosen.
     */
    private ImageAdapter imageAdapter;
    private GridView gv_add_img;
    private EmojiEdtText edt_return_reason;
    private PopupWindow popupWindow_store;
    private PopupWindow popupWindow_style;
    private SpAdapter adapter;                  //门店适配器
    private StyleAdapter styleAdapter;          //方式适配器
    private List<StoreListBean> list_store;     //门店集合实体
    private List<ReturnStyle> list_style;       //方式集合实体
    private LinearLayout ll_store,ll_style;
    /**
     * Request code for ImageGridActivity; onActivityResult appends the items it returns to
     * selImageList.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request code for ImagePreviewDelActivity; its result can replace a full list of three
     * images.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Images chosen so far; each path is shown as a grid thumbnail and is also the file that
     * commit uploads.
     */
    private ArrayList<ImageItem> selImageList;
    /**
     * Cap on photos; initImagePicker uses it as the picker limit, and each later pick lowers the
     * limit by the count already chosen (3 with 2 chosen leaves 1).
     */
    private int maxImgCount = 3;
    private boolean isCheck = false;
    /**
     * The ordered quantity.
     */
    private int num = 0;
    /**
     * Upper bound for the quantity stepper, parsed from the bean; askReturn also compares it with
     * num to decide which amount to send.
     */
    private int canReturnNums = 0;
    /**
     * Id of the chosen return mode; the empty string means none is chosen yet, and both submit
     * paths stop with a toast in that case.
     */
    private String stylePos = "";
    /**
     * Id of the chosen store, sent as returnStoreId; showStyle resets it to empty when the chosen
     * mode hides the store row.
     */
    private String storePos = "";
    /**
     * True when the last chosen mode is one of the two that hide the store row; it lets submission
     * skip the store check for those modes.
     */
    private boolean isStore = false;


    /**
     * Ends TCAgent page tracking under this class name, paired with the start call in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, AskReturnActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, AskReturnActivity.class.getName());
    }
    /**
     * The order below is required: the bean must be read before initData and storeList use it, and
     * initView must bind the views before initData writes to them. The launching intent must carry
     * a "bundle" extra holding "bean".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_return);

        message = (ReturnMessageBean) getIntent().getBundleExtra("bundle").getSerializable("bean");

        initView();
        initData();
        addEvent();
        initImagePicker();


    }

    /**
     * Sets up the empty lists and adapters, fills the header from the bean, and starts the store
     * and mode requests. The hint size scales with the width MakeToast.getWidth returns: for 1080
     * it is 1080*32/960 = 36 px.
     */
    private void initData() {
        selImageList=new ArrayList<>();
        list_store = new ArrayList<>();
        list_style = new ArrayList<>();

        SpannableStringBuilder builder = new SpannableStringBuilder("请在此描述问题");
        builder.setSpan(new AbsoluteSizeSpan(MakeToast.getWidth(this)*32/960), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xff999999), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        edt_return_reason.setHint(builder);
        tv_orderNumber.setText("订单编号："+message.getOrderNumber());
        // Only the first ten characters of the creation time are shown; a value shorter than ten
        // characters makes substring throw.
        tv_createTime.setText("下单时间："+message.getCreateTime().substring(0,10));

        // An image value that contains an http or https scheme is loaded as-is; anything else is
        // treated as a relative path under BASE_URL_IMAGE.
        if (message.getImage().contains("http://") || message.getImage().contains("https://")){
            Glide.with(AskReturnActivity.this)
                    .load(message.getImage())
                    .crossFade()
                    .into(iv_image);
        }else{
            Glide.with(AskReturnActivity.this)
                    .load(Contents.BASE_URL_IMAGE+message.getImage())
                    .crossFade()
                    .into(iv_image);
        }
        tv_title.setText("申请退货");
        tv_name.setText(message.getTitle());
        // The stepper starts at the full returnable count. Integer.valueOf below throws
        // NumberFormatException when the number or returnable-count text is not an integer.
        tv_number.setText(message.getCanReturnNums());
        num = Integer.valueOf(message.getNumber());
        canReturnNums = Integer.valueOf(message.getCanReturnNums());
        // BigDecimal.valueOf goes through Double.toString, so a price of "12.345" becomes 12.345
        // and rounds half-up to "¥12.35" instead of suffering binary error.
        BigDecimal b = BigDecimal.valueOf(Double.valueOf(message.getPrice()));
        tv_price.setText("¥" + b.setScale(2, BigDecimal.ROUND_HALF_UP));
        tv_size.setText(message.getSize());
        sp_store.setText("选择门店");
        sp_style.setText("退货方式");
        imageAdapter=new ImageAdapter();
        gv_add_img.setAdapter(imageAdapter);
        adapter = new SpAdapter(this);
        styleAdapter = new StyleAdapter(this);

        //门店列表和退货方式
       storeList();
    }

    /**
     * Every button and label click goes through the id switch in onClick; taps on grid cells go to
     * onItemClick.
     */
    private void addEvent() {
        back.setOnClickListener(this);
        rl_add.setOnClickListener(this);
        rl_cut.setOnClickListener(this);
        sp_style.setOnClickListener(this);
        sp_store.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        gv_add_img.setOnItemClickListener(this);
    }


    private void initView() {
        back = (ImageView) findViewById(R.id.mine_title_back);
        iv_image = (ImageView) findViewById(R.id.iv_return_img);
        tv_createTime = (TextView) findViewById(R.id.tv_return_createTime);
        tv_name = (TextView) findViewById(R.id.tv_return_title);
        tv_number = (TextView) findViewById(R.id.tv_return_number);
        tv_orderNumber = (TextView) findViewById(R.id.tv_order_number);
        tv_price = (TextView) findViewById(R.id.tv_return_price);
        tv_size = (TextView) findViewById(R.id.tv_return_size);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        rl_add = (RelativeLayout) findViewById(R.id.rl_return_numAdd);
        rl_cut = (RelativeLayout) findViewById(R.id.rl_return_numCut);
        sp_store = (TextView) findViewById(R.id.sp_return_store);
        sp_style = (TextView) findViewById(R.id.sp_return_style);
        btn_commit = (Button) findViewById(R.id.btn_commit_change);
        edt_return_reason = (EmojiEdtText) findViewById(R.id.edt_return_reason);
        ll_store = (LinearLayout) findViewById(R.id.ll_store_list);
        ll_style = (LinearLayout) findViewById(R.id.ll_style_list);
        gv_add_img = (GridView) findViewById(R.id.gv_add_img);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit_change:
                // With photos chosen, commit uploads them and later calls askReturn with the
                // returned paths; otherwise the request goes straight out with an empty filePath.
                if (selImageList.size()>0){
                    commit();
                }else {
                    askReturn("");
                }
                break;
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.rl_return_numAdd:
                // The stepper keeps no counter field; it reads the current count back from
                // tv_number's text each time.
                int n_add = Integer.valueOf(tv_number.getText().toString());
                // Increments stop at the returnable quantity, and the toast reports the current value
                // as the maximum.
                if (n_add<canReturnNums){
                   n_add++;
                    tv_number.setText(String.valueOf(n_add));
                }else{
                    MakeToast.showToast(this,"您此类商品最多"+n_add+"件");
                }

                break;
            case R.id.rl_return_numCut:
                int n_cut = Integer.valueOf(tv_number.getText().toString());
                // Decrements stop at 0; a count of 0 is then rejected at submit time with a toast.
                if (n_cut!=0){
                    n_cut-- ;
                    tv_number.setText(String.valueOf(n_cut));
                }

                break;
            case R.id.sp_return_store://门店
                showStore(ll_store,list_store);
                break;
            case R.id.sp_return_style://方式
                showStyle(ll_style,list_style);
                break;
            default:
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                intentPreview.putExtra("extra_image_items", selImageList.get(0).path);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    /**
     * Builds a new popup on each call, with rows one fifth of ll_store's width tall and a square
     * window ll_store's width on each side. It closes the mode popup first so only one list is
     * open. A row tap records the store id and shows its name.
     */
    private void showStore(View v,final List<StoreListBean> list_store) {
        // The list stays empty until the queryStore response has been parsed, so an early tap or a
        // failed request lands here.
        if (list_store.size()==0){
            MakeToast.showToast(this,"没有可退货门店");
        }else{
            View view = LayoutInflater.from(this).inflate(R.layout.list_popwindow, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            ListView listView = (ListView) view.findViewById(R.id.lv_popWindow);
            view.setBackground(getResources().getDrawable(R.drawable.mine_short_msg));
            adapter.setList_store(list_store);
            adapter.setHeight(ll_store.getWidth() / 5);
            listView.setAdapter(adapter);
            popupWindow_store = new PopupWindow(view, ll_store.getWidth(), ll_store.getWidth());
            //关闭已显示的退货方式弹窗
            if (popupWindow_style != null && popupWindow_style.isShowing()){
                popupWindow_style.dismiss();
            }
            // Being focusable and outside-touchable, together with the non-null background
            // drawable set below, lets a tap outside the popup dismiss it.
            popupWindow_store.setFocusable(true);
            popupWindow_store.setOutsideTouchable(true);
            int[] location = new int[2];
            // 测量view的高度
            view.getMeasuredHeight();
            v.getLocationOnScreen(location);
            popupWindow_store.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow_store.showAsDropDown(v);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Ids are read from the same list passed to the adapter, so the row position
                    // maps straight to the store.
                    storePos = list_store.get(position).getId();
                    sp_store.setText(list_store.get(position).getName());
                    popupWindow_store.dismiss();
                }
            });
        }

    }

    /**
     * 退货方式
     * @param list_style
     */
    private void showStyle(View v,final List<ReturnStyle> list_style) {
        if (list_style.size()!=0){
            View styleView = LayoutInflater.from(this).inflate(R.layout.list_popwindow, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            styleView.setLayoutParams(params);
            ListView styleListView = (ListView) styleView.findViewById(R.id.lv_popWindow);
            styleView.setBackground(getResources().getDrawable(R.drawable.mine_short_msg));
            styleAdapter.setList_style(list_style);
            styleAdapter.setHeight(ll_store.getWidth() / 5);
            styleListView.setAdapter(styleAdapter);
            popupWindow_style = new PopupWindow(styleView, ll_style.getWidth(), ll_store.getWidth());
            //关闭已显示的门店弹窗
            if (popupWindow_store != null && popupWindow_store.isShowing()){
                popupWindow_store.dismiss();
            }
            popupWindow_style.setFocusable(true);
            popupWindow_style.setOutsideTouchable(true);
            popupWindow_style.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow_style.showAsDropDown(v);

            styleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    stylePos = list_style.get(position).getId();
                    // Only the two named modes hide the store row. Choosing one of them clears
                    // storePos, resets the store label and sets isStore. Any other mode shows the
                    // row again and clears isStore, so a store choice is checked when the mode
                    // label reads "到店退货".
                    if (!list_style.get(position).getModeName().equals("上门取货") && !list_style.get(position).getModeName().equals("物流退货")){
                        ll_store.setVisibility(View.VISIBLE);
                        isStore= false;
                    }else{
                        ll_store.setVisibility(View.INVISIBLE);
                        isStore = true;
                        storePos = "";
                        sp_store.setText("请选择门店");
                    }
                    sp_style.setText(list_style.get(position).getModeName());
                    popupWindow_style.dismiss();
                }
            });
        }

    }

    /**
     * 提交退货申请
     */
    private void askReturn(String path) {
        String edt_num = tv_number.getText().toString();
        // Empty stepper text is treated as 0 so it fails the quantity check instead of throwing in
        // Integer.valueOf.
        if (TextUtils.isEmpty(edt_num)){
            edt_num = "0";
        }
        if (Integer.valueOf(edt_num)<=0){
            MakeToast.showToast(this,"退货数量不能为0");
        }else{
            String reason = edt_return_reason.getText().toString();
            if (TextUtils.isEmpty(reason)){
                MakeToast.showToast(this,"请留下宝贵的意见吧");
            }else{
                if (stylePos.equals("")){
                    MakeToast.showToast(this,"请选择退货方式");
                }else{
                    if (sp_style.getText().toString().trim().equals("到店退货") && storePos.equals("") && !isStore){
                        MakeToast.showToast(this,"请选择门店");
                    }else{
                        // With photos, commit already showed the progress dialog and keeps it up
                        // through the upload, so it is shown here only on the no-photo path.
                        if (selImageList.size()==0){
                            showProgressDialog();
                        }
                        String amont = "";
                        // The bean's paid amount is sent only when the whole returnable count is
                        // returned and that equals the ordered count; otherwise it is quantity
                        // times item price, for example 2 × "19.9" gives "39.8".
                        if (canReturnNums == Integer.valueOf(edt_num) && num == canReturnNums){
                            amont = message.getItemPayd();
                        }else{
                            Double cost = Integer.valueOf(edt_num)*Double.valueOf(message.getItemPrice());
                            amont = String.valueOf(cost);
                        }
                        Log.i("damai", "askReturn: "+amont);

                        // The same amount goes out as both returnAmount and itemAmounts.
                        // returnPoint is the quantity times the unit point as a float, so 2 × "5"
                        // is sent as "10.0".
                        OkHttpUtils
                                .post()
                                .addParams("returnAmount",amont)
                                .addParams("orderId",message.getOrderId())
                                .addParams("reason",reason)
                                .addParams("itemIds",message.getItemId())
                                .addParams("quantities",edt_num)
                                .addParams("itemAmounts",amont)
                                .addParams("filePath",path)
                                .addParams("returnPoint", String.valueOf(Integer.valueOf(edt_num)*Float.valueOf(message.getItemUnitPoint())))
                                .addParams("returnTypeId",stylePos)
                                .addParams("returnStoreId",storePos)
                                .url(Contents.BASE_URL + CreateUrl.methodString("service", "returnedOrder") + CreateUrl.getBaseCommens_Test(this))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        dismissProgressDialog();
                                        MakeToast.showToast(AskReturnActivity.this, "请求异常,请检查网络设置");
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        Log.i("damai", "onResponse: "+response);
                                        try {
                                            //得到后台statuscode
                                            JSONObject js = new JSONObject(response);
                                            // Success needs statusCode "1" and body.object.success
                                            // == 1. The activity then opens the return list, posts
                                            // "1" on EventBus under the "finish" tag, and closes.
                                            // Any other success value shows the server's info
                                            // text.
                                            if (js.getString("statusCode").equals("1")) {
                                                //得到success
                                                JSONObject jsonObject = js.getJSONObject("body").getJSONObject("object");
                                                if (jsonObject.getInt("success")==1){
                                                    Intent intent=new Intent(AskReturnActivity.this,ReturnListActivity.class);
                                                    startActivity(intent);
                                                    EventBus.getDefault().post("1","finish");
                                                    dismissProgressDialog();
                                                    //提交后关闭申请退货页面
                                                    finish();
                                                }else{
                                                    dismissProgressDialog();
                                                    MakeToast.showToast(AskReturnActivity.this,jsonObject.getString("info"));
                                                }
                                            } else if (js.getString("statusCode").equals("-100")) {
                                                dismissProgressDialog();
                                                dialog(js.getString("statusDesc"));
                                            }else{
                                            //statusDesc
                                            dismissProgressDialog();
                                            MakeToast.showToast(AskReturnActivity.this, js.getString("statusDesc"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            dismissProgressDialog();
                                            MakeToast.showToast(AskReturnActivity.this, "数据解析异常");
                                        }
                                    }
                                });
                    }
                }


            }



        }
    }

    /**
     * 提示后清空账号并跳转登录
     * @param content
     */
    private void dialog(String content) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this,"温馨提示",content,"确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {//确定
                //清空账号数据
                Account stu = null;
                try {
                    String string=MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), string);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(AskReturnActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * 初始化选择图片的工具
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SELECT:
                if (data != null) {
                    // "extra_result_items" is the key under which ImageGridActivity returns its
                    // ArrayList of ImageItem.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    selImageList.addAll(images);
                    if (selImageList.size() > 0) {
                        imageAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_CODE_PREVIEW:
                if (data != null) {
                    if (selImageList.size() >= 3) {
                        selImageList.clear();
                    }

                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    if (selImageList.size() >= 3) {
                        selImageList.clear();
                    }
                    selImageList.addAll(images);
                    if (selImageList.size() > 0) {
                        imageAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Feeds the photo grid from selImageList, capped at three cells. Below three images it reports
     * one extra cell as the add tile: 2 images give 3 cells with index 2 as the tile, and 0 images
     * give one tile. convertView is not reused, so each call inflates and binds a fresh cell.
     */
    class ImageAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            int count = 0;
            if (selImageList.size() >= 3) {
                count = 3;
            } else if (selImageList.size() < 3) {
                count = selImageList.size() + 1;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Valid only for positions below selImageList.size(); the add tile has no backing
            // item.
            return selImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(AskReturnActivity.this).inflate(R.layout.item_add_image, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_add_image);
            //默认显示加号
            if (selImageList.size()==3){
                Glide.with(AskReturnActivity.this)
                        .load(selImageList.get(position).path)
                        .centerCrop()
                        .into(imageView);
            }else if (selImageList.size()<3 && selImageList.size()>0){
                // The position equal to the list size is the trailing add tile; lower positions
                // are thumbnails.
                if (position == selImageList.size()){
                    imageView.setBackground(getResources().getDrawable(R.mipmap.add_picture));
                }else{
                    Glide.with(AskReturnActivity.this)
                            .load(selImageList.get(position).path)
                            .centerCrop()
                            .into(imageView);
                }
            }else if (selImageList.size()==0){
                imageView.setBackground(getResources().getDrawable(R.mipmap.add_picture));
            }
            return view;
        }
    }

    /**
     * 门店列表和退货方式
     */
    private void storeList(){
        OkHttpUtils
                .post()
                .addParams("event", "queryStore")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "mySetting") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(AskReturnActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            //得到后台statuscode
                            JSONObject js = new JSONObject(response);
                            if (js.getString("statusCode").equals("1")) {
                                // body.list is an array of arrays; only element 0 is read, and
                                // each entry must carry "id" and "name".
                                JSONArray array = js.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                                for (int i = 0; i < array.length(); i++) {
                                    StoreListBean bean = new StoreListBean();
                                    bean.setId(array.getJSONObject(i).getString("id"));
                                    bean.setName(array.getJSONObject(i).getString("name"));
                                    list_store.add(bean);
                                }
                            } else if (js.getString("statusCode").equals("-100")) {
                                dialog(js.getString("statusDesc"));
                            }else{
                                //statusDesc
                                MakeToast.showToast(AskReturnActivity.this, js.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        //请求退货模式
        OkHttpUtils
                .post()
                .addParams("event", "queryMode")
                .addParams("itemId",message.getItemId())
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "mySetting") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(AskReturnActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai方式", "onResponse: "+response);
                        try {
                            //得到后台statuscode
                            JSONObject js = new JSONObject(response);
                            if (js.getString("statusCode").equals("1")) {
                                // Mode entries also need "modeName", which showStyle compares when
                                // deciding whether a store must be chosen.
                                JSONArray array = js.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                                for (int i = 0; i < array.length(); i++) {
                                    ReturnStyle bean = new ReturnStyle();
                                    bean.setId(array.getJSONObject(i).getString("id"));
                                    bean.setName(array.getJSONObject(i).getString("name"));
                                    bean.setModeName(array.getJSONObject(i).getString("modeName"));
                                    list_style.add(bean);
                                }
                            } else if (js.getString("statusCode").equals("-100")) {
                                dialog(js.getString("statusDesc"));
                            }else{
                                //statusDesc
                                MakeToast.showToast(AskReturnActivity.this, js.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 确保已获得权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            // 若尚未获得权限，则申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 107);
        } else {
            // 已获得权限，直接进行相应操作
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
            Intent intent = new Intent(AskReturnActivity.this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }
    /**
     * Forwards every permission result to doNext, which acts only on request code 107.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 处理请求权限结果;
        doNext(requestCode, grantResults);
    }

    /**
     * Repeats onItemClick's picker launch once the storage permission is granted; a denial does
     * nothing.
     */
    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 107) {
            // 请求被中断时grantResults数组为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 申请成功，进行相应操作
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(AskReturnActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
        }
    }


    /**
     * 退货图片的提交
     */
    private void commit() {

        String edt_num = tv_number.getText().toString();
        if (Integer.valueOf(edt_num)<=0){
            MakeToast.showToast(this,"退货数量不能为0");
        }else{
            String reason = edt_return_reason.getText().toString();
            if (TextUtils.isEmpty(reason)){
                MakeToast.showToast(this,"请详细描述退货理由!");
            }else{
                if (stylePos.equals("")){
                    MakeToast.showToast(this,"请选择退货方式");
                }else{
                    if (sp_style.getText().toString().trim().equals("到店退货") && storePos.equals("") && !isStore){
                        MakeToast.showToast(this,"请选择门店");
                    }else{
                        // Files are keyed by path, so the same path picked twice is uploaded only
                        // once.
                        HashMap<String, File> hash = new HashMap<>();
                        for (int i = 0; i < selImageList.size(); i++) {
                            File file = new File(selImageList.get(i).path);
                            hash.put(selImageList.get(i).path, file);
                        }
                        // This dialog stays up through askReturn's request and is dismissed by
                        // whichever callback ends the flow.
                        showProgressDialog();
                        OkHttpUtils
                                .post()
                                .addFiles("pic", hash)
                                .url(Contents.BASE_URL + CreateUrl.methodString("service", "fileUpload") + CreateUrl.getBaseCommens_Test(this))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        MakeToast.showToast(AskReturnActivity.this, "请求异常,请检查网络设置");
                                        dismissProgressDialog();
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            //得到后台statuscode
                                            JSONObject js = new JSONObject(response);
                                            if (js.getString("statusCode").equals("1")) {
                                                // The returned body.pics entries are joined with
                                                // commas: ["a","b"] becomes "a,b". An empty array
                                                // leaves path empty, which shows an upload-failed
                                                // toast instead of submitting without photos.
                                                JSONArray array = js.getJSONObject("body").getJSONArray("pics");
                                                String path = "";
                                                for (int i = 0; i < array.length(); i++) {
                                                    if (i>0){
                                                        path = path +","+array.getString(i);
                                                    }else{
                                                        path +=array.getString(i);
                                                    }
                                                }
                                                if (!path.equals("")){
                                                    askReturn(path);
                                                }else{
                                                    dismissProgressDialog();
                                                    MakeToast.showToast(AskReturnActivity.this, "图片上传失败");
                                                }
                                            } else if (js.getString("statusCode").equals("-100")) {
                                                dismissProgressDialog();
                                                dialog(js.getString("statusDesc"));
                                            }else{
                                                //statusDesc
                                                dismissProgressDialog();
                                                MakeToast.showToast(AskReturnActivity.this, js.getString("statusDesc"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            dismissProgressDialog();
                                            MakeToast.showToast(AskReturnActivity.this, "数据解析异常");
                                        }
                                    }
                                });
                    }
                }


            }



        }
    }


}
