/*
 * Fills a grid of categories, with each cell showing a label and an icon loaded by Glide. The list
 * is given to the constructor and read directly, so it must not be null, and getCount is its size.
 * Cells are recycled through a ViewHolder stored as the view's tag.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.PointTypeBean;
import com.calranix.g98.utils.base.Contents;

import java.util.ArrayList;

public class ClassficationTypeAdpter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<PointTypeBean> typeBeansList;
    private Context context;

    public ClassficationTypeAdpter(Context context, ArrayList<PointTypeBean> typeBeansList) {
        this.typeBeansList = typeBeansList;
        this.context = context;
        // The inflater is created once here and reused for every new cell.
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return typeBeansList.size();
    }

    @Override
    public Object getItem(int position) {
        return typeBeansList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new cell gets its views looked up once and cached in the holder; a recycled cell
        // reuses that holder through its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout params of the cell's root are not applied.
            convertView = mInflater.inflate(R.layout.classi_grid_item_text, null);
            holder.tv_classification_item = (TextView) convertView.findViewById(R.id.tv_classification_item);
            holder.iv_classification_item = (ImageView) convertView.findViewById(R.id.iv_classification_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_classification_item.setText(typeBeansList.get(position).getLabel());
        // An image URL that contains a scheme is loaded as given; any other value gets
        // Contents.BASE_URL_IMAGE in front. The default image is shown while loading and on
        // failure.
        if(typeBeansList.get(position).getImageUrl().contains("http://") || typeBeansList.get(position).getImageUrl().contains("https://")){
            Glide.with(context).load(typeBeansList.get(position).getImageUrl())
                    .error(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.default_head)
                    .into(holder.iv_classification_item);
        }else{
            Glide.with(context).load(Contents.BASE_URL_IMAGE + typeBeansList.get(position).getImageUrl())
                    .error(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.default_head)
                    .into(holder.iv_classification_item);
        }
        return convertView;
    }

    /**
     * Caches the label and icon views of a cell so that getView does not search for them again.
     */
    public final class ViewHolder {
        public TextView tv_classification_item;
        private ImageView iv_classification_item;
    }
}
