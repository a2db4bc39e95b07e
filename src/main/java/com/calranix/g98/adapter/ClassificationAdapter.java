/*
 * Builds one list row per category bean: a category picture and name, an optional advertisement
 * banner taken from the first advertisement entry, and a non-scrolling grid of subtypes fed by
 * ClassficationTypeAdpter. Each row has two faces, a front FrameLayout and an alternate
 * RelativeLayout. Tapping the front resets every visible row to its front and then animates the
 * tapped row into its alternate face, and tapping the alternate animates it back. Taps on the
 * banner and on grid items start other activities, with extras taken from the advertisement's jump
 * type or the tapped subtype's label. Rows are inflated anew on every getView call instead of
 * reusing convertView.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.ClassiFicationBean;
import com.calranix.g98.bean.PointTypeBean;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationItemActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.widgets.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassificationAdapter extends BaseAdapter {
    private Context context;
    /**
     * Static and overwritten by each constructor call, so all instances share the width of the
     * display metrics read last.
     */
    private static int screenWidth;
    private ArrayList<ClassiFicationBean> classiFicationList;
    private LayoutInflater mInflater;
    private AdvertisementsBeans advertisementsBeans;
    private String jumpType;
    private HashMap<Integer, View> rowViews = new HashMap<Integer, View>();

    public ClassificationAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // The two animations are loaded once and shared by every row; each click sets a new
        // listener on them, so only the listener set by the latest click receives the end
        // callback.
        animation = AnimationUtils.loadAnimation(context, R.anim.top_to_buttom);
        animation_bg = AnimationUtils.loadAnimation(context, R.anim.top_to_buttom_bg);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    public void setData(ArrayList<ClassiFicationBean> classiFicationList) {
        this.classiFicationList = classiFicationList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return classiFicationList == null ? 0 : classiFicationList.size();
    }

    @Override
    public Object getItem(int position) {
        // Calls get directly, so it throws if setData has not been called with a list.
        return classiFicationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    Animation animation;
    Animation animation_bg;

    @Override
    public View getView(final int firstPosition, View convertView, ViewGroup parent) {

        // A new view and holder are built on every call and convertView is ignored; each row
        // therefore starts with its front face showing, whatever state it had before scrolling
        // away.
        ViewHolder holder = new ViewHolder();
        View view = mInflater.inflate(R.layout.classificationitem, null);
        holder.classifiction_layout_main = (LinearLayout) view.findViewById(R.id.classifiction_layout_main);
        holder.classifiction_layout = (FrameLayout) view.findViewById(R.id.classifiction_layout);
        holder.classifiction_name = (TextView) view.findViewById(R.id.classifiction_name);
        holder.classifiction_name_eng = (TextView) view.findViewById(R.id.classifiction_name_eng);
        holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        holder.classifiction_Rlayout = (RelativeLayout) view.findViewById(R.id.classifiction_Rlayout);
        holder.classifiction_name_R = (TextView) view.findViewById(R.id.classifiction_name_R);
        holder.iv_advertisement = (ImageView) view.findViewById(R.id.iv_advertisement);
        // The banner fills the screen width at a quarter of that height, for example 1080 x 270
        // px.
        holder.iv_advertisement.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth / 4));
        holder.classifiction_item_grid = (NoScrollGridView) view.findViewById(R.id.classifiction_item_grid);

        final ClassiFicationBean bean = classiFicationList.get(firstPosition);

        // Absolute http/https URLs are loaded as given; other values are taken as paths relative
        // to Contents.BASE_URL_IMAGE.
        if (bean.getPicUrl().contains("http://") || bean.getPicUrl().contains("https://")) {
            Glide.with(context)
                    .load(bean.getPicUrl())
                    .error(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.default_head)
                    .into(holder.iv_pic);
        } else {
            Glide.with(context)
                    .load(Contents.BASE_URL_IMAGE + bean.getPicUrl())
                    .error(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.default_head)
                    .into(holder.iv_pic);
        }
        holder.classifiction_name.setText(bean.getName());
        // The name is set on both faces so that it stays readable after the row is flipped.
        holder.classifiction_name_R.setText(bean.getName());

        // getAdvList must not be null; an empty list shows the default image here, and the banner
        // is hidden further down.
        if (bean.getAdvList().size() == 0) {
            holder.iv_advertisement.setImageResource(R.mipmap.default_head);
        } else {
            if (bean.getAdvList().get(0).getAdvPic().contains("http://") || bean.getAdvList().get(0).getAdvPic().contains("https://")) {
                Glide.with(context)
                        .load(bean.getAdvList().get(0).getAdvPic())
                        .error(R.mipmap.default_head)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.mipmap.default_head)
                        .into(holder.iv_advertisement);
            } else {
                Glide.with(context)
                        .load(Contents.BASE_URL_IMAGE + bean.getAdvList().get(0).getAdvPic())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.mipmap.default_head)
                        .placeholder(R.mipmap.default_head)
                        .into(holder.iv_advertisement);
            }
        }

        // Uses the ListView's currently attached children, so every child must be inflated from
        // classificationitem; a child without these ids would make findViewById return null and
        // throw.
        holder.classifiction_layout.setOnClickListener(v -> {
            // Collapse every other visible item first
            for (int i = 0; i < parent.getChildCount(); i++) {
                Log.e("damai", "i =" + i);
                FrameLayout classifiction_layout = (FrameLayout) parent.getChildAt(i).findViewById(R.id.classifiction_layout);
                RelativeLayout classifiction_Rlayout = (RelativeLayout) parent.getChildAt(i).findViewById(R.id.classifiction_Rlayout);
                classifiction_layout.setVisibility(View.VISIBLE);
                classifiction_Rlayout.setVisibility(View.GONE);
            }

            Log.e("damai", "position" + firstPosition);
            // Only the alternate layout is animated, while the front stays visible until the
            // animation ends; the listener is attached after the animation starts, which still
            // works because the end callback arrives later on the UI thread.
            holder.classifiction_Rlayout.startAnimation(animation_bg);
            holder.classifiction_name_eng.setVisibility(View.GONE);
            animation_bg.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //如果点中的，消失，展示下一个layout
                    holder.classifiction_layout.setVisibility(View.GONE);
                    holder.classifiction_Rlayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        });

        holder.classifiction_Rlayout.setOnClickListener(v -> {
            // The reverse flip waits for the animation to finish before swapping the faces, the
            // same way the forward flip does.
            holder.classifiction_Rlayout.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    holder.classifiction_Rlayout.setVisibility(View.GONE);
                    holder.classifiction_layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        });

        // With no advertisements the banner gets no click listener, so the jump-type switch below
        // always has an entry at index 0.
        if (bean.getAdvList().size() == 0) {
            holder.iv_advertisement.setVisibility(View.GONE);
        } else {
            Log.i("damai", "GetCategoryData: " + jumpType);
            holder.iv_advertisement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads classiFicationList again instead of the captured bean, so
                    // after setData it acts on whatever list is current at firstPosition. Unknown
                    // jump types, and "6", fall through and do nothing.
                    switch (classiFicationList.get(firstPosition).getAdvList().get(0).getAdvJumpType()) {
                        case "1"://连接地址
                            context.startActivity(new Intent(context, AdvertWebActivity.class).putExtra("title", classiFicationList.get(firstPosition).getAdvList().get(0).getLabel()).
                                    putExtra("url", classiFicationList.get(firstPosition).getAdvList().get(0).getAdvLinkUrl())
                                    .putExtra("shareurl", classiFicationList.get(firstPosition).getAdvList().get(0).getShareurl())
                                    .putExtra("imgurl", classiFicationList.get(firstPosition).getAdvList().get(0).getAdvPic())
                                    .putExtra("showname", classiFicationList.get(firstPosition).getAdvList().get(0).getShowName()));
                            break;
                        case "2"://商品编码
                            // Opens the commodity page with its id, title and sku from the first
                            // advertisement entry.
                            context.startActivity(new Intent(context, CommodityInformationActivity.class)
                                    .putExtra("commodityId", classiFicationList.get(firstPosition).getAdvList().get(0).getAdvCommodityId())
                                    .putExtra("goods_name", classiFicationList.get(firstPosition).getAdvList().get(0).getTitle())
                                    .putExtra("sku", classiFicationList.get(firstPosition).getAdvList().get(0).getAdvSku()));
                            break;
                        case "3"://广告品牌的编码
                            // Brand-label jumps send jumpType 2, whereas subtype grid taps below
                            // send jumpType 1 to the same activity.
                            context.startActivity(new Intent(context, ClassiFicationItemActivity.class)
                                    .putExtra("name", classiFicationList.get(firstPosition).getAdvList().get(0).getBrandLabel())
                                    .putExtra("jumpType", 2));
                            break;
                        case "6":
                            break;
                    }
                }
            });
        }

        // A new grid adapter is created for each bind, taking this category's type list.
        ClassficationTypeAdpter classficationTypeAdpter = new ClassficationTypeAdpter(context, bean.getTypeList());
        holder.classifiction_item_grid.setAdapter(classficationTypeAdpter);
        holder.classifiction_item_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ClassiFicationItemActivity.class);
                // The grid position indexes the category's type list directly, so grid items must
                // map one-to-one onto getTypeList entries.
                intent.putExtra("name", classiFicationList.get(firstPosition).getTypeList().get(position).getLabel());
                intent.putExtra("jumpType", 1);
                context.startActivity(intent);
            }
        });

        // A transparent selector removes the grid's default press highlight.
        holder.classifiction_item_grid.setSelector(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        return view;
    }

    /**
     * Holds the views looked up in getView; it is never stored as a tag and only lives as long as
     * the click-listener closures that capture it.
     */
    public final class ViewHolder {
        private LinearLayout classifiction_layout_main;
        private FrameLayout classifiction_layout;
        private TextView classifiction_name;
        private TextView classifiction_name_eng;
        private ImageView iv_pic;
        private RelativeLayout classifiction_Rlayout;
        private TextView classifiction_name_R;
        private ImageView iv_advertisement;
        private NoScrollGridView classifiction_item_grid;
    }
}
