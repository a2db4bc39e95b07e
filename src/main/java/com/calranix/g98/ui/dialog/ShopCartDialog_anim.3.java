package com.calranix.g98.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.calranix.g98.R;
import com.calranix.g98.adapter.MainSexangleAdapter;
import com.calranix.g98.bean.Bean;
import com.calranix.g98.bean.CommodityInformationBean;
import com.calranix.g98.bean.label;
import com.calranix.g98.utils.DataUtil;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.Contents;
import java.util.ArrayList;

/**
 * 商品详情
 * */
public class ShopCartDialog_anim extends Dialog implements View.OnClickListener {

    private ImageView im_layout;
    private RelativeLayout pop_bottom_sellout;
    private RelativeLayout pop_bottom_window_layout;
    private RelativeLayout pop_bottom_confirm;
    private RelativeLayout pop_bottom_confirm_down;
    private ImageView iv_dialog_pic;
    private TextView tv_dialog_price;//价格
    private TextView tv_dialog_ku;//库存
    private ImageView dialog_clear;
    private TextView dialog_item_number;//数量
    private ImageView dialog_item_app;
    private ImageView dialog_item_add;
    private TextView dialog_chenked_text;
    private LinearLayout dialog_label_layout;
    private Context context;
    private Animation commodity_scale;

    //商品属性集合
    private String Attr1 = "";
    /**
     * Attr1 to Attr10 hold the value name chosen in groups 1 to 10. Every refresh call and the
     * default match read all ten together.
     */
    private String Attr2 = "";
    private String Attr3 = "";
    private String Attr4 = "";
    private String Attr5 = "";
    private String Attr6 = "";
    private String Attr7 = "";
    private String Attr8 = "";
    private String Attr9 = "";
    private String Attr10 = "";

    //标签名称集合
    String[] label = {label0, label1, label2, label3, label4, label5, label6, label7, label8, label9};
    /**
     * Holds the item and its per-group value lists. Each tap replaces the tapped group's list and
     * the refreshed groups' lists through the matching setter.
     */
    private CommodityInformationBean bean;
    private String price;
    /**
     * A value of "point" makes the default match build points price text instead of the plain
     * price.
     */
    private String tag;
    /**
     * One entry per combination of group values, each with its own price, points, picture and
     * inventory. Every lookup, every stock total and the default match read it.
     */
    private ArrayList<CommodityInformationBean> mData;
    /**
     * Only read when tag is "point". A value of "allPointPrice" selects the all-points text;
     * anything else selects cash plus points.
     */
    private String priceList;
    private LinearLayout layout;

    /**
     * adapterN is created only for row index N-1 of bean.getList(), so it stays null when the
     * product has fewer than N groups. The refresh blocks in the click listeners depend on this: a
     * null adapter throws inside their try, and the refresh ends at that group.
     */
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
    /**
     * Last total from getColorAllStock. Only values above 0 are copied into tv_dialog_ku.
     */
    private int stock;

    /**
     * Binds the views, wires the quantity stepper, builds one row of values per attribute group,
     * then passes every full match in mData to setDefut. It reads bean, price, tag, priceList and
     * mData, so all of them must be set before it runs.
     */
    private void initView() {
        im_layout = findViewById(R.id.im_layout);
        pop_bottom_sellout = findViewById(R.id.pop_bottom_sellout);
        iv_dialog_pic = findViewById(R.id.iv_dialog_pic);
        tv_dialog_price = findViewById(R.id.tv_dialog_price);
        tv_dialog_ku = findViewById(R.id.tv_dialog_ku);
        dialog_item_number = findViewById(R.id.dialog_item_number);//数量
        dialog_item_app = findViewById(R.id.dialog_item_app);//减号
        dialog_item_add = findViewById(R.id.dialog_item_add);//加号
        dialog_chenked_text = findViewById(R.id.dialog_chenked_text);
        dialog_label_layout = findViewById(R.id.dialog_label_layout);
        pop_bottom_confirm_down = findViewById(R.id.pop_bottom_confirm_down);
        pop_bottom_window_layout = findViewById(R.id.pop_bottom_window_layout);
        pop_bottom_confirm = findViewById(R.id.pop_bottom_confirm);
        dialog_clear = findViewById(R.id.dialog_clear);

        commodity_scale = AnimationUtils.loadAnimation(context, R.anim.commoddity_scale);

        // Exactly one of the three bottom bars ends up visible. The sold-out bar shows for a
        // marketable item with inventory "0", the confirm bar for a marketable item with any other
        // inventory text, and the not-marketable bar otherwise.
        if (bean.isMarketable()) {
            // The test is on text, so only the exact string "0" counts as sold out.
            if (bean.getInventory().equals("0")) {
                pop_bottom_confirm.setVisibility(View.GONE);
                pop_bottom_confirm_down.setVisibility(View.GONE);
                pop_bottom_sellout.setVisibility(View.VISIBLE);
            } else {
                pop_bottom_confirm.setVisibility(View.VISIBLE);
                pop_bottom_confirm_down.setVisibility(View.GONE);
                pop_bottom_sellout.setVisibility(View.GONE);
            }
        } else {//不可上架
            pop_bottom_confirm.setVisibility(View.GONE);
            pop_bottom_confirm_down.setVisibility(View.VISIBLE);
            pop_bottom_sellout.setVisibility(View.GONE);
        }
        // If getLabels cannot index the label list, the summary text is left empty and initView
        // carries on.
        try {
            if (bean.getLabels() != null) {

                dialog_chenked_text.setText(getLabels(bean.getLabels()));

            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            dialog_chenked_text.setText("");
        }
        /**
         * 商品数量*/
        dialog_item_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogShow receives the current count as trimmed text, and im_layout is shown
                // along with it.
                dialogShow(dialog_item_number.getText().toString().trim());
                im_layout.setVisibility(View.VISIBLE);
            }
        });
        /**
         * 加号*/
        dialog_item_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the minus button enabled once the count has gone up.
                dialog_item_app.setEnabled(true);
                // tv_dialog_ku must hold a plain integer. Integer.valueOf throws
                // NumberFormatException on any other text, and nothing here catches it. The text
                // comes from bean.getInventory() at first and from stock + "" after a spec tap.
                int dialogItem = Integer.valueOf(tv_dialog_ku.getText().toString().trim());
                int dialogNub = Integer.valueOf(dialog_item_number.getText().toString().trim());
                // Example: stock 5 and count 4 give a count of 5. Stock 5 and count 5 keep 5 and
                // show the out-of-stock toast. If the count is above the shown stock, for instance
                // after a spec with fewer units was tapped, neither branch runs and the count
                // stays as it is.
                if (dialogItem > dialogNub) {
                    dialog_item_number.setText(String.valueOf(Integer.valueOf(dialog_item_number.getText().toString().trim()) + 1));
                } else if (dialogItem == dialogNub) {
                    dialog_item_number.setText(String.valueOf(Integer.valueOf(dialog_item_number.getText().toString().trim())));
                    MakeToast.showToast(context, "没有库存了");
                }
            }
        });

        /**
         * 减号*/
        dialog_item_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int itemNub = Integer.valueOf(dialog_item_number.getText().toString().trim());
                // The count stops at 1. At exactly 1 only the toast is shown; any other value is
                // lowered by one.
                if (itemNub == 1) {
                    MakeToast.showToast(context, "购买商品数量不能少于1件");
                } else {
                    dialog_item_app.setEnabled(true);
                    dialog_item_number.setText(String.valueOf(Integer.valueOf(dialog_item_number.getText().toString().trim()) - 1));
                }

            }
        });

        iv_dialog_pic = (ImageView) findViewById(R.id.iv_dialog_pic);
        tv_dialog_price = (TextView) findViewById(R.id.tv_dialog_price);//价格
        tv_dialog_ku = (TextView) findViewById(R.id.tv_dialog_ku);//库存

        if (bean != null) {


            /**
             * 商品图片*/
            try {
                // A null picture URL throws on equals and is caught below, and an empty one loads
                // nothing. In both cases the ImageView keeps what it already shows.
                if (!bean.getPicurl().equals("")) {
                    if (bean.getPicurl().contains("http://")) {
                        Glide.with(context)
                                .load(bean.getPicurl())
                                .error(R.mipmap.default_head)
                                .placeholder(R.mipmap.default_head)
                                .into(iv_dialog_pic);
                    } else {
                        Glide.with(context)
                                .load(Contents.BASE_URL_IMAGE + bean.getPicurl())
                                .error(R.mipmap.default_head)
                                .placeholder(R.mipmap.default_head)
                                .into(iv_dialog_pic);
                    }

                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            /**
             * 商品的价格*/
            tv_dialog_price.setText(price);
            /**
             * 库存数量*/
            tv_dialog_ku.setText(bean.getInventory());

            // Clearing first stops a second call to initView from stacking a second set of group
            // rows.
            dialog_label_layout.removeAllViews();
            if (dialog_label_layout.getChildCount() == 0) {//避免重复
                /**
                 * 添加布局*/

                if (bean.getList() != null) {

                    // One row per entry in bean.getList(). The row at index i is bound to bean's
                    // attribute list i+1 and to adapter i+1. Entries past index 9 still get a row,
                    // but with no adapter and no label text.
                    for (int i = 0; i < bean.getList().size(); i++) {
                        View view = getLayoutInflater().inflate(R.layout.dialog_anim_item, null);
                        TextView dialog_anim_label = view.findViewById(R.id.dialog_anim_label);
                        CustomListView dialog_item_gridview = view.findViewById(R.id.dialog_item_gridview);

                        if (i == 0) {

                            // Every value in state "0" is copied into the group's field, and the
                            // loop does not stop, so with several pre-chosen values the last one
                            // wins. With none, the field keeps its earlier value.
                            for (int j = 0; j < bean.getAttr1().size(); j++) {
                                if (bean.getAttr1().get(j).getStates().equals("0")) {
                                    Attr1 = bean.getAttr1().get(j).getName();
                                }
                            }
                            // The adapter is kept in a field because taps in the other groups
                            // refresh it later through notifyDataSetChanged.
                            adapter1 = new MainSexangleAdapter(context, bean.getAttr1());
                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            // Every group row uses the same divider spacing of 10 in both
                            // directions.
                            dialog_item_gridview.setAdapter(adapter1);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());

                        }
                        if (i == 1) {
                            for (int j = 0; j < bean.getAttr2().size(); j++) {
                                if (bean.getAttr2().get(j).getStates().equals("0")) {
                                    Attr2 = bean.getAttr2().get(j).getName();
                                }
                            }
                            adapter2 = new MainSexangleAdapter(context, bean.getAttr2());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter2);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }
                        if (i == 2) {
                            for (int j = 0; j < bean.getAttr3().size(); j++) {
                                if (bean.getAttr3().get(j).getStates().equals("0")) {
                                    Attr3 = bean.getAttr3().get(j).getName();
                                }
                            }
                            adapter3 = new MainSexangleAdapter(context, bean.getAttr3());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter3);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }
                        if (i == 3) {
                            for (int j = 0; j < bean.getAttr4().size(); j++) {
                                if (bean.getAttr4().get(j).getStates().equals("0")) {
                                    Attr4 = bean.getAttr4().get(j).getName();
                                }
                            }
                            adapter4 = new MainSexangleAdapter(context, bean.getAttr4());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter4);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }
                        if (i == 4) {
                            for (int j = 0; j < bean.getAttr5().size(); j++) {
                                if (bean.getAttr5().get(j).getStates().equals("0")) {
                                    Attr5 = bean.getAttr5().get(j).getName();
                                }
                            }
                            adapter5 = new MainSexangleAdapter(context, bean.getAttr5());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter5);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }
                        if (i == 5) {
                            for (int j = 0; j < bean.getAttr6().size(); j++) {
                                if (bean.getAttr6().get(j).getStates().equals("0")) {
                                    Attr6 = bean.getAttr6().get(j).getName();
                                }
                            }
                            adapter6 = new MainSexangleAdapter(context, bean.getAttr6());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter6);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }
                        if (i == 6) {
                            for (int j = 0; j < bean.getAttr7().size(); j++) {
                                if (bean.getAttr7().get(j).getStates().equals("0")) {
                                    Attr7 = bean.getAttr7().get(j).getName();
                                }
                            }
                            adapter7 = new MainSexangleAdapter(context, bean.getAttr7());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter7);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }
                        if (i == 7) {
                            for (int j = 0; j < bean.getAttr8().size(); j++) {
                                if (bean.getAttr8().get(j).getStates().equals("0")) {
                                    Attr8 = bean.getAttr8().get(j).getName();
                                }
                            }
                            adapter8 = new MainSexangleAdapter(context, bean.getAttr8());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter8);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }
                        if (i == 8) {
                            for (int j = 0; j < bean.getAttr9().size(); j++) {
                                if (bean.getAttr9().get(j).getStates().equals("0")) {
                                    Attr9 = bean.getAttr9().get(j).getName();
                                }
                            }
                            adapter9 = new MainSexangleAdapter(context, bean.getAttr9());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter9);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }
                        if (i == 9) {
                            for (int j = 0; j < bean.getAttr10().size(); j++) {
                                if (bean.getAttr10().get(j).getStates().equals("0")) {
                                    Attr10 = bean.getAttr10().get(j).getName();
                                }
                            }
                            adapter10 = new MainSexangleAdapter(context, bean.getAttr10());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter10);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }

                        // The list's own item click does nothing, and long click returns false so
                        // the press is not consumed. Choosing a value is handled by the adapter's
                        // listener set further down.
                        try {
                            dialog_item_gridview.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                }
                            });
                            dialog_item_gridview.setOnItemLongClickListener(new OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                    return false;
                                }
                            });
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // Rows are added in loop order, so the n-th row on screen is group n,
                        // which the listeners below assume when they pair adapterN with bean's
                        // list N.
                        dialog_label_layout.addView(view);
                    }
                    /**
                     * 适配器的判断*/
                    try {
                        // Listeners are attached in group order 1 to 9 inside one try. adapterN
                        // exists only when bean.getList() has at least N entries, so the first
                        // null adapter throws a NullPointerException, the catch at the end
                        // swallows it, and every later group is skipped too. That is how a product
                        // with fewer than nine groups is handled, so the calls must stay in
                        // ascending order.
                        adapter1.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {

                                // States are strings. "0" marks the value as currently chosen and
                                // "1" as selectable but not chosen. Tapping a "0" value deselects
                                // it and tapping a "1" value selects it. Any other state string
                                // matches neither case, so the tap changes nothing.
                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":

                                        // The group's value is cleared before the other groups are
                                        // refreshed. Every refresh call below receives all ten
                                        // current values and must see this group as unchosen.
                                        Attr1 = "";

                                        bean.setAttr1(DataUtil.updateAdapterStates(bean.getAttr1(), "1", position));

                                        adapter1.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        //根据颜色找尺寸
                                        ArrayList<String> lis = DataUtil.getSizeListByColor(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        // stock is totalled over mData for the tapped value's
                                        // name. Only a positive total is written to tv_dialog_ku.
                                        // A total of 0 keeps the previous figure on screen, and
                                        // the plus button keeps comparing the count against that
                                        // figure.
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        //选中这个颜色库存也在变化
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            // After a deselect, the other groups go through
                                            // setSizeOrColorListStates1; after a select, through
                                            // setSizeOrColorListStates. Both take the lookup list
                                            // and all ten current values. Each setter is followed
                                            // by its own adapter's notify. The first absent
                                            // group's null adapter ends the block through the
                                            // catch, so every group that exists must be listed
                                            // before any that may not.
                                            bean.setAttr2(DataUtil.setSizeOrColorListStates1(bean.getAttr2(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates1(bean.getAttr3(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates1(bean.getAttr4(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates1(bean.getAttr5(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates1(bean.getAttr6(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates1(bean.getAttr7(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates1(bean.getAttr8(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        // After a deselect only the summary text is rebuilt.
                                        // IntoKu runs only on the select branch.
                                        dialog_chenked_text.setText(ChenkedText());
                                        break;
                                    case "1":

                                        // The tapped name becomes the group's value before any
                                        // refresh, so every refresh call below sees it as chosen.
                                        Attr1 = bee.getName();
                                        //只有一个标签不进行下面遍历
                                        bean.setAttr1(DataUtil.updateAdapterStates(bean.getAttr1(), "0", position));
                                        adapter1.notifyDataSetChanged();

                                        //获取规格的个数
                                        if (bean.getLabels().size() != 1) {
                                            Log.d("TAG", bee.getName());
                                            //根据颜色找尺寸
                                            ArrayList<String> list = DataUtil.getSizeListByColor(mData, bee.getName());
                                            try {
                                                for (int i = 0; i < list.size(); i++) {
                                                    Log.e("TAG", list.get(i));
                                                }
                                            } catch (NullPointerException e) {
                                                e.printStackTrace();
                                            }
                                            // On the select branch of group 1 the stock total is
                                            // taken only when there is more than one group.
                                            stock = DataUtil.getColorAllStock(mData, bee.getName());
                                            //选中这个颜色库存也在变化
                                            if (stock > 0) {
                                                tv_dialog_ku.setText(stock + "");
                                            }

                                            try {
                                                bean.setAttr2(DataUtil.setSizeOrColorListStates(bean.getAttr2(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                adapter2.notifyDataSetChanged();

                                                bean.setAttr3(DataUtil.setSizeOrColorListStates(bean.getAttr3(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                adapter3.notifyDataSetChanged();

                                                bean.setAttr4(DataUtil.setSizeOrColorListStates(bean.getAttr4(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                adapter4.notifyDataSetChanged();

                                                bean.setAttr5(DataUtil.setSizeOrColorListStates(bean.getAttr5(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                adapter5.notifyDataSetChanged();

                                                bean.setAttr6(DataUtil.setSizeOrColorListStates(bean.getAttr6(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                adapter6.notifyDataSetChanged();

                                                bean.setAttr7(DataUtil.setSizeOrColorListStates(bean.getAttr7(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                adapter7.notifyDataSetChanged();

                                                bean.setAttr8(DataUtil.setSizeOrColorListStates(bean.getAttr8(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                adapter8.notifyDataSetChanged();

                                                bean.setAttr9(DataUtil.setSizeOrColorListStates(bean.getAttr9(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                adapter9.notifyDataSetChanged();


                                            } catch (NullPointerException e) {
                                                e.printStackTrace();
                                            }

                                        }


                                        dialog_chenked_text.setText(ChenkedText());
                                        // IntoKu follows every select, after the summary text has
                                        // been updated.
                                        IntoKu();

                                        break;
                                }

                            }
                        });

                        // Group 2 follows group 1's pattern. It refreshes groups 1 and 3 to 9 and
                        // looks related values up by size.
                        adapter2.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {

                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":
                                        Attr2 = "";
                                        bean.setAttr2(DataUtil.updateAdapterStates(bean.getAttr2(), "1", position));

                                        adapter2.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        // Group 2 gets its lookup list from getColorListBySize,
                                        // the counterpart of group 1's getSizeListByColor.
                                        ArrayList<String> lis = DataUtil.getColorListBySize(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        // Stock is still totalled through getColorAllStock, keyed
                                        // only by the tapped value's name.
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }
                                        // Here a null or empty lookup list leaves every other
                                        // group untouched. The select branch below has no such
                                        // check and passes its list on as it is.
                                        if (lis != null) {
                                            if (lis.size() > 0) {
                                                try {
                                                    bean.setAttr1(DataUtil.setSizeOrColorListStates1(bean.getAttr1(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter1.notifyDataSetChanged();

                                                    bean.setAttr3(DataUtil.setSizeOrColorListStates1(bean.getAttr3(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter3.notifyDataSetChanged();

                                                    bean.setAttr4(DataUtil.setSizeOrColorListStates1(bean.getAttr4(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter4.notifyDataSetChanged();

                                                    bean.setAttr5(DataUtil.setSizeOrColorListStates1(bean.getAttr5(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter5.notifyDataSetChanged();

                                                    bean.setAttr6(DataUtil.setSizeOrColorListStates1(bean.getAttr6(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter6.notifyDataSetChanged();

                                                    bean.setAttr7(DataUtil.setSizeOrColorListStates1(bean.getAttr7(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter7.notifyDataSetChanged();

                                                    bean.setAttr8(DataUtil.setSizeOrColorListStates1(bean.getAttr8(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter8.notifyDataSetChanged();

                                                    bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter9.notifyDataSetChanged();
                                                } catch (NullPointerException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }
                                        dialog_chenked_text.setText(ChenkedText());
                                        break;
                                    case "1":
                                        Attr2 = bee.getName();
                                        bean.setAttr2(DataUtil.updateAdapterStates(bean.getAttr2(), "0", position));
                                        adapter2.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getColorListBySize(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < list.size(); i++) {
                                                Log.e("TAG", list.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            // A select in group 2 refreshes group 1 first and
                                            // skips group 2 itself, which was already updated
                                            // above.
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates(bean.getAttr1(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates(bean.getAttr3(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates(bean.getAttr4(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates(bean.getAttr5(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates(bean.getAttr6(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates(bean.getAttr7(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates(bean.getAttr8(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates(bean.getAttr9(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        IntoKu();
                                        break;
                                }


                            }
                        });

                        // Group 3 follows the same pattern, with getAttrListByAttr3 as its lookup.
                        // It refreshes groups 1, 2 and 4 to 9.
                        adapter3.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {

                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":
                                        Attr3 = "";

                                        bean.setAttr3(DataUtil.updateAdapterStates(bean.getAttr3(), "1", position));

                                        adapter3.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        // Groups 3 to 9 each use their own getAttrListByAttrN
                                        // lookup on mData.
                                        ArrayList<String> lis = DataUtil.getAttrListByAttr3(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }
                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates1(bean.getAttr1(), lis, Attr1, Attr2, Attr2, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates1(bean.getAttr2(), lis, Attr1, Attr2, Attr2, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates1(bean.getAttr4(), lis, Attr1, Attr2, Attr2, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates1(bean.getAttr5(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates1(bean.getAttr6(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates1(bean.getAttr7(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates1(bean.getAttr8(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }


                                        dialog_chenked_text.setText(ChenkedText());

                                        break;
                                    case "1":
                                        Attr3 = bee.getName();

                                        bean.setAttr3(DataUtil.updateAdapterStates(bean.getAttr3(), "0", position));
                                        adapter3.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getAttrListByAttr3(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < list.size(); i++) {
                                                Log.e("TAG", list.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }
                                        // For group 3 the check sits on the select branch: a null
                                        // or empty list skips the refresh. The deselect branch
                                        // above passes any list on.
                                        if (list != null) {
                                            if (list.size() > 0) {

                                                try {
                                                    bean.setAttr1(DataUtil.setSizeOrColorListStates(bean.getAttr1(), list, Attr1, Attr2, Attr2, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter1.notifyDataSetChanged();

                                                    bean.setAttr2(DataUtil.setSizeOrColorListStates(bean.getAttr2(), list, Attr1, Attr2, Attr2, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter2.notifyDataSetChanged();

                                                    bean.setAttr4(DataUtil.setSizeOrColorListStates(bean.getAttr4(), list, Attr1, Attr2, Attr2, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter4.notifyDataSetChanged();

                                                    bean.setAttr5(DataUtil.setSizeOrColorListStates(bean.getAttr5(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter5.notifyDataSetChanged();

                                                    bean.setAttr6(DataUtil.setSizeOrColorListStates(bean.getAttr6(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter6.notifyDataSetChanged();

                                                    bean.setAttr7(DataUtil.setSizeOrColorListStates(bean.getAttr7(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter7.notifyDataSetChanged();

                                                    bean.setAttr8(DataUtil.setSizeOrColorListStates(bean.getAttr8(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter8.notifyDataSetChanged();

                                                    bean.setAttr9(DataUtil.setSizeOrColorListStates(bean.getAttr9(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter9.notifyDataSetChanged();


                                                } catch (NullPointerException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }


                                        dialog_chenked_text.setText(ChenkedText());
                                        IntoKu();
                                        break;
                                }


                            }
                        });

                        // Group 4 uses getAttrListByAttr4 and refreshes groups 2, 3 and 1, then 5
                        // to 9, on both branches.
                        adapter4.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {

                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":
                                        Attr4 = "";
                                        bean.setAttr4(DataUtil.updateAdapterStates(bean.getAttr4(), "1", position));
                                        adapter4.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> lis = DataUtil.getAttrListByAttr4(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }
                                        try {
                                            bean.setAttr2(DataUtil.setSizeOrColorListStates1(bean.getAttr2(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates1(bean.getAttr3(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            // Groups 1 to 3 always exist when group 4 does, so
                                            // refreshing them out of order does not stop the block
                                            // early. Only a missing group from 5 on ends it.
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates1(bean.getAttr1(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates1(bean.getAttr5(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates1(bean.getAttr6(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates1(bean.getAttr7(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates1(bean.getAttr8(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());

                                        break;
                                    case "1":
                                        Attr4 = bee.getName();
                                        bean.setAttr4(DataUtil.updateAdapterStates(bean.getAttr4(), "0", position));
                                        adapter4.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getAttrListByAttr4(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < list.size(); i++) {
                                                Log.e("TAG", list.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr2(DataUtil.setSizeOrColorListStates(bean.getAttr2(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates(bean.getAttr3(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr1(DataUtil.setSizeOrColorListStates(bean.getAttr1(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates(bean.getAttr5(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates(bean.getAttr6(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates(bean.getAttr7(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates(bean.getAttr8(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates(bean.getAttr9(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        IntoKu();
                                        break;
                                }


                            }
                        });
                        // Group 5 uses getAttrListByAttr5 and refreshes groups 2, 3, 4 and 1, then
                        // 6 to 9.
                        adapter5.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {

                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":
                                        Attr5 = "";
                                        bean.setAttr5(DataUtil.updateAdapterStates(bean.getAttr5(), "1", position));
                                        adapter5.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> lis = DataUtil.getAttrListByAttr5(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr2(DataUtil.setSizeOrColorListStates1(bean.getAttr2(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates1(bean.getAttr3(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates1(bean.getAttr4(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr1(DataUtil.setSizeOrColorListStates1(bean.getAttr1(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates1(bean.getAttr6(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates1(bean.getAttr7(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates1(bean.getAttr8(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());

                                        break;
                                    case "1":
                                        Attr5 = bee.getName();
                                        bean.setAttr5(DataUtil.updateAdapterStates(bean.getAttr5(), "0", position));
                                        adapter5.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getAttrListByAttr5(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < list.size(); i++) {
                                                Log.e("TAG", list.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr2(DataUtil.setSizeOrColorListStates(bean.getAttr2(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates(bean.getAttr3(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates(bean.getAttr4(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr1(DataUtil.setSizeOrColorListStates(bean.getAttr1(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates(bean.getAttr6(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates(bean.getAttr7(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates(bean.getAttr8(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates(bean.getAttr9(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        IntoKu();
                                        break;
                                }


                            }
                        });

                        // Group 6 uses getAttrListByAttr6 and refreshes groups 1 to 5, then 7 to
                        // 9.
                        adapter6.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {
                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":
                                        Attr6 = "";
                                        bean.setAttr6(DataUtil.updateAdapterStates(bean.getAttr6(), "1", position));
                                        adapter6.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> lis = DataUtil.getAttrListByAttr6(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates1(bean.getAttr1(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates1(bean.getAttr2(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates1(bean.getAttr3(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates1(bean.getAttr4(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates1(bean.getAttr5(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates1(bean.getAttr7(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates1(bean.getAttr8(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());

                                        break;
                                    case "1":
                                        Attr6 = bee.getName();
                                        bean.setAttr6(DataUtil.updateAdapterStates(bean.getAttr6(), "0", position));
                                        adapter6.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getAttrListByAttr6(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < list.size(); i++) {
                                                Log.e("TAG", list.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates(bean.getAttr1(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates(bean.getAttr2(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates(bean.getAttr3(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));

                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates(bean.getAttr4(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));

                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates(bean.getAttr5(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));

                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates(bean.getAttr7(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));

                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates(bean.getAttr8(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));

                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates(bean.getAttr9(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));

                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        IntoKu();
                                        break;

                                }


                            }
                        });
                        // Group 7 uses getAttrListByAttr7 and refreshes groups 1 to 6, then 8 and
                        // 9.
                        adapter7.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {
                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":
                                        Attr7 = "";
                                        bean.setAttr7(DataUtil.updateAdapterStates(bean.getAttr7(), "1", position));
                                        adapter7.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> lis = DataUtil.getAttrListByAttr7(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates1(bean.getAttr1(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates1(bean.getAttr2(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates1(bean.getAttr3(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates1(bean.getAttr4(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates1(bean.getAttr5(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates1(bean.getAttr6(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates1(bean.getAttr8(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        break;
                                    case "1":
                                        Attr7 = bee.getName();
                                        bean.setAttr7(DataUtil.updateAdapterStates(bean.getAttr7(), "0", position));
                                        adapter7.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getAttrListByAttr7(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < list.size(); i++) {
                                                Log.e("TAG", list.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates(bean.getAttr1(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates(bean.getAttr2(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates(bean.getAttr3(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates(bean.getAttr4(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates(bean.getAttr5(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates(bean.getAttr6(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates(bean.getAttr8(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates(bean.getAttr9(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        IntoKu();
                                        break;
                                }


                            }
                        });
                        // Group 8 uses getAttrListByAttr8 and refreshes groups 1 to 7, then 9.
                        // Group 9 is the only one that may be missing, so it comes last.
                        adapter8.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {

                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":
                                        Attr8 = "";
                                        bean.setAttr8(DataUtil.updateAdapterStates(bean.getAttr8(), "1", position));
                                        adapter8.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> lis = DataUtil.getAttrListByAttr8(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates1(bean.getAttr1(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates1(bean.getAttr2(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates1(bean.getAttr3(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates1(bean.getAttr4(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates1(bean.getAttr5(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates1(bean.getAttr6(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates1(bean.getAttr7(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        break;
                                    case "1":
                                        Attr8 = bee.getName();
                                        bean.setAttr8(DataUtil.updateAdapterStates(bean.getAttr8(), "0", position));
                                        adapter8.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getAttrListByAttr8(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < list.size(); i++) {
                                                Log.e("TAG", list.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates(bean.getAttr1(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates(bean.getAttr2(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates(bean.getAttr3(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates(bean.getAttr4(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates(bean.getAttr5(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates(bean.getAttr6(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates(bean.getAttr7(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates(bean.getAttr9(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        IntoKu();
                                        break;


                                }


                            }
                        });
                        // Group 9 uses getAttrListByAttr9 and refreshes groups 1 to 8. All of them
                        // exist whenever group 9 does, so the block runs to the end.
                        adapter9.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {

                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":
                                        Attr9 = "";
                                        bean.setAttr9(DataUtil.updateAdapterStates(bean.getAttr9(), "1", position));
                                        adapter9.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> lis = DataUtil.getAttrListByAttr9(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates1(bean.getAttr1(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates1(bean.getAttr2(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates1(bean.getAttr3(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates1(bean.getAttr4(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates1(bean.getAttr5(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates1(bean.getAttr6(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates1(bean.getAttr7(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates1(bean.getAttr8(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        break;
                                    case "1":
                                        Attr9 = bee.getName();
                                        bean.setAttr9(DataUtil.updateAdapterStates(bean.getAttr9(), "0", position));
                                        adapter9.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getAttrListByAttr9(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < list.size(); i++) {
                                                Log.e("TAG", list.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates(bean.getAttr1(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates(bean.getAttr2(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates(bean.getAttr3(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates(bean.getAttr4(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates(bean.getAttr5(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates(bean.getAttr6(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            // Group 8 is refreshed before group 7 here. The ten
                                            // values passed are the same for every call in the
                                            // block.
                                            bean.setAttr8(DataUtil.setSizeOrColorListStates(bean.getAttr8(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates(bean.getAttr7(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        IntoKu();
                                        break;

                                }


                            }
                        });
                    } catch (NullPointerException e) {
                        // Reached when the next group's adapter is null. The listeners attached
                        // before it stay in place.
                        e.printStackTrace();
                    }
                }
            }

            /**
             * 按标签个数匹配默认规格*/
            if (bean.getList() != null) {
                // mData must be set whenever bean.getList() is, because its size is read here
                // without a null check.
                for (int p = 0; p < mData.size(); p++) {
                    // The match depth comes from bean.getLabels(), not from bean.getList() that
                    // built the rows. The two need the same length for Attr1 to AttrN to line up
                    // with the groups on screen.
                    if (bean.getLabels().size() == 1) {
                        if (mData.get(p).getBeanattr1().equals(Attr1)) {
                            // tag and priceList are only read for entries that pass the match, and
                            // then must not be null. A tag of "point" switches the price text to
                            // points.
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    // All-points price: with getAllPointPrice() 500 the text
                                    // becomes "500积分".
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    // Cash plus points: getPrice() "99" and getPartPointPrice()
                                    // 200 give "99+200积分".
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                // Outside points mode the entry's price is passed as it is, with
                                // no suffix.
                                setDefut(mData.get(p).getPrice(), Attr1, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 2) {
                        // The spec text joins the chosen values with "、". For example, Attr1 "红"
                        // and Attr2 "XL" give "红、XL", and the same text is handed to setDefut for
                        // every pricing mode.
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 3) {
                        // From three groups on, the rule is the same: each of the first N values
                        // must match, and the joined text grows by one value per group.
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)
                                && mData.get(p).getBeanattr3().equals(Attr3)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 4) {
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)
                                && mData.get(p).getBeanattr3().equals(Attr3) && mData.get(p).getBeanattr4().equals(Attr4)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 5) {
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)
                                && mData.get(p).getBeanattr3().equals(Attr3) && mData.get(p).getBeanattr4().equals(Attr4)
                                && mData.get(p).getBeanattr5().equals(Attr5)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 6) {
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)
                                && mData.get(p).getBeanattr3().equals(Attr3) && mData.get(p).getBeanattr4().equals(Attr4)
                                && mData.get(p).getBeanattr5().equals(Attr5) && mData.get(p).getBeanattr6().equals(Attr6)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 7) {
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)
                                && mData.get(p).getBeanattr3().equals(Attr3) && mData.get(p).getBeanattr4().equals(Attr4)
                                && mData.get(p).getBeanattr5().equals(Attr5) && mData.get(p).getBeanattr6().equals(Attr6)
                                && mData.get(p).getBeanattr7().equals(Attr7)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 8) {
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)
                                && mData.get(p).getBeanattr3().equals(Attr3) && mData.get(p).getBeanattr4().equals(Attr4)
                                && mData.get(p).getBeanattr5().equals(Attr5) && mData.get(p).getBeanattr6().equals(Attr6)
                                && mData.get(p).getBeanattr7().equals(Attr7) && mData.get(p).getBeanattr8().equals(Attr8)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 9) {
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)
                                && mData.get(p).getBeanattr3().equals(Attr3) && mData.get(p).getBeanattr4().equals(Attr4)
                                && mData.get(p).getBeanattr5().equals(Attr5) && mData.get(p).getBeanattr6().equals(Attr6)
                                && mData.get(p).getBeanattr7().equals(Attr7) && mData.get(p).getBeanattr8().equals(Attr8)
                                && mData.get(p).getBeanattr9().equals(Attr9)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 10) {
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)
                                && mData.get(p).getBeanattr3().equals(Attr3) && mData.get(p).getBeanattr4().equals(Attr4)
                                && mData.get(p).getBeanattr5().equals(Attr5) && mData.get(p).getBeanattr6().equals(Attr6)
                                && mData.get(p).getBeanattr7().equals(Attr7) && mData.get(p).getBeanattr8().equals(Attr8)
                                && mData.get(p).getBeanattr9().equals(Attr9) && mData.get(p).getBeanattr10().equals(Attr10)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9 + "、" + Attr10, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9 + "、" + Attr10, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9 + "、" + Attr10, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    }
                }
            }
        }
    }
}
