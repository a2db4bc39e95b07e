/*
 * Fills a grid of brand images, one cell per BrandBean, sizing each image from the screen width
 * and loading it with Glide. Views are cached per position in rowViews instead of being recycled
 * through convertView, so each position keeps its own view for the adapter's lifetime, also across
 * setData. Cells after the first are shown or hidden through alpha, following the static flag
 * ClassiFicationActivity.frist, which getView reads on every call.
 */
package com.calranix.g98.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.BrandBean;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationActivity;
import com.calranix.g98.utils.base.Contents;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 品牌图片适配器
 */
//1.继承BaseAdapter
public class BrandAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BrandBean> brandList;
    /**
     * Maps position to its row view; this class never removes entries, so the map grows to the
     * highest position shown and setData does not reset it.
     */
    public HashMap<Integer, View> rowViews = new HashMap<Integer, View>();
    Animation animation;
    //2.创建一个LayoutInflater对象
    private LayoutInflater mInflater;

    //3.初始化Adapter中需传递必要参数
    public BrandAdapter(Context context) {
        super();
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<BrandBean> list) {
        this.brandList = list;
        notifyDataSetChanged();
    }

    //4.实现三个方法并进行非空判断
    @Override
    public int getCount() {
        return brandList == null ? 0 : brandList.size();
    }

    @Override
    public Object getItem(int position) {
        return brandList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared field holding the holder of the most recent getView call; each call assigns it before
     * using it.
     */
    ViewHolder holder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The passed convertView is not used. A view is built once per position and later fetched
        // from rowViews, with its holder kept in the tag.
        if (rowViews.get(position) == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.brand_grid_item_pic, null);
            holder.brand_grid_item_pic = (ImageView) convertView.findViewById(R.id.brand_grid_item_pic);
            rowViews.put(position, convertView);
            convertView.setTag(holder);
        } else {
            convertView = rowViews.get(position);
            holder = (ViewHolder) convertView.getTag();
        }
        // context must be an Activity, otherwise this cast throws ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams layoutParams = holder.brand_grid_item_pic.getLayoutParams();
        // E.g. on a 1080 px wide display: width (int)(1080*0.3233333) = 349 and height
        // (int)(1080*0.33333333) = 359, so cells are slightly taller than wide.
        layoutParams.width = (int) (display.getWidth() * 0.3233333);
        layoutParams.height = (int) (display.getWidth() * 0.33333333);
        holder.brand_grid_item_pic.setLayoutParams(layoutParams);
        // Same path rule as the banners: a contained http or https scheme means load as given.
        // DiskCacheStrategy.SOURCE caches the original download, and default_head stands in while
        // loading and on error.
        if (brandList.get(position).getPic().contains("http://") || brandList.get(position).getPic().contains("https://")) {
            Glide.with(context)
                    .load(brandList.get(position).getPic())
                    .error(R.mipmap.default_head)
                    .placeholder(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.brand_grid_item_pic);
        } else {
            Glide.with(context)
                    .load(Contents.BASE_URL_IMAGE + brandList.get(position).getPic())
                    .error(R.mipmap.default_head)
                    .placeholder(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.brand_grid_item_pic);
        }

        // Position 0 is not touched here and keeps its current alpha. Other cells become fully
        // opaque when frist is true and fully transparent otherwise, rechecked on every getView.
        if (position > 0) {
            if (ClassiFicationActivity.frist) {
                holder.brand_grid_item_pic.setAlpha(1.0f);
            } else {
                holder.brand_grid_item_pic.setAlpha(0.f);
            }
        }
        return convertView;
    }

    public final class ViewHolder {

        public ImageView brand_grid_item_pic;


    }
}
