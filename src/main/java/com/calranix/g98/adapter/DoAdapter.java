/*
 * Binds a list of DoCoupon entries to list rows. Each row shows the coupon label twice, a
 * face-value line, the limit text and a start–end range. The face-value line is sized from a width
 * value read once in the constructor. Tapping the row's coupon layout opens a rules dialog with
 * the limit text, but only when that text is non-empty. The list comes from setList_coupon, which
 * must be called before the adapter is used, because getCount and getView read it directly.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.DoCoupon;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.widgets.MyDialog;

import java.util.List;

public class DoAdapter extends BaseAdapter {
    private Context context;
    private final LayoutInflater inflater;
    private List<DoCoupon> list_coupon;
    /**
     * Width value from MakeToast.getWidth, fixed at construction; every AbsoluteSizeSpan size in
     * changeSize and sizeChange is this value times a factor over 960.
     */
    private int wid;

    public DoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        wid = MakeToast.getWidth(context);
    }

    @Override
    public int getCount() {
        return list_coupon.size();
    }

    @Override
    public Object getItem(int position) {
        return list_coupon.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder as tag, so the findViewById lookups run
        // only once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_do, null);
            // the holder attaches itself to the view as its tag
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.tv_coupon_name.setText(list_coupon.get(position).getLabel());
        holder.tv_coupon_price.setText(changeSize(list_coupon.get(position).getCpnmoney()));
        holder.tv_name.setText(list_coupon.get(position).getLabel());
        holder.tv_price.setText(list_coupon.get(position).getLimitInfo());
        // Only the first ten characters of each time string are kept and joined with a dash; a
        // time string shorter than ten characters throws StringIndexOutOfBoundsException.
        holder.tv_time.setText(list_coupon.get(position).getStartTime().substring(0, 10) + "—" + list_coupon.get(position).getEndTime().substring(0, 10));
        // The listener is replaced on every bind, so a recycled row's click refers to the position
        // it currently shows, not the one it was first inflated for.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty limit string shows no dialog, so rows without limit text do nothing
                // when tapped.
                if (!list_coupon.get(position).getLimitInfo().equals("")) {
                    dialogShow(list_coupon.get(position).getLimitInfo());
                }
            }
        });
        return convertView;
    }

    /**
     * Shows a one-button MyDialog with the fixed rules caption as title and the given message;
     * okClick only dismisses that same instance, which is captured as final for the listener.
     */
    private void dialogShow(String message) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "使用规则", message, "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                dialog.dismiss();
            }
        });
    }

    class ViewHolder {
        private TextView tv_coupon_price, tv_coupon_name;
        private LinearLayout layout;
        private TextView tv_name, tv_price, tv_time;

        public ViewHolder(View convertView) {
            this.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            this.tv_coupon_price = (TextView) convertView.findViewById(R.id.tv_do_coupon_price);
            this.tv_coupon_name = (TextView) convertView.findViewById(R.id.tv_do_coupon_name);
            this.tv_price = (TextView) convertView.findViewById(R.id.tv_cover);
            this.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            layout = (LinearLayout) convertView.findViewById(R.id.coupon_layout);

            convertView.setTag(this);
        }
    }

    public void setList_coupon(List<DoCoupon> list_coupon) {
        this.list_coupon = list_coupon;
    }

    /**
     * Builds prefix + amount + suffix and sizes three ranges: the three-character prefix and the
     * suffix small, the amount large. With wid 1080 and name "50", the text has length 7. Indices
     * 0–3 get 1080*20/960 = 22 px (integer division drops the .5), 3–5 get 1080*54/960 = 60 px,
     * and 5–7 get 22 px.
     */
    private SpannableStringBuilder changeSize(String name) {
        SpannableStringBuilder spu = new SpannableStringBuilder("优惠券" + name + "面值");
        spu.setSpan(new AbsoluteSizeSpan(wid * 20 / 960), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spu.setSpan(new AbsoluteSizeSpan(wid * 54 / 960), 3, name.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spu.setSpan(new AbsoluteSizeSpan(wid * 20 / 960), name.length() + 3, spu.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spu;
    }

    private SpannableStringBuilder sizeChange(String num) {
        SpannableStringBuilder spu = new SpannableStringBuilder(num + "金Do币兑换");
        spu.setSpan(new SuperscriptSpan(), num.length(), spu.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spu.setSpan(new AbsoluteSizeSpan(wid * 54 / 960), 0, num.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spu.setSpan(new AbsoluteSizeSpan(wid * 20 / 960), num.length(), spu.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spu;
    }
}
