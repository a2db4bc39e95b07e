package com.calranix.g98.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calranix.g98.method.wheel.DateTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Toasts, input checks (phone, password, ID card, licence plate), network state, screen size and
 * date helpers shared by the screens.
 */
public class MakeToast {
    private static android.widget.Toast toast;

    /**
     * Shows text at once: a toast still on screen is replaced instead of queued after.
     */
    public static void showToast(Context context, String text) {
        if (toast == null) {
            toast = android.widget.Toast.makeText(context.getApplicationContext(), text, android.widget.Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * Shows text in a toast of its own.
     */
    public static void Toast(Context context, String text) {
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isMobileNO(String mobiles) {
        return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    /**
     * 密码：6到16位，字母和数字组成，且两者都有
     */
    public static boolean isPasswordNO(String password) {
        return Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$", password);
    }

    /**
     * 身份证号：15位数字，或17位数字加一位数字或X
     */
    public static boolean isPersionIdNO(String id) {
        return Pattern.matches("^(\\d{15}|\\d{17}[0-9Xx])$", id);
    }

    /**
     * 车牌号：省份简称 + 字母 + 5位字母或数字（新能源车6位）
     */
    public static boolean isPlaentNumber(String number) {
        return Pattern.matches("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{4,5}[A-Z0-9挂学警港澳]$", number);
    }

    public static boolean isConnected(Activity activity) {
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Activity activity) {
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * sp in pixels on this screen.
     */
    public static int getSp(int sp, Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, dm);
    }

    /**
     * Makes a ListView (e.g. inside a ScrollView) as tall as all its rows and dividers.
     */
    public static void getTotalHeightofListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * A time in milliseconds (number or text) as "yyyy-MM-dd HH:mm".
     */
    public static String changeDate(Object time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.valueOf(String.valueOf(time))));
    }

    /**
     * Now, each part as text; the month counts from 0, as Calendar gives it.
     */
    public static DateTime getDateLong() {
        Calendar c = Calendar.getInstance();
        return new DateTime(String.valueOf(c.get(Calendar.YEAR)), String.valueOf(c.get(Calendar.MONTH)),
                String.valueOf(c.get(Calendar.DAY_OF_MONTH)), String.valueOf(c.get(Calendar.HOUR_OF_DAY)),
                String.valueOf(c.get(Calendar.MINUTE)));
    }
}
