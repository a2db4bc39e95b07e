/*
 * Lists saved delivery addresses and lets the user edit, delete, set as default or choose one. The
 * hosting DeliveryAddressActivity passes in an entry type that sets what choosing does. Editing
 * opens ChangeDeliveryActivity for a result, and setting the default is handed back to the
 * activity. Deletion first asks for confirmation and then posts a delete request. A successful
 * delete is announced on the event bus under the tag "remove" and is not applied to mData here, so
 * the list changes only when setData is called again. Choosing either saves the address to an
 * order over the network or hands it straight back to the caller.
 */
package com.calranix.g98.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.DeliveryAddressBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_mine.OpenBillActivity;
import com.calranix.g98.ui.activity_shoppingonline.ChangeDeliveryActivity;
import com.calranix.g98.ui.activity_shoppingonline.DeliveryAddressActivity;
import com.calranix.g98.ui.activity_shoppingonline.SettlementCenterActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class DeliveryAddressAdapter extends BaseAdapter {

    /**
     * Typed as the concrete activity because getView calls its setDefaultAddress and needs it to
     * start activities for a result and to finish itself.
     */
    private DeliveryAddressActivity context;
    /**
     * Overwritten on every getView call, so after binding it refers to the holder of the last row
     * built.
     */
    public ViewHolder holder = null;
    private HashMap<Integer, View> rowViews = new HashMap<Integer, View>();
    private LayoutInflater mInflater;
    private ArrayList<DeliveryAddressBean> mData;
    /**
     * Replaced on each showProgressDialog call; the delete callbacks dismiss whichever dialog it
     * holds when they run.
     */
    public ProgressDialog progressDialog;
    private Boolean addressStuas;
    /**
     * Selects row behaviour. 100 hides the choose icon. 99 makes choosing save the address to
     * order_id. 101 makes choosing return the address to the caller. Other values show the icon,
     * but choosing does nothing.
     */
    private int entry_type;
    /**
     * Compared with each address id to mark the chosen row, so it must be non-null whenever
     * entry_type is not 100.
     */
    private String order_addressId;
    private String order_id;

    public DeliveryAddressAdapter(DeliveryAddressActivity context, int entry_type, String order_addressId, String order_id) {
        this.context = context;
        this.entry_type = entry_type;
        this.order_addressId = order_addressId;
        this.order_id = order_id;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Holds the given list itself; null is allowed and gives a count of zero.
     */
    public void setData(ArrayList<DeliveryAddressBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and builds a new holder; convertView is not read, so no row
        // is reused.
        holder = new ViewHolder();
        View view;
        view = mInflater.inflate(R.layout.delivery_address_list_item, null);
        holder.delivery_address_item_name = (TextView) view.findViewById(R.id.delivery_address_item_name);
        holder.delivery_address_item_phone = (TextView) view.findViewById(R.id.delivery_address_item_phone);
        holder.delivery_address_item_choose = (ImageView) view.findViewById(R.id.delivery_address_item_choose);
        holder.delivery_address_item_address = (TextView) view.findViewById(R.id.delivery_address_item_address);
        holder.tv_set_default_address = (TextView) view.findViewById(R.id.tv_set_default_address);
        holder.ln_change_address = (LinearLayout) view.findViewById(R.id.ln_change_address);
        holder.ln_delete_address = (LinearLayout) view.findViewById(R.id.ln_delete_address);
        // rowViews keeps the latest view built for each position and replaces any earlier entry
        // for that position.
        rowViews.put(position, view);
        view.setTag(holder);
        final DeliveryAddressBean deliveryAddressBean = mData.get(position);
        // The Boolean is unboxed at the check below, so getDeliveryStaus must not return null.
        addressStuas = deliveryAddressBean.getDeliveryStaus();

        holder.delivery_address_item_name.setText(deliveryAddressBean.getDeliveryName());
        holder.delivery_address_item_phone.setText("电话：" + deliveryAddressBean.getDeliveryMobile());
        holder.delivery_address_item_address.setText(deliveryAddressBean.getDeliveryDistrictLabel() + deliveryAddressBean.getDeliveryStreet());
        if (entry_type == 100) {
            holder.delivery_address_item_choose.setVisibility(View.GONE);
        } else {
            holder.delivery_address_item_choose.setVisibility(View.VISIBLE);

            // The selected address gets the checked icon. With order_addressId "7", only the row
            // whose id equals "7" is checked.
            if (order_addressId.equals(deliveryAddressBean.getDeliveryId())) {
                holder.delivery_address_item_choose.setImageResource(R.mipmap.shoppingcart_chenked);
            } else {
                holder.delivery_address_item_choose.setImageResource(R.mipmap.shoppingcart_unchenked);
            }
        }

        // One label marks the current default and another offers the action on the other rows;
        // tapping either label calls setDefaultAddress.
        if (addressStuas) {
            holder.tv_set_default_address.setText("默认地址");
        } else {
            holder.tv_set_default_address.setText("设为默认地址");
        }
        holder.ln_change_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChangeDeliveryActivity.class);
                intent.putExtra("Address_Id", deliveryAddressBean.getDeliveryId());
                // Request code 102 lets the activity recognise the edit screen's result in
                // onActivityResult.
                context.startActivityForResult(intent, 102);
            }
        });
        holder.ln_delete_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogShow(deliveryAddressBean.getDeliveryId());
            }
        });
        holder.tv_set_default_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.setDefaultAddress(deliveryAddressBean.getDeliveryId());
            }
        });
        holder.delivery_address_item_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (entry_type) {
                    case 99:
                        setOrderAddress(deliveryAddressBean.getDeliveryId());
                        break;
                    case 101:
                        Intent intent = new Intent(context, OpenBillActivity.class);
                        String address = deliveryAddressBean.getDeliveryDistrictLabel() + deliveryAddressBean.getDeliveryStreet();
                        intent.putExtra("address", address);
                        intent.putExtra("addressId", deliveryAddressBean.getDeliveryId());
                        // Result code 106 sends the joined district and street text and the id
                        // back to the opener, and finish closes this list.
                        context.setResult(106, intent);
                        context.finish();
                        break;
                    default:
                        break;
                }
            }
        });
        return view;
    }

    /**
     * The delete request goes out only from the dialog's okClick, after the user confirms.
     */
    public void dialogShow(final String addressId) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示", "是否删除该信息");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                deleteAddress(addressId);
            }
        });
    }

    /**
     * 删除地址
     */
    public void deleteAddress(final String addressId) {
        // The dialog is dismissed on a network error, after the response parses, or on a
        // JSONException.
        showProgressDialog();
        // The URL joins the base URL, the service and address method segments and the common
        // parameters; the event parameter "delete" names the operation.
        OkHttpUtils
                .post()
                .addParams("event", "delete")
                .addParams("addressId", addressId)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "address") + CreateUrl.getBaseCommens_Test(context))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error only logs and closes the progress dialog; the user sees
                        // no message.
                        Log.i("请求异常", e.toString());
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Reading body serves only as a check. A response without a body
                            // object jumps to the catch block and reports failure even when the
                            // status shows success.
                            jsonObject.getJSONObject("body");
                            Log.e("addrlog", "jsonObject" + jsonObject);
                            // Status "1" means deleted. "-100" shows the server's description in a
                            // dialog that leads to login. Any other status shows a failure toast.
                            if (jsonObject.getString("statusCode").equals("1")) {
                                MakeToast.showToast(context, "删除成功");
                                EventBus.getDefault().post(addressId, "remove");
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog1(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(context, "删除失败");
                            }
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            MakeToast.showToast(context, "删除失败");
                        }
                    }
                });

    }

    /**
     * On confirm it saves the serialized form of a null Account under the key "account", then
     * opens LoginActivity and closes the dialog. An IOException while saving is only printed, and
     * login still opens.
     */
    private void dialog1(String string) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示", string, "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account account = null;
                try {
                    String accountString = MySerialize.serialize(account);
                    MySerialize.saveObject("account", context.getApplicationContext(), accountString);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                context.startActivity(new Intent(context, LoginActivity.class));
                dialog.dismiss();
            }
        });

    }

    /**
     * 订单选择地址
     */
    public void setOrderAddress(final String addressId) {

        // Shows no progress dialog. A network failure shows a toast and leaves this screen open.
        OkHttpUtils
                .post()
                .addParams("event", "saveToOrder")
                .addParams("addressId", addressId)
                .addParams("orderId", order_id)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "address") + CreateUrl.getBaseCommens_Test(context))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure shows a toast, and this screen stays open.
                        Log.i("请求异常", e.toString());
                        MakeToast.showToast(context, "保存失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject bodyJsonObject = null;
                        try {
                            // A response finishes with RESULT_OK only when it has a body object
                            // and status "1".
                            JSONObject jsonObject = new JSONObject(response);
                            bodyJsonObject = jsonObject.getJSONObject("body");
                            Log.e("addrlog", "bodyJsonObject" + bodyJsonObject);
                            if (!jsonObject.getString("statusCode").equals("1")) {
                                MakeToast.showToast(context, "保存失败");
                                return;
                            }
                            Intent intent = new Intent().setClass(context, SettlementCenterActivity.class);
                            // The intent names SettlementCenterActivity, but setResult only
                            // delivers it to whichever activity started this one.
                            context.setResult(Activity.RESULT_OK, intent);
                            context.finish();
                        } catch (JSONException e) {
                            // A JSON error here is only printed; no toast appears and the screen
                            // stays open.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 显示进度条
     */
    public void showProgressDialog() {
        // Each call creates a new dialog and stores it in progressDialog, where the callbacks in
        // deleteAddress find it.
        progressDialog = new ProgressDialog(context);
        // 设置进度条风格，风格为圆形，旋转的
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key may cancel the dialog, but a touch outside it does not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // 设置ProgressDialog 提示信息
        progressDialog.setMessage("正在加载...");
        // 让ProgressDialog显示
        progressDialog.show();

    }

    /**
     * A plain set of fields that getView fills directly and stores as the row's tag.
     */
    public final class ViewHolder {
        private LinearLayout ln_change_address;
        private LinearLayout ln_delete_address;
        private TextView delivery_address_item_name;
        private TextView delivery_address_item_phone;
        private ImageView delivery_address_item_choose;
        private TextView delivery_address_item_address;
        private TextView tv_set_default_address;
    }

}
