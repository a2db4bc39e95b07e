/*
 * Checks whether the app holds external storage read and write permission and, on Android 6.0 and
 * later, either requests the missing ones or shows a dialog that sends the user to this app's
 * system settings page. checkPermission returns true at once when nothing is missing. Otherwise it
 * returns false and the outcome comes later: the hosting activity must forward its permission
 * callback to onRequestPermissionsResult, which reports through the Result set by setResult. Both
 * methods rebuild the two shared lists, which showDialog reads to build its message. The context
 * must be an Activity, because it is cast to one for the request and rationale calls.
 */
package com.calranix.g98.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.calranix.g98.R;

import java.util.ArrayList;

public class PermissionsHelper {
    private static final String Tag = "PermissionsHelper";
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores callbacks
     * carrying any other code.
     */
    private static final int MY_PERMISSIONS_REQUEST=1;
    private String[] permissionsData = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private ArrayList<String> mPermissionList = new ArrayList<>();
    /**
     * Subset of mPermissionList for which shouldShowRequestPermissionRationale returned false.
     */
    private ArrayList<String> mPermissionNoDisturbList = new ArrayList<>();
    private Context context;
    private Result result;

    public PermissionsHelper(Context context) {
        this.context = context;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    //动态获取权限
    public boolean checkPermission(){
        // Below API 23 permissions are granted at install time, so there is nothing to ask for at
        // runtime.
        if (Build.VERSION.SDK_INT>=23){
            //开启多重权限管理
            mPermissionList.clear();
            mPermissionNoDisturbList.clear();
            for (int i = 0; i < permissionsData.length; i++) {
                if (ContextCompat.checkSelfPermission(context, permissionsData[i])!=PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissionsData[i]);//没有允许过权限集合
                    if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissionsData[i])) {//判断是否有权限提示
                        Log.i(Tag, permissionsData[i]);
                        mPermissionNoDisturbList.add(permissionsData[i]);//没有了权限提示集合
                    }
                }
            }

            if (mPermissionList.isEmpty()){
                return true;
            }else{

                //如果用户没有权限提示集合中的数量等于没有允许过的权限集合
                if (mPermissionList.size() == mPermissionNoDisturbList.size()) {
                    showDialog();
                } else {
                    String[] strings = mPermissionList.toArray(new String[mPermissionList.size()]);
                    ActivityCompat.requestPermissions((Activity) context, strings, MY_PERMISSIONS_REQUEST);
                }
                // False means the answer is pending. Result is called later from
                // onRequestPermissionsResult or from the dialog's cancel button; the settings
                // button reports nothing.
                return false;
            }
        }else{
            //单重
            return true;
        }
    }


    //权限返回值判定
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST:
                mPermissionList.clear();
                mPermissionNoDisturbList.clear();

                // permissions and grantResults are parallel arrays. An empty grantResults leaves
                // the list empty, so the result is reported as true.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        //拒绝第i个权限
                        mPermissionList.add(permissions[i]);//没有允许过的权限集合
                        if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permissions[i])){
                            Log.i(Tag,permissions[i]);
                            mPermissionNoDisturbList.add(permissions[i]);//没有权限提示的集合
                        }
                    }
                }

                // Any denial goes to the settings dialog here, whether or not a rationale would be
                // shown; no second request is made. Result must already be set, because it is
                // called without a null check.
                if (mPermissionList.isEmpty()) {//未授予的权限为空表示都授予了
                    result.onResult(true);
                } else {
                    //用户勾选了不再提示
                    showDialog();
                }

                break;
        }
    }

    private void showDialog() {
        View dialog = ViewControlHelper.showCustomDialog(context, R.layout.main_dialog_permission, false);
        TextView title = dialog.findViewById(R.id.title);
        TextView btn_ensure = dialog.findViewById(R.id.btn_ensure);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);

        String per="";
        for (String s : mPermissionList) {
            // Each name is followed by "、"; the substring below removes the last separator, so
            // both permissions give "写入存储、读取存储".
            per+=getPermissionName(s)+"、";
        }

        per=per.substring(0, per.length()-1);
        title.setText("缺少("+per+")权限，请前去应用管理开启");

        btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewControlHelper.closeCustomDialog();
                // A "package:" URI with ACTION_APPLICATION_DETAILS_SETTINGS opens the details page
                // of this app.
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewControlHelper.closeCustomDialog();
                result.onResult(false);
            }
        });
    }

    private String getPermissionName(String permission) {
        // Matches by suffix. Any other permission gets an empty name and adds only a separator to
        // the message.
        if (permission.endsWith("WRITE_EXTERNAL_STORAGE")) return "写入存储";
        else if (permission.endsWith("READ_EXTERNAL_STORAGE")) return "读取存储";
        else return "";
    }

    public interface Result{
        void onResult(boolean isAllow);
    }
}
