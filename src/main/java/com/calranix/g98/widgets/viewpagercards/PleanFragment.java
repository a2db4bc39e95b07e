/*
 * Cleaning card page for the appointment pager: inflates its layout, sizes the picture to four
 * fifths of a 4:3 box based on screen width, and wires its row and its card to one gate that opens
 * AppointmentPleanActivity or shows a notice. The gate reads the host's card level and the current
 * hour at tap time, so results change with the clock. onCreateView assigns mCardView and its
 * maximum elevation before getCardView can return it.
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
import com.calranix.g98.ui.activity_home.AppointmentPleanActivity;
import com.calranix.g98.widgets.MyDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/*

保洁fragment
*/
public class PleanFragment extends CardFragment {
    private CardView mCardView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.plean_fragment, container, false);
        LinearLayout ll_plean = view.findViewById(R.id.ll_plean);
        ImageView fragment_pic = view.findViewById(R.id.fragment_pic);
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        // With width 720 this yields 540, so the picture is 576 by 432 pixels.
        int height = width*60/80;
        fragment_pic.setLayoutParams(new LinearLayout.LayoutParams(width*4/5,height*4/5));
        ll_plean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Host must be an AppointmentActivity or the cast throws.
                AppointmentActivity parent = (AppointmentActivity) getActivity();
                SimpleDateFormat formatter = new SimpleDateFormat("HH");
                Date curDate = new Date(System.currentTimeMillis());
                String date = formatter.format(curDate);
                // Threshold is lower than in ParkFragment and ServiceFragment: level 4 and above
                // qualify.
                if (parent.getCardLevel()>3){
                    // Passes only for hours 10 through 20 of the default time zone; 9:59 gives 9
                    // and is rejected.
                    if (Integer.valueOf(date)<21&&9<Integer.valueOf(date)){
                        startActivity(new Intent(getActivity(), AppointmentPleanActivity.class));

                    }else {
                        dialog("22点到次日10点不接受预约");
                    }
                }else {
                    dialog("金卡会员及以上级别可享受此服务");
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
                // Same gate as the row listener, so a tap anywhere on the card behaves alike.
                if (parent.getCardLevel()>3){
                    if (Integer.valueOf(date)<21&&9<Integer.valueOf(date)){
                        startActivity(new Intent(getActivity(), AppointmentPleanActivity.class));

                    }else {
                        dialog("22点到次日10点不接受预约");
                    }
                }else {
                    dialog("金卡会员及以上级别可享受此服务");
                }

            }
        });
        // Lets the card's elevation rise to four times its inflated value.
        mCardView.setMaxCardElevation(mCardView.getCardElevation() * CardAdapter.MAX_ELEVATION_FACTOR);

        return view;
    }

    @Override
    public CardView getCardView() {
        return mCardView;
    }

    /**
     * Each notice creates its own MyDialog, and its OK button dismisses it.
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
