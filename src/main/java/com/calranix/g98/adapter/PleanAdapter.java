/*
 * Lists appointment orders, one row per AppointmentBean from the list given to setList, and lets
 * the user cancel those whose status allows it. getView fills a recycled row and turns the status
 * code into a label with state. It styles each label-plus-value text with builder, so the label is
 * dark and the value grey. The cancel button shows a confirmation dialog in cancelAppointment,
 * which posts a cancel request. On success the bean's status becomes "4" and the list refreshes,
 * so the row redraws as cancelled with its button hidden.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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

public class PleanAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be set through setList before the adapter is shown, since getCount reads its size with
     * no null check. The list is held by reference, so a status set after a cancel shows up in it.
     */
    private List<AppointmentBean> list;

    public void setList(List<AppointmentBean> list) {
        this.list = list;
    }

    public PleanAdapter(final Context context) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_plean, null);
            holder = new ViewHolder(convertView);
        } else {
            // A recycled row brings back the holder stored as its tag by the ViewHolder
            // constructor. Every field below must therefore be set again for the new position.
            holder = (ViewHolder) convertView.getTag();
        }
        //状态
        holder.tv_orderState.setText(state(list.get(position).getOrderStatus()));

        //编号
        holder.tv_orderNumber.setText(builder("预约编号：" + list.get(position).getOrderNumber(), 5));

        //时间
        holder.tv_changeTime.setText(list.get(position).getApplyTime());

        //电话
        holder.tv_phone.setText(builder("电话:" + list.get(position).getPhone(), 3));

        //预约人
        holder.tv_userName.setText(builder("预约联系人：" + list.get(position).getContactsName(), 6));

        //时间段
        holder.tv_during.setText(builder("预约时间段：" + list.get(position).getStartTime(), 6));

        //航班
        holder.tv_plean.setText(builder("航班号：" + list.get(position).getTerminal() + list.get(position).getFlightNumber(), 4));

        // An empty or null count becomes "0". Any other value must be an integer, or
        // Integer.valueOf below throws NumberFormatException. For example, free "2" and integral
        // "1" make the row show 预约人数：3.
        String free = list.get(position).getFreeTimes();
        if (TextUtils.isEmpty(free)) free = "0";

        String in = list.get(position).getIntegralTimes();
        if (TextUtils.isEmpty(in)) in = "0";

        //次数
        holder.tv_count.setText(builder("预约次数：免费次数*" + free + ",积分抵用人次*" + in, 5));

        //人数
        holder.tv_integral.setText(builder("预约人数：" + (Integer.valueOf(in) + Integer.valueOf(free)), 5));

        // 订单状态 0-待支付、1-待处理、2-预约成功、3-预约失败、4-已取消
        String state = list.get(position).getOrderStatus();
        // Statuses "2", "3" and "4" hide the button, and every other code shows it. Visibility is
        // set in both branches because a recycled row may still carry the other state. state must
        // not be null, or equals throws.
        if (state.equals("2") || state.equals("3") || state.equals("4"))
            holder.btn_cancel.setVisibility(View.GONE);
        else
            holder.btn_cancel.setVisibility(View.VISIBLE);

        // The listener is replaced on each bind, so a recycled button cancels the row now shown
        // rather than the row it was first made for.
        holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消预约
                cancelAppointment(position);
            }
        });

        return convertView;
    }

    /**
     * Maps status codes "0" to "4" to their labels. Any other code returns null, and a null code
     * throws NullPointerException at the switch.
     */
    private String state(String statr) {
        String s = null;
        switch (statr) {
            case "0":
                s = "待支付";
                break;
            case "1":
                s = "待处理";
                break;
            case "2":
                s = "预约成功";
                break;
            case "3":
                s = "预约失败";
                break;
            case "4":
                s = "已取消";
                break;
        }
        return s;
    }

    private void cancelAppointment(final int pos) {
        MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示", "您是否确认取消?");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // Runs only after the user confirms, posting event=cancel with the row's applyId
                // to the myAppoint service. A statusDesc other than "success" is shown as a toast.
                // With "success", only body.object.success "1" marks the bean "4" and refreshes
                // the list; any other value changes nothing.
                OkHttpUtils.post()
                        .addParams("applyId", list.get(pos).getApplyId())
                        .addParams("event", "cancel")
                        .url(Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(context))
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
                                    String result = jsonObject.getString("statusDesc");
                                    if (!result.equals("success")) {
                                        MakeToast.showToast(context, result);
                                    } else {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("body").getJSONObject("object");
                                        String isSuccess = jsonObject1.getString("success");
                                        if (isSuccess.equals("1")) {
                                            list.get(pos).setOrderStatus("4");
                                            notifyDataSetChanged();
                                        }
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
     * Colours the first pos characters #333333 and the rest #999999. For "电话:" followed by a
     * number, pos 3 covers exactly the label; "预约编号：" needs 5 and "预约联系人：" needs 6. pos must be at
     * most s.length(), or setSpan throws.
     */
    private SpannableStringBuilder builder(String s, int pos) {
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#999999"));
        builder.setSpan(span, 0, pos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(span2, pos, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    class ViewHolder {

        private TextView tv_plean, tv_count, tv_orderNumber, tv_userName, tv_phone,
                tv_during, tv_integral, tv_orderState, tv_changeTime;

        private Button btn_cancel;

        public ViewHolder(final View convertView) {
            tv_plean = (TextView) convertView.findViewById(R.id.tv_plean_message);
            tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            tv_orderNumber = (TextView) convertView.findViewById(R.id.tv_orderid);

            tv_userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            tv_phone = (TextView) convertView.findViewById(R.id.tv_phoneNumber);
            tv_during = (TextView) convertView.findViewById(R.id.tv_time);
            tv_integral = (TextView) convertView.findViewById(R.id.tv_people);

            tv_orderState = (TextView) convertView.findViewById(R.id.tv_orderStetas);

            tv_changeTime = (TextView) convertView.findViewById(R.id.tv_appointment_time);

            btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);

            convertView.setTag(this);
        }
    }

}
