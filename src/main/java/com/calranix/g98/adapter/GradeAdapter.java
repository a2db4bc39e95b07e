/*
 * Shows a grid of theme cards, each with a name picked from its theme type, a chosen mark and a
 * background image. The list and the selection map come in through setters after construction.
 * getView reads both, so the map must hold an entry for every position before rows are drawn.
 * Image paths get the image base URL unless they already carry an http or https scheme.
 */
package com.calranix.g98.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.Grade;
import com.calranix.g98.utils.base.Contents;

import java.util.HashMap;
import java.util.List;

public class GradeAdapter extends BaseAdapter{
    private Context context;
    private List<Grade> list;

    /**
     * Keyed by the row position as a string, for example "0" for the first card; true marks that
     * card as chosen.
     */
    private HashMap<String, Boolean> hashMap;

    public void setHashMap(HashMap hashMap) {
        this.hashMap = hashMap;
    }

    public GradeAdapter(Context context){
        this.context = context;
    }

    public void setList(List<Grade> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the grid draws nothing until setList is
        // called and the grid is refreshed.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN) @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_gv_user_grade,null);
            new ViewHolder(view);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        String themeType = list.get(position).getThemeType();
        // Theme types "1" to "4" map to the default, noble, supreme and gold labels. Any other
        // value sets no text, so the row keeps the label its view had before.
        if(themeType.equals("1")){
            viewHolder.tv_grade_name.setText("默认");
        }else if(themeType.equals("2")){
            viewHolder.tv_grade_name.setText("尊贵版");
        }else if(themeType.equals("3")){
            viewHolder.tv_grade_name.setText("至尊版");
        }else if(themeType.equals("4")){
            viewHolder.tv_grade_name.setText("黄金版");
        }

        // The Boolean from the map is unboxed here, so a missing key throws rather than reading as
        // false.
        if (hashMap.get(position + "")) {
            viewHolder.iv_choose.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_choose.setVisibility(View.GONE);
        }

        String backGroundPic = list.get(position).getPicUrl();
        if (backGroundPic.contains("http://") || backGroundPic.contains("https://")) {
            Glide.with(context).load(list.get(position).getPicUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head).into(viewHolder.iv_grade_vieCard);
        } else {
            Glide.with(context).load(Contents.BASE_URL_IMAGE+list.get(position).getPicUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head).into(viewHolder.iv_grade_vieCard);
        }

        return view;
    }

    /**
     * Tags the inflated card with itself so recycled views skip the child lookups.
     */
    class ViewHolder{
        private TextView  tv_grade_name;
        private ImageView iv_choose;
        private ImageView iv_grade_vieCard;

        public ViewHolder(View v) {
            tv_grade_name = (TextView)v.findViewById(R.id.tv_grade_name);
            iv_choose = (ImageView)v.findViewById(R.id.iv_choose);
            iv_grade_vieCard = (ImageView)v.findViewById(R.id.iv_grade_vipCard);
            v.setTag(this);
        }
    }
}
