package com.calranix.g98.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.Bean;
import com.calranix.g98.bean.CommodityInformationBean;
import com.calranix.g98.utils.base.Contents;
import java.util.ArrayList;

/**
 * Dialog that matches the attribute values chosen for each level against the SKU rows in mData. It
 * shows the matching row's stock and price and, once every level is chosen, its picture.
 */
public class ShopCartDialog extends Dialog implements View.OnClickListener {

    /**
     * Each AttrN holds the value chosen for level N, and "" means nothing is chosen yet. Starting
     * from "" keeps the joins and equals checks in IntoKu away from null, as long as no null is
     * assigned later.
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

    private ImageView iv_dialog_pic;

    private  TextView tv_dialog_price;
    private  TextView tv_dialog_ku;

    /**
     * Passed to Glide for loading the SKU picture into iv_dialog_pic.
     */
    private  Activity context;
    /**
     * Supplies the labels, whose count sets the number of levels, and the per-level lists getAttr1
     * to getAttr10 that ChenkedText reads.
     */
    private  CommodityInformationBean bean;
    /**
     * One entry per SKU. getBeanattr1 to getBeanattr10 give its value for each level, compared by
     * position with Attr1 to Attr10.
     */
    private  ArrayList<CommodityInformationBean> mData;

    /**
     * 根据已选属性匹配 SKU，更新库存、价格和图片
     */
    private void IntoKu() {

        String str="";

        // The label count sets how many levels take part, from one to ten. With zero or more than
        // ten labels no branch runs, the listener is not called, and stock, price and picture keep
        // what they showed before.
        if(bean.getLabels().size() == 1){
            //一级
            str=Attr1;
            for(int i =0;i<mData.size();i++){
                // A row matches when its first n attribute values, joined, equal the joined
                // selection. The loop does not stop at a match, so every matching row notifies the
                // listener, and the last matching row is the one left on screen.
                if(str.equals(mData.get(i).getBeanattr1())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    // getMoney and isMarketable get the index of the matching row in mData, not
                    // its SKU.
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    // The picture changes only once every level has a value. A match while a level
                    // is still "" updates stock and price but keeps the old picture.
                    if(!Attr1.equals("")){
                        if(mData.get(i).getPicurl().contains("http://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }

        }else if((bean.getLabels().size() == 2)){
            //二级
            str =Attr1+Attr2;
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    if(!Attr1.equals("") && !Attr2.equals("")){
                        if(mData.get(i).getPicurl().contains("http://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }

        }else if((bean.getLabels().size() == 3)){
            //三级
            Log.d("TAG", "_" + Attr1 + "_" + Attr2 + "_" + Attr3);
            str =Attr1+Attr2+Attr3;
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2()+ mData.get(i).getBeanattr3())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    if(!Attr1.equals("") && !Attr2.equals("")&& !Attr3.equals("")){
                        if(mData.get(i).getPicurl().contains("http://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }
        }else if((bean.getLabels().size() == 4)){
            //四级
            str =Attr1+Attr2+Attr3+Attr4;
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2() + mData.get(i).getBeanattr3() + mData.get(i).getBeanattr4())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    if(!Attr1.equals("") && !Attr2.equals("")&& !Attr3.equals("")&& !Attr4.equals("")){
                        if(mData.get(i).getPicurl().contains("http://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }
        }else if((bean.getLabels().size() == 5)){
            //五级
            str =Attr1+Attr2+Attr3+Attr4+Attr5;
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2() + mData.get(i).getBeanattr3() + mData.get(i).getBeanattr4() + mData.get(i).getBeanattr5())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    if(!Attr1.equals("") && !Attr2.equals("")&& !Attr3.equals("")&& !Attr4.equals("")&& !Attr5.equals("")){
                        if(mData.get(i).getPicurl().contains("http://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }
        }else if((bean.getLabels().size() == 6)){
            str =Attr1+Attr2+Attr3+Attr4+Attr5+Attr6;
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2() + mData.get(i).getBeanattr3() + mData.get(i).getBeanattr4() + mData.get(i).getBeanattr5() + mData.get(i).getBeanattr6())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    if(!Attr1.equals("") && !Attr2.equals("")&& !Attr3.equals("")&& !Attr4.equals("")&& !Attr5.equals("")&& !Attr6.equals("")){
                        if(mData.get(i).getPicurl().contains("http://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }
        }else if((bean.getLabels().size() == 7)){
            str =Attr1+Attr2+Attr3+Attr4+Attr5+Attr6+Attr7;
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2() + mData.get(i).getBeanattr3() + mData.get(i).getBeanattr4() + mData.get(i).getBeanattr5() + mData.get(i).getBeanattr6() + mData.get(i).getBeanattr7())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    if(!Attr1.equals("") && !Attr2.equals("")&& !Attr3.equals("")&& !Attr4.equals("")&& !Attr5.equals("")&& !Attr6.equals("")&& !Attr7.equals("")){
                        if(mData.get(i).getPicurl().contains("http://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }
        }else if((bean.getLabels().size() == 8)){
            str =Attr1+Attr2+Attr3+Attr4+Attr5+Attr6+Attr7+Attr8;
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2() + mData.get(i).getBeanattr3() + mData.get(i).getBeanattr4() + mData.get(i).getBeanattr5() + mData.get(i).getBeanattr6() + mData.get(i).getBeanattr7() + mData.get(i).getBeanattr8())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    if(!Attr1.equals("") && !Attr2.equals("")&& !Attr3.equals("")&& !Attr4.equals("")&& !Attr5.equals("")&& !Attr6.equals("")&& !Attr7.equals("")&& !Attr8.equals("")){
                        if(mData.get(i).getPicurl().contains("http://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }
        }else if((bean.getLabels().size() == 9)){
            str =Attr1+Attr2+Attr3+Attr4+Attr5+Attr6+Attr7+Attr8+Attr9;
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2() + mData.get(i).getBeanattr3() + mData.get(i).getBeanattr4() + mData.get(i).getBeanattr5() + mData.get(i).getBeanattr6() + mData.get(i).getBeanattr7() + mData.get(i).getBeanattr8() + mData.get(i).getBeanattr9())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    if(!Attr1.equals("") && !Attr2.equals("")&& !Attr3.equals("")&& !Attr4.equals("")&& !Attr5.equals("")&& !Attr6.equals("")&& !Attr7.equals("")&& !Attr8.equals("")&& !Attr9.equals("")){
                        if(mData.get(i).getPicurl().contains("http://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }
        }else if((bean.getLabels().size() == 10)){
            str =Attr1+Attr2+Attr3+Attr4+Attr5+Attr6+Attr7+Attr8+Attr9+Attr10;
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2() + mData.get(i).getBeanattr3() + mData.get(i).getBeanattr4() + mData.get(i).getBeanattr5() + mData.get(i).getBeanattr6() + mData.get(i).getBeanattr7() + mData.get(i).getBeanattr8() + mData.get(i).getBeanattr9() + mData.get(i).getBeanattr10())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    if(!Attr1.equals("") && !Attr2.equals("")&& !Attr3.equals("")&& !Attr4.equals("")&& !Attr5.equals("")&& !Attr6.equals("")&& !Attr7.equals("")&& !Attr8.equals("")&& !Attr9.equals("")&& !Attr10.equals("")){
                        if(mData.get(i).getPicurl().contains("http://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取已选的字符串拼接
     *
     */
    private String ChenkedText() {
        // With no labels, or no entry in state "0", the result is "".
        String str = "";
        // Only as many attribute lists as there are labels are read, in level order. Labels past
        // the tenth match no branch and add nothing.
        for(int i =0;i<bean.getLabels().size();i++){
            if(i==0){
                for(int z =0;z<bean.getAttr1().size();z++){
                    // A Bean whose states is "0" counts as selected. Every such entry in a level
                    // is added, so a level with two selected entries adds both names.
                    if(((Bean) bean.getAttr1().get(z)).getStates().equals("0")){
                        // Each name is followed by two spaces, so a non-empty result ends in two
                        // spaces. Example: with two labels, level one Red "0" and Blue "1", and
                        // level two S "1" and L "0", the result is "Red  L  ".
                        str = str + ((Bean) bean.getAttr1().get(z)).getName() +  "  ";
                    }
                }
            }else if(i==1){
                for(int z =0;z<bean.getAttr2().size();z++){
                    if(((Bean) bean.getAttr2().get(z)).getStates().equals("0")){
                        str = str + ((Bean) bean.getAttr2().get(z)).getName() +  "  ";
                    }
                }
            }else if(i==2){
                for(int z =0;z<bean.getAttr3().size();z++){
                    if(((Bean) bean.getAttr3().get(z)).getStates().equals("0")){
                        str = str + ((Bean) bean.getAttr3().get(z)).getName() +  "  ";
                    }
                }
            }else if(i==3){
                for(int z =0;z<bean.getAttr4().size();z++){
                    if(((Bean) bean.getAttr4().get(z)).getStates().equals("0")){
                        str = str + ((Bean) bean.getAttr4().get(z)).getName() +  "  ";
                    }
                }
            }else if(i==4){
                for(int z =0;z<bean.getAttr5().size();z++){
                    if(((Bean) bean.getAttr5().get(z)).getStates().equals("0")){
                        str = str + ((Bean) bean.getAttr5().get(z)).getName() +  "  ";
                    }
                }
            }else if(i==5){
                for(int z =0;z<bean.getAttr6().size();z++){
                    if(((Bean) bean.getAttr6().get(z)).getStates().equals("0")){
                        str = str + ((Bean) bean.getAttr6().get(z)).getName() + "  ";
                    }
                }
            }else if(i==6){
                for(int z =0;z<bean.getAttr7().size();z++){
                    if(((Bean) bean.getAttr7().get(z)).getStates().equals("0")){
                        str = str + ((Bean) bean.getAttr7().get(z)).getName() + "  ";
                    }
                }
            }else if(i==7){
                for(int z =0;z<bean.getAttr8().size();z++){
                    if(((Bean) bean.getAttr8().get(z)).getStates().equals("0")){
                        str = str + ((Bean) bean.getAttr8().get(z)).getName() + "  ";
                    }
                }
            }else if(i==8){
                for(int z =0;z<bean.getAttr9().size();z++){
                    if(((Bean) bean.getAttr9().get(z)).getStates().equals("0")){
                        str = str + ((Bean) bean.getAttr9().get(z)).getName() + "  ";
                    }
                }
            }else if(i==9){
                for(int z =0;z<bean.getAttr10().size();z++){
                    if(((Bean) bean.getAttr10().get(z)).getStates().equals("0")){
                        str = str + ((Bean) bean.getAttr10().get(z)).getName() + "  ";
                    }
                }
            }
        }
        return  str;
    }

    /**
     * IntoKu calls this with the SKU of each matching row, with no null check. It has to be set
     * before IntoKu can find a match.
     */
    public OnSkuClickListener onSkuClickListener;
}
