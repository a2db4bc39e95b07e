/*
 * Shows a list of appointment records as rows and lets the user cancel one. setList supplies the
 * records, and getView fills each row through a ViewHolder, colouring label/value pairs with
 * builder and turning the status code into text with state. The cancel button calls
 * cancelAppointment, which asks for confirmation in a dialog and then posts a cancel request. On a
 * successful reply it sets the record's status to "4" in place and calls notifyDataSetChanged, so
 * the row redraws as cancelled with its button hidden.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.AppointmentBean;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAdapter extends BaseAdapter {

    private Context context;

    private List<AppointmentBean> list;

    /**
     * Replaces the records but does not call notifyDataSetChanged, so the caller must refresh. It
     * must be called before the adapter is shown, because getCount reads list.size() with no null
     * check.
     */
    public void setList(List<AppointmentBean> list) {
        this.list = list;
    }

    public ServiceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The ViewHolder constructor stores itself as the view's tag, so the getTag call below
        // returns the holder for both fresh and recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_service, null);
            holder = new ViewHolder(convertView);
        }
        holder = (ViewHolder) convertView.getTag();
        // 预约状态
        holder.tv_orderState.setText(state(list.get(position).getOrderStatus()));
        // 预约编号
        holder.tv_orderNumber.setText(builder("预约编号：" + list.get(position).getOrderNumber(), 5));
        holder.tv_changeTime.setText(list.get(position).getApplyTime());
        // The second argument is the label length. "电话:" is 3 characters, so builder colours
        // indices 0 to 2 dark and the phone number after them grey.
        holder.tv_phone.setText(builder("电话:" + list.get(position).getPhone(), 3));
        // 预约联系人名字
        holder.tv_userName.setText(builder("预约联系人：" + list.get(position).getContactsName(), 6));
        // 预约时间段
        holder.tv_during.setText(builder("预约时间段：" + list.get(position).getStartTime().substring(0, 16), 6));
        // 陪购门店
        holder.tv_service.setText(builder("陪购门店：" + list.get(position).getStore(), 5));
        // 陪购服务
        holder.tv_about.setText(builder("陪购服务：" + list.get(position).getServiceName(), 5));
        String state = list.get(position).getOrderStatus();
        // Status codes 2, 3 and 4 hide the cancel button, while 0, 1 and any other code show it.
        // Both branches set visibility because a recycled row still carries the previous row's
        // setting.
        if (state.equals("2") || state.equals("3") || state.equals("4")) {
            holder.btn_cancel.setVisibility(View.GONE);
        } else {
            holder.btn_cancel.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every bind, so a recycled button cancels the position it
        // shows now rather than the one it was first bound to.
        holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAppointment(position);
            }
        });
        return convertView;
    }

    /**
     * Maps the status code to its display label. Any code other than "0" to "4" matches no case
     * and returns null.
     */
    private String state(String state) {
        String text = null;
        switch (state) {
            case "0":
                text = "待支付";
                break;
            case "1":
                text = "待处理";
                break;
            case "2":
                text = "预约成功";
                break;
            case "3":
                text = "预约失败";
                break;
            case "4":
                text = "已取消";
                break;
        }
        return text;
    }

    /**
     * Nothing is sent until the user taps OK in the dialog. The request then posts the record's
     * applyId with event "cancel" to the myAppoint method of the service module.
     */
    private void cancelAppointment(final int pos) {
        MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示", "您是否确认取消?");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                OkHttpUtils
                        .post()
                        .addParams("applyId", list.get(pos).getApplyId())
                        .addParams("event", "cancel")
                        .url(Contents.BASE_URL
                                + CreateUrl.methodString("service", "myAppoint")
                                + CreateUrl.getBaseCommens_Test(context))
                        .build().execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(context, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("statusDesc");
                            // Only statusDesc "success" together with body.object.success equal to
                            // "1" changes the record. A "success" reply with any other flag
                            // changes nothing, and any other statusDesc is shown as a toast.
                            if (result.equals("success")) {
                                String success = jsonObject.getJSONObject("body").getJSONObject("object").getString("success");
                                if (success.equals("1")) {
                                    // 取消预约成功
                                    list.get(pos).setOrderStatus("4");
                                    notifyDataSetChanged();
                                }
                            } else {
                                MakeToast.showToast(context, result);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MakeToast.showToast(context, "数据解析异常");
                        }
                    }
                });
            }
        });
    }

    /**
     * Colours text[0, mid) with 0xFF333333 and text[mid, end) with 0xFF999999. For example,
     * "陪购门店：" plus a store name with mid 5 gives a dark label and a grey name. mid must not exceed
     * the text length.
     */
    private SpannableStringBuilder builder(String text, int mid) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(0xFF333333);
        ForegroundColorSpan grySpan = new ForegroundColorSpan(0xFF999999);
        builder.setSpan(blackSpan, 0, mid, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(grySpan, mid, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    class ViewHolder {
        // 订单状态
        private TextView tv_orderState;
        // 预约编号
        private TextView tv_orderNumber;
        private TextView tv_changeTime;
        // 预约号码
        private TextView tv_phone;
        // 预约时间段
        private TextView tv_during;
        // 陪购门店
        private TextView tv_service;
        // 陪购服务
        private TextView tv_about;
        // 前往停车位
        private TextView tv_park;
        // 取消按钮
        private Button btn_cancel;
        // 预约联系人
        private TextView tv_userName;

        /**
         * Looks up each child view once per inflated row and tags the row with this holder, so
         * later binds reuse the lookups.
         */
        public ViewHolder(View convertView) {
            tv_about = (TextView) convertView.findViewById(R.id.tv_service_about);
            tv_service = (TextView) convertView.findViewById(R.id.tv_service);
            tv_orderNumber = (TextView) convertView.findViewById(R.id.tv_orderid);
            tv_userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            tv_phone = (TextView) convertView.findViewById(R.id.tv_phoneNumber);
            tv_during = (TextView) convertView.findViewById(R.id.tv_duringTime);
            tv_park = (TextView) convertView.findViewById(R.id.tv_parkPleace);
            tv_orderState = (TextView) convertView.findViewById(R.id.tv_order_stetus);
            tv_changeTime = (TextView) convertView.findViewById(R.id.tv_appointment_time);
            btn_cancel = (Button) convertView.findViewById(R.id.btn_cancle);
            convertView.setTag(this);
        }
    }
}
