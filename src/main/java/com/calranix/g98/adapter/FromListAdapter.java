/*
 * Renders one list row per order bean and turns each row's three action buttons into order
 * operations. getView reads the bean's stateName and the adapter's type flag to decide each
 * button's label and visibility. Clicks go to getClick, which picks the action from the button's
 * current text. Actions either start another activity with order fields as extras or post a form
 * request through OkHttpUtils and read a JSON reply. The cancel or confirm-receipt action edits
 * the bean in the shared list and calls notifyDataSetChanged, so the row is rebuilt from its new
 * state.
 */
package com.calranix.g98.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.FromListBean;
import com.calranix.g98.bean.FromOrderBean;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_mine.EvaluateActivity;
import com.calranix.g98.ui.activity_mine.ReturnGoodsActivity;
import com.calranix.g98.ui.activity_mine.ReturnMoneyActivity;
import com.calranix.g98.ui.activity_shoppingonline.OrderSubmittedSuccessfullyActivity;
import com.calranix.g98.ui.activity_shoppingonline.ShoppingcartActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.NoScrollListView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row shows an order number, a status text, a channel label, a nested goods list and up to
 * three action buttons. The button text set in getView is also the key getClick switches on, so a
 * label changed in one place must be changed in the other.
 */
public class FromListAdapter extends BaseAdapter
{
    /**
     * Used to inflate rows, build dialogs, read common request parameters and start every
     * follow-up activity.
     */
    private Context context;
    /**
     * Order rows held by reference; the network callbacks write status changes straight into these
     * beans.
     */
    private List<FromListBean> list;
    /**
     * Holds the nested goods adapter of the row built most recently, since each getView call
     * replaces it.
     */
    private FromListItemAdapter adapter;
    /**
     * The value "0" selects the full set of customer actions in getView. Any other value mostly
     * hides the buttons, except that a signIn row offers a refund, and a close row is only fully
     * hidden for "1".
     */
    private String type;
    /**
     * One confirmation dialog shared by all rows; cancelOrFinishOrder installs a new listener on
     * it each time it is used.
     */
    private MyDialog dialog;
    /**
     * One progress dialog shared by all rows. It is shown during the cancel or confirm request and
     * dismissed from that request's callbacks.
     */
    private ProgressDialog pdialog;
    
    public FromListAdapter(Context context, List<FromListBean> list, String type)
    {
        this.context = context;
        this.list = list;
        this.type = type;
        dialog = new MyDialog();
        pdialog = new ProgressDialog(context);
    }
    
    @Override
    public int getCount()
    {
        return list.size();
    }
    
    @Override
    public Object getItem(int i)
    {
        return list.get(i);
    }
    
    @Override
    public long getItemId(int i)
    {
        return i;
    }
    
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        // A new row is inflated on every call, so no button text or visibility carries over from
        // another position. Buttons that only get new text keep whatever visibility the layout
        // declares.
        view = LayoutInflater.from(context).inflate(R.layout.item_lv_lv_fromlist, null);
        // The ViewHolder constructor stores itself as the view's tag, which is why getTag on the
        // next line returns it.
        new ViewHolder(view);
        final ViewHolder holder = (ViewHolder)view.getTag();
        
        // stateName picks the button layout, while the status text on screen comes from
        // getShowStatus. A stateName outside the six handled values leaves the buttons as the
        // layout inflated them.
        String states = list.get(position).getStateName();
        
        holder.tv_fromNumber.setText("订单编号：" + list.get(position).getDeliveryNumber());
        holder.tv_fromState.setText(list.get(position).getShowStatus());
        holder.tv_formList_scope.setText(getScope(list.get(position).getChannel()));
        
        if(states.equals("unpay"))
        {
            // For an unpaid order the right button cancels and the middle button goes to payment;
            // both become actions in getClick.
            if(type.equals("0"))
            {
                holder.btn_fromList_right.setText("取消订单");
                holder.btn_fromList_mid.setText("去支付");
                holder.btn_fromList_left.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.btn_fromList_right.setVisibility(View.INVISIBLE);
                holder.btn_fromList_mid.setVisibility(View.INVISIBLE);
                holder.btn_fromList_left.setVisibility(View.INVISIBLE);
            }
        }
        else if(states.equals("beShipped"))
        {
            // A shipped order offers buy again on the right and confirm receipt in the middle.
            if(type.equals("0"))
            {
                holder.btn_fromList_right.setText("再次购买");
                holder.btn_fromList_mid.setText("确认收货");
                holder.btn_fromList_left.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.btn_fromList_right.setVisibility(View.INVISIBLE);
                holder.btn_fromList_mid.setVisibility(View.INVISIBLE);
                holder.btn_fromList_left.setVisibility(View.INVISIBLE);
            }
            
        }
        else if(states.equals("signIn"))
        {
            
            // A completed order can offer buy again, review and return goods, depending on whether
            // it is virtual, whether it comes from channel "3", and which goods are still
            // unreviewed.
            if(type.equals("0"))
            {
                // 判断是否评论
                for(int i = 0; i < list.get(position).getList().size(); i++)
                {
                    if(list.get(position).getList().get(i).getIsComment().equals("0"))
                    {
                        holder.btn_fromList_left.setVisibility(View.VISIBLE);
                        holder.btn_fromList_right.setText("再次购买");
                        holder.btn_fromList_mid.setText("晒单评价");
                        holder.btn_fromList_left.setText("申请退货");
                        if(list.get(position).getIsVirtual().equals("1") || list.get(position).getChannel().equals("3"))
                        {
                            holder.btn_fromList_left.setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            holder.btn_fromList_left.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // These labels are applied after the loop above, so they set the row's starting
                // state; the branches below then change them for virtual, channel "3" and ordinary
                // orders.
                holder.btn_fromList_right.setText("再次购买");
                holder.btn_fromList_mid.setText("申请退货");
                holder.btn_fromList_left.setVisibility(View.INVISIBLE);
                
                // Example: isVirtual "1" hides the middle button and relabels the right one as
                // review. A non-virtual channel "3" order shows the middle button as review.
                // Either way the return-goods button stays hidden.
                if(list.get(position).getIsVirtual().equals("1") || list.get(position).getChannel().equals("3"))
                {
                    holder.btn_fromList_mid.setVisibility(View.INVISIBLE);
                    if(list.get(position).getIsVirtual().equals("1"))
                    {
                        holder.btn_fromList_right.setText("晒单评价");
                    }
                    else
                    {
                        if(list.get(position).getChannel().equals("3"))
                        {
                            holder.btn_fromList_mid.setVisibility(View.VISIBLE);
                            holder.btn_fromList_mid.setText("晒单评价");
                        }
                    }
                }
                else
                {
                    // 判断是否都评论
                    String iscommod = "";
                    // Joins every item's isComment flag, e.g. flags "1" and "0" give "1,0,". That
                    // string contains "0", so review and return goods are both shown.
                    for(int i = 0; i < list.get(position).getList().size(); i++)
                    {
                        iscommod = iscommod + list.get(position).getList().get(i).getIsComment() + ",";
                    }
                    
                    if(iscommod.contains("0"))
                    {
                        holder.btn_fromList_mid.setText("晒单评价");
                        holder.btn_fromList_left.setText("申请退货");
                        holder.btn_fromList_left.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.btn_fromList_left.setVisibility(View.INVISIBLE);
                    }
                }
                
            }
            else
            {
                // For the non-"0" type a completed order only offers a refund. In getClick this
                // path posts the request directly through apply instead of opening a screen.
                holder.btn_fromList_right.setText("申请退款");
                holder.btn_fromList_right.setVisibility(View.VISIBLE);
                holder.btn_fromList_mid.setVisibility(View.INVISIBLE);
                holder.btn_fromList_left.setVisibility(View.INVISIBLE);
            }
            
        }
        else if(states.equals("canceled"))
        {
            if(type.equals("0"))
            {
                holder.btn_fromList_right.setText("再次购买");
                holder.btn_fromList_mid.setVisibility(View.INVISIBLE);
                holder.btn_fromList_left.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.btn_fromList_right.setVisibility(View.INVISIBLE);
                holder.btn_fromList_mid.setVisibility(View.INVISIBLE);
                holder.btn_fromList_left.setVisibility(View.INVISIBLE);
            }
        }
        else if(states.equals("payed"))
        {
            // A paid order starts with only buy again. When getIsRefund is "1" the middle button
            // becomes a refund request, unless the order is virtual or from channel "3".
            if(type.equals("0"))
            {
                holder.btn_fromList_right.setText("再次购买");
                holder.btn_fromList_mid.setVisibility(View.INVISIBLE);
                holder.btn_fromList_left.setVisibility(View.INVISIBLE);
                
                //判断是否退款
                
                if(list.get(position).getIsRefund().equals("1")) // 可以退款
                {
                    holder.btn_fromList_right.setText("再次购买");
                    holder.btn_fromList_mid.setVisibility(View.VISIBLE);
                    holder.btn_fromList_mid.setText("申请退款");
                    holder.btn_fromList_left.setVisibility(View.INVISIBLE);
                    if(list.get(position).getIsVirtual().equals("1") || list.get(position).getChannel().equals("3"))
                    {
                        holder.btn_fromList_mid.setVisibility(View.INVISIBLE);
                    }
                }
            }
            else
            {
                holder.btn_fromList_mid.setVisibility(View.INVISIBLE);
                holder.btn_fromList_right.setVisibility(View.INVISIBLE);
                holder.btn_fromList_left.setVisibility(View.INVISIBLE);
            }
        }
        else if(states.equals("close"))
        {
            // Here "1" hides every button, and any other type, including "0", offers buy again;
            // the other states test for "0" instead.
            if(type.equals("1"))
            {
                holder.btn_fromList_right.setVisibility(View.INVISIBLE);
                holder.btn_fromList_mid.setVisibility(View.INVISIBLE);
                holder.btn_fromList_left.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.btn_fromList_right.setText("再次购买");
                holder.btn_fromList_mid.setVisibility(View.INVISIBLE);
                holder.btn_fromList_left.setVisibility(View.INVISIBLE);
                
            }
        }
        
        // The nested goods list is disabled and not clickable, so touches on the goods area do not
        // start any item action.
        adapter = new FromListItemAdapter(context, list.get(position).getList());
        holder.listView.setAdapter(adapter);
        holder.listView.setClickable(false);
        holder.listView.setPressed(false);
        holder.listView.setEnabled(false);
        
        // All three buttons share one handler that dispatches on text. Each passes the left button
        // so a confirm-receipt result can show or hide it.
        holder.btn_fromList_mid.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getClick(view, position, holder.btn_fromList_left);
            }
        });
        holder.btn_fromList_left.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getClick(view, position, holder.btn_fromList_left);
            }
        });
        holder.btn_fromList_right.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                getClick(view, position, holder.btn_fromList_left);
            }
        });
        return view;
    }
    
    /**
     * Reads the clicked button's text to choose an action, so a button whose text matches no case
     * does nothing. btn is the row's left button and is passed on only to cancelOrFinishOrder.
     */
    private void getClick(final View view, final int position, final Button btn)
    {
        switch(((TextView)view).getText().toString())
        {
            case "再次购买":
                rePay(position);
                break;
            
            case "取消订单":
            case "确认收货":
                // Cancel and confirm receipt share one request; the bean's current stateName
                // decides which operation it becomes.
                cancelOrFinishOrder(list.get(position).getStateName(), list.get(position).getOrderId(), position, btn);
                break;
            
            case "去支付":
                // A missing amount or the literal text "null" counts as zero, so Double.valueOf
                // gets a number to parse.
                String price = list.get(position).getPayAmount();
                if(TextUtils.isEmpty(price) || price.equals("null"))
                {
                    price = "0";
                }
                // The amount goes through a double and is rounded to two places with
                // ROUND_HALF_DOWN. For example "12.5" becomes "12.50", and 0.125, which a double
                // holds exactly, rounds down to "0.12".
                BigDecimal amount = new BigDecimal(Double.valueOf(price));
                Intent intentPay = new Intent(context, OrderSubmittedSuccessfullyActivity.class);
                intentPay.putExtra("orderId", list.get(position).getOrderId());
                intentPay.putExtra("orderNumber", list.get(position).getDeliveryNumber());
                intentPay.putExtra("payMethod", list.get(position).getPayMethod());
                intentPay.putExtra("placedTime", list.get(position).getPlacedTime());
                // SCORE is sent empty and tag is fixed to "commodity" for this payment screen.
                intentPay.putExtra("SCORE", "");
                intentPay.putExtra("RMB", amount.setScale(2, BigDecimal.ROUND_HALF_DOWN) + "");
                intentPay.putExtra("tag", "commodity");
                context.startActivity(intentPay);
                break;
            case "申请退款":
                // A refund is offered only if money or points were paid, e.g. ordPayed "0.00" with
                // payPoint "30" still qualifies. Both values are parsed as numbers here.
                if(Double.valueOf(list.get(position).getOrdPayed()) > 0 || Integer.valueOf(list.get(position).getPayPoint()) > 0)
                {
                    // Type "0" opens the refund screen keyed by delivery number and id; other
                    // types submit the refund request at once.
                    if(type.equals("0"))
                    {
                        context.startActivity(new Intent(context, ReturnMoneyActivity.class).putExtra("deliveryNumber", list.get(position).getDeliveryNumber())
                            .putExtra("id", list.get(position).getId()));
                    }
                    else
                    {
                        apply(position);
                    }
                }
                else
                {
                    dialog0("该订单不支持退款");
                }
                break;
            case "申请退货":
                // The return-goods and review screens are told which flow to run through the
                // "isReturn" extra as text. Review passes the orderId under "id", while return
                // goods passes getId.
                context.startActivity(new Intent(context, ReturnGoodsActivity.class).putExtra("deliveryNumber", list.get(position).getDeliveryNumber())
                    .putExtra("id", list.get(position).getId()).putExtra("isReturn", "true"));
                break;
            case "晒单评价":
                context.startActivity(new Intent(context, EvaluateActivity.class).putExtra("deliveryNumber", list.get(position).getDeliveryNumber())
                    .putExtra("id", list.get(position).getOrderId()).putExtra("isReturn", "false"));
                break;
            
            default:
                break;
        }
    }
    
    
    
    private String getState(String status)
    {
        String label = null;
        switch(status)
        {
            case "unpay":
                label = "待付款";
                break;
            case "payed":
                label = "待发货";
                break;
            case "beShipped":
                label = "待收货";
                break;
            case "signIn":
                label = "已完成";
                break;
            case "canceled":
                label = "已取消";
                break;
            case "close":
                label = "已关闭";
                break;
            default:
                break;
        }
        return label;
    }
    
    /**
     * Maps the channel code to the scope label shown on the row. An unknown code returns null,
     * which leaves the TextView empty.
     */
    private String getScope(String channel)
    {
        String label = null;
        switch(channel)
        {
            case "1":
                label = "CALRANIX";
                break;
            case "2":
                label = "全球购";
                break;
            case "3":
                label = "积分商城";
                break;
            case "4":
                label = "全渠道";
                break;
            default:
                break;
        }
        return label;
    }
    
    // 取消订单或确认收货
    private void cancelOrFinishOrder(final String orderStatus, final String orderId, final int position, final Button btn)
    {
        // Defaults to confirm receipt and switches to cancel only when the current state is
        // "unpay". The target status, toast text and prompt all change together.
        String status = "signIn";
        String tostText = "确认收货完成";
        String message = "您是否确认收货";
        
        if(orderStatus.equals("unpay"))
        {
            status = "canceled";
            tostText = "取消订单成功";
            message = "亲爱的顾客,下单后若取消订单，优惠券将无法退回。";
        }
        
        // Final copies are needed because the anonymous listener and callback classes capture
        // these values.
        final String finalStatus = status;
        final String finalTostText = tostText;
        // The progress dialog is shown once the user confirms and is dismissed only from the
        // request callbacks.
        dialog.showDialog(context, "温馨提示", message);
        // The listener is installed after showDialog on the shared dialog, replacing the listener
        // from any earlier row.
        dialog.setOnDialogListener(new MyDialog.DialogListener()
        {
            @Override
            public void okClick(View view)
            {
                pdialog.show();
                OkHttpUtils.post().addParams("orderStatus", finalStatus).addParams("orderId", orderId).url(Contents.BASE_URL + CreateUrl
                    .methodString("service", "cancelOrFinishOrder") + CreateUrl.getBaseCommens_Test(context)).build().execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e)
                    {
                        MakeToast.showToast(context, "请求异常,请检查网络设置");
                        pdialog.dismiss();
                    }
                    
                    @Override
                    public void onResponse(String response)
                    {
                        Log.i("damai", "onResponse: " + response);
                        try
                        {
                            JSONObject js = new JSONObject(response);
                            // Success needs both statusCode "1" and body.object.success "1". Any
                            // other code, or a missing key that makes getString throw, skips the
                            // bean update.
                            if(js.getString("statusCode").equals("1")
                                && js.getJSONObject("body").getJSONObject("object").getString("success").equals("1"))
                            {
                                if(orderStatus.equals("unpay"))
                                {
                                    // The bean is updated locally instead of reloading the list,
                                    // and notifyDataSetChanged below redraws the row from these
                                    // new values.
                                    list.get(position).setShowStatus("已取消");
                                    list.get(position).setStateName("canceled");
                                }
                                else
                                {
                                    list.get(position).setShowStatus("交易成功");
                                    list.get(position).setStateName("signIn");
                                    // Marking the first goods item as not reviewed makes the
                                    // rebuilt signIn row offer the review action. This needs the
                                    // order to have at least one item.
                                    list.get(position).getList().get(0).setIsComment("0");
                                    
                                    // Shows the return-goods button only for non-virtual orders
                                    // outside channel "3", matching the rule getView applies to
                                    // signIn rows.
                                    if(!list.get(position).getIsVirtual().equals("1") && !list.get(position).getChannel().equals("3"))
                                    {
                                        btn.setVisibility(View.VISIBLE);
                                    }
                                    else
                                    {
                                        btn.setVisibility(View.INVISIBLE);
                                    }
                                }
                                pdialog.dismiss();
                                notifyDataSetChanged();
                                MakeToast.showToast(context, finalTostText);
                            }
                            else if(js.getString("statusCode").equals("-100"))
                            {
                                // Status "-100" opens a dialog whose confirm button leads to the
                                // login screen, with the server's statusDesc as its message.
                                dialog1(js.getString("statusDesc"));
                                pdialog.dismiss();
                            }
                            else
                            {
                                MakeToast.showToast(context, "系统繁忙，请稍后再试");
                                pdialog.dismiss();
                            }
                        }
                        catch(JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    
    /**
     * Builds its own two-button dialog instead of using the shared field, so it does not replace
     * the listener of the confirmation dialog.
     */
    private void dialog1(String message)
    {
        MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示", message, "确认", "取消");
        dialog.setOnDialogListener(new MyDialog.DialogListener()
        {
            @Override
            public void okClick(View view)
            {
                context.startActivity(new Intent(context, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }
    
    /**
     * A one-button notice used when an order has neither paid money nor points to refund;
     * confirming only closes it.
     */
    private void dialog0(String message)
    {
        MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示", message, "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener()
        {
            @Override
            public void okClick(View view)
            {
                dialog.dismiss();
            }
        });
    }
    
    // 再次购买
    private void rePay(final int pos)
    {
        // Sends the delivery order id with event "buyAgain" to the cart service. On a full success
        // the shopping cart screen opens so the user sees the re-added goods.
        OkHttpUtils.post().addParams("dlyOrderId", list.get(pos).getOrderId()).addParams("event", "buyAgain")
            .url(Contents.BASE_URL + CreateUrl.methodString("service", "cart") + CreateUrl.getBaseCommens_Test(context)).build()
            .execute(new StringCallback()
            {
                @Override
                public void onError(Call call, Exception e)
                {
                    MakeToast.showToast(context, "请求异常,请检查网络设置");
                }
                
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        JSONObject js = new JSONObject(response);
                        if(js.getString("statusCode").equals("1"))
                        {
                            if(js.getJSONObject("body").getJSONObject("object").getString("success").equals("1"))
                            {
                                context.startActivity(new Intent(context, ShoppingcartActivity.class));
                            }
                            else
                            {
                                MakeToast.showToast(context, "系统繁忙，请稍后再试");
                            }
                        }
                        else
                        {
                            // When statusCode is not "1", the server's statusDesc is shown as it
                            // is; a success flag other than "1" gets a generic busy message
                            // instead.
                            MakeToast.showToast(context, js.getString("statusDesc"));
                        }
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
    }
    
    /**
     * Joins every item's skuId with a trailing comma, e.g. skus 11 and 12 give "11,12,". This is
     * the list format apply sends as skuIds.
     */
    private String getskuids(final List<FromOrderBean> list)
    {
        String skuIds = "";
        for(int i = 0; i < list.size(); i++)
        {
            skuIds = skuIds + list.get(i).getSkuId() + ",";
        }
        return skuIds;
    }
    
    // 申请退款
    private void apply(final int pos)
    {
        // The log line spells out the request as one query string, while the real call below sends
        // the same values as form parameters.
        Log.d("damai", "url = " + Contents.BASE_URL + CreateUrl.methodString("service", "fullChannel") + "&orderId=" + list.get(pos).getOrderId()
            + "&skuIds=" + getskuids(list.get(pos).getList()) + "&returnAmount=" + list.get(pos).getContractedAmount() + "&event=returnApply"
            + CreateUrl.getBaseCommens_Test(context));
        
        // Asks the fullChannel service to return the order's goods for its contracted amount,
        // listing every sku of the order in one request.
        OkHttpUtils.post().addParams("orderId", list.get(pos).getOrderId()).addParams("skuIds", getskuids(list.get(pos).getList())).addParams("returnAmount", list
            .get(pos).getContractedAmount()).addParams("event", "returnApply").url(Contents.BASE_URL + CreateUrl
                .methodString("service", "fullChannel") + CreateUrl.getBaseCommens_Test(context)).build().execute(new StringCallback()
            {
                
                @Override
                public void onError(Call call, Exception e)
                {
                    MakeToast.showToast(context, "请求异常,请检查网络设置");
                }
                
                @Override
                public void onResponse(String response)
                {
                    try
                    {
                        JSONObject js = new JSONObject(response);
                        if(js.getString("statusCode").equals("1"))
                        {
                            JSONObject jsonObject = js.getJSONObject("body").getJSONObject("object");
                            if(jsonObject.getString("success").equals("1"))
                            {
                                MakeToast.showToast(context, "申请成功");
                            }
                            else
                            {
                                // On a declined request the reason is read from body.object.info
                                // and shown directly to the user.
                                MakeToast.showToast(context, jsonObject.getString("info"));
                            }
                        }
                        else
                        {
                            MakeToast.showToast(context, js.getString("statusDesc"));
                        }
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
    }
    
    /**
     * Holds the row's views, looked up once per inflated row; construction also attaches the
     * holder to the view as its tag.
     */
    class ViewHolder
    {
        
        private TextView tv_fromNumber;
        private TextView tv_fromState;
        private TextView tv_formList_scope;
        private Button btn_fromList_left;
        private Button btn_fromList_right;
        private Button btn_fromList_mid;
        private NoScrollListView listView;
        
        public ViewHolder(final View convertView)
        {
            tv_fromNumber = (TextView)convertView.findViewById(R.id.tv_from_number);
            tv_fromState = (TextView)convertView.findViewById(R.id.tv_from_state);
            btn_fromList_right = (Button)convertView.findViewById(R.id.btn_fromlist_right);
            btn_fromList_left = (Button)convertView.findViewById(R.id.btn_fromlist_left);
            btn_fromList_mid = (Button)convertView.findViewById(R.id.btn_fromlist_mid);
            tv_formList_scope = (TextView)convertView.findViewById(R.id.tv_formList_scope);
            listView = (NoScrollListView)convertView.findViewById(R.id.lv_fromlist_goods);
            
            // getView depends on this tag: it reads the holder back with getTag right after
            // construction.
            convertView.setTag(ViewHolder.this);
        }
    }
}
