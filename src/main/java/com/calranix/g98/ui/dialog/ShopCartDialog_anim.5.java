package com.calranix.g98.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calranix.g98.R;
import com.calranix.g98.bean.CommodityInformationBean;
import com.calranix.g98.bean.SecondTypeBean;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
import com.calranix.g98.utils.MakeToast;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车底部弹框
 */

public class ShopCartDialog_anim extends Dialog implements View.OnClickListener {
    /**
     * Attr1 to Attr10 hold the chosen value for each attribute position of the commodity. An empty
     * string means that position is not chosen yet, and the confirm button treats it that way.
     */
    private ProgressDialog progressDialog;
    private Context context;
    private LinearLayout layout;
    private String Attr1 = "";
    private String Attr2 = "";
    private String Attr3 = "";
    private String Attr4 = "";
    private String Attr5 = "";
    private String Attr6 = "";
    private String Attr7 = "";
    private String Attr8 ="";
    private String Attr9 ="";
    private String Attr10 ="";
    /**
     * Each variant entry carries beanattr1 to beanattr10 and the sku that this combination of
     * values maps to.
     */
    private ArrayList<CommodityInformationBean> mData ;
    /**
     * The size of this commodity's label list decides how many Attr fields confirm must check. Its
     * own sku is used when that list is empty.
     */
    private CommodityInformationBean bean;

    /**
     * "commodity" and "oversea" send the chosen sku to CommodityInformationActivity.Sku. Any other
     * value sends it to PointsMallDetailActivity.PointsSku. It must be non-null before confirm is
     * pressed.
     */
    private String tag;
    public interface OnSkuClickListener {
        void onSkuClick(String sku);
    }

    @Override
    public void onClick(View v) {
        // The backdrop layout and the close control only dismiss. Only the confirm button resolves
        // a sku.
        switch (v.getId()) {
            case R.id.pop_bottom_window_layout:
            case R.id.dialog_clear:
                dismiss();
                break;
            //确定
            case R.id.pop_bottom_confirm:
                // Precondition: bean and its label list must be non-null here, since size() is
                // called directly. Label counts of 1 to 10 are handled. A count above 10 matches
                // no branch, and the click does nothing.
                if (bean.getLabels().size() > 0) {
                    if (bean.getLabels().size() == 1) {
                        // With one label only Attr1 is compared. Attr2 and later are ignored even
                        // if set.
                        if (!Attr1.equals("")) {
                        String str = Attr1;
                            // The loop does not stop at the first match, so every matching variant
                            // calls DialogSure in turn. The static sku then holds the last one. If
                            // no variant matches, nothing happens and no toast is shown.
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        // The static field is set first, and then the same value
                                        // is passed to DialogSure, so both hold the same sku when
                                        // the call starts.
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else
                                    {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            // Shown when any of the first N Attr fields is still empty, N being
                            // the label count.
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 2) {
                        if (!Attr1.equals("") && !Attr2.equals("")) {
                            // Selected values and variant attributes are joined with no separator
                            // and compared as whole strings. For example, Attr1 "Red" and Attr2
                            // "XL" give "RedXL", which matches a variant whose beanattr1 is "Red"
                            // and beanattr2 is "XL".
                            String str = Attr1 + Attr2;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }

                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 3) {
                        // The underscores make empty selections visible in the log. For example,
                        // only Attr1 = "Red" logs "_Red__".
                        Log.d("TAG","_"+Attr1+"_"+Attr2+"_"+Attr3);
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("")) {
                            String str = Attr1 + Attr2 + Attr3;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else  {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 4) {
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("")) {
                            String str = Attr1 + Attr2 + Attr3 + Attr4;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 5) {
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("")) {
                            String str = Attr1 + Attr2 + Attr3 + Attr4 + Attr5;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 6) {
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("")) {
                            String str = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 7) {
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("") && !Attr7.equals("")) {
                            String str = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 8) {
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("") && !Attr7.equals("")&&!Attr8.equals("")) {
                            String str = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7+Attr8;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    }else if(bean.getLabels().size() == 9){
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("") && !Attr7.equals("")&&!Attr8.equals("")&&!Attr9.equals("")) {
                            String str = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7+Attr8+Attr9;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8()+mData.get(j).getBeanattr9())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    }else if(bean.getLabels().size() == 10){
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("") && !Attr7.equals("")&&!Attr8.equals("")&&!Attr9.equals("")&&!Attr10.equals("")) {
                            String str = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7+Attr8+Attr9+Attr10;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8()+mData.get(j).getBeanattr9()+mData.get(j).getBeanattr10())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    }

                } else {
                    // With no labels there is nothing to choose, so the commodity's own sku is
                    // used directly, routed by tag as above.
                    if (tag.equals("commodity") || tag.equals("oversea")) {
                        CommodityInformationActivity.Sku = bean.getSku();
                        DialogSure(CommodityInformationActivity.Sku);
                    }else {
                        PointsMallDetailActivity.PointsSku = bean.getSku();
                        DialogSure(PointsMallDetailActivity.PointsSku);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adapter for one row of attribute options. It styles each option from the outer dialog's
     * bean, not from its own fields.
     */
    public class SecondTypeAdapter extends BaseAdapter {
        private Context context;
        private HashMap<Integer, Boolean> isSelected;
        /**
         * The map is keyed first by attribute row index (young), then by option index. setData
         * replaces it with the caller's map, so the resets done by initDate are seen by the caller
         * too.
         */
        public HashMap<Integer, HashMap<Integer, Boolean>> firstTypeHas = new HashMap<>();
        private ArrayList<String> mData;
        private ArrayList<SecondTypeBean> secondTypeList;
        private int young;

        public SecondTypeAdapter(Context context, ArrayList<String> list) {
            this.context = context;
            isSelected = new HashMap<Integer, Boolean>();
            this.mData = list;
        }


        /**
         * young selects which inner map initDate resets. The reset runs before
         * notifyDataSetChanged, so the redraw already sees the cleared flags.
         */
        public void setData(HashMap<Integer, HashMap<Integer, Boolean>> firstTypeHas, ArrayList<SecondTypeBean> list, int young) {
            this.secondTypeList = list;
            this.firstTypeHas = firstTypeHas;
            this.young = young;
            initDate();
            notifyDataSetChanged();
        }

        /**
         * Precondition: firstTypeHas must already hold a map under young, otherwise get(young)
         * returns null and put throws. A null secondTypeList resets nothing. Otherwise it sets one
         * false flag per entry; for example, 3 entries give keys 0, 1 and 2.
         */
        public void initDate() {
            if(secondTypeList != null) {
                for (int i = 0; i < secondTypeList.size(); i++) {
                    firstTypeHas.get(young).put(i, false);
                    Log.e("young","initDate");
                }
            }
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows no rows instead of throwing.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // convertView is not reused. Every call inflates a fresh row, so no style from an
            // earlier row can carry over.
            ViewHolder viewHolder = new ViewHolder();
            View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_type, null);
            viewHolder.tv_second_type = (TextView) view.findViewById(R.id.tv_second_type);
            view.setTag(viewHolder);
            viewHolder.tv_second_type.setText(mData.get(position));
            // Each label index i is checked in turn, and the styles build up on the same row. A
            // row equal to label i is marked checked. Otherwise, if otherlabels exists, a row
            // equal to otherlabels[i] gets black text and any other row is disabled.
            if(bean.getLabels() != null){
                for(int i = 0;i<bean.getLabels().size();i++){
                    if (mData.get(position).equals(bean.getLabels().get(i))) {
                        viewHolder.tv_second_type.setTextColor(context.getResources().getColor(R.color.white));
                        viewHolder.tv_second_type.setBackgroundResource(R.drawable.shape_type_checked);
                    }else if(bean.getOtherlabels() != null){
                        // otherlabels is indexed by the same i as labels, so it must have at least
                        // as many entries as labels, or get(i) throws.
                        if (mData.get(position).equals(bean.getOtherlabels().get(i))) {
                            viewHolder.tv_second_type.setTextColor(context.getResources().getColor(R.color.tab_black));
                        }else{
                            viewHolder.tv_second_type.setEnabled(false);
                            viewHolder.tv_second_type.setClickable(false);
                            viewHolder.tv_second_type.setFocusable(false);
                        }
                    }
                }
            }
            return view;
        }

        class ViewHolder {
            private RelativeLayout ln_type;
            private TextView tv_second_type;

        }

    }

    private void showProgressDialog() {
        // A new dialog is built on every call, and this field keeps only the latest instance.
        progressDialog = new ProgressDialog(context);
        //设置进度条的形式为圆形转动的进度条
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //设置是否可以按下返回键取消
        progressDialog.setCancelable(true);
        // 设置在点击Dialog外是否取消Dialog进度条
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在上传");
        progressDialog.show();
    }

}
