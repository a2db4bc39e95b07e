/*
 * Service card page for the appointment pager that sizes its picture from the screen width and
 * sends taps on its row or on the card with id cardView1 through one check of card level and hour.
 * Passing opens AppointmentServiceActivity; failing shows a notice through a new MyDialog. The
 * service window opens earlier than the windows in ParkFragment and PleanFragment. getCardView
 * returns the card once onCreateView has run, and null before.
 */
package com.calranix.g98.widgets.viewpagercards;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calranix.g98.R;
import com.calranix.g98.ui.activity_home.AppointmentActivity;
import com.calranix.g98.ui.activity_home.AppointmentServiceActivity;
import com.calranix.g98.widgets.MyDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The type Service fragment.
 * 服务fragment
 */

public class ServiceFragment extends CardFragment{
    /**
     * Points at cardView1 in service_fragement, not the cardView id used by the other cards.
     */
    private CardView mCardView;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragement, container, false);
        LinearLayout ll_service = view.findViewById(R.id.ll_service);
        ImageView fragment_pic = view.findViewById(R.id.fragment_pic);
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        int height = width*60/80;
        // Four fifths of width by four fifths of width*60/80; for 1440 pixels that is 1152 by 864.
        fragment_pic.setLayoutParams(new LinearLayout.LayoutParams(width*4/5,height*4/5));
        ll_service.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Cast assumes the host is AppointmentActivity.
                AppointmentActivity parent = (AppointmentActivity) getActivity();
                SimpleDateFormat formatter = new SimpleDateFormat("HH");
                Date curDate = new Date(System.currentTimeMillis());
                String date = formatter.format(curDate);
                // Levels 5 and up pass this gate.
                if (parent.getCardLevel()>4){
                    // Hours 7 through 20 pass: at 6:30 the hour is 6, 6<6 fails and the
                    // closed-hours notice appears.
                    if (Integer.valueOf(date)<21&&6<Integer.valueOf(date)){
                        startActivity(new Intent(getActivity(), AppointmentServiceActivity.class));

                    }else {
                        dialog("22点到次日7点不接受预约");
                    }
                }else {
                    dialog("铂金卡会员及以上级别可享受此服务");
                }
                
            }
        });
        mCardView = (CardView) view.findViewById(R.id.cardView1);
        mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppointmentActivity parent = (AppointmentActivity) getActivity();
                SimpleDateFormat formatter = new SimpleDateFormat("HH");
                Date curDate = new Date(System.currentTimeMillis());
                String date = formatter.format(curDate);
                if (parent.getCardLevel()>4){
                    if (Integer.valueOf(date)<21&&6<Integer.valueOf(date)){
                        startActivity(new Intent(getActivity(), AppointmentServiceActivity.class));

                    }else {
                        dialog("22点到次日7点不接受预约");
                    }
                }else {
                    dialog("铂金卡会员及以上级别可享受此服务");
                }
                
            }
        });
        // Max elevation is MAX_ELEVATION_FACTOR times the current elevation, so a base of 3 allows
        // up to 12.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * CardAdapter.MAX_ELEVATION_FACTOR);
        
        return view;
    }
    
    @Override
    public CardView getCardView() {
        return mCardView;
    }
    
    /**
     * New dialog per message; OK closes it through the listener registered after showing.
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
