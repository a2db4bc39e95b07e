package com.calranix.g98.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import java.util.ArrayList;

public class ShopCartDialog_anim extends Dialog implements View.OnClickListener {
    private Context context;
    private String commons;
    private RelativeLayout pop_bottom_confirm, pop_bottom_window_layout;
    private ImageView iv_dialog_pic,dialog_clear;
    private TextView tv_dialog_price,dialog_chenked_text,dialog_item_number,tv_dialog_ku;
    private Account stu;
    private String price;
    private CommodityInformationBean bean;
    private String priceList,tag;
    private String Attr1= "";
    private String Attr2= "";
    private String Attr3= "";
    private String Attr4= "";
    private String Attr5= "";
    private String Attr6= "";
    private String Attr7= "";
    private String Attr8= "";
    private String Attr9= "";
    private String Attr10= "";
    /**
     * Selects what the dialog shows for one SKU. tag must be set first, because a null tag throws
     * here; with tag "point" the stored price field is shown and the prices argument is ignored.
     */
    private void setDefut(String prices, String choose, String imageurl, String inventory, int j) {
        if (tag.equals("point")) {
            tv_dialog_price.setText(price);
        } else {
            tv_dialog_price.setText(prices);
        }
        tv_dialog_ku.setText(inventory);
        try {
            if (bean.getLabels() != null) {
                dialog_chenked_text.setText(choose);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            dialog_chenked_text.setText("");
        }
        try {
            // The image loads only when the bean's picurl is non-empty, but the URL itself is
            // BASE_URL_IMAGE plus the imageurl argument. A NullPointerException here only skips
            // the image.
            if (!bean.getPicurl().equals("")) {
                if (bean.getPicurl().contains("http://")) {
                    Glide.with(context).load(Contents.BASE_URL_IMAGE + imageurl).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                } else {
                    Glide.with(context).load(Contents.BASE_URL_IMAGE + imageurl).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        isMarketable(j);
    }

    /**
     * Builds the selection text from the options whose state is "0" in each attribute list, up to
     * ten labels. Each name is followed by two spaces, so a selected "Red" in Attr1 and "XL" in
     * Attr2 give "Red  XL  ". Labels past the tenth add nothing.
     */
    private String ChenkedText(){
        String itmes="";
        String ItemName= "";
        for (int i= 0; i< bean.getLabels().size(); i++){
            if (i== 0){
                for (int j= 0; j< bean.getAttr1().size(); j++){
                    if (bean.getAttr1().get(j).getStates().equals("0")){
                        ItemName= bean.getAttr1().get(j).getName();
                        itmes+=  ItemName+ "  ";
                    }
                }
            }else   if (i==1) {
                for (int j = 0; j < bean.getAttr2().size(); j++) {
                    if (bean.getAttr2().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr2().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }else   if (i==2){
                for (int j = 0; j < bean.getAttr3().size(); j++) {
                    if (bean.getAttr3().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr3().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }else   if (i==3){
                for (int j = 0; j < bean.getAttr4().size(); j++) {
                    if (bean.getAttr4().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr4().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }else   if (i==4){
                for (int j = 0; j < bean.getAttr5().size(); j++) {
                    if (bean.getAttr5().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr5().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }else   if (i==5){
                for (int j = 0; j < bean.getAttr6().size(); j++) {
                    if (bean.getAttr6().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr6().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }else   if (i==6){
                for (int j = 0; j < bean.getAttr7().size(); j++) {
                    if (bean.getAttr7().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr7().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }else   if (i==7){
                for (int j = 0; j < bean.getAttr8().size(); j++) {
                    if (bean.getAttr8().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr8().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }else   if (i==8){
                for (int j = 0; j < bean.getAttr9().size(); j++) {
                    if (bean.getAttr9().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr9().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }else   if (i==9){
                for (int j = 0; j < bean.getAttr10().size(); j++) {
                    if (bean.getAttr10().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr10().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }
        }
        return itmes;
    }
    /**
     * The dialog is dismissed and the count is saved before anything else. This still happens when
     * bean is null or nobody is logged in.
     */
    private void DialogSure(String sku) {
        dismiss();
        // The count goes into a static field of the detail activity. The URL below reads that
        // field back.
        if (tag.equals("commodity")|| tag.equals("oversea")) {
            CommodityInformationActivity.CartNumber=dialog_item_number.getText().toString().trim();
        } else {
            PointsMallDetailActivity.PointsCartNumber=dialog_item_number.getText().toString().trim();
        }
        String url = "";
        if (bean != null) {
            if (tag.equals("commodity")|| tag.equals("oversea")) {
                url = CreateUrl.methodString("service", "cart") + CreateUrl.pinString("event", "add") + CreateUrl.pinString("sku", sku)
                        + CreateUrl.pinString("nums", CommodityInformationActivity.CartNumber);
            } else {
                // Only the points path sends priceList.
                url = CreateUrl.methodString("service", "cart") + CreateUrl.pinString("event", "add") + CreateUrl.pinString("sku", sku) + CreateUrl.pinString("priceList", priceList)
                        + CreateUrl.pinString("nums", PointsMallDetailActivity.PointsCartNumber);
            }
            // With no account, the login screen opens and no cart request is made.
            if (stu != null) {
                // buyNow=1 is added for every type other than "0", and for virtual items of type
                // "0". Only non-virtual type "0" items go to the cart without it.
                if (bean.getType().equals("0")) {
                    if (bean.isvirtual()) {
                        OKHttpCommon STUcommon = new OKHttpCommon(context, Contents.GreateURL(url + CreateUrl.pinString("buyNow", "1")));
                        STUcommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                            @Override
                            public void loadComplete(Common common) {
                                // The response body is kept in commons before message 1 is sent,
                                // so whatever handles that message can read it.
                                commons = common.getBody();
                                handler.sendEmptyMessage(1);
                            }
                        });
                    } else {
                        OKHttpCommon STUcommon = new OKHttpCommon(context, Contents.GreateURL(url));
                        STUcommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                            @Override
                            public void loadComplete(Common common) {
                                commons = common.getBody();
                                handler.sendEmptyMessage(1);
                            }
                        });
                    }
                } else {
                    OKHttpCommon STUcommon = new OKHttpCommon(context, Contents.GreateURL(url + CreateUrl.pinString("buyNow", "1")));
                    STUcommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                        @Override
                        public void loadComplete(Common common) {
                            commons = common.getBody();
                            handler.sendEmptyMessage(1);
                        }
                    });
                }
            } else {
                context.startActivity(new Intent().setClass(context, LoginActivity.class));
            }
        }
    }
    /**
     * Fixed at ten slots, one per attribute position, and started from label0 to label9.
     */
    String label[] = new String[]{label0, label1, label2, label3, label4, label5
            , label6, label7, label8, label9};
    /**
     * Joins the label names with two spaces and records each non-empty name by position in label
     * and in Attr1 to Attr10. An empty entry is still joined but leaves the earlier values in
     * place, so ["Color", "", "Size"] gives "Color    Size". A list longer than ten entries throws
     * ArrayIndexOutOfBoundsException at label[i] if an entry past the tenth is non-empty.
     */
    private String getLabels(ArrayList<String> attrList) {
        String labes="";
        if (attrList!= null){
            for (int i = 0; i < attrList.size(); i++) {
                if (!attrList.get(i).equals("")) {
                    label[i] = attrList.get(i);
                    if (i == 0) {
                        Attr1 = attrList.get(i);
                    } else if (i == 1) {
                        Attr2 = attrList.get(i);
                    } else if (i == 2) {
                        Attr3 = attrList.get(i);
                    } else if (i == 3) {
                        Attr4 = attrList.get(i);
                    } else if (i == 4) {
                        Attr5 = attrList.get(i);
                    } else if (i == 5) {
                        Attr6 = attrList.get(i);
                    } else if (i == 6) {
                        Attr7 = attrList.get(i);
                    } else if (i == 7) {
                        Attr8 = attrList.get(i);
                    } else if (i == 8) {
                        Attr9 = attrList.get(i);
                    } else if (i == 9) {
                        Attr10 = attrList.get(i);
                    }
                }
                if (i == 0) {
                    labes += attrList.get(i);
                } else {
                    labes += "  " + attrList.get(i);
                }
            }
        }
        return labes;
    }
    /**
     * Routes clicks from these four views to this dialog's onClick.
     */
    private void initEven() {
        pop_bottom_confirm.setOnClickListener(this);
        dialog_clear.setOnClickListener(this);
        iv_dialog_pic.setOnClickListener(this);
        pop_bottom_window_layout.setOnClickListener(this);
    }
}
