/*
 * Shows information search results as image cards with titles and opens the article's web page
 * when a card is tapped. Each bind resizes the image to a card shape based on width and loads it
 * from its URL or from the image base URL plus its path. It also sets a click listener for that
 * row's item. The list comes from the constructor and can be swapped with setList.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.InformationBean;
import com.calranix.g98.ui.activity_selectinformation.AdvertInforWebActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.Contents;

import java.util.ArrayList;

public class InforSerachAdapter extends BaseAdapter {
    private Context           context;
    private ArrayList<InformationBean> list;


    public InforSerachAdapter(Context context, ArrayList<InformationBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(ArrayList<InformationBean> list) {
        // Only the reference is replaced; the list view shows the new data after
        // notifyDataSetChanged.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_lv_infor_infor, null);
            new ViewHolderInfor(view);
        }

        ViewHolderInfor viewHolderInfor = (ViewHolderInfor) view.getTag();

        viewHolderInfor.tv_infor.setText(list.get(position).getTitle());
        // Resizing on every bind gives recycled rows the same card size, because the size depends
        // only on the width value.
        setImageSize(viewHolderInfor.iv_infor);
        String image = list.get(position).getImageUrl();
        // Only a placeholder is set here, so a failed load keeps the placeholder image.
        if (image.contains("http://") || image.contains("https://")) {
            Glide.with(context).load(list.get(position).getImageUrl())
                    .placeholder(R.mipmap.default_head_black).crossFade().into(viewHolderInfor.iv_infor);
        } else {
            Glide.with(context).load(Contents.BASE_URL_IMAGE+list.get(position).getImageUrl())
                    .placeholder(R.mipmap.default_head_black).crossFade().into(viewHolderInfor.iv_infor);
        }
        // The listener captures the final position, so it is replaced on each bind to keep up with
        // recycling.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, AdvertInforWebActivity.class)
                        .putExtra("title",list.get(position).getTitle())
                        .putExtra("url",list.get(position).getLinkUrl())
                        .putExtra("shareurl",list.get(position).getShareurl())
                        .putExtra("imgurl",list.get(position).getImageUrl()).putExtra("showname","1"));
            }
        });

        return view;
    }


    /**
     * Width is the MakeToast.getWidth value less 4/31 of it, and height follows a 32/65 ratio.
     * With 620 that gives 540 by 265 (265.8 truncated) and a 20 pixel top margin.
     */
    private void setImageSize(View view) {
        double width = MakeToast.getWidth(context);
       LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams((int) (width - width * (4.0/31f)), (int) (((width - width * (4.0/31f)) * 32f / 65f)));
        ll.setMargins(0, (int) (width * (1.0/31f)), 0, 0);

        view.setLayoutParams(ll);
    }


    static class ViewHolderInfor {
        private ImageView iv_infor;
        private TextView  tv_infor;

        public ViewHolderInfor(View view) {
            iv_infor = (ImageView) view.findViewById(R.id.iv_infor_inforImage);
            tv_infor = (TextView) view.findViewById(R.id.tv_infor_inforImage);
            view.setTag(this);
        }
    }
}
