/*
 * Shows store entries as grid cells with a name and an image. setList supplies the data without
 * refreshing the view, and getView builds each cell from the bean's name and image URL.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.EatBean;
import com.calranix.g98.utils.base.Contents;

import java.util.List;

public class StoreAdapter extends BaseAdapter {

    private Context context;
    private List<EatBean> list;

    /**
     * Does not call notifyDataSetChanged. It must be called before the adapter is attached,
     * because getCount reads list.size() with no null check.
     */
    public void setList(List<EatBean> list) {
        this.list = list;
    }

    public StoreAdapter(Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new cell and creates a new holder, so convertView is never reused
        // and the tag set by ViewHolder is never read back.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gv_store_food, null);
        ViewHolder holder = new ViewHolder(view);
        holder.tv_store_name.setText(list.get(position).getFunName());
        if (list.get(position).getImage().contains("http://") || list.get(position).getImage().contains("https://")) {
            Glide.with(context.getApplicationContext()).load(list.get(position).getImage()).crossFade().error(R.mipmap.default_head_black).into(holder.iv_store_image);
        } else {
            Glide.with(context.getApplicationContext()).load(Contents.BASE_URL_IMAGE + list.get(position).getImage()).crossFade().error(R.mipmap.default_head_black).into(holder.iv_store_image);
        }
        return view;
    }

    class ViewHolder {

        private TextView tv_store_name;
        private ImageView iv_store_image;

        public ViewHolder(View convertView) {
            iv_store_image = (ImageView) convertView.findViewById(R.id.iv_store_image);
            tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
            convertView.setTag(this);
        }
    }
}
