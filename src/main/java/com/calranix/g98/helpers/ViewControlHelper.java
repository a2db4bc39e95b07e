/*
 * Static helpers for sizing views, reading screen metrics and converting dp to pixels, plus a
 * single shared slot for a centred custom dialog. showCustomDialog inflates a layout into a
 * full-width transparent dialog, shows it and returns the inflated view, so the caller can wire up
 * its contents. closeCustomDialog dismisses whichever dialog was stored last and then clears the
 * slot.
 */
package com.calranix.g98.helpers;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calranix.g98.R;

public class ViewControlHelper {
    /**
     * Holds only the most recently shown dialog, and that is the one closeCustomDialog dismisses.
     */
    public static Dialog customDialog;

    /**
     * Keeps the aspect ratio width / height = scale; width 300 with scale 1.5 gives height 200.
     * The view's params must be LinearLayout.LayoutParams, or the cast fails.
     */
    public static void setScaleViewWidth(View view,int width,float scale){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int)(width / scale);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Works the other way round: height 200 with scale 1.5 gives width 300.
     */
    public static void setScaleViewHeight(View view,int heigth,float scale){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = (int)(heigth * scale);
        layoutParams.height = heigth;
        view.setLayoutParams(layoutParams);
    }

    public static int getScreenWidth(Context context){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
    /**
     * Returns the height from the layout params, not the measured height, so a wrap or match
     * setting comes back as its negative constant.
     */
    public static int getViewHeigth(View view){
        return view.getLayoutParams().height;
    }

    public static View showCustomDialog(Context c, @LayoutRes int layoutId, @StyleRes int animation, boolean cancelable){
        customDialog = null;
        customDialog = new Dialog(c,R.style.common_theme_transparent);
        customDialog.setCancelable(cancelable);
        Window window = customDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // An animation of 0 keeps the theme's default window animation.
        if(animation != 0){
            window.setWindowAnimations(animation);
        }
        View v = LayoutInflater.from(c).inflate(layoutId, null);
        window.setContentView(v);
        // Spans the full screen width and lets the height follow the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        customDialog.show();
        return v;
    }

    public static View showCustomDialog(Context c, @LayoutRes int layoutId, boolean cancelable){
        return showCustomDialog(c,layoutId,0,cancelable);
    }

    public static void closeCustomDialog(){
        if(customDialog != null){
            customDialog.dismiss();
            customDialog = null;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 1.5, 3 dp gives 4.5
        // + 0.5 = 5.
        return (int)(dpValue * scale + 0.5F);
    }


}
