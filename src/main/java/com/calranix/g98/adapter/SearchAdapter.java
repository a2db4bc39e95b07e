/*
 * Shows up to five search-history entries as text rows, read from a list the caller passes in and
 * keeps. refresh empties that same list object and redraws, so the caller's list is cleared as
 * well. Rows past the fifth are never requested, because getCount never reports more than five.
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

public class SearchAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ListItem> mList;

    public SearchAdapter(Context context, ArrayList<ListItem> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    public void refresh() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0, and anything else is capped at 5: 8 entries show 5 rows
        // and 3 entries show 3.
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
            // Inflating against the parent without attaching gives the row the parent's layout
            // params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_search_history, parent, false);
            holder.tv_search_history_goods = (TextView) convertView.findViewById(R.id.tv_search_history_goods);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Position is always below getCount, so it never reaches past the fifth entry.
        holder.tv_search_history_goods.setText(mList.get(position).getContent());

        return convertView;
    }

   class Holder {
        TextView tv_search_history_goods;
    }
}
