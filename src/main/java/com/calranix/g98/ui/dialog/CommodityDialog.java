/*
 * Shows a list of PromotionType entries in a bottom-anchored dialog whose window is sized to the
 * full display. The constructor sets the window style, animation and gravity, and it records the
 * display size. onCreate inflates the layout, wires the list adapter and the close button, then
 * applies that size. The inner adapter reads the dialog's mData field directly, so the rows come
 * from the list passed in at construction.
 */
package com.calranix.g98.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.PromotionType;
import com.calranix.g98.widgets.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

public class CommodityDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView dialog_clear;
    private NoScrollListView listView;
    /**
     * Display width and height in pixels, read in the constructor and applied to the window in
     * onCreate.
     */
    private int w;
    private int h;
    private  ArrayList<PromotionType> mData;


    /**
     * Window setup runs here, before onCreate, so the no-title request comes before setContentView
     * as Android requires. A null mData is tolerated because getCount treats it as empty.
     */
    public CommodityDialog(Context context,  ArrayList<PromotionType> mData) {
        super(context, R.style.SizeDialog);
        this.context = context;
        //初始化样式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        window.setGravity(Gravity.BOTTOM);
        w = context.getResources().getDisplayMetrics().widthPixels;
        h = context.getResources().getDisplayMetrics().heightPixels;
        this.mData=mData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commodity_pop_buttom_window);
        initView();
        // Sizes the window to the full display captured in the constructor; with bottom gravity
        // the sheet fills the screen.
        getWindow().setLayout(w, h);
    }

    private void initView() {
        dialog_clear = (ImageView) findViewById(R.id.dialog_clear);
        listView = (NoScrollListView) findViewById(R.id.commodity_pop_list);
        DiaLogAdapter adapter = new DiaLogAdapter(context);
        listView.setAdapter(adapter);

        dialog_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    @Override
    public void onClick(View v) {
    }

    class DiaLogAdapter extends BaseAdapter {
        private Context context;
        /**
         * Caches one inflated row per position and ignores convertView, so each position inflates
         * once and later calls return that same view.
         */
        private HashMap<Integer, View> rowViews = new HashMap<Integer, View>();
        private LayoutInflater mInflater;

        public DiaLogAdapter(Context c) {
            context = c;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of failing.
            return mData==null?0:mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            if (rowViews.get(position) == null) {
                view = mInflater.inflate(R.layout.com_pop_buttom_list_item, null);
                rowViews.put(position, view);
            } else {
                view = rowViews.get(position);
            }

            TextView name = (TextView) view.findViewById(R.id.com_promotionType_name);
            TextView content = (TextView) view.findViewById(R.id.com_promotionType_content);

            // Texts are set on every call, so a cached row still shows the current data for its
            // position.
            name.setText(mData.get(position).getType());
            content.setText(mData.get(position).getContent());
            return view;
        }

    }

}
