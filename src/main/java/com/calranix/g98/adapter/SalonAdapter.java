/*
 * Lists a user's appointment orders and lets each unpaid or pending one be paid or cancelled.
 * getView binds each AppointmentBean into a recycled row: it turns the status code into a label
 * through state and colors each field's prefix through builder. The pay button calls
 * GetOrderInfor, which fetches the order's totals. Depending on whether points or cash are due, it
 * opens a password popup through payPoint or payPointAndPrice, hides the button, or starts the
 * order-submitted screen. The cancel button goes through cancelAppointment, which on server
 * success sets the row's status to "4" and redraws the list. setList must be called before the
 * list is shown, because getCount reads the list without a null check.
 */
package com.calranix.g98.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AppointmentBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.ui.activity_shoppingonline.OrderSubmittedSuccessfullyActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.PopEnterPasswordSanlon;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalonAdapter extends BaseAdapter {

    /**
     * Hosting activity, kept as an Activity rather than a plain Context because payPoint and
     * payPointAndPrice look up their anchor view in its layout.
     */
    private Activity context;
    /**
     * Rows shown by the adapter; cancelAppointment changes a bean's status in place, so the change
     * is visible wherever else this list is held.
     */
    private List<AppointmentBean> list;
    private Account stu;

    /**
     * Stores the list by reference and does not call notifyDataSetChanged, so a caller that swaps
     * the list after the first draw must refresh the adapter itself.
     */
    public void setList(List<AppointmentBean> list) {
        this.list = list;
    }

    public SalonAdapter(Activity context) {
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
        // Only new rows are inflated; a recycled row already carries the holder that the line
        // after this block reads back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_salon, null);
            // the holder registers itself as the view's tag
            new ViewHolder(convertView);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.tv_orderState.setText(state(list.get(position).getOrderStatus()));
        // The second argument is the prefix length: "预约编号：" is 5 characters, so those 5 are drawn
        // dark and the order number after them light.
        holder.tv_orderNumber.setText(builder("预约编号：" + list.get(position).getOrderNumber(), 5));
        holder.tv_applyTime.setText(list.get(position).getApplyTime());
        holder.tv_phone.setText(builder("电话:" + list.get(position).getPhone(), 3));
        // "预约联系人：" is 6 characters long, which is why this line passes 6 where the others pass 5
        // or 3.
        holder.tv_userName.setText(builder("预约联系人：" + list.get(position).getContactsName(), 6));
        holder.tv_activity.setText(builder("预约活动：" + list.get(position).getRemark(), 5));
        // Count, points and cash are joined into one string; 2 people, 100 points and 30 cash give
        // "参加人数：2人次（100积分支付+30现金支付）", with only the 5-character prefix dark.
        holder.tv_people.setText(builder("参加人数：" + list.get(position).getNums() + "人次（" + list.get(position).getIntegral() + "积分支付" + "+" + list.get(position).getPrice() + "现金支付）", 5));
        String state = list.get(position).getOrderStatus();
        // Statuses "2" to "5" hide both action buttons, and "0", "1" and any other code show them;
        // both branches set visibility because a recycled row may still carry another status's
        // state.
        if (state.equals("2") || state.equals("3") || state.equals("4") || state.equals("5")) {
            holder.btn_check.setVisibility(View.GONE);
            holder.btn_cancel.setVisibility(View.GONE);
        } else {
            holder.btn_check.setVisibility(View.VISIBLE);
            holder.btn_cancel.setVisibility(View.VISIBLE);

        }
        // Listeners are set again on every bind so that a recycled row acts on its current
        // position and not on the one it was first created for.
        holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消预约
                cancelAppointment(position);
            }
        });
        holder.btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去支付
                GetOrderInfor(list.get(position).getOrderId(), position, holder.btn_check);
            }
        });
        return convertView;
    }

    /**
     * 获取订单信息
     *
     * @param orderid
     * @param position
     */
    private void GetOrderInfor(String orderid, final int position, final Button button) {
        // Builds the salonList/payment request for this order id; the listener registered below
        // receives the response and decides how payment goes on.
        String orderUrl = Contents.GreateURL(CreateUrl.methodString("service", "salonList")
                + CreateUrl.pinString("event", "payment")
                + CreateUrl.pinString("orderId", orderid));
        OKHttpCommon loader = new OKHttpCommon(context, orderUrl);
        loader.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common common) {
                String body = common.getBody();
                try {
                    JSONObject obj = new JSONObject(body);
                    // Only a success flag of "1" inside "object" goes on to payment; any other
                    // value toasts the server's "info" text.
                    if (obj.getJSONObject("object").getString("success").equals("1")) {
                        // "list" holds arrays of entries, and every inner entry is handled, so a
                        // response with several entries runs a payment action for each.
                        JSONArray array = obj.getJSONArray("list");
                        for (int i = 0; i < array.length(); i++) {
                            JSONArray arr = array.getJSONArray(i);
                            for (int j = 0; j < arr.length(); j++) {
                                JSONObject ob = arr.getJSONObject(j);
                                String price = ob.getString("totalPrice");
                                String point = ob.getString("totalIntegral");
                                // Picks the path from the two totals. No cash with some points
                                // opens the points-only popup, and no cash with no points just
                                // hides the pay button. Cash with points opens the combined popup,
                                // and cash alone goes straight to the order-submitted screen. For
                                // example, totalPrice "0" with totalIntegral "50" takes the first
                                // path.
                                if (Double.valueOf(price) <= 0) {
                                    if (Double.valueOf(point) > 0) {
                                        // Order id, number and apply time come from the tapped
                                        // row; only the totals come from the response.
                                        payPoint(list.get(position).getOrderId(), point,
                                                list.get(position).getOrderNumber(),
                                                list.get(position).getApplyTime());
                                    } else {
                                        button.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (Double.valueOf(point) > 0) {
                                        payPointAndPrice(list.get(position).getOrderId(),
                                                list.get(position).getOrderNumber(), point, price, "WeChatAppPay",
                                                list.get(position).getApplyTime());
                                    } else {
                                        // Cash-only branch: SCORE is passed empty, RMB carries the
                                        // price and tag is "sanlon".
                                        Intent intentPay = new Intent(context, OrderSubmittedSuccessfullyActivity.class);
                                        intentPay.putExtra("orderId", list.get(position).getOrderId());
                                        intentPay.putExtra("orderNumber", list.get(position).getOrderNumber());
                                        intentPay.putExtra("payMethod", "WeChatAppPay");
                                        intentPay.putExtra("placedTime", list.get(position).getApplyTime());
                                        intentPay.putExtra("SCORE", "");
                                        intentPay.putExtra("RMB", price);
                                        intentPay.putExtra("tag", "sanlon");
                                        context.startActivity(intentPay);
                                    }
                                }
                            }
                        }
                    } else {
                        MakeToast.showToast(context, obj.getJSONObject("object").getString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MakeToast.showToast(context, "数据解析异常");
                }
            }
        });

    }

    /**
     * Maps a status code to its display label, e.g. "0" to the awaiting-payment label and "4" to
     * the cancelled label. Any code outside "0" to "5" returns null, and a null argument makes the
     * string switch throw.
     */
    private String state(String state) {
        String label = null;
        switch (state) {
            case "0":
                label = "待支付";
                break;
            case "1":
                label = "待处理";
                break;
            case "2":
                label = "预约成功";
                break;
            case "3":
                label = "预约失败";
                break;
            case "4":
                label = "已取消";
                break;
            case "5":
                label = "签到完成";
                break;
        }
        return label;
    }

    /**
     * 取消预约
     *
     * @param pos
     */
    private void cancelAppointment(final int pos) {
        // The request is sent only from okClick, so dismissing the dialog leaves the appointment
        // untouched.
        MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示", "您是否确认取消?");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // Posts applyId with event=cancel to the myAppoint service, with the common
                // parameters added by CreateUrl.getBaseCommens_Test.
                OkHttpUtils.post()
                        .addParams("applyId", list.get(pos).getApplyId())
                        .addParams("event", "cancel")
                        .url(Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint")
                                + CreateUrl.getBaseCommens_Test(context))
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
                                    // Two checks must both pass: statusDesc must be "success" and
                                    // body.object.success must be "1". When only the first holds,
                                    // nothing changes and no message is shown.
                                    String result = jsonObject.getString("statusDesc");
                                    //请求成功
                                    if (result.equals("success")) {
                                        if (jsonObject.getJSONObject("body").getJSONObject("object").
                                                getString("success").equals("1")) {
                                            // Marks the row cancelled locally instead of
                                            // reloading; the redraw runs getView again, which
                                            // hides the row's buttons for status "4".
                                            list.get(pos).setOrderStatus("4");
                                            notifyDataSetChanged();
                                        }
                                    } else {
                                        // A statusDesc other than "success" is shown to the user
                                        // as received.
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
     * Colors the first mid characters 0xff333333 and the rest 0xff999999; builder("电话:138", 3)
     * makes "电话:" dark and "138" light. mid must not exceed the text length, or setSpan throws.
     */
    private SpannableStringBuilder builder(String text, int mid) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(0xff333333), 0, mid, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xff999999), mid, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }


    /**
     * 积分支付
     */

    private void payPoint(String orderId, String point, String orderNomber, String time) {
        // Points-only popup, anchored at the bottom centre of the hosting activity's
        // appointmentlog view, so that activity's layout must contain that id.
        PopEnterPasswordSanlon popEnterPassword = new PopEnterPasswordSanlon(context, orderId, orderNomber, point, time);
        View view = context.findViewById(R.id.appointmentlog);
        popEnterPassword.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void payPointAndPrice(String orderid, String ordernumber, String point, String price,
                                  String payType, String time) {
        // Same popup, also given the price and pay type, for orders that are paid with both points
        // and cash.
        PopEnterPasswordSanlon popEnterPassword = new PopEnterPasswordSanlon(
                context, orderid, ordernumber, point, price, payType, time);
        View view = context.findViewById(R.id.appointmentlog);
        popEnterPassword.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Holds one row's views; it is built once per inflated row so that recycled rows skip the
     * findViewById lookups.
     */
    class ViewHolder {


        private TextView tv_people;
        private TextView tv_activity;
        private TextView tv_orderNumber;
        private TextView tv_userName;
        private TextView tv_phone;
        private TextView tv_applyTime;
        private TextView tv_orderState;
        private Button btn_cancel;
        private Button btn_check;

        public ViewHolder(View convertView) {
            tv_people = (TextView) convertView.findViewById(R.id.tv_appointment_people);
            tv_activity = (TextView) convertView.findViewById(R.id.tv_appointment_activity);
            tv_orderNumber = (TextView) convertView.findViewById(R.id.tv_orderid);
            tv_userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            tv_phone = (TextView) convertView.findViewById(R.id.tv_phoneNumber);
            tv_applyTime = (TextView) convertView.findViewById(R.id.tv_appointment_time);
            tv_orderState = (TextView) convertView.findViewById(R.id.tv_order_stetus);
            btn_cancel = (Button) convertView.findViewById(R.id.btn_cancle);
            btn_check = (Button) convertView.findViewById(R.id.btn_check_activity);
            // Storing itself as the tag is what lets getView read the holder back with getTag.
            convertView.setTag(this);
        }
    }
}
