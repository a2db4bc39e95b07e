/*
 * Binds an ArrayList of InformationBean items to rows with an image, a plain title and a short
 * description, and opens AdvertStoreWebActivity for the tapped item. The list comes from the
 * constructor and can be swapped with setList. getView inflates a row only when none is recycled
 * and keeps its views in a ViewHolderStore set as the view's tag. Each call then rebinds the
 * content and the click handling.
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
import com.calranix.g98.ui.activity_selectinformation.AdvertStoreWebActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.Contents;

import java.util.ArrayList;

public class StoreInforHomeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<InformationBean> list;


    public StoreInforHomeAdapter(Context context, ArrayList<InformationBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the list without notifying observers, so the caller must refresh the view afterwards.
     */
    public void setList(ArrayList<InformationBean> list) {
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Constructing the holder tags the fresh view with it, so the getTag call below returns a
        // holder for new and recycled rows alike.
        if (view == null){
            view= LayoutInflater.from(context).inflate(R.layout.item_infor_activity,null);
            ViewHolderStore holder = new ViewHolderStore(view);
        }
        ViewHolderStore holder = (ViewHolderStore) view.getTag();



        // A value with an http or https scheme anywhere loads directly, and any other value is
        // prefixed with Contents.BASE_URL_IMAGE. Only a placeholder is set here; no separate error
        // image is given.
        if (list.get(i).getImageUrl().contains("http://") || list.get(i).getImageUrl().contains("https://")){
            Glide.with(context)
                    .load(list.get(i).getImageUrl())
                    .placeholder(R.mipmap.default_head_black)
                    .crossFade()
                    .into(holder.iv_store);
        }else {
            Glide.with(context)
                    .load(Contents.BASE_URL_IMAGE + list.get(i).getImageUrl())
                    .placeholder(R.mipmap.default_head_black)
                    .crossFade()
                    .into(holder.iv_store);
        }


        holder.tv_store_title.setText(list.get(i).getTitle());

        holder.tv_store_message.setText(list.get(i).getShortDesc());

        // The listener is reassigned on each bind so the captured position i matches the row's
        // current item. The extras carry the raw image value, not the prefixed address.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, AdvertStoreWebActivity.class)
                        .putExtra("title", list.get(i).getTitle())
                        .putExtra("url", list.get(i).getLinkUrl())
                        .putExtra("shareurl", list.get(i).getShareurl())
                        .putExtra("imgurl", list.get(i).getImageUrl())
                        .putExtra("showname", "1"));

            }
        });
        return view;

    }

    /**
     * Caches the row's views. Its constructor also sets ll_layout to full parent width and a fifth
     * of MakeToast.getHeight(context) in height; for example, 1920 gives 384.
     */
    class ViewHolderStore {

        private TextView tv_store_message;
        private TextView tv_store_title;
        private ImageView iv_store;
        private LinearLayout ll_layout;


        public ViewHolderStore(View view) {
            tv_store_message = (TextView) view.findViewById(R.id.tv_infor_message);
            tv_store_title = (TextView) view.findViewById(R.id.tv_infor_title);
            iv_store = (ImageView) view.findViewById(R.id.iv_activity_image);
            ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
            double v = MakeToast.getHeight(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (v * 0.2));
            ll_layout.setLayoutParams(params);
            view.setTag(this);
        }
    }


}
