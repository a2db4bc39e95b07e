package com.calranix.g98.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.CommodityInformationBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import java.util.ArrayList;

/**
 * Bottom dialog for picking a product's attributes and quantity, then adding the matching sku to
 * the cart. The tag selects goods or points handling, and a missing login sends the user to
 * LoginActivity.
 */
public class ShopCartDialog extends Dialog implements View.OnClickListener {
    private String commons;
    private Account stu;
    private Activity context;
    private ArrayList<CommodityInformationBean> mData;

    /**
     * One selected value per attribute position, with "" meaning not chosen. A confirm with N
     * labels needs Attr1..AttrN all non-empty.
     */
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

    private String tag;
    /**
     * Sent only with points-goods cart requests.
     */
    private String priceList; //积分价格列表

    /**
     * Filled by position in getLabels, so it holds at most ten attribute names.
     */
    String[] label = {label0, label1, label2, label3, label4, label5, label6, label7, label8, label9};
    private CommodityInformationBean bean;
    private RelativeLayout pop_bottom_confirm;
    private RelativeLayout pop_bottom_window_layout;

    private TextView dialog_item_number;
    private TextView dialog_chenked_text;
    private ImageView iv_dialog_pic;
    private TextView tv_dialog_price;
    private TextView tv_dialog_ku;

    private ImageView dialog_clear;

    /**
     * 初始化默认数据
     *
     * @param prices    价格
     * @param choose    已选属性
     * @param imageurl  图片地址
     * @param inventory 库存
     * @param j         上下架判断所用的位置
     */
    private void setDefut(String prices, String choose, String imageurl, String inventory, int j) {
        if (tag.equals("point")) {//积分
            tv_dialog_price.setText(prices);
        } else {//商品
            tv_dialog_price.setText(prices);
        }
        tv_dialog_ku.setText(inventory);

        // If reading the labels throws an index error, the chosen-attribute text is cleared rather
        // than left from an earlier selection. A null label list leaves the text unchanged.
        try {
            if (bean.getLabels() != null) {
                dialog_chenked_text.setText(choose);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            dialog_chenked_text.setText("");
        }
        try {
            // The non-empty test is on the bean's own picture URL, while the loaded path is
            // BASE_URL_IMAGE plus the imageurl argument. A null picture URL is caught below and
            // leaves the current image in place.
            if (!bean.getPicurl().equals("")) {
                if (bean.getPicurl().contains("http://")) {
                    // The default picture shows while loading and replaces a failed load.
                    Glide.with(context).load(Contents.BASE_URL_IMAGE + imageurl)
                            .error(R.mipmap.default_head)
                            .placeholder(R.mipmap.default_head)
                            .into(iv_dialog_pic);
                } else {//初始化默认图片
                    Glide.with(context).load(Contents.BASE_URL_IMAGE + imageurl)
                            .error(R.mipmap.default_head)
                            .placeholder(R.mipmap.default_head)
                            .into(iv_dialog_pic);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Runs after all views are filled, using position j.
        isMarketable(j);
    }


    /**
     * Copies each non-empty entry into label[i] and the matching Attr field by position. An empty
     * entry leaves the previous Attr value in place rather than clearing it. Callers must pass at
     * most ten entries, because label has ten slots. The returned text keeps every entry, empty
     * ones included, joined by two spaces: ["red","L"] gives "red  L" and ["","L"] gives "  L". A
     * null list returns "" and changes no field.
     */
    private String getLabels(ArrayList<String> beans) {
        String str = "";
        if (beans != null) {
            for (int i = 0; i < beans.size(); i++) {
                if (!beans.get(i).equals("")) {
                    label[i] = beans.get(i);
                    if (i == 0) {
                        Attr1 = beans.get(i);
                    } else if (i == 1) {
                        Attr2 = beans.get(i);
                    } else if (i == 2) {
                        Attr3 = beans.get(i);
                    } else if (i == 3) {
                        Attr4 = beans.get(i);
                    } else if (i == 4) {
                        Attr5 = beans.get(i);
                    } else if (i == 5) {
                        Attr6 = beans.get(i);
                    } else if (i == 6) {
                        Attr7 = beans.get(i);
                    } else if (i == 7) {
                        Attr8 = beans.get(i);
                    } else if (i == 8) {
                        Attr9 = beans.get(i);
                    } else if (i == 9) {
                        Attr10 = beans.get(i);
                    }
                }
                if (i == 0) {
                    str += beans.get(i);
                } else {
                    str += "  " + beans.get(i);
                }
            }
        }

        return str;

    }

    /**
     * All four views route to onClick. The picture has no case there, so its clicks reach default
     * and do nothing.
     */
    private void initEven() {
        pop_bottom_confirm.setOnClickListener(this);
        dialog_clear.setOnClickListener(this);
        iv_dialog_pic.setOnClickListener(this);
        pop_bottom_window_layout.setOnClickListener(this);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_clear://关闭
                dismiss();
                break;
            case R.id.pop_bottom_confirm:
                // The chosen values Attr1..AttrN are joined with no separator and compared with
                // the same join of each row's beanattr1..N, where N is the label count. Every
                // matching row calls DialogSure, so duplicate rows send one request each. If no
                // row matches, nothing happens and the dialog stays open.
                if (bean.getLabels().size() > 0) {//属性不为空
                    String chooseLabel = "";
                    if (bean.getLabels().size() == 1) {
                        if (!Attr1.equals("")) {
                            chooseLabel = Attr1;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1())) {//相同则加入到购物车
                                    // tag "commodity" or "oversea" takes the goods path. Every
                                    // other tag, "point" included, takes the points path.
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        // The sku is stored in the activity's static field as well
                                        // as passed on, so the activity can still read it after
                                        // the dialog is gone.
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");

                        }
                    } else if (bean.getLabels().size() == 2) {//属性不为空 有两条属性
                        if (!Attr1.equals("") && !Attr2.equals("")) {
                            chooseLabel = Attr1 + Attr2;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 3) {
                        Log.d("TAG", "_" + Attr1 + "_" + Attr2 + "_" + Attr3);
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("")) {
                            chooseLabel = Attr1 + Attr2 + Attr3;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }

                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 4) {
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("")) {
                            chooseLabel = Attr1 + Attr2 + Attr3 + Attr4;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }

                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 5) {
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("")) {
                            chooseLabel = Attr1 + Attr2 + Attr3 + Attr4 + Attr5;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }

                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 6) {
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("")
                                && !Attr6.equals("")) {
                            chooseLabel = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5()
                                        + mData.get(j).getBeanattr6())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }

                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 7) {
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("")
                                && !Attr6.equals("") && !Attr7.equals("")) {
                            chooseLabel = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5()
                                        + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }

                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 8) {
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("")
                                && !Attr6.equals("") && !Attr7.equals("") && !Attr8.equals("")) {
                            chooseLabel = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7 + Attr8;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5()
                                        + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 9) {
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("")
                                && !Attr6.equals("") && !Attr7.equals("") && !Attr8.equals("") && !Attr9.equals("")) {
                            chooseLabel = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7 + Attr8 + Attr9;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5()
                                        + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8() + mData.get(j).getBeanattr9())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 10) {
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("")
                                && !Attr6.equals("") && !Attr7.equals("") && !Attr8.equals("") && !Attr9.equals("") && !Attr10.equals("")) {
                            chooseLabel = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7 + Attr8 + Attr9 + Attr10;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5()
                                        + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8() + mData.get(j).getBeanattr9() + mData.get(j).getBeanattr10())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    }
                } else {//属性为空
                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                        CommodityInformationActivity.Sku = bean.getSku();
                        DialogSure(CommodityInformationActivity.Sku);
                    } else {//积分加入购物车
                        PointsMallDetailActivity.PointsSku = bean.getSku();
                        DialogSure(PointsMallDetailActivity.PointsSku);
                    }
                }
                break;
            // A tap on the surrounding layout closes the dialog the same way the close button
            // does.
            case R.id.pop_bottom_window_layout:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 点击确定购物车 购买当前商品   tag 商品  积分
     *
     * @param chooseType 所选商品的sku
     */
    private void DialogSure(String chooseType) {
        // The dialog is dismissed before the quantity is read. A dismissed dialog keeps its views,
        // so dialog_item_number still holds the chosen count.
        dismiss();

        if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
            // The quantity is trimmed and stored in the activity's static field, and the URL below
            // reads it back from there.
            CommodityInformationActivity.CartNumber = dialog_item_number.getText().toString().trim();
        } else {//积分加入购物车
            PointsMallDetailActivity.PointsCartNumber = dialog_item_number.getText().toString().trim();
        }

        String url = "";
        // With a null bean, only the dismiss and the stored quantity take effect; no request is
        // made and the login screen is not opened.
        if (bean != null) {
            if (tag.equals("commodity") || tag.equals("oversea")) {//普通商品
                // Goods requests carry service, event, sku and nums. Points requests also carry
                // priceList between sku and nums.
                url = CreateUrl.methodString("service", "cart") + CreateUrl.pinString("event", "add")
                        + CreateUrl.pinString("sku", chooseType) + CreateUrl.pinString("nums", CommodityInformationActivity.CartNumber);//购买数量
            } else {//积分商品
                url = CreateUrl.methodString("service", "cart") + CreateUrl.pinString("event", "add")
                        + CreateUrl.pinString("sku", chooseType) + CreateUrl.pinString("priceList", priceList)
                        + CreateUrl.pinString("nums", PointsMallDetailActivity.PointsCartNumber);//购买数量
            }

            // With no logged-in account, no cart request is sent; the login screen opens instead
            // and the chosen sku and quantity stay in the static fields.
            if (stu != null) {
                OKHttpCommon common;
                // Whether buyNow=1 is sent depends on the bean's type, not on tag. A type "0" item
                // gets buyNow only when it is virtual; any other type always gets it.
                if (bean.getType().equals("0")) {//普通商品
                    if (bean.isvirtual()/*虚拟物品*/) {//立即购买
                        url = url + CreateUrl.pinString("buyNow", "1");
                        common = new OKHttpCommon(context, Contents.GreateURL(url));
                    } else/*实物*/ {
                        common = new OKHttpCommon(context, Contents.GreateURL(url));
                    }
                } else {//积分商品
                    // Points goods always go through as an immediate exchange.
                    url = url + CreateUrl.pinString("buyNow", "1");//积分兑换
                    common = new OKHttpCommon(context, Contents.GreateURL(url));
                }

                // The listener is attached right after the request object is built, whichever
                // branch built it.
                common.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                    @Override
                    public void loadComplete(Common result) {

                        // commons is assigned before message 1 is posted, so whatever handles that
                        // message finds the body already stored.
                        commons = result.getBody();

                        handler.sendEmptyMessage(1);

                    }
                });
            } else {//未登录
                // Starting from the dialog's activity keeps the login screen in that activity's
                // task.
                context.startActivity(new Intent().setClass(context,
                        LoginActivity.class));
            }
        }
    }

    public interface OnSkuClickListener {
        void onSkuClick(String beanId);
    }


}
