/*
 * Lists member salons as rows, each showing an image sized to the screen width, a name, a
 * start-to-end time range and an optional apply button. The screen width is read once in the
 * constructor. ViewHolder uses it to give every row's image the same width-proportional height.
 * Tapping the row or the apply button does the same two things: it fires an asynchronous salonList
 * request for that salon's id, then immediately opens WebSanlonActivity with the salon's fields as
 * extras. The activity is started without waiting for the request to finish.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.MemberSalonsBean;
import com.calranix.g98.ui.activity_selectinformation.WebSanlonActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员沙龙adapter
 */
public class MemberSalonsAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MemberSalonsBean> memberSalonsBeanList;
    private int activeType;
    /**
     * Pixel width of the display, used by ViewHolder to size each row's image.
     */
    private int screenWidth;
    public MemberSalonsAdapter(Context context, ArrayList<MemberSalonsBean> memberSalonsBeanList,int activeType) {
        mContext = context;
        this.memberSalonsBeanList = memberSalonsBeanList;
        this.activeType = activeType;

        screenWidth= context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        // Requires a non-null list; the adapter keeps the caller's list reference and reads it on
        // every call.
        return memberSalonsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the MemberSalonsBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_member_salons, null);
            holder = new ViewHolder(convertView);
        }
        // Works for new and recycled views alike, because the ViewHolder constructor always tags
        // the view it was built from.
        holder = (ViewHolder) convertView.getTag();
        if(memberSalonsBeanList.get(position).getImage().contains("http://") || memberSalonsBeanList.get(position).getImage().contains("https://")){
            Glide.with(mContext).load(memberSalonsBeanList.get(position).getImage()).error(R.mipmap.default_head_black
            ).crossFade().into(holder.iv_point);
        }else {
            Glide.with(mContext).load(Contents.BASE_URL_IMAGE+memberSalonsBeanList.get(position).getImage()).error(R.mipmap.default_head_black
            ).crossFade().into(holder.iv_point);
        }
        holder.tv_salons_desc.setText(memberSalonsBeanList.get(position).getName());
        holder.tv_salons_time.setText(memberSalonsBeanList.get(position).getStartTime()+" ~ "+memberSalonsBeanList.get(position).getEndTime());

        // The apply button is shown only when getApp() returns exactly 1; every other value hides
        // it with GONE, so it takes no space.
        if (memberSalonsBeanList.get(position).getApp()==1){
            holder.bt_apply.setVisibility(View.VISIBLE);
        }else {
            holder.bt_apply.setVisibility(View.GONE);
        }

        // The listener is set on each bind, so a recycled row always acts on the position it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListMessage(memberSalonsBeanList.get(position).getId());
                Log.d("damai", "shareurl = " + memberSalonsBeanList.get(position).getShareurl());
                // The extras carry the salon's id, name, web URL, image, share URL, isApp flag and
                // user level to the web screen.
                mContext.startActivity(new Intent(mContext, WebSanlonActivity.class).putExtra("id", memberSalonsBeanList.get(position).getId())
                        .putExtra("title", memberSalonsBeanList.get(position).getName())
                        .putExtra("url", memberSalonsBeanList.get(position).getWeburl())
                        .putExtra("imgurl", memberSalonsBeanList.get(position).getImage())
                        .putExtra("shareurl", memberSalonsBeanList.get(position).getShareurl())
                        .putExtra("isApp", Integer.valueOf(memberSalonsBeanList.get(position).getIsApp()))
                        .putExtra("userlvs", memberSalonsBeanList.get(position).getUserlv())
                );
            }
        });

        /**
         * 申请报名
         */
        holder.bt_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same request and navigation as a tap on the row itself.
                getListMessage(memberSalonsBeanList.get(position).getId());
                Log.d("damai", "shareurl = " + memberSalonsBeanList.get(position).getShareurl());
                mContext.startActivity(new Intent(mContext, WebSanlonActivity.class).putExtra("id", memberSalonsBeanList.get(position).getId())
                        .putExtra("title", memberSalonsBeanList.get(position).getName())
                        .putExtra("url", memberSalonsBeanList.get(position).getWeburl())
                        .putExtra("imgurl", memberSalonsBeanList.get(position).getImage())
                        .putExtra("shareurl", memberSalonsBeanList.get(position).getShareurl())
                        .putExtra("isApp", Integer.valueOf(memberSalonsBeanList.get(position).getIsApp()))
                        .putExtra("userlvs", memberSalonsBeanList.get(position).getUserlv())
                );
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_point;
        TextView tv_salons_desc;
        TextView tv_salons_time;
        Button bt_apply;

        /**
         * Must run once per inflated view; it both finds the children and stores itself as the
         * view's tag.
         */
        public ViewHolder(View view) {
            iv_point = (ImageView) view.findViewById(R.id.iv_point);
            // The image spans the full screen width at a 75:39 aspect ratio; on a 1080-pixel-wide
            // screen, 1080*39/75 = 42120/75 = 561 after truncation. These params are
            // RelativeLayout.LayoutParams, which assumes iv_point sits inside a RelativeLayout.
            RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(screenWidth,screenWidth*39/75);
            iv_point.setLayoutParams(param);
            tv_salons_desc = (TextView) view.findViewById(R.id.tv_salons_desc);
            tv_salons_time = (TextView) view.findViewById(R.id.tv_salons_time);
            bt_apply = (Button) view.findViewById(R.id.bt_apply);
            view.setTag(this);
        }
    }

    /**
     * 按沙龙id调用 salonList 接口（event=list）
     */
    private void getListMessage(String saloid) {
        // Logs the request URL with event and _id appended as a query string, while the real
        // request below sends them as POST parameters.
        Log.e("xiaoming", Contents.BASE_URL + CreateUrl.methodString("service", "salonList") + CreateUrl.getBaseCommens_Test(mContext) + "&event=list&_id=" + saloid);

        OkHttpUtils.post()
                .addParams("event", "list")
                .addParams("_id", saloid)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "salonList") + CreateUrl.getBaseCommens_Test(mContext))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // A missing statusCode key or a body that is not JSON throws
                            // JSONException, which is caught below.
                            JSONObject object = new JSONObject(response);
                            if (object.getString("statusCode").equals("1")) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
