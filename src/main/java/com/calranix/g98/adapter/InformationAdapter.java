/*
 * Binds a list of InformationBean rows to three ListView row layouts, chosen by the number parsed
 * from each bean's type. Type 1 is a store row with one image, a title and a short text; type 2 is
 * an info row with one image and a title; type 3 is a row showing images and titles of the bean's
 * first two magazines. setList supplies the rows and also builds the inflater from the
 * constructor's context, so it must be called before the list view asks for a count or a row. Each
 * holder sizes its views once from MakeToast measurements and stores itself as the row's tag, and
 * getView reads it back on every bind. Tapping a row or a magazine image starts a web activity
 * with the title, share URL, link URL and image URL of what it shows.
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
import com.calranix.g98.ui.activity_selectinformation.AdvertInforWebActivity;
import com.calranix.g98.ui.activity_selectinformation.AdvertStoreWebActivity;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.Contents;

import java.util.List;

public class InformationAdapter extends BaseAdapter {

    /**
     * Rows in display order. The click listeners in getView read this field when tapped, not when
     * bound, so a tap uses whatever list is set at that moment.
     */
    private List<InformationBean> list;

    private LayoutInflater inflater;


    /**
     * Used to create the inflater, as the Glide context, and to start the web activities on tap.
     */
    private Context context;

    /**
     * The only place the inflater is created. Does not call notifyDataSetChanged itself.
     */
    public void setList(List<InformationBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);

    }

    public InformationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException until setList has supplied a list.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects getItemViewType to return values from 0 to this count minus one, so
        // type strings "0" to "3" fit. getView has layouts only for 1, 2 and 3.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        String type = list.get(position).getType();
        // Parses the type string as a decimal number, e.g. "2" gives 2, the info layout. A
        // non-numeric string makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(type);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderStore holderStore;
        ViewHolderInfor holderInfor;
        ViewHolderTime holderTime;
        int Type = getItemViewType(position);
        // Only a fresh view gets a layout and a holder. ListView hands back
        // a recycled view only for the same view type, so its tag already holds the matching
        // holder.
        if (convertView == null) {
            switch (Type) {
                case 1:
                    // The holder constructor sizes the views and stores itself as the view's tag,
                    // which the second switch depends on.
                    convertView = inflater.inflate(R.layout.item_infor_activity, null);
                    holderStore = new ViewHolderStore(convertView);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.item_lv_infor_infor, null);
                    holderInfor = new ViewHolderInfor(convertView);
                    break;
                case 3:
                    convertView = inflater.inflate(R.layout.item_lv_infor_time, null);
                    holderTime = new ViewHolderTime(convertView);
                    break;
            }
        }
        // Runs for fresh and recycled views alike, so every text, image and listener set below
        // overwrites what the view showed for its previous row.
        switch (Type) {
            case 1:
                // The cast works only because the holder constructor called setTag. Without that,
                // the tag would be null and the first field access would fail.
                holderStore = (ViewHolderStore) convertView.getTag();
                // Each bind installs a new listener capturing position. The list entry is looked
                // up only when the row is tapped.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, AdvertStoreWebActivity.class)
                                .putExtra("title", list.get(position).getTitle())
                                .putExtra("shareurl", list.get(position).getShareurl())
                                .putExtra("url", list.get(position).getLinkUrl())
                                .putExtra("imgurl", list.get(position).getImageUrl())
                                .putExtra("showname", "1"));
                    }
                });
                // Absolute URLs load as given. Any other value is treated as a path under
                // Contents.BASE_URL_IMAGE, e.g. "a/b.jpg" loads BASE_URL_IMAGE + "a/b.jpg". Only
                // the absolute branch sets an error image.
                if (list.get(position).getImageUrl().contains("http://") || list.get(position).getImageUrl().contains("https://")) {
                    Glide.with(context).load(list.get(position).getImageUrl())
                            .error(R.mipmap.default_head_black)
                            .placeholder(R.mipmap.default_head_black)
                            .crossFade()
                            .into(holderStore.iv_store);
                } else {
                    Glide.with(context).load(Contents.BASE_URL_IMAGE + list.get(position).getImageUrl())
                            .placeholder(R.mipmap.default_head_black)
                            .crossFade()
                            .into(holderStore.iv_store);
                }
                // change makes the title bold; the short description stays plain.
                holderStore.tv_store_title.setText(change(list.get(position).getTitle()));
                holderStore.tv_store_message.setText(list.get(position).getShortDesc());
                break;
            case 2:
                holderInfor = (ViewHolderInfor) convertView.getTag();
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, AdvertInforWebActivity.class)
                                .putExtra("title", list.get(position).getTitle())
                                .putExtra("shareurl", list.get(position).getShareurl())
                                .putExtra("url", list.get(position).getLinkUrl())
                                .putExtra("imgurl", list.get(position).getImageUrl())
                                .putExtra("showname", "1"));
                    }
                });
                // The title is set before the image, so a NullPointerException from the Glide
                // call, caught below, still leaves the title on screen.
                holderInfor.tv_infor.setText(change(list.get(position).getTitle()));
                if (list.get(position).getImageUrl().contains("http://") || list.get(position).getImageUrl().contains("https://")) {
                try {
                    // A NullPointerException raised inside the Glide chain is printed and the row
                    // is returned without a new image.
                    Glide.with(context).load(list.get(position).getImageUrl())
                            .error(R.mipmap.default_head_black)
                            .placeholder(R.mipmap.default_head_black)
                            .crossFade()
                            .into(holderInfor.iv_infor);}catch (NullPointerException e){
                    e.printStackTrace();
                }
                } else {
                    try {
                        Glide.with(context).load(Contents.BASE_URL_IMAGE + list.get(position).getImageUrl())
                                .error(R.mipmap.default_head_black)
                                .placeholder(R.mipmap.default_head_black)
                                .crossFade()
                                .into(holderInfor.iv_infor);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                holderTime = (ViewHolderTime) convertView.getTag();
                // An empty magazine list clears the texts, images and click listeners left by
                // the row this view last showed.
                if (list.get(position).getMags().size() != 0) {
                    // With exactly one magazine, its title goes to tv_right_text and its image to
                    // iv_left. tv_left_text gets a fixed bold literal, and iv_right shows the
                    // default image.
                    if (list.get(position).getMags().size() == 1) {
                        holderTime.tv_right_text.setText(change(list.get(position).getMags().get(0).getTitle()));
                        holderTime.tv_left_text.setText(change("无标题"));

                        holderTime.iv_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                context.startActivity(new Intent(context, AdvertWebActivity.class)
                                        .putExtra("title", list.get(position).getMags().get(0).getTitle())
                                        .putExtra("shareurl", list.get(position).getMags().get(0).getShareurl())
                                        .putExtra("url", list.get(position).getMags().get(0).getLinkUrl())
                                        .putExtra("imgurl", list.get(position).getMags().get(0).getImageUrl())
                                        .putExtra("showname", "1"));
                            }
                        });
                        // Same absolute-or-relative URL rule as the other rows, applied to the
                        // first magazine's image.
                        if (list.get(position).getMags().get(0).getImageUrl().contains("http://") || list.get(position).getMags().get(0).getImageUrl().contains("https://")) {
                          Glide.with(context)
                                    .load(list.get(position).getMags().get(0).getImageUrl())
                                    .error(R.mipmap.default_head_black)
                                    .placeholder(R.mipmap.default_head_black)
                                    .crossFade()
                                    .into(holderTime.iv_left);
                        } else {
                            Glide.with(context)
                                    .load(Contents.BASE_URL_IMAGE + list.
                                            get(position).getMags().get(0).getImageUrl())
                                    .error(R.mipmap.default_head_black)
                                    .placeholder(R.mipmap.default_head_black)
                                    .crossFade()
                                    .into(holderTime.iv_left);
                        }
                        // Loads the default resource so a recycled view does not keep the second
                        // magazine image of its previous row.
                        Glide.with(context)
                                .load(R.mipmap.default_head_black)
                                .placeholder(R.mipmap.default_head_black)
                                .crossFade()
                                .into(holderTime.iv_right);
                    } else if (list.get(position).getMags().size() >= 2) {

                        // With two magazines, the first one's title goes to tv_right_text and its
                        // image to iv_left. The second one's title goes to tv_left_text and its
                        // image to iv_right. With more than two magazines the first two are shown
                        // the same way.
                        holderTime.tv_right_text.setText(change(list.get(position).getMags().get(0).getTitle()));
                        holderTime.tv_left_text.setText(change(list.get(position).getMags().get(1).getTitle()));

                        if (list.get(position).getMags().get(0).getImageUrl().contains("http://") || list.get(position).getMags().get(0).getImageUrl().contains("https://")) {
                            Glide.with(context)
                                    .load(list.get(position).getMags().get(0).getImageUrl())
                                    .error(R.mipmap.default_head_black)
                                    .placeholder(R.mipmap.default_head_black)
                                    .crossFade()
                                    .into(holderTime.iv_left);
                        } else {
                            Glide.with(context)
                                    .load(Contents.BASE_URL_IMAGE + list.
                                            get(position).getMags().get(0).getImageUrl())
                                    .error(R.mipmap.default_head_black)
                                    .placeholder(R.mipmap.default_head_black)
                                    .crossFade()
                                    .into(holderTime.iv_left);
                        }

                        // The second magazine's image goes to iv_right under the same URL rule.
                        if (list.get(position).getMags().get(1).getImageUrl().contains("http://") || list.get(position).getMags().get(1).getImageUrl().contains("https://")) {
                            Glide.with(context)
                                    .load(list.get(position).getMags().get(1).getImageUrl())
                                    .error(R.mipmap.default_head_black)
                                    .placeholder(R.mipmap.default_head_black)
                                    .crossFade()
                                    .into(holderTime.iv_right);
                        } else {
                            Glide.with(context)
                                    .load(Contents.BASE_URL_IMAGE + list.
                                            get(position).getMags().get(1).getImageUrl())
                                    .error(R.mipmap.default_head_black)
                                    .placeholder(R.mipmap.default_head_black)
                                    .crossFade()
                                    .into(holderTime.iv_right);
                        }
                    }
                    // Set for any non-empty magazine list, so tapping the left image always opens
                    // the first magazine.
                    holderTime.iv_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, AdvertWebActivity.class)
                                    .putExtra("title", list.get(position).getMags().get(0).getTitle())
                                    .putExtra("shareurl", list.get(position).getMags().get(0).getShareurl())
                                    .putExtra("url", list.get(position).getMags().get(0).getLinkUrl())
                                    .putExtra("imgurl", list.get(position).getMags().get(0).getImageUrl())
                                    .putExtra("showname", "1"));
                        }
                    });
                    // Installed even with a single magazine, because the size is checked again at
                    // tap time.
                    holderTime.iv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // only a second magazine can be opened from the right image
                            if (list.get(position).getMags().size() >= 2) {
                                context.startActivity(new Intent(context, AdvertWebActivity.class)
                                        .putExtra("title", list.get(position).getMags().get(1).getTitle())
                                        .putExtra("shareurl", list.get(position).getMags().get(1).getShareurl())
                                        .putExtra("url", list.get(position).getMags().get(1).getLinkUrl())
                                        .putExtra("imgurl", list.get(position).getMags().get(1).getImageUrl())
                                        .putExtra("showname", "1"));
                            }
                        }
                    });
                } else {
                    holderTime.tv_right_text.setText("");
                    holderTime.tv_left_text.setText("");
                    // Loading the default resource through Glide rather than directly replaces any
                    // earlier Glide request aimed at these image views.
                    Glide.with(context).load(R.mipmap.default_head_black).into(holderTime.iv_left);
                    Glide.with(context).load(R.mipmap.default_head_black).into(holderTime.iv_right);
                    holderTime.iv_left.setOnClickListener(null);
                    holderTime.iv_right.setOnClickListener(null);
                }
                break;
        }
        return convertView;
    }

    /**
     * Wraps the text in a SpannableStringBuilder with one bold StyleSpan covering index 0 up to
     * its length. With SPAN_EXCLUSIVE_INCLUSIVE, text later appended at the end would also be
     * bold, but text inserted at the start would not.
     */
    private SpannableStringBuilder change(String s) {
        SpannableStringBuilder bu = new SpannableStringBuilder(s);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        bu.setSpan(span, 0, bu.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return bu;
    }


    /**
     * Holder for type 2 rows. It fixes the image size once, when the row view is first inflated.
     */
    class ViewHolderInfor {
        private ImageView iv_infor;
        private TextView tv_infor;

        public ViewHolderInfor(View convertView) {
            iv_infor = (ImageView) convertView.findViewById(R.id.iv_infor_inforImage);
            tv_infor = (TextView) convertView.findViewById(R.id.tv_infor_inforImage);
            double wid = MakeToast.getWidth(context);
            // The image width is wid minus 0.129... of wid, and its height is 32/65 of that width;
            // the int casts truncate. E.g. wid 1080 gives 1080 - 139.35 = 940.65, so 940 wide and
            // (940.65 * 32 / 65) = 463.09, so 463 tall.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (wid - 0.12903225806451613 * wid),
                    (int) ((wid - 0.12903225806451613 * wid) * 32 / 65));
            // Top margin scales with wid; for 1080 it is 34.84, truncated to 34.
            lp.setMargins(0, (int) (0.03225806451612903 * wid), 0, 0);
            iv_infor.setLayoutParams(lp);
            convertView.setTag(this);
        }
    }

    /**
     * Holder for type 3 rows: two equally sized images side by side, each with a caption.
     */
    class ViewHolderTime {
        public ViewHolderTime(View convertView) {
            iv_left = (ImageView) convertView.findViewById(R.id.iv_infor_time_left);
            iv_right = (ImageView) convertView.findViewById(R.id.iv_infor_time_right);
            int wid = MakeToast.getWidth(context);
            // Each image gets half of what remains of wid after removing 0.161... of it. E.g. wid
            // 1080: 1080 - 174.19 = 905.81, halved to 452.9 and truncated to 452.
            int wi = (int) ((wid - 0.16129032258064516 * wid) / 2);
            double mar = 0.016129032258064516 * wid;
            double ma = 0.024193548387096774 * wid;
            // Height keeps a 39:29 ratio to the width, so 452 becomes 607 (452 * 39 / 29 = 607.86,
            // truncated).
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wi,
                    (int) (wi * 39.0 / 29.0));
            lp.setMargins(0, (int) (mar), 0, 0);
            iv_left.setLayoutParams(lp);

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(wi,
                    (int) (wi * 39.0 / 29.0));
            // Only the right image gets a left margin, ma, which separates it from the left image.
            // For wid 1080, ma is 26 and both top margins, mar, are 17.
            lp1.setMargins((int) ma, (int) mar, 0, 0);
            iv_right.setLayoutParams(lp1);

            tv_right_text = (TextView) convertView.findViewById(R.id.tv_infor_time_right);
            tv_left_text = (TextView) convertView.findViewById(R.id.tv_infor_time_left);
            // Stored last so getView can cast the tag back to this type on every later bind of
            // this view.
            convertView.setTag(this);
        }

        private ImageView iv_left, iv_right;
        private TextView tv_right_text, tv_left_text;
    }

    /**
     * Holder for type 1 rows. It fixes the height of ll_layout rather than the image size.
     */
    class ViewHolderStore {
        private TextView tv_store_message, tv_store_title;
        private ImageView iv_store;
        private LinearLayout ll_layout;

        public ViewHolderStore(View convertView) {
            tv_store_message = (TextView) convertView.findViewById(R.id.tv_infor_message);
            tv_store_title = (TextView) convertView.findViewById(R.id.tv_infor_title);
            iv_store = (ImageView) convertView.findViewById(R.id.iv_activity_image);
            ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            double hei = MakeToast.getHeight(context);
            // Full parent width, and 0.2 of the MakeToast height, truncated; e.g. 1920 gives 384.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (hei * 0.2));
            ll_layout.setLayoutParams(lp);
            convertView.setTag(this);
        }
    }

}
