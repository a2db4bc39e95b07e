/*
 * Asks the server whether a newer app version exists and, if one does, downloads the APK and
 * passes it to the system installer. onCreate restores the saved Account and posts the version
 * check with the installed versionName. When the response reports an update, a MyDialog is shown,
 * and its OK click starts the download task. The task shows a progress dialog and streams the file
 * in the background, sending percentages to the Handler that updates that dialog. It then installs
 * the file only if its signature matches the installed app. A "success"-tagged EventBus event
 * repeats the check.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class UpdataVisActivity extends BaseActivity {
    private ImageView back;
    private TextView title;
    private Account stu;
    private ProgressBar progressBar;
    /**
     * Set to true only when the server reports a newer version; both OK handlers start a download
     * only while it is true.
     */
    private boolean UnData = false;
    private TextView tv_title;
    private TextView massage;
    private Button btn_canal;
    private Button btn_ok;
    /**
     * The progress dialog built by updateDialog; it is dismissed when the download finishes or the
     * activity pauses.
     */
    private AlertDialog builder;
    /**
     * Assigned in initData and used by updateVis's response handler to show the result and take
     * the OK click.
     */
    private MyDialog dialog;

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, UpdataVisActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_vis);
        // Paired with unregister in onDestroy so the "success" subscriber stops receiving events
        // once the activity is gone.
        EventBus.getDefault().register(this);
        try {
            // stu stays null if nothing was saved or deserialization throws, and that null is
            // still passed to undataVersion.
            String str = MySerialize.getObject("account", getApplicationContext());
            if (str != null) {
                stu = (Account) MySerialize.deSerialization(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // updateVis only starts the request; initView and initData run right after it and set up
        // the views and the dialog that its response handler uses.
        updateVis();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber(tag = "success")
    public void finishLogin(){
        updateVis();
    }

    private void initData() {
        dialog = new MyDialog();
        title.setText("检测更新");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.mine_title_back);
        title = (TextView) findViewById(R.id.mine_title_text);
    }

    private String uri = "";

    /**
     * Builds the non-cancelable progress dialog that onPreExecute shows before each download.
     * show() comes before getWindow().setContentView so that the custom layout replaces the
     * alert's own content. The title and both buttons are hidden, leaving only the message and
     * progress bar. The Handler then overwrites the "正在更新..." text with the percentage.
     */
    private void updateDialog() {
        builder = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.update_dialog, null);
        // The back key cannot close the dialog mid-download; only onPostExecute or onPause dismiss
        // it.
        builder.setCancelable(false);
        builder.show();
        builder.getWindow().setContentView(view);

        tv_title = (TextView) view.findViewById(R.id.dialog_title);
        massage = (TextView) view.findViewById(R.id.dialog_massage);
        massage.setText("正在更新...");
        btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
        btn_canal = (Button) view.findViewById(R.id.update_dialog_canal);
        tv_title.setVisibility(View.GONE);
        btn_ok.setVisibility(View.GONE);
        btn_canal.setVisibility(View.GONE);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setMax(100);
        progressBar.setVisibility(View.VISIBLE);
        btn_canal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UnData) {
                    new downlodeAPK().execute(uri);
                } else {
                    builder.dismiss();
                }
            }
        });
    }


    /**
     * onPreExecute runs on the UI thread and opens the progress dialog. doInBackground downloads
     * the APK to a fixed path. onPostExecute checks the file's signature and launches the
     * installer.
     */
    class downlodeAPK extends AsyncTask<String, Integer, File> {

        @Override
        protected File doInBackground(String... params) {

            // Creates the folder if it is missing; the APK is written to the same fixed file each
            // time, and FileOutputStream overwrites any earlier copy.
            File tmpFile = new File("/sdcard/update");
            if (!tmpFile.exists()) {
                tmpFile.mkdir();
            }
            final File file = new File("/sdcard/update/jinhua.apk");

            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    conn = (HttpURLConnection) url
                            .openConnection();
                    // Content-Length is the total used for the percentage; for example, with
                    // length 1000, after one 256-byte read cou is 256 and pro is (256/1000)*100 =
                    // 25.
                    int length = conn.getContentLength();
                    is = conn.getInputStream();

                    fos = new FileOutputStream(file);
                    int numRead;
                    byte buf[] = new byte[256];
                    double count = 0;
                    conn.connect();

                    double cou = 0;
                    if (conn.getResponseCode() >= 400) {
                        Toast.makeText(UpdataVisActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                    } else {
                        // The loop leaves through a break when read returns -1 at end of stream or
                        // 0, or when the stream is null.
                        while (count <= 100) {
                            if (is != null) {
                                numRead = is.read(buf);
                                cou += numRead;
                                int pro = (int) ((cou / length) * 100);//当前下载百分比
                                // The percentage travels as msg.what, so the Handler can update
                                // the views on the main thread.
                                handler.sendEmptyMessage(pro);
                                if (numRead <= 0) {
                                    break;
                                }
                                fos.write(buf, 0, numRead);
                            } else {
                                break;
                            }

                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // The file is returned even when the download failed; an incomplete or absent file
            // cannot be parsed by getPackageArchiveInfo, so the signature check rejects and
            // deletes it.
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            builder.dismiss();
            Log.e("OpenFile", file.getName());
            // The installer opens only for an archive with the same package name and the same
            // signatures as the running app.
            if (!isSignedLikeInstalledApp(file)) {
                file.delete();
                MakeToast.showToast(UpdataVisActivity.this, "安装包校验失败");
                return;
            }
            Intent intent = new Intent();
            // ACTION_VIEW with the APK MIME type opens the system package installer; NEW_TASK
            // starts it in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            updateDialog();

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }
    }

    /**
     * Reads the archive's signatures and rejects it if there is no package info, no signatures, or
     * a package name other than this app's. Otherwise it compares the archive's signatures with
     * the installed package's using Arrays.equals, which needs the same count and order of equal
     * Signature objects. A lookup failure for the installed package also returns false.
     */
    private boolean isSignedLikeInstalledApp(File apk) {
        PackageManager manager = getPackageManager();
        PackageInfo archive = manager.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the installed versionName, or null if the package lookup throws; updateVis sends
     * this value to the server.
     */
    public String getAPPVersions() {
        PackageManager manager = this.getPackageManager();
        String version = null;

        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 检查当前版本是否为最新版本
     * 返回状态码：1成功；-100需重新登录
     * 成功时 body.object 中：success 为 "0" 表示已是最新版本；downloadUrl：下载路径
     */
    private void updateVis() {
        OkHttpUtils.post().url(Contents.BASE_URL + CreateUrl.methodString("service", "checkVersion")
                + CreateUrl.undataVersion(getAPPVersions(), stu)).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                MakeToast.showToast(UpdataVisActivity.this, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                Log.i("damai", "onResponse: " + response);
                JSONObject js;
                try {
                    js = new JSONObject(response);
                    if (js.getString("statusCode").equals("1")) {
                        JSONObject json = js.getJSONObject("body").getJSONObject("object");
                        // Any value other than "0" is treated as an available update.
                        if (json.getString("success").equals("0")) {
                            dialog.showDialog(UpdataVisActivity.this,"当前为最新版本","");
                        } else {
                            dialog.showDialog(UpdataVisActivity.this, "温馨提示", "检测到版本是否更新?");
                            final String downUri = json.getString("downloadUrl");
                            // Set before the listener is attached, so tapping OK starts the
                            // download from downUri.
                            UnData = true;

                            dialog.setOnDialogListener(new MyDialog.DialogListener() {
                                @Override
                                public void okClick(View view) {
                                    if (UnData) {
                                        new downlodeAPK().execute(downUri);
                                    }
                                }
                            });


                        }
                    } else if (js.getString("statusCode").equals("-100")) {
                        dialog1(js.getString("statusDesc"));
                    } else {
                        MakeToast.showToast(UpdataVisActivity.this, js.getString("statusDesc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Shows a confirm dialog. Its OK click saves a serialized null Account under "account", then
     * opens LoginActivity and closes the dialog. The local dialog and stu shadow the fields of the
     * same names.
     */
    private void dialog1(String str) {
        MyDialog dialog = new MyDialog();
        dialog.showDialog(UpdataVisActivity.this, "温馨提示", str, "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {

                Account stu = null;
                try {
                    String str = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", UpdataVisActivity.this.getApplicationContext(), str);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(UpdataVisActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });

    }

    /**
     * Created as a field during construction on the main thread, so handleMessage runs there and
     * can touch views. msg.what is the percentage; for example, 42 sets the bar to 42 and the text
     * to "42%".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(msg.what);
            massage.setText(msg.what + "%" + "");
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, UpdataVisActivity.class.getName());
        // Dismisses the progress dialog on pause so its window is not left attached to an activity
        // that is going away.
        if (builder != null && builder.isShowing()) {
            builder.dismiss();
        }
    }
}
