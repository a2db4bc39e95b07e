package com.calranix.g98.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calranix.g98.R;
import com.calranix.g98.adapter.MainSexangleAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.CommodityInformationBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.label;
import com.calranix.g98.ui.activity_shoppingonline.SettlementCenterActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.SaveTwoDecimal;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartDialog extends Dialog implements View.OnClickListener{
    private MainSexangleAdapter adapter1;
    private MainSexangleAdapter adapter10;
    private MainSexangleAdapter adapter2;
    private MainSexangleAdapter adapter3;
    private MainSexangleAdapter adapter4;
    private MainSexangleAdapter adapter5;
    private MainSexangleAdapter adapter6;
    private MainSexangleAdapter adapter7;
    private MainSexangleAdapter adapter8;
    private MainSexangleAdapter adapter9;
    private ImageView dialog_clear;
    private ImageView dialog_item_add;
    private ImageView dialog_item_app;
    private TextView dialog_item_number;
    private ImageView iv_dialog_pic;
    private TextView dialog_chenked_text;
    private LinearLayout dialog_label_layout;
    private TextView tv_dialog_ku;
    private TextView tv_dialog_price;
    private Animation commodity_scale;
    private RelativeLayout pop_bottom_window_layout;
    private ImageView im_layout;
    private RelativeLayout pop_bottom_confirm;
    private RelativeLayout pop_bottom_confirm_down;
    private RelativeLayout pop_bottom_sellout;
    private ImageView topstar;
    private ImageView bottomstar;
    private ProgressDialog progressDialog;

    private Activity context;

    private int stock;//商品的库存

    private View perent;

    private String commons;
    private CommodityInformationBean bean;
    private String priceList;//多规格商品价格
    private ArrayList<CommodityInformationBean> mData;
    private String buyaway;//加入购物车方式，如"addcart"
    private Account stu;//用户信息

    private String Attr1 = "";
    private String Attr2 = "";
    private String Attr3 = "";
    private String Attr4 = "";
    private String Attr5 = "";
    private String Attr6 = "";
    private String Attr7 = "";
    private String Attr8 = "";
    private String Attr9 = "";
    private String Attr10 = "";
    String label0 = "";
    String label1 = "";
    String label2 = "";
    String label3 = "";
    String label4 = "";
    String label5 = "";
    String label6 = "";
    String label7 = "";
    String label8 = "";
    String label9 = "";
    /**
     * Both arrays copy the field values once, at construction. Reassigning a labelN or AttrN field
     * later does not change the array slot, so update the array entries directly.
     */
    String[] label = {label0, label1, label2, label3, label4, label5, label6, label7, label8, label9};
    String[] Attr = {Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10};

    Common common = null;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // commons must be set before message 1 is sent. An empty string skips all
                        // handling, with no toast and no navigation.
                        if (!commons.equals("")) {
                            JSONObject obj = new JSONObject(commons);
                            JSONObject obj1 = obj.getJSONObject("object");
                            Log.i("kyy", "handleMessage: " + obj1.getString("info"));
                            // The toast and the two star views appear only when adding to the cart
                            // for non-virtual goods.
                            if (buyaway.equals("addcart") && !bean.isvirtual()) {
                                MakeToast.Toast(context, obj1.getString("info"));
                                topstar.setVisibility(View.VISIBLE);
                                bottomstar.setVisibility(View.VISIBLE);
                            }
                            // Type "0" opens settlement only for virtual goods, always with tag
                            // "commodity". Any other type lets the dialog's tag decide.
                            if(bean.getType().equals("0")){
                                if(bean.isvirtual()) {
                                    Intent intent = new Intent(context, SettlementCenterActivity.class);
                                    intent.putExtra("ordItemIds", obj1.getString("itemIds"));
                                    intent.putExtra("priceList", "");
                                    intent.putExtra("tag", "commodity");
                                    intent.putExtra("isvirtual", "" + bean.isvirtual());
                                    context.startActivity(intent);
                                }
                            }else{
                                // "commodity" and "oversea" pass their tag through with an empty
                                // priceList. Every other tag is sent as "point" and carries
                                // priceList.
                                if (tag.equals("commodity") || tag.equals("oversea")) {
                                    Intent intent = new Intent(context, SettlementCenterActivity.class);
                                    intent.putExtra("ordItemIds", obj1.getString("itemIds"));
                                    intent.putExtra("priceList", "");
                                    intent.putExtra("tag", tag);
                                    intent.putExtra("isvirtual", "" + bean.isvirtual());
                                    context.startActivity(intent);
                                }else{
                                    Intent intent = new Intent(context, SettlementCenterActivity.class);
                                    intent.putExtra("ordItemIds", obj1.getString("itemIds"));
                                    intent.putExtra("priceList",priceList);
                                    intent.putExtra("tag", "point");
                                    Log.e("TAG", bean.isvirtual() + "=isvirtual");
                                    intent.putExtra("isvirtual", "" + bean.isvirtual());
                                    context.startActivity(intent);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private LinearLayout layout;
    private TextView tv;
    private String tag;
    private String price;

    //多规格商品使用参数
    public ShopCartDialog(Activity context, LinearLayout layout, TextView tv, CommodityInformationBean bean, String price, String tag, String priceList, ArrayList<CommodityInformationBean> mData,String buyaway,ImageView topstar,ImageView bottomstar) {
        // Multi-spec constructor. Handler and price code read tag, priceList, mData, bean, buyaway
        // and the star views, so all of them must be supplied here.
        super(context, R.style.SizeDialog);
        this.context = context;
        this.tag = tag;
        this.price = price;
        this.priceList = priceList;
        // Window features must be requested before any content is set, and setContentView only
        // runs later in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        window.setGravity(Gravity.BOTTOM);
        // The full display size, applied in onCreate once the content view exists.
        w = context.getResources().getDisplayMetrics().widthPixels;
        h = context.getResources().getDisplayMetrics().heightPixels;
        this.layout = layout;
        this.tv = tv;
        this.bean = bean;
        this.mData = mData;
        this.buyaway = buyaway;
        this.topstar = topstar;
        this.bottomstar = bottomstar;
    }

    //普通商品使用参数
    public ShopCartDialog(Activity context, LinearLayout layout, TextView tv) {
        super(context, R.style.SizeDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        window.setGravity(Gravity.BOTTOM);
        w = context.getResources().getDisplayMetrics().widthPixels;
        h = context.getResources().getDisplayMetrics().heightPixels;
        this.layout = layout;
        this.tv = tv;
    }

    private int w;
    private int h;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_buttom_window);
        try{
            // stu stays null when no account is stored or deserialization fails. Only those two
            // exceptions are caught.
            String object = MySerialize.getObject("account",context );
            if(object != null) {
                stu = (Account) MySerialize.deSerialization(object);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        initView();
        initEven();
        // Called after setContentView so the bottom-gravity dialog spans the whole display.
        getWindow().setLayout(w, h);
    }

    /**
     * Shows a centered quantity-entry popup; str becomes the input hint. A valid entry is written
     * to dialog_item_number.
     */
    private void dialogShow(String str){

        final PopupWindow popupWindow;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentview = layoutInflater.inflate(
                R.layout.shoppingcart_dialog, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText receives keyboard input and the back key reaches contentview.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // ARGB with alpha 0x30 (48/255, about 19%) over black, a light translucent backdrop.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popupWindow.setBackgroundDrawable(dw);


        final EditText tv_message =  contentview.findViewById(R.id.dialog_massage);
        Button btn_ok =  contentview.findViewById(R.id.update_dialog_ok);
        Button btn_canal =  contentview.findViewById(R.id.update_dialog_canal);
        tv_message.setHint(str);
        tv_message.setImeOptions(EditorInfo.IME_ACTION_DONE);

        tv_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action closes the popup and applies the entry, whatever actionId is.
                popupWindow.dismiss();
                im_layout.setVisibility(View.GONE);
            // Blank input keeps the current quantity.
            if (!tv_message.getText().toString().trim().equals("")){
                if (tv_message.getText().toString().trim().equals("0")){
                    MakeToast.showToast(context,"购买商品数不能为0");
                }else if (Integer.valueOf(tv_message.getText().toString().trim()) > Integer.valueOf(tv_dialog_ku.getText().toString().trim())){
                    dialog_item_number.setText(tv_dialog_ku.getText().toString().trim());
                    MakeToast.showToast(context,"没有更多库存了");
                }else {
                    dialog_item_number.setText(tv_message.getText().toString().trim());
                }
            }
            return true;
            }
        });

        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_message.setFocusable(true);
            }
        });
        // The focusable popup takes the back key, so it is handled here to close the popup and the
        // overlay together.
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    im_layout.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });


        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                im_layout.setVisibility(View.GONE);
            }

        });

        btn_canal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                im_layout.setVisibility(View.GONE);
            }
        });
        // Same rules as the editor action: blank is ignored, "0" is refused, above stock is
        // clamped.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                im_layout.setVisibility(View.GONE);
            if (!tv_message.getText().toString().trim().equals("")){
                if (tv_message.getText().toString().trim().equals("0")){
                    MakeToast.showToast(context,"购买商品数不能为0");
                }else if (Integer.valueOf(tv_message.getText().toString().trim()) > Integer.valueOf(tv_dialog_ku.getText().toString().trim())){
                    dialog_item_number.setText(tv_dialog_ku.getText().toString().trim());
                    MakeToast.showToast(context,"没有更多库存了");
                }else {
                    dialog_item_number.setText(tv_message.getText().toString().trim());
                }
            }
            }
        });
        // iv_dialog_pic only supplies the window to show in, and it must already be attached when
        // this runs.
        popupWindow.showAtLocation(iv_dialog_pic, Gravity.CENTER, 0, 0);
    }



    /**
     *
     * 添加背景变暗的效果
     * @param context 上下文
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the host activity's window, not this dialog. Pass 1.0 to restore full opacity.
        // FLAG_DIM_BEHIND is added and never cleared here.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 判断购买商品的价格
     */
    private String getMoney(int j) {
        // j must be a valid index into mData. The result is display text only, either a ￥ amount,
        // a 积分 amount, or both.
        String price ;
        if(tag.equals("point")){
            // priceList "allPointPrice" means the whole price is paid in points.
            if(priceList.equals("allPointPrice")){
                price = SaveTwoDecimal.KeepTwoDecimal(Float.valueOf(mData.get(j).getAllPointPrice()))+"积分";
            }else {
                // Mixed payment shows as "￥<price>+<points>积分", e.g. partPointPrice 100 gives
                // "...+100积分". With no part-point price it falls back to the unformatted full
                // point price.
                if(mData.get(j).getPartPointPrice()>0){
                    price = "￥"+SaveTwoDecimal.KeepTwoDecimal(Float.valueOf(mData.get(j).getCommodityidprice())) +"+"+mData.get(j).getPartPointPrice()+"积分";
                }else{
                    price = mData.get(j).getAllPointPrice()+"积分";
                }
            }
        }else{
            // Non-point tags ignore priceList and always show the cash price.
            price = "￥"+SaveTwoDecimal.KeepTwoDecimal(Float.valueOf(mData.get(j).getCommodityidprice()));
        }
        return price;
    }

    /**
     * 判断商品显示的做哪一种
     */
    private void isMarketable(int j) {
        // Exactly one of the three bottom buttons is visible. Only an inventory of exactly the
        // string "0" counts as sold out.
        if (mData.get(j).isMarketable()){
            if(mData.get(j).getInventory().equals("0")){
                pop_bottom_confirm.setVisibility(View.GONE);
                pop_bottom_confirm_down.setVisibility(View.GONE);
                pop_bottom_sellout.setVisibility(View.VISIBLE);
            }else{
                pop_bottom_confirm.setVisibility(View.VISIBLE);
                pop_bottom_confirm_down.setVisibility(View.GONE);
                pop_bottom_sellout.setVisibility(View.GONE);
            }
        }else{
            pop_bottom_confirm.setVisibility(View.GONE);
            pop_bottom_confirm_down.setVisibility(View.VISIBLE);
            pop_bottom_sellout.setVisibility(View.GONE);
        }
    }


    /**
     * Callback for SKU selection. The listener field may be null until setSkuClickListener is
     * called.
     */
    public interface OnSkuClickListener{


        void onSkuClick(String s);
    }

    public OnSkuClickListener onSkuClickListener;

    public void setSkuClickListener(OnSkuClickListener onSkuClickListener) {
        this.onSkuClickListener = onSkuClickListener;
    }

}
