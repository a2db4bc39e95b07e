/*
 * Lists information articles, each a title over an image, and opens a web page for the tapped
 * item. The list comes in through setList, and getCount reads it directly, so it must be set
 * before the adapter is attached. A tap sends one click event with the article title to both
 * analytics agents. It then starts AdvertInforWebActivity with the title, share URL, link URL,
 * image URL and a showname flag of "1".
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
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class InforAdapter extends BaseAdapter {
    private Context           context;
    private List<InformationBean> list;


    public InforAdapter(Context context) {
        this.context = context;
    }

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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_infor_large_activity2, null);
            new ViewHolderInfor(view);
        }

        // The holder's constructor tagged the view, whether the view was inflated just now or
        // recycled.
        ViewHolderInfor viewHolderInfor = (ViewHolderInfor) view.getTag();

        viewHolderInfor.tv_infor.setText(list.get(position).getTitle());

            String image = list.get(position).getImageUrl();
            // URLs that already hold a scheme load as given, and bare paths are appended to the
            // image base URL. The black default image covers both loading and failure.
            if (image.contains("http://") || image.contains("https://")) {
                Glide.with(context).load(list.get(position).getImageUrl())
                        .error(R.mipmap.default_head_black).placeholder(R.mipmap.default_head_black).crossFade()
                        .into(viewHolderInfor.iv_infor);
            } else {
                Glide.with(context).load(Contents.BASE_URL_IMAGE+list.get(position).getImageUrl())
                        .error(R.mipmap.default_head_black).placeholder(R.mipmap.default_head_black).crossFade()
                        .into(viewHolderInfor.iv_infor);
            }
        // Registered again on each bind so the captured position belongs to the row now shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map3 = new HashMap<>();
                map3.put("内容名称", list.get(position).getTitle());
                // Both analytics calls use the event id "clk_msg_item" and the same one-entry map
                // keyed by content name.
                MobclickAgent.onEvent(context, "clk_msg_item", map3);
                TCAgent.onEvent(context,"clk_msg_item","clk_msg_item", map3);
                context.startActivity(new Intent(context, AdvertInforWebActivity.class)
                        .putExtra("title",list.get(position).getTitle())
                        .putExtra("shareurl",list.get(position).getShareurl())
                        .putExtra("url",list.get(position).getLinkUrl())
                        .putExtra("imgurl",list.get(position).getImageUrl()).putExtra("showname","1"));
            }
        });

        return view;
    }


    /**
     * Sets the width to the MakeToast.getWidth value less 4/31 of it and the height to that width
     * times 32/65, with a top margin of 1/31 of the value. Example: 310 gives 270 wide, 132 high
     * (132.92 truncated) and a 10 pixel margin.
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
