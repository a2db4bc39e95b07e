package com.calranix.g98.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.CommodityInformationBean;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.Contents;
import java.util.ArrayList;

/**
 * A dialog that resolves the chosen attribute values to one entry of mData and takes a purchase
 * quantity through a popup.
 */
public class ShopCartDialog_anim extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Attr1 to Attr10 hold the chosen value for each label position, in label order, and stay ""
     * until a value is chosen. IntoKu reads as many of them as bean has labels.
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
    private CommodityInformationBean bean;
    private LinearLayout layout;
    private TextView tv_dialog_ku;
    private TextView tv_dialog_price;
    /**
     * mData holds one entry per SKU. Each entry's beanattr values are in the same label order as
     * Attr1 to Attr10.
     */
    private ArrayList<CommodityInformationBean> mData;
    private ImageView iv_dialog_pic;
    //购买数量
    private TextView dialog_item_number;
    //自定义窗口
    private ImageView im_layout;
    public OnSkuClickListener onSkuClickListener;

    /**
     * Finds the mData entry that matches the current selection. It reports that entry's SKU
     * through onSkuClickListener, then shows its stock, price, order state and picture.
     */
    private void IntoKu() {
        //添加标签
        String BeanAttr = "";
        // The branch is chosen by how many labels bean has, from 1 to 10. Any other count leaves
        // the views and the listener untouched. Branch n reads only Attr1 to Attrn and beanattr1
        // to beanattrn.
        if (bean.getLabels().size() == 1) {
            //一个标签时
            //如果添加了一个标签先把标签存起来
            BeanAttr = Attr1;
            // onSkuClickListener is called with no null check. It must be set before any selection
            // can match an entry.
            for (int j = 0; j < mData.size(); j++) {
                // Every entry that matches is handled, because the loop does not stop at the first
                // match. If several entries match, the listener fires once for each, and the last
                // match is the one left on screen.
                if (BeanAttr.equals(mData.get(j).getBeanattr1())) {

                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());

                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("")) {
                        if (mData.get(j).getPicurl().contains("http://")) {
                            // default_head is shown while the image loads and stays if the load
                            // fails.
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }

        } else if (bean.getLabels().size() == 2) {
            //两个标签时
            BeanAttr = Attr1 + Attr2;
            for (int j = 0; j < mData.size(); j++) {
                // The chosen values are joined with no separator, and so are the entry's values,
                // and the two whole strings are compared. For example, Attr1 "Red" and Attr2 "XL"
                // give BeanAttr "RedXL", which matches any entry whose first two values join to
                // "RedXL".
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());

                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("")) {
                        if (mData.get(j).getPicurl().contains("http://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }

        } else if (bean.getLabels().size() == 3) {
            //三个标签时
            Log.d("TAG", "_" + Attr1 + "_" + Attr2 + "_" + Attr3);
            // With three labels chosen as "Red", "XL" and "Cotton", BeanAttr is "RedXLCotton". The
            // log line above prints "_Red_XL_Cotton" so the separate parts can still be seen.
            BeanAttr = Attr1 + Attr2 + Attr3;
            for (int j = 0; j < mData.size(); j++) {
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());
                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("")) {
                        if (mData.get(j).getPicurl().contains("http://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }
            //四个标签时
        } else if (bean.getLabels().size() == 4) {
            BeanAttr = Attr1 + Attr2 + Attr3 + Attr4;
            for (int j = 0; j < mData.size(); j++) {
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());
                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("")) {
                        if (mData.get(j).getPicurl().contains("http://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }
            //五个标签时
        } else if (bean.getLabels().size() == 5) {
            BeanAttr = Attr1 + Attr2 + Attr3 + Attr4 + Attr5;
            for (int j = 0; j < mData.size(); j++) {
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());
                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("")) {
                        if (mData.get(j).getPicurl().contains("http://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }
            //六个标签时
        } else if (bean.getLabels().size() == 6) {
            BeanAttr = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6;
            for (int j = 0; j < mData.size(); j++) {
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());
                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("")) {
                        if (mData.get(j).getPicurl().contains("http://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }
            //七个标签时
        } else if (bean.getLabels().size() == 7) {
            BeanAttr = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7;
            for (int j = 0; j < mData.size(); j++) {
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());
                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("") && !Attr7.equals("")) {
                        if (mData.get(j).getPicurl().contains("http://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }
            //八个标签时
        } else if (bean.getLabels().size() == 8) {
            BeanAttr = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7 + Attr8;
            for (int j = 0; j < mData.size(); j++) {
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());
                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("") && !Attr7.equals("") && !Attr8.equals("")) {
                        if (mData.get(j).getPicurl().contains("http://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }
            //九个标签时
        } else if (bean.getLabels().size() == 9) {
            BeanAttr = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7 + Attr8 + Attr9;
            for (int j = 0; j < mData.size(); j++) {
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8() + mData.get(j).getBeanattr9())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());
                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("") && !Attr7.equals("") && !Attr8.equals("") && !Attr9.equals("")) {
                        if (mData.get(j).getPicurl().contains("http://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }
            //十个标签时
        } else if (bean.getLabels().size() == 10) {
            BeanAttr = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7 + Attr8 + Attr9 + Attr10;
            for (int j = 0; j < mData.size(); j++) {
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8() + mData.get(j).getBeanattr9() + mData.get(j).getBeanattr10())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());
                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("") && !Attr7.equals("") && !Attr8.equals("") && !Attr9.equals("") && !Attr10.equals("")) {
                        if (mData.get(j).getPicurl().contains("http://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }
        }

    }

    //自定义dialog
    private void dialogShow(String message) {
        // The popup lets the user type a purchase quantity, which is written to dialog_item_number
        // after the checks. The layout is inflated with no parent, so any size set on its root is
        // ignored and WRAP_CONTENT below decides the size.
        View contentview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shoppingcart_dialog, null);
        //设置可以获得焦点
        contentview.setFocusable(true);
        // contentview must be able to take focus, in touch mode as well. Otherwise the back-key
        // listener below never receives KEYCODE_BACK.
        contentview.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //让popupwindow获取焦点
        popupWindow.setFocusable(true);
        //设置点击外部无法消失
        popupWindow.setOutsideTouchable(false);
        //设置背景颜色 0x30000000
        ColorDrawable dw = new ColorDrawable(0x30000000);
        // 0x30000000 is ARGB. Alpha 0x30 is 48 of 255, so the background is black at about 19%
        // opacity.
        popupWindow.setBackgroundDrawable(dw);

        final EditText tv_message = (EditText) contentview.findViewById(R.id.dialog_massage);
        Button btn_ok = (Button) contentview.findViewById(R.id.update_dialog_ok);
        Button btn_canal = (Button) contentview.findViewById(R.id.update_dialog_canal);
        // The message is set as a hint, not as text, so the field starts empty. Pressing OK
        // without typing leaves the quantity as it was.
        tv_message.setHint(message);
        //软键盘事件
        tv_message.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The listener ignores actionId. Any editor action closes the popup and applies the typed
        // value, not only Done.
        tv_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                popupWindow.dismiss();
                im_layout.setVisibility(View.GONE);
                // Empty input leaves the quantity unchanged. The zero check compares text, so only
                // exactly "0" is refused with a toast; any other text goes on to the stock
                // comparison.
                if (!tv_message.getText().toString().trim().equals("")) {
                    if (tv_message.getText().toString().trim().equals("0")) {
                        MakeToast.showToast(context, "购买商品数不能为0");
                    } else if (Integer.valueOf(tv_message.getText().toString().trim()) > Integer.valueOf(tv_dialog_ku.getText().toString().trim())) {
                        // The comparison above parses both the typed text and tv_dialog_ku with
                        // Integer.valueOf, which throws NumberFormatException unless each holds a
                        // plain int. So the inventory text shown by IntoKu must be a whole number.
                        // Above the stock, the quantity is capped at the stock: typing 12 with 5
                        // in stock sets 5 and shows the toast.
                        dialog_item_number.setText(tv_dialog_ku.getText().toString().trim());
                        MakeToast.showToast(context, "没有更多库存了");
                    } else {
                        dialog_item_number.setText(tv_message.getText().toString().trim());
                    }
                }
                // Returning true consumes the action, so the keyboard's own handling of it does
                // not also run.
                return true;
            }
        });
        // Tapping the field makes it focusable again before typing.
        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_message.setFocusable(true);
            }
        });
        contentview.setOnKeyListener(new android.view.View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean state = false;
                // Only the back key is consumed here. Every other key returns false and passes on
                // to the views.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    im_layout.setVisibility(View.GONE);
                    state = true;
                }
                return state;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way the popup closes ends here, so im_layout is hidden even on paths that
                // do not hide it themselves.
                im_layout.setVisibility(View.GONE);
            }
        });
        btn_canal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                im_layout.setVisibility(View.GONE);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                im_layout.setVisibility(View.GONE);
                // These checks repeat the keyboard-action rules above. When one path changes,
                // change the other too, so OK and Done give the same result.
                if (!tv_message.getText().toString().trim().equals("")) {
                    if (tv_message.getText().toString().trim().equals("0")) {
                        MakeToast.showToast(context, "购买商品数不能为0");
                    } else if (Integer.valueOf(tv_message.getText().toString().trim()) > Integer.valueOf(tv_dialog_ku.getText().toString().trim())) {
                        dialog_item_number.setText(tv_dialog_ku.getText().toString().trim());
                        MakeToast.showToast(context, "没有更多库存了");
                    } else {
                        dialog_item_number.setText(tv_message.getText().toString().trim());
                    }
                }

            }
        });
        // iv_dialog_pic only supplies the window to show in. With Gravity.CENTER and zero offsets,
        // the popup is centred in that window, so the image view must be attached when this runs.
        popupWindow.showAtLocation(iv_dialog_pic, Gravity.CENTER, 0, 0);
    }


}
