/*
 * Card page in the appointment pager that sizes its picture from the screen width and, on a tap of
 * either its row or its card, checks the host activity's card level and the current hour before
 * opening AppointmentParkActivity or showing a notice dialog. onCreateView must run first: it
 * assigns mCardView, which getCardView hands back, and sets the card's maximum elevation. Both
 * click listeners run the same check.
 */
package com.calranix.g98.widgets.viewpagercards;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calranix.g98.R;
import com.calranix.g98.ui.activity_home.AppointmentActivity;
import com.calranix.g98.ui.activity_home.AppointmentParkActivity;
import com.calranix.g98.widgets.MyDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 停车fragment
 * */

public class ParkFragment extends CardFragment {
    /**
     * Null until onCreateView inflates the layout; getCardView returns whatever is stored here.
     */
    private CardView mCardView;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adapter, container, false);
        LinearLayout ll_park = view.findViewById(R.id.ll_park);
        ImageView fragment_pic = view.findViewById(R.id.fragment_pic);
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        // Integer math on a 4:3 box: width 1080 gives height 810, and the picture below gets 864
        // by 648.
        int height = (width)*60/80;
        Log.d("damai","view.getWidth() = "+view.getWidth());
        fragment_pic.setLayoutParams(new LinearLayout.LayoutParams(width*4/5,height*4/5));
        ll_park.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Requires the fragment to be attached to an AppointmentActivity; any other host
                // fails this cast.
                AppointmentActivity parent = (AppointmentActivity) getActivity();
                SimpleDateFormat formatter = new SimpleDateFormat("HH");
                Date curDate = new Date(System.currentTimeMillis());
                // Two-digit hour of the local clock in the default time zone, e.g. "09" at 9:15,
                // which Integer.valueOf parses as 9.
                String date = formatter.format(curDate);
                Log.e("damai","date = "+date);
                // Only card level 5 and above pass; level 4 gets the membership notice.
                if (parent.getCardLevel()>4){
                    // Accepts hours 10 through 20; at 21:05 the hour is 21, 21<21 fails, and the
                    // closed-hours notice is shown.
                    if (Integer.valueOf(date)<21&&9<Integer.valueOf(date)){
                        startActivity(new Intent(getActivity(), AppointmentParkActivity.class));

                    }else {
                        dialog("22点到次日10点不接受预约");
                    }
                }else {
                    dialog("铂金卡会员及以上级别可享受此服务");
                }
                
            }
        });
        mCardView = (CardView) view.findViewById(R.id.cardView);
        mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppointmentActivity parent = (AppointmentActivity) getActivity();
                SimpleDateFormat formatter = new SimpleDateFormat("HH");
                Date curDate = new Date(System.currentTimeMillis());
                String date = formatter.format(curDate);
                Log.e("damai","date = "+date);
                if (parent.getCardLevel()>4){
                    if (Integer.valueOf(date)<21&&9<Integer.valueOf(date)){
                        startActivity(new Intent(getActivity(), AppointmentParkActivity.class));

                    }else {
                        dialog("22点到次日10点不接受预约");
                    }
                }else {
                    dialog("铂金卡会员及以上级别可享受此服务");
                }
                
            }
        });
        // Caps elevation at MAX_ELEVATION_FACTOR (4) times the elevation from the layout, e.g. 2
        // becomes a maximum of 8.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * CardAdapter.MAX_ELEVATION_FACTOR);

        return view;
    }

    @Override
    public CardView getCardView() {
        return mCardView;
    }
    
    /**
     * Builds a fresh MyDialog per call; the listener, set after showing, dismisses that same
     * instance when OK is tapped.
     */
    private void dialog(String message) {
        MyDialog dialog = new MyDialog();
        dialog.showDialog(getActivity(), "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                dialog.dismiss();
            }
        });
    }
    
    
}
