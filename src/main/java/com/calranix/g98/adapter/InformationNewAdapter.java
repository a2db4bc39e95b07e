/*
 * Binds the same InformationBean list to three row layouts. Type "3" beans become magazine rows
 * holding one inflated child per magazine; other beans become large or small image rows, depending
 * on getDefaultImg. Instead of holders, each row view and each magazine child carries its own bean
 * as the tag and shares one click listener. That listener reads the tag back and hands it to
 * startWebView, where the bean's type picks the activity to open. Views are found again on every
 * bind, and images load through refreshImg. setList must run before the first bind, because it
 * also creates the inflater.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.InformationBean;
import com.calranix.g98.ui.activity_selectinformation.AdvertInforWebActivity;
import com.calranix.g98.ui.activity_selectinformation.AdvertStoreWebActivity;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.ui.activity_selectinformation.WebSanlonActivity;
import com.calranix.g98.utils.base.Contents;

import java.util.List;

/**
 * 资讯多类型布局
 */
public class InformationNewAdapter extends BaseAdapter {
    /**
     * View type values 0 to 2, which must stay below getViewTypeCount.
     */
    private static final int TYPE_LARGE = 0x0;
    private static final int TYPE_SMALL = 0x01;
    private static final int TYPE_MAGAZINE = 0x2;

    private List<InformationBean> list;

    private LayoutInflater inflater;


    private Context context;

    /**
     * One listener serves both rows and magazine children; the tag set in getView decides what
     * opens. An exception from the cast or from starting the activity is printed and ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                InformationBean bean = (InformationBean) v.getTag();
                startWebView(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    public void setList(List<InformationBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);

    }

    public InformationNewAdapter(Context context) {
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
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        InformationBean bean = list.get(position);
        // The magazine check comes first. Of the other beans, only "moblie" gives the small
        // layout; "default", null or any other value gives the large one.
        if (bean.getType().equals("3")) return TYPE_MAGAZINE;
        String defaultImg = list.get(position).getDefaultImg();
        if ("default".equals(defaultImg)) return TYPE_LARGE;
        if ("moblie".equals(defaultImg)) return TYPE_SMALL;
        return TYPE_LARGE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_LARGE:
                    // Inflating against the parent without attaching keeps the root's layout
                    // params from XML.
                    convertView = inflater.inflate(R.layout.item_infor_large_activity, parent, false);
                    break;
                case TYPE_SMALL:
                    convertView = inflater.inflate(R.layout.item_infor_small_activity, parent, false);
                    break;
                case TYPE_MAGAZINE:
                    convertView = inflater.inflate(R.layout.item_infor_time_magazine, parent, false);
                    break;
            }
        }

        InformationBean bean = list.get(position);
        // Tag and listener are reset on every bind, so a recycled view opens its current bean.
        convertView.setTag(bean);
        convertView.setOnClickListener(clickListener);
        switch (type) {
            case TYPE_LARGE:
            case TYPE_SMALL:
                // Large and small layouts share these view ids, so both are bound by the same
                // code.
                ImageView img = (ImageView) convertView.findViewById(R.id.iv_activity_image);
                TextView title = (TextView) convertView.findViewById(R.id.tv_infor_title);
                TextView view = (TextView) convertView.findViewById(R.id.tv_infor_message);
                refreshImg(bean, img);
                title.setText(bean.getTitle());
                break;
            case TYPE_MAGAZINE:

                ViewGroup magazine_layout = (ViewGroup) convertView.findViewById(R.id.item_info_magazine_layout);
                // match the number of child views to the number of magazines
                int childCount = magazine_layout.getChildCount();
                int size = bean.getMags().size();
                // E.g. a recycled row with 1 child and 3 magazines inflates 2 more, one with 4
                // children and 2 magazines removes the last 2, and an empty magazine list removes
                // all children.
                if (childCount < size) {
                    for (int i = 0; i < size - childCount; i++) {
                        View item = inflater.inflate(R.layout.item_infor_time_magazine_item, magazine_layout, false);
                        magazine_layout.addView(item);
                    }
                } else if (childCount > size) {
                    for (int i = 0; i < childCount - size; i++) {
                        magazine_layout.removeViewAt(magazine_layout.getChildCount() - 1);
                    }
                }
                childCount = magazine_layout.getChildCount();
                // Once adjusted, child i shows magazine i and carries it as its tag, so tapping a
                // child opens that magazine rather than the row's own bean.
                for (int i = 0; i < childCount && i < size; i++) {
                    InformationBean b = bean.getMags().get(i);
                    View item = magazine_layout.getChildAt(i);

                    ImageView zzimg = (ImageView) magazine_layout.getChildAt(i).findViewById(R.id.iv_info_time_img);
                    TextView zztext = (TextView) magazine_layout.getChildAt(i).findViewById(R.id.iv_info_time_txt);

                    refreshImg(b, zzimg);
                    zztext.setText(b.getTitle());
                    item.setTag(b);
                    item.setOnClickListener(clickListener);
                }

                break;
        }
        return convertView;
    }


    /**
     * Resets to the default picture before loading, so a recycled view never flashes its old
     * image; a null URL leaves the default in place.
     */
    void refreshImg(InformationBean bean, ImageView view) {
        view.setImageResource(R.mipmap.default_head_black);
        refreshImg(bean.getImageUrl(), view);
    }

    private void refreshImg(String url, ImageView view) {
        if (url != null) {
            // Absolute URLs load as given; anything else is prefixed with Contents.BASE_URL_IMAGE.
            if (url.contains("http://") || url.contains("https://")) {
                try {
                    Glide.with(context).load(url).error(R.mipmap.default_head_black).into(view);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Glide.with(context).load(Contents.BASE_URL_IMAGE + url).error(R.mipmap.default_head_black).into(view);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Types "1", "2" and "3" open three web activities with the same extras. Type "4" opens
     * WebSanlonActivity with the bean id and a fixed title, and without the showname extra. Any
     * other type opens nothing.
     */
    void startWebView(InformationBean bean) {
        if ("1".equals(bean.getType())) {
            context.startActivity(new Intent(context, AdvertStoreWebActivity.class)
                    .putExtra("title", bean.getTitle())
                    .putExtra("shareurl", bean.getShareurl())
                    .putExtra("url", bean.getLinkUrl())
                    .putExtra("imgurl", bean.getImageUrl())
                    .putExtra("showname", "1"));
        } else if ("2".equals(bean.getType())) {
            context.startActivity(new Intent(context, AdvertInforWebActivity.class)
                    .putExtra("title", bean.getTitle())
                    .putExtra("shareurl", bean.getShareurl())
                    .putExtra("url", bean.getLinkUrl())
                    .putExtra("imgurl", bean.getImageUrl())
                    .putExtra("showname", "1"));
        } else if ("3".equals(bean.getType())) {
            context.startActivity(new Intent(context, AdvertWebActivity.class)
                    .putExtra("title", bean.getTitle())
                    .putExtra("shareurl", bean.getShareurl())
                    .putExtra("url", bean.getLinkUrl())
                    .putExtra("imgurl", bean.getImageUrl())
                    .putExtra("showname", "1"));
        } else if ("4".equals(bean.getType())) {
            context.startActivity(new Intent(context, WebSanlonActivity.class)
                    .putExtra("id", bean.getId())
                    .putExtra("title", "会员沙龙")
                    .putExtra("url", bean.getLinkUrl())
                    .putExtra("imgurl", bean.getImageUrl())
                    .putExtra("shareurl", bean.getShareurl()));
        }
    }
}
