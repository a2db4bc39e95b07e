package com.calranix.g98.ui.dialog;
import android.app.Activity;
import android.app.Dialog;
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
 * Dialog in which the buyer picks one value in each of up to ten attribute groups of a commodity,
 * plus a quantity. It shows the price, picture and stock of the chosen combination. Group N has
 * its own row, adapter adapterN, bean list getAttrN() and selected name AttrN. The number of
 * groups comes from the bean, and groups beyond it keep a null adapter.
 */
public class ShopCartDialog extends Dialog implements View.OnClickListener {

    private Activity context;
    private ImageView dialog_clear, dialog_item_add, dialog_item_app, iv_dialog_pic, im_layout;
    private TextView tv_dialog_price, dialog_item_number, tv_dialog_ku;
    /**
     * This holds the stock figure returned by the last DataUtil.getColorAllStock call from an
     * attribute click. It reaches tv_dialog_ku only when positive, so after a click that returned
     * 0 this field and the on-screen stock differ.
     */
    private int stock;
    private LinearLayout dialog_label_layout, layout;
    /**
     * There is one adapter per attribute row, built in initView for rows 0 to 9. An adapter stays
     * null when the bean has fewer groups than its number. The listener setup and the cross-group
     * refreshes rely on that null to stop early.
     */
    private MainSexangleAdapter adapter1, adapter2, adapter3, adapter4, adapter5, adapter6, adapter7, adapter8, adapter9, adapter10;
    private TextView dialog_chenked_text;
    private RelativeLayout pop_bottom_window_layout;
    private RelativeLayout pop_bottom_confirm;
    private RelativeLayout pop_bottom_sellout;
    private RelativeLayout pop_bottom_confirm_down;
    private Animation commodity_scale;
    private String price, tag, priceList;
    private ArrayList<CommodityInformationBean> mData;
    private CommodityInformationBean bean;
    /**
     * Each field holds the name of the value currently selected in its group, and an empty string
     * means nothing is selected there. All ten are passed together to DataUtil on every attribute
     * click, and they are compared against the mData entries when the dialog opens. So a handler
     * must update its own field before those calls.
     */
    private String Attr1 = "", Attr2 = "", Attr3 = "", Attr4 = "", Attr5 = "", Attr6 = "", Attr7 = "", Attr8 = "", Attr9 = "", Attr10 = "";
    String[] label = new String[]{label0, label1, label2, label3, label4, label5, label6, label7, label8, label9};

    /**
     * Binds the views, sets up the bottom bar and the quantity controls, builds one row per
     * attribute group, then applies the preselected combination. It needs context, bean, mData,
     * price, tag and priceList set, and the content view already inflated. bean is read from its
     * first decision onward, and every view comes from findViewById.
     */
    private void initView() {
        im_layout = (ImageView) findViewById(R.id.im_layout);
        pop_bottom_sellout = (RelativeLayout) findViewById(R.id.pop_bottom_sellout);
        iv_dialog_pic = (ImageView) findViewById(R.id.iv_dialog_pic);
        tv_dialog_price = (TextView) findViewById(R.id.tv_dialog_price);
        tv_dialog_ku = (TextView) findViewById(R.id.tv_dialog_ku);
        dialog_item_number = (TextView) findViewById(R.id.dialog_item_number);
        dialog_item_app = (ImageView) findViewById(R.id.dialog_item_app);
        dialog_item_add = (ImageView) findViewById(R.id.dialog_item_add);
        dialog_chenked_text = (TextView) findViewById(R.id.dialog_chenked_text);
        dialog_label_layout = (LinearLayout) findViewById(R.id.dialog_label_layout);
        pop_bottom_confirm_down = (RelativeLayout) findViewById(R.id.pop_bottom_confirm_down);
        pop_bottom_window_layout = (RelativeLayout) findViewById(R.id.pop_bottom_window_layout);
        pop_bottom_confirm = (RelativeLayout) findViewById(R.id.pop_bottom_confirm);
        dialog_clear = (ImageView) findViewById(R.id.dialog_clear);
        commodity_scale = AnimationUtils.loadAnimation(context, R.anim.commoddity_scale);
        // Exactly one of the three bottom bars is shown. pop_bottom_sellout appears for a
        // marketable item with no stock, and pop_bottom_confirm for a marketable item with stock.
        // pop_bottom_confirm_down appears whenever isMarketable() is false, whatever the
        // inventory.
        if (bean.isMarketable()) {
            // Inventory is held as text, and only the exact string "0" counts as sold out. A null
            // inventory throws here.
            if (bean.getInventory().equals("0")) {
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
        dialog_item_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the quantity hands its current trimmed text to dialogShow and makes
                // im_layout visible.
                dialogShow(dialog_item_number.getText().toString().trim());
                im_layout.setVisibility(View.VISIBLE);
            }
        });
        // Plus button: raises the quantity by one while it is below the displayed stock. Both
        // texts are parsed with Integer.valueOf, so tv_dialog_ku and dialog_item_number must hold
        // plain integers, or the click throws NumberFormatException.
        dialog_item_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any press of plus makes a later decrease possible, so the minus button is
                // re-enabled before the stock check.
                dialog_item_app.setEnabled(true);
                // Example: with stock "5" and quantity "4", the quantity becomes "5", and the next
                // click finds the two equal and shows the toast. If an attribute click has lowered
                // the stock below the current quantity, neither branch runs and the quantity stays
                // as it is.
                if (Integer.valueOf(tv_dialog_ku.getText().toString().trim()) > Integer.valueOf(dialog_item_number.getText().toString().trim())) {
                    dialog_item_number.setText(String.valueOf(Integer.valueOf(dialog_item_number.getText().toString().trim()) + 1));
                } else if (Integer.valueOf(tv_dialog_ku.getText().toString().trim()).intValue() == Integer.valueOf(dialog_item_number.getText().toString().trim()).intValue()) {
                    // When the two are equal, the quantity is written back unchanged and a toast
                    // reports that no more stock is left.
                    dialog_item_number.setText(String.valueOf(Integer.valueOf(dialog_item_number.getText().toString().trim())));
                    MakeToast.showToast(context, "没有库存了");
                }
            }
        });
        // Minus button: lowers the quantity by one. A quantity of 1 is kept and answered with a
        // toast instead, so this button on its own never takes the quantity from 1 to 0. As on the
        // plus side, non-numeric quantity text throws NumberFormatException.
        dialog_item_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.valueOf(dialog_item_number.getText().toString().trim()) == 1) {
                    MakeToast.showToast(context, "购买商品数量不能少于1件");
                } else {
                    // The button is left enabled. The lower bound comes from the check above, not
                    // from disabling the control.
                    dialog_item_app.setEnabled(true);
                    // Example: "3" becomes "2".
                    dialog_item_number.setText(String.valueOf(Integer.valueOf(dialog_item_number.getText().toString().trim()) - 1));
                }
            }
        });
        // The selection summary starts from getLabels(bean.getLabels()). If that indexes past the
        // end of a list, the summary is cleared instead of ending initView. A null getLabels()
        // leaves the text as the layout set it.
        try {
            if (bean.getLabels() != null) {
                dialog_chenked_text.setText(getLabels(bean.getLabels()));
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            dialog_chenked_text.setText("");
        }
        try {
            // An empty picture path loads nothing, so iv_dialog_pic keeps what the layout gives
            // it.
            if (!bean.getPicurl().equals("")) {
                if (bean.getPicurl().contains("http://")) {
                    Glide.with(context).load(bean.getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                } else {
                    Glide.with(context).load(Contents.BASE_URL_IMAGE + bean.getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                }
            }
        } catch (NullPointerException e) {
            // A null path lands here. The picture stays unloaded and the rest of initView carries
            // on.
            e.printStackTrace();
        }
        // The first price text comes from the price field, not from bean. The matching loop at the
        // end may replace it through setDefut.
        tv_dialog_price.setText(price);
        // This is the text the plus button parses and compares against. Later attribute clicks
        // overwrite it only with positive stock counts.
        tv_dialog_ku.setText(bean.getInventory());
        if (bean != null) {
            // Rows are rebuilt from scratch, so running this again does not stack a second set of
            // rows under the first.
            dialog_label_layout.removeAllViews();
            if (dialog_label_layout.getChildCount() == 0) {
                // With no group list there are no rows, adapters or click handlers, and the price,
                // picture and stock set above stay as they are.
                if (bean.getList() != null) {
                    // One row per attribute group; the item whose state is "0" is the preselected value
                    for (int i = 0; i < bean.getList().size(); i++) {
                        // The row is inflated without a parent, so its root layout_ attributes are
                        // dropped. addView below gives it default LinearLayout parameters.
                        View view = getLayoutInflater().inflate(R.layout.dialog_anim_item, null);
                        TextView dialog_anim_label = (TextView) view.findViewById(R.id.dialog_anim_label);
                        CustomListView dialog_item_gridview = (CustomListView) view.findViewById(R.id.dialog_item_gridview);
                        // Only indices 0 to 9 get an adapter and a title. An eleventh group or
                        // later still gets a row, but its list has no adapter and its title stays
                        // as inflated.
                        if (i == 0) {
                            // If several values are marked "0", the last one in the list wins. If
                            // none is marked, Attr1 keeps its earlier value, which is "" on first
                            // use, and the price match at the end then looks for entries whose
                            // first attribute is "".
                            for (int j = 0; j < bean.getAttr1().size(); j++) {
                                if (((Bean) bean.getAttr1().get(j)).getStates().equals("0")) {
                                    Attr1 = ((Bean) bean.getAttr1().get(j)).getName();
                                }
                            }
                            // Later clicks run bean.getAttr1() through DataUtil, store the result
                            // with setAttr1 and redraw this adapter.
                            adapter1 = new MainSexangleAdapter(context, bean.getAttr1());
                            // There are ten units of gap between cells in both directions, the
                            // same for every row.
                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter1);
                            // The row title comes from the group list entry at the same index, so
                            // getList() and the getAttrN() lists must be in the same order.
                            dialog_anim_label.setText(((label) bean.getList().get(i)).getLabel());
                        }
                        // Rows 1 to 9 repeat the pattern of row 0 with their own AttrN, getAttrN()
                        // and adapterN.
                        if (i == 1) {
                            for (int j = 0; j < bean.getAttr2().size(); j++) {
                                if (((Bean) bean.getAttr2().get(j)).getStates().equals("0")) {
                                    Attr2 = ((Bean) bean.getAttr2().get(j)).getName();
                                }
                            }
                            adapter2 = new MainSexangleAdapter(context, bean.getAttr2());
                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter2);
                            dialog_anim_label.setText(((label) bean.getList().get(i)).getLabel());
                        }
                        if (i == 2) {
                            for (int j = 0; j < bean.getAttr3().size(); j++) {
                                if (((Bean) bean.getAttr3().get(j)).getStates().equals("0")) {
                                    Attr3 = ((Bean) bean.getAttr3().get(j)).getName();
                                }
                            }
                            adapter3 = new MainSexangleAdapter(context, bean.getAttr3());
                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter3);
                            dialog_anim_label.setText(((label) bean.getList().get(i)).getLabel());
                        }
                        if (i == 3) {
                            for (int j = 0; j < bean.getAttr4().size(); j++) {
                                if (((Bean) bean.getAttr4().get(j)).getStates().equals("0")) {
                                    Attr4 = ((Bean) bean.getAttr4().get(j)).getName();
                                }
                            }
                            adapter4 = new MainSexangleAdapter(context, bean.getAttr4());
                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter4);
                            dialog_anim_label.setText(((label) bean.getList().get(i)).getLabel());
                        }
                        if (i == 4) {
                            for (int j = 0; j < bean.getAttr5().size(); j++) {
                                if (((Bean) bean.getAttr5().get(j)).getStates().equals("0")) {
                                    Attr5 = ((Bean) bean.getAttr5().get(j)).getName();
                                }
                            }
                            adapter5 = new MainSexangleAdapter(context, bean.getAttr5());
                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter5);
                            dialog_anim_label.setText(((label) bean.getList().get(i)).getLabel());
                        }
                        if (i == 5) {
                            for (int j = 0; j < bean.getAttr6().size(); j++) {
                                if (((Bean) bean.getAttr6().get(j)).getStates().equals("0")) {
                                    Attr6 = ((Bean) bean.getAttr6().get(j)).getName();
                                }
                            }
                            adapter6 = new MainSexangleAdapter(context, bean.getAttr6());
                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter6);
                            dialog_anim_label.setText(((label) bean.getList().get(i)).getLabel());
                        }
                        if (i == 6) {
                            for (int j = 0; j < bean.getAttr7().size(); j++) {
                                if (((Bean) bean.getAttr7().get(j)).getStates().equals("0")) {
                                    Attr7 = ((Bean) bean.getAttr7().get(j)).getName();
                                }
                            }
                            adapter7 = new MainSexangleAdapter(context, bean.getAttr7());
                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter7);
                            dialog_anim_label.setText(((label) bean.getList().get(i)).getLabel());
                        }
                        if (i == 7) {
                            for (int j = 0; j < bean.getAttr8().size(); j++) {
                                if (((Bean) bean.getAttr8().get(j)).getStates().equals("0")) {
                                    Attr8 = ((Bean) bean.getAttr8().get(j)).getName();
                                }
                            }
                            adapter8 = new MainSexangleAdapter(context, bean.getAttr8());
                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter8);
                            dialog_anim_label.setText(((label) bean.getList().get(i)).getLabel());
                        }
                        if (i == 8) {
                            for (int j = 0; j < bean.getAttr9().size(); j++) {
                                if (((Bean) bean.getAttr9().get(j)).getStates().equals("0")) {
                                    Attr9 = ((Bean) bean.getAttr9().get(j)).getName();
                                }
                            }
                            adapter9 = new MainSexangleAdapter(context, bean.getAttr9());
                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter9);
                            dialog_anim_label.setText(((label) bean.getList().get(i)).getLabel());
                        }
                        if (i == 9) {
                            for (int j = 0; j < bean.getAttr10().size(); j++) {
                                if (((Bean) bean.getAttr10().get(j)).getStates().equals("0")) {
                                    Attr10 = ((Bean) bean.getAttr10().get(j)).getName();
                                }
                            }
                            adapter10 = new MainSexangleAdapter(context, bean.getAttr10());
                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter10);
                            dialog_anim_label.setText(((label) bean.getList().get(i)).getLabel());
                        }
                        // Cell clicks are handled by MainSexangleAdapter's own listener, attached
                        // further down, so this list-level listener does nothing. The long-click
                        // listener returns false and leaves the event unconsumed.
                        try {
                            dialog_item_gridview.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                }
                            });
                            dialog_item_gridview.setOnItemLongClickListener(new OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    return false;
                                }
                            });
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // Rows are appended in group order, so row i on screen matches adapter
                        // i+1, getAttr(i+1)() and getList().get(i).
                        dialog_label_layout.addView(view);
                    }
                    // Listeners are attached in order from adapter1 to adapter10. The first null
                    // adapter throws NullPointerException and ends the whole block. For example,
                    // with a bean of three groups, adapter1 to adapter3 get listeners and the
                    // setItemClickListener call on adapter4 stops the setup. Each later handler
                    // can therefore assume that every adapter numbered below its own is non-null.
                    try {
                        // This handles a click on a value in group 1, and the item's state decides
                        // the action. "0" means the value is selected now, so the click clears it.
                        // "1" means it is not selected, so the click selects it. Any other state
                        // falls through the switch and changes nothing, and a null state throws
                        // from the switch itself.
                        adapter1.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        // Cleared before the DataUtil calls below, which read all
                                        // ten values, so they see group 1 as unselected.
                                        Attr1 = "";
                                        // The clicked position is marked "1", the unselected
                                        // state, before the row is redrawn.
                                        bean.setAttr1(DataUtil.updateAdapterStates(bean.getAttr1(), "1", positions));
                                        adapter1.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        // The values DataUtil pairs with this name across mData
                                        // are logged here and then drive the refresh of the other
                                        // groups.
                                        ArrayList<String> lis = DataUtil.getSizeListByColor(mData, bee.getName());
                                        // A null list is tolerated while logging. The exception is
                                        // caught and the refresh below still runs.
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        // Stock is looked up by this value's name across mData.
                                        // Only a positive result replaces the stock text, so a
                                        // result of 0 leaves the previous figure in place. The
                                        // plus button then keeps comparing the quantity against
                                        // that older figure.
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }
                                        // Groups 2 to 9 are recomputed in turn from lis and the
                                        // current ten values, and each row is redrawn after its
                                        // list is stored. The first group whose list or adapter is
                                        // null throws, and the rest of the sequence is skipped.
                                        // For a two-group bean only group 2 is refreshed before
                                        // group 3 ends the run. Group 10 is not part of this
                                        // sequence.
                                        try {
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
                                        // The selection summary is rebuilt from ChenkedText()
                                        // after every toggle, whichever way it went.
                                        dialog_chenked_text.setText(ChenkedText());
                                        break;
                                    case "1":
                                        // Set before the DataUtil calls below, so they already see
                                        // the new value in group 1.
                                        Attr1 = bee.getName();
                                        // The clicked position is marked "0", the selected state
                                        // that the preselection loop also looks for.
                                        bean.setAttr1(DataUtil.updateAdapterStates(bean.getAttr1(), "0", positions));
                                        adapter1.notifyDataSetChanged();
                                        // With a single group there is nothing else to narrow.
                                        // Stock and the other rows are left untouched, and only
                                        // the summary and IntoKu() run.
                                        if (bean.getLabels().size() != 1) {
                                            Log.d("TAG", bee.getName());
                                            ArrayList<String> list = DataUtil.getSizeListByColor(mData, bee.getName());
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
                                            // The order is the same as on the clearing path, but
                                            // this uses setSizeOrColorListStates, the variant used
                                            // when a value is chosen rather than cleared.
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
                                        // IntoKu() runs only after a value is chosen, never after
                                        // one is cleared.
                                        IntoKu();
                                        break;
                                }
                            }
                        });
                        // Group 2 follows the same toggle as group 1. It asks
                        // DataUtil.getColorListBySize for the related values and refreshes group 1
                        // and groups 3 to 9.
                        adapter2.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        Attr2 = "";
                                        bean.setAttr2(DataUtil.updateAdapterStates(bean.getAttr2(), "1", positions));
                                        adapter2.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> lis = DataUtil.getColorListBySize(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        // Stock is still looked up through getColorAllStock with
                                        // the group-2 name, since the same call serves every
                                        // group.
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }
                                        // When clearing in group 2, the other groups are refreshed
                                        // only if the related list is non-null and non-empty.
                                        // Otherwise their states stay as they were.
                                        if (lis != null && lis.size() > 0) {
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
                                        dialog_chenked_text.setText(ChenkedText());
                                        break;
                                    case "1":
                                        // Selecting in group 2 refreshes the other rows without
                                        // the emptiness check used when clearing.
                                        Attr2 = bee.getName();
                                        bean.setAttr2(DataUtil.updateAdapterStates(bean.getAttr2(), "0", positions));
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
                                            // Group 1 comes first here, so for a two-group bean it
                                            // is refreshed before group 3's null list or adapter
                                            // ends the sequence.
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
                        // Group 3 uses getAttrListByAttr3 for the related values. From here on,
                        // each group N has its own getAttrListByAttrN.
                        adapter3.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        Attr3 = "";
                                        bean.setAttr3(DataUtil.updateAdapterStates(bean.getAttr3(), "1", positions));
                                        adapter3.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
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
                                        // With three groups, groups 1 and 2 are refreshed and
                                        // group 4 ends the sequence.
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
                                        bean.setAttr3(DataUtil.updateAdapterStates(bean.getAttr3(), "0", positions));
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
                                        // For group 3 it is the selecting path that needs a
                                        // non-empty related list before anything else is
                                        // refreshed.
                                        if (list != null && list.size() > 0) {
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
                                        dialog_chenked_text.setText(ChenkedText());
                                        IntoKu();
                                        break;
                                }
                            }
                        });
                        // Group 4 refreshes in the order 2, 3, 1, then 5 to 9, so all three lower
                        // groups are done before the first null higher group stops the sequence.
                        adapter4.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        Attr4 = "";
                                        bean.setAttr4(DataUtil.updateAdapterStates(bean.getAttr4(), "1", positions));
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
                                        bean.setAttr4(DataUtil.updateAdapterStates(bean.getAttr4(), "0", positions));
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
                        // Group 5 again does the lower groups first, in the order 2, 3, 4, 1, then
                        // 6 to 9.
                        adapter5.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        Attr5 = "";
                                        bean.setAttr5(DataUtil.updateAdapterStates(bean.getAttr5(), "1", positions));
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
                                        bean.setAttr5(DataUtil.updateAdapterStates(bean.getAttr5(), "0", positions));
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
                        // Group 6 refreshes every other group from 1 upward, skipping only itself.
                        // With six groups the sequence stops at group 7.
                        adapter6.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        Attr6 = "";
                                        bean.setAttr6(DataUtil.updateAdapterStates(bean.getAttr6(), "1", positions));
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
                                        bean.setAttr6(DataUtil.updateAdapterStates(bean.getAttr6(), "0", positions));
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
                        // Group 7 covers groups 1 to 6, 8 and 9. With seven groups it ends at
                        // group 8.
                        adapter7.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        Attr7 = "";
                                        bean.setAttr7(DataUtil.updateAdapterStates(bean.getAttr7(), "1", positions));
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
                                        bean.setAttr7(DataUtil.updateAdapterStates(bean.getAttr7(), "0", positions));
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
                        // Group 8 covers groups 1 to 7 and 9. With eight groups, group 9 ends the
                        // sequence.
                        adapter8.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        Attr8 = "";
                                        bean.setAttr8(DataUtil.updateAdapterStates(bean.getAttr8(), "1", positions));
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
                                        bean.setAttr8(DataUtil.updateAdapterStates(bean.getAttr8(), "0", positions));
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
                        // Group 9 is attached only when adapter1 to adapter9 are all non-null, so
                        // every adapter in its refresh sequence exists.
                        adapter9.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        Attr9 = "";
                                        bean.setAttr9(DataUtil.updateAdapterStates(bean.getAttr9(), "1", positions));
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
                                        bean.setAttr9(DataUtil.updateAdapterStates(bean.getAttr9(), "0", positions));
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
                                            // On the selecting path of group 9, group 8 is
                                            // refreshed before group 7, and both come after groups
                                            // 1 to 6.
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
                        // Group 10 is reached only for a bean with ten groups, since any earlier
                        // null adapter ends the listener setup first.
                        adapter10.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        Attr10 = "";
                                        bean.setAttr10(DataUtil.updateAdapterStates(bean.getAttr10(), "1", positions));
                                        adapter10.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> lis = DataUtil.getAttrListByAttr10(mData, bee.getName());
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
                                        // Groups 1 to 9 all have adapters here, so the whole
                                        // sequence runs unless one of the calls raises a
                                        // NullPointerException.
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
                                            bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        dialog_chenked_text.setText(ChenkedText());
                                        break;
                                    case "1":
                                        Attr10 = bee.getName();
                                        bean.setAttr10(DataUtil.updateAdapterStates(bean.getAttr10(), "0", positions));
                                        adapter10.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getAttrListByAttr10(mData, bee.getName());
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

                    } catch (NullPointerException e) {
                        // Listener setup ends at the first null adapter. The rows already added
                        // stay on screen, and the matching loop below still runs.
                        e.printStackTrace();
                    }
                }
            }
            // Once the rows exist, the mData entry whose first N attribute values equal Attr1 to
            // AttrN, where N is the label count, sets the shown price, selection text, picture and
            // stock through setDefut. This needs mData and tag to be non-null.
            if (bean.getList() != null) {
                // Show price, picture and stock of the entry matching the preselected attribute values
                for (int i = 0; i < mData.size(); i++) {
                    // The label count decides how many attributes are compared. A count of 0 or
                    // above 10 matches nothing, so setDefut is never called. setDefut runs once
                    // for every matching entry, in list order, so duplicate combinations call it
                    // more than once. With no match, the price, stock and picture set earlier in
                    // initView stay on screen.
                    if (bean.getLabels().size() == 1) {
                        // A preselected value of "" matches only entries whose first attribute is
                        // also "".
                        if (mData.get(i).getBeanattr1().equals(Attr1)) {
                            // The price text depends on tag and priceList. Tag "point" with
                            // priceList "allPointPrice" shows the points figure alone. Tag "point"
                            // with any other priceList shows cash plus points. Any other tag shows
                            // the plain price. priceList is read only when tag is "point".
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    // Example: a getAllPointPrice() of 500 gives "500积分".
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    // Example: a getPrice() of "99" and a getPartPointPrice() of
                                    // 200 give "99+200积分".
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                // The plain price is passed through unchanged, with no points
                                // suffix.
                                setDefut(mData.get(i).getPrice(), Attr1, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 2) {
                        // With two groups, both values must match.
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    // The selection text joins values with "、", so Attr1 "Red" and
                                    // Attr2 "XL" give "Red、XL".
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 3) {
                        // Three to ten groups follow the same rule with one more field each. The i
                        // passed last is the index of the matching entry in mData.
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2) && mData.get(i).getBeanattr3().equals(Attr3)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 4) {
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2) && mData.get(i).getBeanattr3().equals(Attr3) && mData.get(i).getBeanattr4().equals(Attr4)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 5) {
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2) && mData.get(i).getBeanattr3().equals(Attr3) && mData.get(i).getBeanattr4().equals(Attr4) && mData.get(i).getBeanattr5().equals(Attr5)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 6) {
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2) && mData.get(i).getBeanattr3().equals(Attr3) && mData.get(i).getBeanattr4().equals(Attr4) && mData.get(i).getBeanattr5().equals(Attr5) && mData.get(i).getBeanattr6().equals(Attr6)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 7) {
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2) && mData.get(i).getBeanattr3().equals(Attr3) && mData.get(i).getBeanattr4().equals(Attr4) && mData.get(i).getBeanattr5().equals(Attr5) && mData.get(i).getBeanattr6().equals(Attr6) && mData.get(i).getBeanattr7().equals(Attr7)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 8) {
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2) && mData.get(i).getBeanattr3().equals(Attr3) && mData.get(i).getBeanattr4().equals(Attr4) && mData.get(i).getBeanattr5().equals(Attr5) && mData.get(i).getBeanattr6().equals(Attr6) && mData.get(i).getBeanattr7().equals(Attr7) && mData.get(i).getBeanattr8().equals(Attr8)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 9) {
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2) && mData.get(i).getBeanattr3().equals(Attr3) && mData.get(i).getBeanattr4().equals(Attr4) && mData.get(i).getBeanattr5().equals(Attr5) && mData.get(i).getBeanattr6().equals(Attr6) && mData.get(i).getBeanattr7().equals(Attr7) && mData.get(i).getBeanattr8().equals(Attr8) && mData.get(i).getBeanattr9().equals(Attr9)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 10) {
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2) && mData.get(i).getBeanattr3().equals(Attr3) && mData.get(i).getBeanattr4().equals(Attr4) && mData.get(i).getBeanattr5().equals(Attr5) && mData.get(i).getBeanattr6().equals(Attr6) && mData.get(i).getBeanattr7().equals(Attr7) && mData.get(i).getBeanattr8().equals(Attr8) && mData.get(i).getBeanattr9().equals(Attr9) && mData.get(i).getBeanattr10().equals(Attr10)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9 + "、" + Attr10, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9 + "、" + Attr10, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9 + "、" + Attr10, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    }
                }
            }
        }
    }
}
