/*
 * Binds a list of InformationBean items to list rows showing an image, a bold title and a short
 * description, and opens AdvertStoreWebActivity when a row is tapped. The owner supplies the list
 * through setList before the list view asks for rows. getView inflates a row only when none is
 * recycled and keeps its views in a ViewHolderStore stored as the view's tag. Each call then
 * rebinds the image, the text and the click listener. Each tap logs a click event with the item's
 * title to both analytics agents before starting the web activity.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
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
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class StoreInforAdapter extends BaseAdapter {
    private Context context;
    private List<InformationBean> list;

    public StoreInforAdapter(Context context) {
        this.context = context;

    }

    /**
     * Replaces the backing list without notifying observers, so the caller refreshes the view
     * itself. getCount reads this field directly, so it must be set before the adapter is shown.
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
        // Only a fresh row is inflated. The ViewHolderStore constructor stores itself as the
        // view's tag, which lets the getTag call below serve new and recycled rows alike.
        if (view == null){
            view= LayoutInflater.from(context).inflate(R.layout.item_infor_small_activity2,null);
            ViewHolderStore holder = new ViewHolderStore(view);
        }
        ViewHolderStore holder = (ViewHolderStore) view.getTag();

        // A value containing an http or https scheme anywhere is loaded as it is. Any other value
        // is treated as a path and prefixed with Contents.BASE_URL_IMAGE, so "pic/a.jpg" becomes
        // BASE_URL_IMAGE + "pic/a.jpg". The default image shows while loading and on failure.
        if (list.get(i).getImageUrl().contains("http://") || list.get(i).getImageUrl().contains("https://")){
            Glide.with(context)
                    .load(list.get(i).getImageUrl())
                    .error(R.mipmap.default_head_black)
                    .placeholder(R.mipmap.default_head_black)
                    .crossFade()
                    .into(holder.iv_store);
        }else {
            Glide.with(context)
                    .load(Contents.BASE_URL_IMAGE + list.get(i).getImageUrl())
                    .error(R.mipmap.default_head_black)
                    .placeholder(R.mipmap.default_head_black)
                    .crossFade()
                    .into(holder.iv_store);
        }


        holder.tv_store_title.setText(change(list.get(i).getTitle()));
        holder.tv_store_message.setText(list.get(i).getShortDesc());

        // The listener is replaced on every bind, so a recycled row opens the item now at position
        // i rather than the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("内容名称", list.get(i).getTitle());
                MobclickAgent.onEvent(context, "clk_msg_item", map);
                TCAgent.onEvent(context, "clk_msg_item", "clk_msg_item", map);
                // The title, share address, link and raw image value are passed as extras. The
                // image value is passed without the prefix that the load above may add.
                context.startActivity(new Intent(context, AdvertStoreWebActivity.class)
                        .putExtra("title", list.get(i).getTitle())
                        .putExtra("shareurl", list.get(i).getShareurl())
                        .putExtra("url", list.get(i).getLinkUrl())
                        .putExtra("imgurl", list.get(i).getImageUrl())
                        .putExtra("showname", "1"));

            }
        });
        return view;
    }

    /**
     * Wraps the whole text in one bold span. SPAN_EXCLUSIVE_INCLUSIVE means text later appended at
     * the end would also be bold, while text inserted at the start would not.
     */
    private SpannableStringBuilder change(String text){
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        builder.setSpan(boldSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Sizes a view to a third of MakeToast.getWidth with a 246:190 aspect. For a width of 1080
     * that gives 360 wide and 360*190/246, truncated to 278, tall. The margins are fixed fractions
     * of the same width.
     */
    private void setImageSize(View view) {
        double v = MakeToast.getWidth(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (v / 3), (int) (v / 3 * 190 / 246));
        params.setMargins((int) (v * 0.008064516129032258), (int) (v * 0.024193548387096774), (int) (v * 0.03225806451612903), (int) (v * 0.024193548387096774));
        view.setLayoutParams(params);
    }

    /**
     * Holds the row's views. Building one also sets the row container to full width and to a fifth
     * of MakeToast.getHeight(context), truncated, so 1920 gives rows 384 tall.
     */
    class ViewHolderStore {
        private LinearLayout ll_layout;
        private ImageView iv_store;
        private TextView tv_store_message;
        private TextView tv_store_title;
        public ViewHolderStore(View view) {
            tv_store_message = view.findViewById(R.id.tv_infor_message);
            tv_store_title = view.findViewById(R.id.tv_infor_title);
            iv_store = view.findViewById(R.id.iv_activity_image);
            ll_layout = view.findViewById(R.id.ll_layout);
            double v = MakeToast.getHeight(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (v * 0.2));
            ll_layout.setLayoutParams(params);
            view.setTag(this);
        }
    }
}
