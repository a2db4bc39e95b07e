/*
 * Lists brands with their short and full names and shows a letter header above the first brand of
 * each first character. getView asks getPositionForSection for the first index whose first
 * character matches the current brand's, and shows the header only when that index is the current
 * position. Brands sharing a letter get a single header only when they sit next to each other;
 * e.g. first characters A, A, B give headers at positions 0 and 2.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.BrandBean;

import java.util.ArrayList;

/**
 * 品牌列表适配器
 */
//1.继承BaseAdapter
public class BrandItemAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BrandBean> brandList_AZ;
    /**
     * Shared field set to the brand being bound at the start of each getView.
     */
    private BrandBean brandBean_AZ;
    //2.创建一个LayoutInflater对象
    private LayoutInflater mInflater;

    //3.初始化Adapter中需传递必要参数
    public BrandItemAdapter(Context context) {
        super();
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<BrandBean> list) {
        this.brandList_AZ = list;
        notifyDataSetChanged();
    }

    //4.实现三个方法并进行非空判断
    @Override
    public int getCount() {
        return brandList_AZ == null ? 0 : brandList_AZ.size();
    }

    @Override
    public Object getItem(int position) {
        return brandList_AZ.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    ViewHolder holder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
//5.代入布局实现控件的事件处理
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_brand_list, null);
            holder.tv_short_name = (TextView) convertView.findViewById(R.id.tv_short_name);
            holder.tv_full_name = (TextView) convertView.findViewById(R.id.tv_full_name);
            holder.brand_list_closed = (ImageView) convertView.findViewById(R.id.brand_list_closed);
            holder.tv_first_character = (TextView) convertView.findViewById(R.id.tv_first_character);

            holder.ll_first_character = (LinearLayout) convertView.findViewById(R.id.ll_first_character);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        brandBean_AZ = brandList_AZ.get(position);
        // getFirstCharacter must be non-empty, otherwise charAt(0) throws
        // StringIndexOutOfBoundsException.
        if (position == getPositionForSection(brandBean_AZ.getFirstCharacter().charAt(0))) {
            holder.ll_first_character.setVisibility(View.VISIBLE);
            holder.tv_first_character.setText(brandBean_AZ.getFirstCharacter());
            // A new empty listener is attached each time the header is shown, so taps on the
            // header have no effect.
            holder.ll_first_character.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
        } else {
            holder.ll_first_character.setVisibility(View.GONE);
        }
        holder.tv_short_name.setText(brandBean_AZ.getNameAz());
        holder.tv_full_name.setText(brandBean_AZ.getName());

        return convertView;
    }

    public final class ViewHolder {

        private LinearLayout ll_first_character;
        public TextView tv_first_character;
        public TextView tv_short_name;
        public TextView tv_full_name;
        private ImageView brand_list_closed;//品牌列表右侧的标示图片

    }

    /**
     * Scans from index 0, comparing each brand's first char with the int section, and returns the
     * first match or -1 when no brand starts with it; e.g. first characters A, A, B with section
     * 'B' return 2. Because getView calls it for every row, binding one row costs time in
     * proportion to the list length.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            BrandBean brandBean_AZ = brandList_AZ.get(i);
            char firstChar = brandBean_AZ.getFirstCharacter().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
