package com.calranix.g98.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calranix.g98.R;
import com.calranix.g98.adapter.MainSexangleAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.CommodityInformationBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_shoppingonline.SettlementCenterActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.SaveTwoDecimal;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartDialog_anim extends Dialog implements View.OnClickListener {

    private Context context;
    private RelativeLayout pop_bottom_window_layout;
    private int w, h;
    private TextView tv;
    private CommodityInformationBean bean;
    private ArrayList<CommodityInformationBean> mData;
    private ImageView iv_dialog_pic;
    private TextView tv_dialog_price;
    private TextView tv_dialog_ku;


    private String price;
    private String tag;
    private String priceList;

    private ImageView im_layout;

    private ImageView dialog_clear;
    private ImageView dialog_item_add;
    private ImageView dialog_item_app;

    private TextView dialog_item_number;

    private TextView dialog_chenked_text;
    private Account stu;
    private LinearLayout dialog_label_layout;

    private String buyaway;
    private ImageView bottomstar;
    private ImageView topstar;
    private ProgressDialog progressDialog;

    private RelativeLayout pop_bottom_confirm;
    private RelativeLayout pop_bottom_confirm_down;
    private RelativeLayout pop_bottom_sellout;

    private Animation commodity_scale;
    private String commons;
    private int stock;
    Common common = null;


    public ShopCartDialog_anim(Context context, LinearLayout layout, TextView tv, CommodityInformationBean bean, String price,
                               String tag, String priceList, ArrayList<CommodityInformationBean> mData, String buyaway, ImageView topstar, ImageView bottomstar) {
        super(context, R.style.SizeDialog);
        this.context = context;
        this.price = price;
        this.tag = tag;
        this.priceList = priceList;
        // Window features must be requested before any content is set, so this runs in the
        // constructor, ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        window.setGravity(Gravity.BOTTOM);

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_buttom_window);
        try {
            // If reading or deserializing fails, stu stays null and the dialog still opens.
            String str = MySerialize.getObject("account", context);
            if (str != null) {
                stu = (Account) MySerialize.deSerialization(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        initView();//控件的id各种操作
        initEven();//各种监听

        // Sizes the window to the display pixels read once in the constructor, so the size does
        // not track a later rotation.
        getWindow().setLayout(w, h);

    }

    /**
     * 获取相应的金额数或积分数
     *
     * @param j
     * @return
     */
    private String getMoney(int j) {
        String str = "";
        // tag and priceList must be non-null, and j must be a valid index into mData.
        if (tag.equals("point")) {//积分商城价格展示
            if (priceList.equals("allPointPrice")) {//用积分实现
                str = SaveTwoDecimal.KeepTwoDecimal(Float.valueOf(mData.get(j).getAllPointPrice())) + "积分";
            } else {
                // With a positive partial-point price, the text is cash plus points, for example
                // "￥" + the two-decimal price + "+100积分" for a partial price of 100. Otherwise the
                // text is the all-points price without two-decimal formatting.
                if (mData.get(j).getPartPointPrice() > 0) {//部分现金
                    str = "￥" + SaveTwoDecimal.KeepTwoDecimal(Float.valueOf(mData.get(j).getCommodityidprice())) + "+" + mData.get(j).getPartPointPrice() + "积分";
                } else {
                    str = mData.get(j).getAllPointPrice() + "积分";
                }

            }
        } else {//购物中心
            str = "￥" + SaveTwoDecimal.KeepTwoDecimal(Float.valueOf(mData.get(j).getCommodityidprice()));
        }
        return str;
    }

    /**
     * 重新设定按钮的效果，判断是否上架，是否下架
     *
     * @param j
     */
    private void isMarketable(int j) {
        // Exactly one of the three bottom panels is left visible: confirm, delisted, or sold out.
        if (mData.get(j).isMarketable()) {
            // Only the exact string "0" counts as sold out, and a null inventory throws.
            if (mData.get(j).getInventory().equals("0")) {//如果是上架，还要判断库存可用为0，标记售罄
                pop_bottom_confirm.setVisibility(View.GONE);
                pop_bottom_confirm_down.setVisibility(View.GONE);
                pop_bottom_sellout.setVisibility(View.VISIBLE);
            } else {
                pop_bottom_confirm.setVisibility(View.VISIBLE);
                pop_bottom_confirm_down.setVisibility(View.GONE);
                pop_bottom_sellout.setVisibility(View.GONE);
            }
        } else {
            pop_bottom_confirm.setVisibility(View.GONE);
            pop_bottom_confirm_down.setVisibility(View.VISIBLE);
            pop_bottom_sellout.setVisibility(View.GONE);
        }
    }

    /*--规格--*/
    private String Attr1 = "", Attr2 = "", Attr3 = "", Attr4 = "", Attr5 = "", Attr6 = "", Attr7 = "", Attr8 = "", Attr9 = "", Attr10 = "";
    String label0 = "", label1 = "", label2 = "", label3 = "", label4 = "", label5 = "", label6 = "", label7 = "", label8 = "", label9 = "";
    /**
     * The array copies the ten label values at field initialization, so later assignments to
     * label0 through label9 do not change it; write through label[i] instead.
     */
    String[] label = new String[]{label0, label1, label2, label3, label4, label5, label6, label7, label8, label9};//每行的规格名字
    private LinearLayout layout;
    /**
     * Built after the Attr1 to Attr10 fields are initialized, so every slot starts as an empty
     * string; like label, it does not follow later assignments to those fields.
     */
    String[] Attr = new String[]{Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10};//每行的规格选择状态
    private MainSexangleAdapter adapter1;
    private MainSexangleAdapter adapter2;
    private MainSexangleAdapter adapter3;
    private MainSexangleAdapter adapter4;
    private MainSexangleAdapter adapter5;
    private MainSexangleAdapter adapter6;
    private MainSexangleAdapter adapter7;
    private MainSexangleAdapter adapter8;
    private MainSexangleAdapter adapter9;
    private MainSexangleAdapter adapter10;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // commons must be assigned before message 1 arrives; an empty reply is
                    // ignored.
                    if (!commons.equals("")) {
                        try {
                            JSONObject obj = new JSONObject(commons).getJSONObject("object");
                            // Reading "info" here, before any branch, means a reply without it
                            // throws JSONException and skips both the toast and the navigation
                            // below.
                            Log.i("kyy", "handleMessage: "+obj.getString("info"));
                            //加入购物车的实物商品只提示消息
                            if (buyaway.equals("addcart")) {
                                if (!bean.isvirtual()) {
                                    MakeToast.Toast(context, obj.getString("info"));//提示消息
                                    topstar.setVisibility(View.VISIBLE);
                                    bottomstar.setVisibility(View.VISIBLE);
                                }
                            }

                            // For type "0", only virtual goods open settlement. Every other type
                            // opens settlement whatever buyaway is.
                            if (bean.getType().equals("0")) {//类型为0的虚拟商品直接进入结算页面
                                if (bean.isvirtual()) {
                                    Intent intent = new Intent(context, SettlementCenterActivity.class);
                                    intent.putExtra("ordItemIds", obj.getString("itemIds"));
                                    intent.putExtra("priceList", "");
                                    // Type-0 virtual goods always go out as "commodity", whatever
                                    // this dialog's tag is.
                                    intent.putExtra("tag", "commodity");
                                    // isvirtual is passed as the string "true" or "false".
                                    intent.putExtra("isvirtual", bean.isvirtual() + "");
                                    context.startActivity(intent);
                                }
                            } else {
                                if (tag.equals("commodity") || tag.equals("oversea")) {//商品或者跨境直接进入结算页面
                                    Intent intent = new Intent(context, SettlementCenterActivity.class);
                                    intent.putExtra("ordItemIds", obj.getString("itemIds"));//订单的编号
                                    intent.putExtra("priceList", "");
                                    intent.putExtra("tag", tag);
                                    intent.putExtra("isvirtual", bean.isvirtual() + "");
                                    context.startActivity(intent);
                                } else {//积分商城
                                    Intent intent = new Intent(context, SettlementCenterActivity.class);
                                    intent.putExtra("ordItemIds", obj.getString("itemIds"));//订单的编号
                                    intent.putExtra("priceList", priceList);
                                    intent.putExtra("tag", "point");
                                    intent.putExtra("isvirtual", bean.isvirtual() + "");
                                    context.startActivity(intent);
                                }
                            }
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
    public interface OnSkuClickListener {
        void onSkuClick(String sku);
    }
    /**
     * 创建点击事件接口变量
     */
    public OnSkuClickListener onSkuClickListener;
    /**
     * Replaces any previously set listener.
     */
    public void setSkuClickListener(OnSkuClickListener onSkuClickListener) {
        this.onSkuClickListener = onSkuClickListener;
    }
}
