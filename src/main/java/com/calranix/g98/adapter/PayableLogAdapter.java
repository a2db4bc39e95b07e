/*
 * Lists parking payment orders, one row per AppointHistoryBean, and lets the user cancel or pay
 * each unpaid order. getView builds each row from its bean. The cancel button asks for
 * confirmation through the shared dialog and then calls cancelPay. The pay button passes the
 * order's fields to PayableComActivity. When cancelPay succeeds it sets the bean's status to "4"
 * and refreshes the list, so getView redraws the row as cancelled. A status code of -100 from the
 * server goes through dialog1 instead, which clears the saved account and opens the login screen.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AppointHistoryBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_mine.PayableComActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PayableLogAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backs every count, item and row. The adapter holds the caller's list by reference, so a
     * status set on a bean after a cancel is seen by anything else sharing that list.
     */
    private ArrayList<AppointHistoryBean> appointHistoryBeanList;
    /**
     * One dialog instance serves the cancel button of every row. Each click sets its listener
     * again, capturing the position of the row that was clicked.
     */
    private MyDialog dialog;

    public PayableLogAdapter(Context context, ArrayList<AppointHistoryBean> appointHistoryBeanList)
    {
        this.context = context;
        this.appointHistoryBeanList = appointHistoryBeanList;
        this.inflater = LayoutInflater.from(context);

        dialog = new MyDialog();
    }

    @Override
    public int getCount()
    {
        return appointHistoryBeanList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return appointHistoryBeanList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call and convertView is not reused. Each row therefore
        // starts from the layout's default visibilities and gets its own holder and listeners.
        convertView = inflater.inflate(R.layout.item_lv_payable_log, null);
        ViewHolder holder = new ViewHolder(convertView);

        holder.tv_plateNumber.setText("车牌号：" + appointHistoryBeanList.get(position).getPlateNumber());
        holder.tv_duration.setText("时长：" + appointHistoryBeanList.get(position).getDuration() + "小时");

        String amount = appointHistoryBeanList.get(position).getPayAmount();
        // An empty or null amount is shown as zero. Any other value must parse as a number, or
        // Double.valueOf throws NumberFormatException.
        if (TextUtils.isEmpty(amount)) amount = "0";

        // The amount is parsed as a double and then shown with two decimals, rounding half down.
        // For example, "12.5" is shown as "12.50".
        BigDecimal b = BigDecimal.valueOf(Double.valueOf(amount));
        // Entity type "1" shows a money fee in 元, taken from the rounded amount. Any other type
        // shows getPayPoint() in 积分. The amount above is parsed in both cases, so it must be
        // numeric either way. getEntityType() must not be null, or equals throws.
        if (appointHistoryBeanList.get(position).getEntityType().equals("1"))
            holder.tv_payAmount.setText("费用：" + b.setScale(2, BigDecimal.ROUND_HALF_DOWN) + "元");
        else
            holder.tv_payAmount.setText("费用：" + appointHistoryBeanList.get(position).getPayPoint() + "积分");

        String start = appointHistoryBeanList.get(position).getStartTime();
        String end = appointHistoryBeanList.get(position).getEndTime();

        // A non-empty time must be at least 16 characters long, and characters 11 to 15 are kept.
        // A time laid out as "yyyy-MM-dd HH:mm:ss" therefore shows as "HH:mm". An empty or null
        // time shows as nothing beside the "~".
        if (!TextUtils.isEmpty(start))
            start = start.substring(11, 16);
        else
            start = "";

        if (!TextUtils.isEmpty(end))
            end = end.substring(11, 16);
        else
            end = "";

        holder.tv_duringTime.setText("停车时间段：" + start + "~" + end);
        holder.tv_applyTime.setText("创建时间：" + appointHistoryBeanList.get(position).getApplyTime());

        holder.btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only confirming the dialog cancels the order. Closing it any other way leaves
                // the order as it is.
                dialog.showDialog(context, "温馨提示", "您是否确认取消缴费单");

                dialog.setOnDialogListener(new MyDialog.DialogListener()
                {
                    @Override
                    public void okClick(View view)
                    {
                        cancelPay(position);
                    }
                });
            }
        });

        holder.btn_payable.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, PayableComActivity.class);
                intent.putExtra("plateNumber", appointHistoryBeanList.get(position).getPlateNumber());
                intent.putExtra("startTime", appointHistoryBeanList.get(position).getStartTime());
                intent.putExtra("endTime", appointHistoryBeanList.get(position).getEndTime());
                intent.putExtra("duration", appointHistoryBeanList.get(position).getDuration());
                intent.putExtra("payAmount", appointHistoryBeanList.get(position).getPayAmount());
                intent.putExtra("orderId", appointHistoryBeanList.get(position).getOrderId());
                intent.putExtra("payPoint", appointHistoryBeanList.get(position).getIntegral());
                intent.putExtra("createTime", appointHistoryBeanList.get(position).getApplyTime());
                intent.putExtra("orderNumber", appointHistoryBeanList.get(position).getOrderNumber());
                intent.putExtra("type", "1");
                context.startActivity(intent);
            }
        });

        // 订单状态 2-已支付、4-已取消
        String stutes = appointHistoryBeanList.get(position).getOrderStatus();
        // Status "2" and status "4" hide both buttons and show a paid or cancelled label. Any
        // other status keeps the layout's defaults, since the row was just inflated.
        // getOrderStatus() must not be null.
        if (stutes.equals("2"))
        {
            holder.btn_payable.setVisibility(View.GONE);
            holder.btn_cancel.setVisibility(View.GONE);
            holder.tv_pay.setVisibility(View.VISIBLE);
            holder.tv_pay.setText("已支付");
        } else if (stutes.equals("4"))
        {
            holder.btn_payable.setVisibility(View.GONE);
            holder.btn_cancel.setVisibility(View.GONE);
            holder.tv_pay.setVisibility(View.VISIBLE);
            holder.tv_pay.setText("已取消");
        }

        return convertView;
    }

    private void cancelPay(final int position)
    {
        // Sends event=cancel with the row's applyId to the myAppoint service, built from the same
        // base URL and common parameters as the other requests. The response arrives
        // asynchronously, and position is read again at that point, so it refers to whatever bean
        // sits at that index then.
        OkHttpUtils
                .post()
                .addParams("event", "cancel")
                .addParams("applyId", appointHistoryBeanList.get(position).getApplyId())
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(context))
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e)
                    {
                        // A failed request only shows a toast; the bean and the list stay
                        // unchanged.
                        MakeToast.showToast(context, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            // The order counts as cancelled only when statusCode is "1" and
                            // body.object.success is "1". Any other success value shows a busy
                            // message. A statusCode of "-100" goes to dialog1 with the server's
                            // statusDesc, and any other statusCode shows nothing.
                            if (jsonObject.getString("statusCode").equals("1"))
                            {
                                if (jsonObject
                                        .getJSONObject("body")
                                        .getJSONObject("object")
                                        .getString("success")
                                        .equals("1"))
                                {
                                    // Setting the bean to "4" and refreshing makes getView hide
                                    // both buttons and show 已取消, without reloading the list.
                                    appointHistoryBeanList.get(position).setOrderStatus("4");
                                    notifyDataSetChanged();
                                } else
                                    MakeToast.showToast(context, "系统繁忙,请稍后再试");
                            } else if (jsonObject.getString("statusCode").equals("-100"))
                            {
                                dialog1(jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e)
                        {
                            // A response that is not valid JSON, or lacks the expected keys, is
                            // printed and shown as a message.
                            e.printStackTrace();
                            MakeToast.showToast(context, "数据解析异常");
                        }
                    }
                });
    }

    private void dialog1(String str)
    {
        // A new dialog instance, separate from the shared field, so its listener is kept apart
        // from the cancel confirmation.
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示", str, "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener()
        {
            @Override
            public void okClick(View view)
            {
                try
                {
                    // Overwrites the stored "account" entry with the serialized form of a null
                    // Account. If saving throws IOException, the error is printed and the login
                    // screen still opens.
                    Account stu = null;
                    String json = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", context.getApplicationContext(), json);
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                context.startActivity(new Intent(context, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    class ViewHolder
    {
        TextView tv_plateNumber;
        TextView tv_duration;
        TextView tv_payAmount;
        TextView tv_duringTime;
        TextView tv_pay;
        TextView tv_applyTime;
        Button btn_cancel;
        Button btn_payable;

        public ViewHolder(View view)
        {
            tv_plateNumber = (TextView) view.findViewById(R.id.tv_plateNumber);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration);
            tv_payAmount = (TextView) view.findViewById(R.id.tv_payAmount);
            tv_duringTime = (TextView) view.findViewById(R.id.tv_duringTime);
            tv_pay = (TextView) view.findViewById(R.id.tv_payable);
            tv_applyTime = (TextView) view.findViewById(R.id.tv_applyTime);
            btn_cancel = (Button) view.findViewById(R.id.btn_payable_cancel);
            btn_payable = (Button) view.findViewById(R.id.btn_payable);

            view.setTag(this);
        }
    }
}
