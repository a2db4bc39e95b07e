/*
 * Binds EvaluateBean items to list rows. Each row shows a price line built from a cash price and a
 * points price, plus quantity, title, attribute text and a product image. A button's label and
 * target screen depend on the item's isComment value. Images load through Glide, and paths without
 * an http or https scheme are prefixed with the image base URL. The list is given at construction
 * and read by position on each bind and on each click, so later changes to that list show up on
 * the next bind or click.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.EvaluateBean;
import com.calranix.g98.ui.activity_mine.CheckEvaActivity;
import com.calranix.g98.ui.activity_mine.EvaluateOneActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.Call;

public class EvaluateAdapter extends BaseAdapter {
    private Context context;
    private List<EvaluateBean> lv_evaluate;

    public EvaluateAdapter(List<EvaluateBean> lv_evaluate, Context context) {
        this.lv_evaluate = lv_evaluate;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lv_evaluate.size();
    }

    @Override
    public Object getItem(int position) {
        return lv_evaluate.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_evaluate_item, null);
            // the holder attaches itself to the view as its tag
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        String price = lv_evaluate.get(position).getPrice();
        String point = lv_evaluate.get(position).getPointPrice();
        // The price is parsed directly as a BigDecimal, so "19.99" stays exact and the later
        // setScale(2, HALF_UP) rounds to two places. A price that is not numeric
        // throws NumberFormatException.
        BigDecimal bigDecimal_price = new BigDecimal(price.trim());
        // The four branches compare the raw strings with "0", so exactly one runs, and a value
        // like "0.00" counts as non-zero. For price "12.5" and point "100" the last branch gives
        // "¥12.50积分100". For price "0.00" and point "100" the last branch also runs, giving
        // "¥0.00积分100".
        if (point.equals("0") && price.equals("0")) {
            holder.tv_price.setText("¥" + bigDecimal_price.setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        if (point.equals("0") && !price.equals("0")) {
            holder.tv_price.setText("¥" + bigDecimal_price.setScale(2, BigDecimal.ROUND_HALF_UP));
        }
        // Points-only items show the point value followed by the points label, and the parsed
        // price goes unused.
        if (!point.equals("0") && price.equals("0")) {
            holder.tv_price.setText(point + "积分");
        }
        if (!point.equals("0") && !price.equals("0")) {
            holder.tv_price.setText("¥" + bigDecimal_price.setScale(2, BigDecimal.ROUND_HALF_UP) + "积分" + point);
        }
        holder.tv_num.setText("X" + lv_evaluate.get(position).getNums());
        holder.tv_title.setText(lv_evaluate.get(position).getTitle());
        // Full http or https URLs are loaded as given and center-cropped; anything else is treated
        // as a path under Contents.BASE_URL_IMAGE and loaded without cropping. Both show
        // default_head while loading and use DiskCacheStrategy.SOURCE, which caches the fetched
        // source data rather than resized results.
        if (lv_evaluate.get(position).getPicUrl().contains("http://")
                || lv_evaluate.get(position).getPicUrl().contains("https://")) {
            Glide.with(context).load(lv_evaluate.get(position).getPicUrl())
                    .placeholder(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(holder.iv_img);
        } else {
            Glide.with(context).load(Contents.BASE_URL_IMAGE + lv_evaluate.get(position).getPicUrl())
                    .placeholder(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iv_img);
        }
        // An isComment of exactly "0" gives the new-review label; any other value shows the
        // view-review label.
        if (lv_evaluate.get(position).getIsComment().equals("0")) {
            holder.btn_evaluate.setText("立即评价");
        } else {
            holder.btn_evaluate.setText("查看评价");
        }
        holder.btn_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isComment is read again at click time, so the destination follows the bean now
                // at that position. A new review gets itemId, imagePath and the row position as
                // pos; viewing an existing one passes cmtId and imagePath instead.
                if (lv_evaluate.get(position).getIsComment().equals("0")) {
                    context.startActivity(new Intent(context, EvaluateOneActivity.class)
                            .putExtra("itemId", lv_evaluate.get(position).getItemId())
                            .putExtra("imagePath", lv_evaluate.get(position).getPicUrl())
                            .putExtra("pos", position));
                } else {
                    context.startActivity(new Intent(context, CheckEvaActivity.class)
                            .putExtra("cmtId", lv_evaluate.get(position).getCmtId())
                            .putExtra("imagePath", lv_evaluate.get(position).getPicUrl()));
                }
            }
        });
        holder.tv_commodity_size.setText(lv_evaluate.get(position).getAttribute());
        return convertView;
    }

    private void checkEva(int position) {
        OkHttpUtils.post()
                .addParams("orderId", "commentAdd")
                .addParams("orderStatus", lv_evaluate.get(position).getDeliveryId())
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "cancelOrFinishOrder") + CreateUrl.getBaseCommens_Test(context))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
            }
        });
    }

    /**
     * Caches the row's six child views; the constructor registers itself as the row tag, which
     * getView relies on when it casts getTag.
     */
    class ViewHolder {
        private TextView tv_price, tv_num, tv_title, tv_commodity_size;
        private Button btn_evaluate;
        private ImageView iv_img;

        public ViewHolder(View convertView) {
            this.tv_price = (TextView) convertView.findViewById(R.id.tv_commodity_price);
            this.tv_num = (TextView) convertView.findViewById(R.id.tv_commodity_number);
            this.tv_title = (TextView) convertView.findViewById(R.id.tv_commodity_message);
            this.tv_commodity_size = (TextView) convertView.findViewById(R.id.tv_commodity_size);
            this.iv_img = (ImageView) convertView.findViewById(R.id.iv_commodity);
            this.btn_evaluate = (Button) convertView.findViewById(R.id.btn_evaluate);

            convertView.setTag(this);
        }
    }
}
