/*
 * Binds appointment records to list rows and lets the user cancel pending ones. getView fills each
 * row through a ViewHolder kept in the view's tag. It maps the status code to a label and shows
 * the cancel button only for codes other than 2, 3 and 4. The cancel button opens a confirmation
 * dialog, and on confirmation cancelAppointment posts the request. A successful reply rewrites the
 * row's status to 4 and refreshes the list, which hides the button. Every method shares the list
 * field, which must be supplied through setList before the adapter is first queried.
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

public class AppointmentAdapter extends BaseAdapter {
    private Context context;

    /**
     * Swaps the backing list without notifying, so the list view only picks up the change after a
     * separate notifyDataSetChanged.
     */
    public void setList(List<AppointmentBean> list) {
        this.list = list;
    }

    private List<AppointmentBean> list;

    public AppointmentAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        // The list starts as null, so this throws if setList has not been called yet.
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

        // Only a fresh inflation builds a holder. Its constructor stores itself as the view's tag,
        // which the next line reads back for both new and recycled rows.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_appointment, null);

            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tv_orderState.setText(state(list.get(position).getOrderStatus()));
        // Each label's character count is passed as the split point, so the label renders dark and
        // the value grey. For example "电话：" is 3 characters, so builder(..., 3) colours "电话：" dark
        // and the number after it grey.
        holder.tv_orderNumber.setText(builder("预约编号：" + list.get(position).getOrderNumber(), 5));
        holder.tv_changeTime.setText(list.get(position).getApplyTime());
        holder.tv_phone.setText(builder("电话：" + list.get(position).getPhone(), 3));
        holder.tv_userName.setText(builder("预约联系人：" + list.get(position).getContactsName(), 6));
        holder.tv_during.setText(builder("预约时间段：" + list.get(position).getStartTime(), 6));
        holder.tv_park.setText(builder("预约停车场：" + list.get(position).getStore(), 6));
        holder.tv_carId.setText(builder("车牌号：" + list.get(position).getPantnlNumber(), 4));
        // The status must be non-null here, since equals is called on it. Codes 2, 3 and 4
        // (success, failure, cancelled) offer no cancel action.
        String state = list.get(position).getOrderStatus();
        if (state.equals("2") || state.equals("3") || state.equals("4")) {
            holder.btn_cancel.setVisibility(View.GONE);
        } else {
            holder.btn_cancel.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every bind because a recycled row still carries the
        // listener for its previous position. The final position is captured for the click.
        holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAppointment(position);
            }
        });
        return convertView;
    }

    class ViewHolder {

        private TextView tv_carId;

        private TextView tv_orderNumber;

        private TextView tv_userName;

        private TextView tv_phone;

        private TextView tv_during;

        private TextView tv_park;

        private TextView tv_orderState;

        private TextView tv_changeTime;

        private Button btn_cancel;

        public ViewHolder(View convertView) {
            tv_carId = (TextView) convertView.findViewById(R.id.tv_carid);
            tv_orderNumber = (TextView) convertView.findViewById(R.id.tv_orderid);
            tv_userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            tv_phone = (TextView) convertView.findViewById(R.id.tv_phoneNumber);
            tv_during = (TextView) convertView.findViewById(R.id.tv_duringTime);
            tv_park = (TextView) convertView.findViewById(R.id.tv_parkPleace);
            tv_orderState = (TextView) convertView.findViewById(R.id.tv_order_state);
            tv_changeTime = (TextView) convertView.findViewById(R.id.tv_appointment_time);
            btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);
            convertView.setTag(this);
        }
    }

    // 将预约状态码转换为显示文字
    private String state(String state) {
        // Any code outside "0" to "4" leaves str null, and the status TextView then shows empty
        // text.
        String str = null;

        switch (state) {
            case "0":
                str = "待支付";
                break;
            case "1":
                str = "待处理";
                break;
            case "2":
                str = "预约成功";
                break;
            case "3":
                str = "预约失败";
                break;
            case "4":
                str = "取消";
                break;
        }

        return str;
    }

    /**
     * The row is looked up in list only when OK is pressed, so it uses whatever element sits at
     * pos at that moment. The request sends applyId and event=cancel to the myAppoint service URL,
     * built from the base URL plus the common parameters.
     */
    private void cancelAppointment(final int pos) {
        MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示", "您是否确认取消?");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {

                OkHttpUtils.post()
                        .addParams("applyId",list.get(pos).getApplyId())
                        .addParams("event", "cancel")
                        .url(Contents.BASE_URL+ CreateUrl.methodString("service","myAppoint")+CreateUrl.getBaseCommens_Test(context))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                MakeToast.showToast(context, "请求异常,请检查网络设置");
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.i("damai", "onResponse: " + response);

                                try {
                                    JSONObject jsonObject = new JSONObject(response);

                                    // Any statusDesc other than "success" is shown to the user
                                    // word for word. Only a "success" reply is inspected further.
                                    String result = jsonObject.getString("statusDesc");
                                    if (!result.equals("success")) {
                                        MakeToast.showToast(context, result);}
                                    else {
                                        // Only body.object.success equal to "1" changes anything;
                                        // any other value leaves the row as it was and shows no
                                        // message. Status 4 makes the next bind show the cancelled
                                        // label and hide the button.
                                        String result2 = jsonObject.getJSONObject("body").getJSONObject("object").getString("success");
                                        if (result2.equals("1")) {

                                            list.get(pos).setOrderStatus("4");
                                            notifyDataSetChanged();
                                        }
                                    }
                                } catch (JSONException e) {
                                    // Malformed responses leave the row unchanged and show a
                                    // message.
                                    e.printStackTrace();
                                    MakeToast.showToast(context, "数据解析异常");
                                }

                            }
                        });

            }
        });
    }

    /**
     * Splits str at index mid into a dark (0xff333333) prefix and a grey (0xff999999) remainder.
     * mid must not exceed str.length(). Callers keep to this because the label always comes first
     * in the concatenation.
     */
    private SpannableStringBuilder builder(String str, int mid) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan darkSpan = new ForegroundColorSpan(0xff333333);
        ForegroundColorSpan greySpan = new ForegroundColorSpan(0xff999999);
        builder.setSpan(darkSpan, 0, mid, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(greySpan, mid, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
