/*
 * Binds InformationBean items to grid cells showing a title and a cover image sized from
 * MakeToast.getWidth, and opens AdvertWebActivity for the tapped item. The list is given through
 * setList. getView inflates a cell only when none is recycled and keeps its views in a
 * ViewHolderTime stored as the tag. Each call then rebinds the text, the image, the click listener
 * and the image size. A tap logs a click event carrying the title to both analytics agents before
 * starting the activity.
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
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.Contents;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class TimeMagazineAdapter extends BaseAdapter {

    private Context context;
    private List<InformationBean> list;


    public TimeMagazineAdapter(Context context) {
        this.context = context;

    }

    /**
     * Swaps the list without notifying observers. It must be set before the grid asks for its
     * count.
     */
    public void setList(List<InformationBean> list) {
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
        // The holder constructor tags the fresh view, so getTag below works for new and recycled
        // cells.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_gv_time_singe,null);
            final ViewHolderTime holder = new ViewHolderTime(view);
        }

        final ViewHolderTime holder = (ViewHolderTime) view.getTag();
        holder.tv_left_text.setText(list.get(i).getTitle());

        // A value with an http or https scheme anywhere is loaded as it is, and anything else is
        // prefixed with Contents.BASE_URL_IMAGE. The default image covers loading and failure.
        if (list.get(i).getImageUrl().contains("http://") || list.get(i).getImageUrl().contains("https://")){
            Glide.with(context)
                    .load(list.get(i).getImageUrl())
                    .error(R.mipmap.default_head_black)
                    .placeholder(R.mipmap.default_head_black)
                    .crossFade()
                    .into(holder.iv_left);
        }else {
            Glide.with(context)
                    .load(Contents.BASE_URL_IMAGE+list.get(i).getImageUrl())
                    .error(R.mipmap.default_head_black)
                    .placeholder(R.mipmap.default_head_black)
                    .crossFade()
                    .into(holder.iv_left);
        }

        // The listener is replaced on each bind so a recycled cell opens the item now at position
        // i.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("内容名称", list.get(i).getTitle());
                MobclickAgent.onEvent(context, "clk_msg_item", map);
                TCAgent.onEvent(context, "clk_msg_item", "clk_msg_item", map);
                // The extras carry the raw image value; the prefixed address built above is not
                // passed on.
                context.startActivity( new Intent(context, AdvertWebActivity.class)
                        .putExtra("title", list.get(i).getTitle())
                        .putExtra("shareurl", list.get(i).getShareurl())
                        .putExtra("url", list.get(i).getLinkUrl())
                        .putExtra("imgurl", list.get(i).getImageUrl())
                        .putExtra("showname", "1"));

            }
        });

        // Image width is 0.375 of MakeToast.getWidth, and the height keeps a 29:39 ratio. A width
        // of 1080 gives 405 wide and 405*39/29, about 544.7, truncated to 544 tall. All four
        // margins are equal and scale from the same width.
        int width = MakeToast.getWidth(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width * 0.375), (int) (width * 0.375 * 39 / 29));
        int gap = (int) (width * 0.024193548387096774);
        layoutParams.setMargins(gap, gap, gap, gap);
        holder.iv_left.setLayoutParams(layoutParams);

        return view;

    }


    /**
     * Static, so it holds no reference to the adapter. Its constructor registers itself as the
     * view's tag.
     */
    static class ViewHolderTime {
        private ImageView iv_left;
        private TextView tv_left_text;
        private LinearLayout layout_time;

        public ViewHolderTime(View view) {
            iv_left = (ImageView) view.findViewById(R.id.iv_infor_time_right);
            tv_left_text = (TextView) view.findViewById(R.id.tv_infor_time_left);
            layout_time = (LinearLayout) view.findViewById(R.id.layout_time);
            view.setTag(this);
        }
    }


}
