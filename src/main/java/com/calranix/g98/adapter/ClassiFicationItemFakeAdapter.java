/*
 * Adapts a flat list of commodity beans to a list view in which every row carries two commodities:
 * the left one at index position*2 and the right one at position*2+1. setData stores the list and
 * triggers a rebind, and getCount halves the list size, rounding up. getView fills both halves of
 * a recycled or freshly inflated item_listview_grideview layout, using the nested ViewHolder that
 * the view keeps in its tag. A click on either half is passed to the registered left or right
 * listener with the row position, and the caller maps that back to an item index. Pictures are
 * loaded with Glide into image views sized from the screen width.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.ClassiFicationCommodityBean;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.Contents;

import java.util.ArrayList;

// Each row shows two commodities side by side.
public class ClassiFicationItemFakeAdapter extends BaseAdapter {

    /**
     * Used for inflation, Glide requests and the screen-width lookup in setImageSize.
     */
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Backing list shared by getCount and getView; it stays null until setData is called, and
     * getCount then reports zero rows.
     */
    private ArrayList<ClassiFicationCommodityBean> ficationCommodityList;

    public ClassiFicationItemFakeAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Both listeners must be set before any row is clicked, because the click handlers call them
     * without a null check.
     */
    private onLeftItemClickListener mOnLeftItemClickListener;
    private onRightItemClickListener mOnRightItemClickListener;

    public void setOnLeftItemClickListener(onLeftItemClickListener onItemClickListener) {
        mOnLeftItemClickListener = onItemClickListener;
    }

    public void setOnRightItemClickListener(onRightItemClickListener onItemClickListener) {
        mOnRightItemClickListener = onItemClickListener;
    }

    /**
     * The list is held by reference, not copied, and notifyDataSetChanged makes the list view call
     * getCount and getView again.
     */
    public void setData(ArrayList<ClassiFicationCommodityBean> ficationCommodityList) {
        this.ficationCommodityList = ficationCommodityList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds size/2 up, so a trailing odd item gets a row of its own: 4 items give 2 rows, and
        // 5 items give (5+1)/2 = 3 rows, the last with only a left half.
        return ficationCommodityList == null ? 0 : ficationCommodityList.size() % 2 == 0 ? ficationCommodityList.size() / 2 : (ficationCommodityList.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself rather than a bean, so callers of getItem get an Integer
        // that is neither of the row's two items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated only when there is none to recycle; the ViewHolder constructor
        // stores itself in the view's tag, which the next line reads back.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.item_listview_grideview, null);
            new ViewHolder(convertView);
        }
        // Recycled views keep the state of the row they last showed, so every visibility below is
        // set explicitly in both branches to overwrite it.
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        // The sizes are reapplied on every bind and do not depend on the data, so all four image
        // views in both halves get the same dimensions.
        setImageSize(holder.classificationcommodity_pic);
        setImageSize(holder.imageView2);
        setImageSize(holder.classificationcommodity_pic_1);
        setImageSize(holder.imageView2_1);

        // Left item index for this row; row 2 shows items 4 and 5.
        int postion0 = position * 2;
        // Inventory is a string parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException; zero or a negative count shows the inventory overlay and a
        // positive count hides it.
        if (Integer.valueOf(ficationCommodityList.get(postion0).getInventory()) > 0) {
            holder.classification_im_inty.setVisibility(View.GONE);
        } else {
            holder.classification_im_inty.setVisibility(View.VISIBLE);
        }
        if (ficationCommodityList.get(postion0).getClassiFicationCommodityPicUrl().contains("http://") || ficationCommodityList.get(postion0).getClassiFicationCommodityPicUrl().contains("https://")) {
            Glide.with(context)
                    .load(ficationCommodityList.get(postion0).getClassiFicationCommodityPicUrl())
                    .error(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.default_head)
                    .into(holder.classificationcommodity_pic);
        } else {
            Log.d("damai", "url = " + Contents.BASE_URL_IMAGE + ficationCommodityList.get(postion0).getClassiFicationCommodityPicUrl());
            Glide.with(context)
                    .load(Contents.BASE_URL_IMAGE + ficationCommodityList.get(postion0).getClassiFicationCommodityPicUrl())
                    .error(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.default_head)
                    .into(holder.classificationcommodity_pic);
        }
        holder.classificationcommodity_name.setText(ficationCommodityList.get(postion0).getClassiFicationCommodityName());
        // Both price strings go through SaveTwoDecimal.KeepTwoDecimal and are prefixed with the
        // yuan sign.
        holder.classificationcommodity_price.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(ficationCommodityList.get(postion0).getClassiFicationCommodityOldprice()));
        holder.classificationcommodity_oldprice.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(ficationCommodityList.get(postion0).getClassiFicationCommodityPrice()));
        // ORs the strike-through bit into the existing paint flags, so setting it again on a
        // recycled view changes nothing.
        holder.classificationcommodity_oldprice.getPaint().setFlags(holder.classificationcommodity_oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Log.d("adapter", "ficationCommodityList.get(postion0).getClassiFicationCommodityOldprice() = " + ficationCommodityList.get(postion0).getClassiFicationCommodityOldprice());
        Log.d("adapter", "ficationCommodityList.get(postion0).getClassiFicationCommodityPrice() = " + ficationCommodityList.get(postion0).getClassiFicationCommodityPrice());
        // The strings are compared exactly, so "10" and "10.00" count as different and the
        // struck-through label stays visible.
        if (ficationCommodityList.get(postion0).getClassiFicationCommodityOldprice().equals(ficationCommodityList.get(postion0).getClassiFicationCommodityPrice())) {
            holder.classificationcommodity_oldprice.setVisibility(View.GONE);
        } else {
            holder.classificationcommodity_oldprice.setVisibility(View.VISIBLE);
        }
        holder.classificationcommodity_salse.setText("销量:" + ficationCommodityList.get(postion0).getClassiFicationCommoditySales());
        // An empty promotion type hides the badge; a null value would throw here, so the bean must
        // supply a non-null string.
        if (ficationCommodityList.get(postion0).getPromotionType().equals("")) {
            holder.classification_item_top_text.setVisibility(View.GONE);
        } else {
            holder.classification_item_top_text.setVisibility(View.VISIBLE);
            holder.classification_item_top_text.setText(ficationCommodityList.get(postion0).getPromotionType());
        }
        // The listener is replaced on each bind so that a recycled view reports its current row;
        // the row position is passed, not the item index position*2.
        holder.ln_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnLeftItemClickListener.leftItemClick(holder, position);
            }
        });
        // Right item index; when the list has an odd size the last row's right index equals the
        // size, and this branch is skipped.
        int postion1 = position * 2 + 1;
        if (postion1 < ficationCommodityList.size()) {
            if (Integer.valueOf(ficationCommodityList.get(postion1).getInventory()) > 0) {
                holder.classification_im_inty_1.setVisibility(View.GONE);
            } else {
                holder.classification_im_inty_1.setVisibility(View.VISIBLE);
            }
            if (ficationCommodityList.get(postion1).getClassiFicationCommodityPicUrl().contains("http://") || ficationCommodityList.get(postion1).getClassiFicationCommodityPicUrl().contains("https://")) {
                Glide.with(context)
                        .load(ficationCommodityList.get(postion1).getClassiFicationCommodityPicUrl())
                        .error(R.mipmap.default_head)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.mipmap.default_head)
                        .into(holder.classificationcommodity_pic_1);
            } else {
                Log.d("damai", "url = " + Contents.BASE_URL_IMAGE + ficationCommodityList.get(postion1).getClassiFicationCommodityPicUrl());
                Glide.with(context)
                        .load(Contents.BASE_URL_IMAGE + ficationCommodityList.get(postion1).getClassiFicationCommodityPicUrl())
                        .error(R.mipmap.default_head)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.mipmap.default_head)
                        .into(holder.classificationcommodity_pic_1);
            }
            holder.classificationcommodity_name_1.setText(ficationCommodityList.get(postion1).getClassiFicationCommodityName());
            holder.classificationcommodity_price_1.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(ficationCommodityList.get(postion1).getClassiFicationCommodityOldprice()));
            holder.classificationcommodity_oldprice_1.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(ficationCommodityList.get(postion1).getClassiFicationCommodityPrice()));
            holder.classificationcommodity_oldprice_1.getPaint().setFlags(holder.classificationcommodity_oldprice_1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (ficationCommodityList.get(postion1).getClassiFicationCommodityOldprice().equals(ficationCommodityList.get(postion1).getClassiFicationCommodityPrice())) {
                holder.classificationcommodity_oldprice_1.setVisibility(View.GONE);
            } else {
                holder.classificationcommodity_oldprice_1.setVisibility(View.VISIBLE);
            }
            holder.classificationcommodity_salse_1.setText("销量:" + ficationCommodityList.get(postion1).getClassiFicationCommoditySales());
            if (ficationCommodityList.get(postion1).getPromotionType().equals("")) {
                holder.classification_item_top_text_1.setVisibility(View.GONE);
            } else {
                holder.classification_item_top_text_1.setVisibility(View.VISIBLE);
                holder.classification_item_top_text_1.setText(ficationCommodityList.get(postion1).getPromotionType());
            }
            // Reset to visible because this view may have been recycled from a final odd row where
            // the right half was hidden.
            holder.ln_right.setVisibility(View.VISIBLE);
            holder.ln_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gets the same row position as the left click, so the receiver must use
                    // position*2+1 to find the item.
                    mOnRightItemClickListener.rightItemClick(holder, position);

                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the right half's space, so the lone left item keeps
            // the same width as in full rows. With an even size this branch is never reached.
            if (ficationCommodityList.size() % 2 == 1) {
                holder.ln_right.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    public interface onLeftItemClickListener {
        void leftItemClick(ViewHolder holder, int position);
    }

    public interface onRightItemClickListener {
        void rightItemClick(ViewHolder holder, int position);
    }

    /**
     * Applies RelativeLayout parameters, so the target view's parent must be a RelativeLayout for
     * the sizes to take effect.
     */
    private void setImageSize(View view) {
        double withScreen = MakeToast.getWidth(context);
        // Width is the screen width minus the given fraction of it, and height is that width times
        // 32/65; for a 1080 px screen, 1080 - 1080*0.1314516129032258 ≈ 938.03, giving 938 px wide
        // and 938.03*32/65 ≈ 461.8, giving 461 px high after truncation.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (withScreen - withScreen * 0.1314516129032258), (int) ((withScreen - withScreen * 0.1314516129032258) * 32 / 65));
        view.setLayoutParams(lp);
    }

    /**
     * Caches the nine views of the left half and the nine matching "_1" views of the right half so
     * that rebinding skips findViewById.
     */
    public final class ViewHolder {
        private LinearLayout ln_all;
        private LinearLayout ln_left;
        private ImageView imageView2;
        private ImageView classificationcommodity_pic;
        private TextView classification_item_top_text;
        private ImageView classification_im_inty;
        private TextView classificationcommodity_name;
        private TextView classificationcommodity_price;
        private TextView classificationcommodity_oldprice;
        private TextView classificationcommodity_salse;

        private LinearLayout ln_right;
        private ImageView imageView2_1;
        private ImageView classificationcommodity_pic_1;
        private TextView classification_item_top_text_1;
        private ImageView classification_im_inty_1;
        private TextView classificationcommodity_name_1;
        private TextView classificationcommodity_price_1;
        private TextView classificationcommodity_oldprice_1;
        private TextView classificationcommodity_salse_1;

        public ViewHolder(View convertView) {
            ln_all = (LinearLayout) convertView.findViewById(R.id.ln_all);
            ln_left = (LinearLayout) convertView.findViewById(R.id.ln_left);
            imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
            classificationcommodity_pic = (ImageView) convertView.findViewById(R.id.classificationcommodity_pic);
            classification_item_top_text = (TextView) convertView.findViewById(R.id.classification_item_top_text);
            classification_im_inty = (ImageView) convertView.findViewById(R.id.classification_im_inty);
            classificationcommodity_name = (TextView) convertView.findViewById(R.id.classificationcommodity_name);
            classificationcommodity_price = (TextView) convertView.findViewById(R.id.classificationcommodity_price);
            classificationcommodity_oldprice = (TextView) convertView.findViewById(R.id.classificationcommodity_oldprice);
            classificationcommodity_salse = (TextView) convertView.findViewById(R.id.classificationcommodity_salse);

            ln_right = (LinearLayout) convertView.findViewById(R.id.ln_right);
            imageView2_1 = (ImageView) convertView.findViewById(R.id.imageView2_1);
            classificationcommodity_pic_1 = (ImageView) convertView.findViewById(R.id.classificationcommodity_pic_1);
            classification_item_top_text_1 = (TextView) convertView.findViewById(R.id.classification_item_top_text_1);
            classification_im_inty_1 = (ImageView) convertView.findViewById(R.id.classification_im_inty_1);
            classificationcommodity_name_1 = (TextView) convertView.findViewById(R.id.classificationcommodity_name_1);
            classificationcommodity_price_1 = (TextView) convertView.findViewById(R.id.classificationcommodity_price_1);
            classificationcommodity_oldprice_1 = (TextView) convertView.findViewById(R.id.classificationcommodity_oldprice_1);
            classificationcommodity_salse_1 = (TextView) convertView.findViewById(R.id.classificationcommodity_salse_1);
            // Storing the holder as the tag is what lets getView recover it through getTag when
            // the view is recycled.
            convertView.setTag(this);
        }
    }
}
