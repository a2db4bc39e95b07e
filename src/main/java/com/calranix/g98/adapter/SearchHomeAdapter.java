/*
 * Feeds the home screen's search-history list, one text row per ListItem, from the list handed to
 * the constructor. The row count is capped at five, and refresh clears the caller's own list
 * before redrawing. Rows use the home-specific history layout.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.ListItem;

import java.util.ArrayList;

public class SearchHomeAdapter  extends BaseAdapter {
    private Context mContext;
    private ArrayList<ListItem> mList;

    public SearchHomeAdapter(Context context, ArrayList<ListItem> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    /**
     * Clears the exact list object passed to the constructor, then redraws with no rows.
     */
    public void refresh() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0; otherwise the size is capped at 5, so 12 entries show 5
        // rows and 2 show 2.
        return mList==null||mList.isEmpty()?0:mList.size()>5?5:mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // attachToRoot is false so the row gets the parent's layout params without being added
            // to it here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_search_history_home, parent, false);
            holder.tv_search_history_goods = (TextView) convertView.findViewById(R.id.tv_search_history_goods);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_search_history_goods.setText(mList.get(position).getContent());

        return convertView;
    }

   class Holder {
        TextView tv_search_history_goods;
    }
}
