/*
 * Shows a list of coupons, each with a bold amount and unit, a bold expiry line, a bold name and a
 * scope line. A status of "0" marks a coupon as usable and decides its background, its text colors
 * and whether its use button can appear. The use button appears only for usable coupons of two
 * particular types. Tapping it opens the outlet screen for that coupon through a PositionOnclick
 * bound to the row's position. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.calranix.g98.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.CouponBean;
import com.calranix.g98.ui.activity_shoppingonline.OutLetsActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.widgets.AutoFitTextView;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor; getCount and getItem read it directly, so it must
     * not be null.
     */
    private List<CouponBean> listCoupon;
    private Context context;
    private final int wid;

    public CouponAdapter(List<CouponBean> listCoupon, Context contxt) {
        this.listCoupon = listCoupon;
        this.context = contxt;
        wid = MakeToast.getWidth(context);
    }

    @Override
    public int getCount() {
        return listCoupon.size();
    }

    @Override
    public Object getItem(int position) {
        return listCoupon.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.coupon_lv_item, null);
            // the holder registers itself as the view's tag
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // getCpnCodeStatus must not return null, since equals is called on it here and twice more
        // below.
        if (listCoupon.get(position).getCpnCodeStatus().equals("0")) {//0可用
            holder.lay_coupon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.on_date));
        } else {
            holder.lay_coupon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.over_date));
        }
        // A null or empty discount is shown as "0", so a coupon with no amount reads as "0"
        // followed by its unit.
        String priceDiscount = listCoupon.get(position).getDiscountAmout();
        if (priceDiscount == null || priceDiscount.equals("")) {
            priceDiscount = "0";
        }
        holder.tv_coupon_price.setText(changeText(priceDiscount) + listCoupon.get(position).getUnit());
        // Takes the first ten characters of the end time and turns dashes into dots, so
        // "YYYY-MM-DD hh:mm" becomes "YYYY.MM.DD到期". An end time shorter than ten characters
        // throws StringIndexOutOfBoundsException.
        holder.tv_time.setText(changeText(listCoupon.get(position)
                .getEndTime().substring(0, 10).replaceAll("-", ".")+ "到期"));
        // The literal text "null" is treated like an empty name and clears the field, so a
        // recycled row never keeps a previous coupon's name.
        if (TextUtils.isEmpty(listCoupon.get(position).getCpnCodeName()) || listCoupon.get(position).getCpnCodeName().equals("null")) {
            holder.tv_coupon_rul.setText("");
        } else {
            holder.tv_coupon_rul.setText(changeText(listCoupon.get(position).getCpnCodeName()));
        }

        holder.tv_message.setText(listCoupon.get(position).getScopeStr());
        // Usable coupons get one shared color for the time, name and scope lines. Other coupons
        // get a second color for time and name and a third for the scope line.
        if (listCoupon.get(position).getCpnCodeStatus().equals("0")) {//0可用
            holder.tv_time.setTextColor(0xff987a27);
            holder.tv_coupon_rul.setTextColor(0xff987a27);
            holder.tv_message.setTextColor(0xff987a27);
        } else {
            holder.tv_time.setTextColor(0xff474747);
            holder.tv_coupon_rul.setTextColor(0xff474747);
            holder.tv_message.setTextColor(0xff747474);
        }
        // The click listener is attached to every usable coupon, but the button stays hidden
        // unless the type matches one of the two labels. Unusable coupons hide it regardless of
        // type.
        if (listCoupon.get(position).getCpnCodeStatus().equals("0")) {//0可用
            holder.tv_coupon_use.setOnClickListener(new PositionOnclick(position));
            if (listCoupon.get(position).getCpnCodeType().equals("全平台") || listCoupon.get(position).getCpnCodeType().equals("全球购")) {
                holder.tv_coupon_use.setVisibility(View.VISIBLE);
            } else {
                holder.tv_coupon_use.setVisibility(View.GONE);
            }

        } else {
            holder.tv_coupon_use.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Wraps the text in a builder with one bold span covering all of it. With INCLUSIVE_INCLUSIVE,
     * text inserted later at either end is bold too. An empty string gives an empty span.
     */
    private SpannableStringBuilder changeText(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        /*
        Span.EXCLUSIVE_EXCLUSIVE            spans can not be inserted into the gaps between the mark's start and end
        Span.EXCLUSIVE_INCLUSIVE            spans can be inserted into the gap between the mark's start and end, but
                                                                   will not be included in any of the regions bounded by those gaps
        Span.INCLUSIVE_EXCLUSIVE            spans can be inserted into the gap between the mark's start and end and
                                                                   will be included only in the region bounded by the gap immediately after the mark's start
        Span.INCLUSIVE_INCLUSIVE            spans can be inserted into the gap between the mark's start and end and
                                                                   will be included in the regions bounded by either gap
         */
        builder.setSpan(bss, 0, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return builder;
    }

    class ViewHolder {
        private AutoFitTextView tv_coupon_price;
        private TextView tv_time;
        private TextView tv_coupon_rul;
        private TextView tv_message;
        private RelativeLayout lay_coupon;
        private TextView tv_coupon_use;
        private ImageView imageView5;
        private TextView tv_coupon_prices;

        public ViewHolder(View convertView) {
            tv_coupon_price = (AutoFitTextView) convertView.findViewById(R.id.tv_coupon_price);
            tv_time = (TextView) convertView.findViewById(R.id.tv_start_time_end);
            tv_coupon_rul = (TextView) convertView.findViewById(R.id.tv_coupon_rul);
            tv_message = (TextView) convertView.findViewById(R.id.tv_message);
            lay_coupon = (RelativeLayout) convertView.findViewById(R.id.coupon_layout);
            tv_coupon_use = (TextView) convertView.findViewById(R.id.tv_coupon_use);
            imageView5 = (ImageView) convertView.findViewById(R.id.imageView5);
            tv_coupon_prices = (TextView) convertView.findViewById(R.id.tv_coupon_prices);
            convertView.setTag(this);

        }
    }

    /**
     * Keeps the position captured at bind time, so a click reads whatever coupon holds that index
     * in listCoupon when it is tapped.
     */
    class PositionOnclick implements View.OnClickListener {
        private int position;

        public PositionOnclick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            listCoupon.get(position).getCpnId();

            // Builds an explicit intent for OutLetsActivity that carries the coupon's channel and
            // id, plus fixed values for the other extras, and starts it from the adapter's
            // context.
            Intent i = new Intent();
            i.setClass(context, OutLetsActivity.class).putExtra("fq", "").putExtra("channel", listCoupon.get(position).getChannelUin()).putExtra("title", "STOREFRONT")
                    .putExtra("havebanner", "1").putExtra("positionName", "selfSupportIndex_ad").putExtra("cpnId", listCoupon.get(position).getCpnId());
            context.startActivity(i);
        }
    }

}
