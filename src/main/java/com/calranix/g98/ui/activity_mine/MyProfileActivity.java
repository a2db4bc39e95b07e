/*
 * Shows and edits the signed-in user's profile: getJson queries the myinfo service and fills the
 * avatar, name, nickname, masked phone, gender label and hobby. Tapping a row opens an editor for
 * the hobby, name or phone. Tapping the avatar asks for storage permission when needed and then
 * opens the image grid for one picture. sendPic uploads the picked file and hands the returned
 * server path to changePath, which saves it and broadcasts it. EventBus subscriptions, registered
 * in onCreate and removed in onDestroy, keep the fields in step with other screens. A statusCode
 * of "-100" from any request opens a dialog that leads to the login screen.
 */
package com.calranix.g98.ui.activity_mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.method.imagePicker.CropImageView;
import com.calranix.g98.method.imagePicker.GlideImageLoader;
import com.calranix.g98.method.imagePicker.ImageGridActivity;
import com.calranix.g98.method.imagePicker.ImageItem;
import com.calranix.g98.method.imagePicker.ImagePicker;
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
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyProfileActivity extends BaseActivity implements View.OnClickListener {

    private ImageView head;
    private TextView tv_name,tv_nickName,tv_hobby,tv_sex,tv_phone;
    /**
     * Raw gender code from the server; getJson turns it into a label for tv_sex.
     */
    private String gender;
    private RelativeLayout rl_hobby,rl_nickName,profile_phone_layout;
    /**
     * Reused for whichever activity this screen launched last.
     */
    Intent intent;
    /**
     * Hobby text and mobile number stay empty strings until getJson fills them. The phone is kept
     * unmasked so it can be handed to AuditNumberActivity.
     */
    private String hobbyText="";
    private String phone="";
    private String displayName,firstName;
    /**
     * Server-side avatar path. It is either a full URL or a path relative to
     * Contents.BASE_URL_IMAGE, and changePath replaces it after a successful avatar change.
     */
    private String imagePath;
    private ImageView iv_back;

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking, which onPause ends with the same page name.
        TCAgent.onPageStart(this,"我的资料");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_profile);
        // The picker is configured before any tap can open it. getJson only starts the request.
        // init looks up the views that the callbacks and subscribers write to, and addEvent needs
        // those views, so it runs last.
        initImagePicker();
        getJson();
        EventBus.getDefault().register(this);
        init();
        addEvent();
    }
    @Subscriber(tag = "newPhone")
    public void finish(String newPhone){
        if (newPhone.equals("null") || TextUtils.isEmpty(newPhone)) {
            tv_phone.setText("");
        } else {
            tv_phone.setText(newPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }
    }

    @Subscriber(tag = "success")
    public void finishLogin(){
        // Reloads the whole profile from the server whenever a "success" event arrives.
        getJson();
    }
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Limits the picker to a single image, whose path is uploaded as the new avatar.
     */
    private int maxImgCount = 1;               //允许选择图片最大数
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Holds the picker results. Index 0 is the image that gets uploaded and later displayed in
     * changePath.
     */
    private ArrayList<ImageItem> selImageList;
    /**
     * ImagePicker is a shared singleton, so these settings stay on the instance that
     * ImageGridActivity is launched against. Cropping is off, and a rectangle frame and sizes are
     * still set.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    /**
     * Must run after init, because it attaches this activity to the views that init looks up.
     */
    private void addEvent() {
        rl_hobby.setOnClickListener(this);
        rl_nickName.setOnClickListener(this);
        head.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        profile_phone_layout.setOnClickListener(this);
    }

    private void init() {
        // The list is created here, before any picker result can be added to it.
        selImageList = new ArrayList<>();
        rl_hobby= (RelativeLayout) findViewById(R.id.profile_hobby_layout);
        rl_nickName= (RelativeLayout) findViewById(R.id.profile_nickname_layout);
        profile_phone_layout= (RelativeLayout) findViewById(R.id.profile_phone_layout);
        head= (ImageView) findViewById(R.id.profile_mine_img);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_nickName= (TextView) findViewById(R.id.tv_nickname);
        tv_hobby= (TextView) findViewById(R.id.tv_hobby);
        tv_sex= (TextView) findViewById(R.id.tv_sex);
        tv_phone= (TextView) findViewById(R.id.tv_phone);
        iv_back= (ImageView) findViewById(R.id.profile_back);
    }

    @Subscriber(tag = "nickname")
    public void nickname(String nickname) {
        tv_nickName.setText(nickname);
    }

    @Subscriber(tag = "data")
    public void updateHobby(String hobby){
        tv_hobby.setText(hobby);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_hobby_layout:
                // Hands the current, trimmed hobby text to MyHobbyActivity.
                intent = new Intent(this,MyHobbyActivity.class).putExtra("hobby",tv_hobby.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.profile_nickname_layout:
                // Passes the current name, the server avatar path and the nickname. The path is
                // null if getJson has not filled it yet.
                startActivity(new Intent(this, ChangeNickNameActivity.class).
                        putExtra("name", tv_name.getText().toString().trim()).
                        putExtra("path", imagePath).
                        putExtra("nickname", tv_nickName.getText().toString().trim()));
                break;
            case R.id.profile_mine_img:
                // 如果在Android6.0以前，正常操作即可。如果在Android6.0以后，需要添加运行时权限申请。
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 107 is the one doNext checks before it opens the picker.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 107);
                }else{
                    if (selImageList.size() > 0) {
                        // Clearing the list makes index 0 the new pick instead of an earlier one.
                        selImageList.clear();
                    }
                    // The select limit is set again just before launch, because the shared picker
                    // instance may have been changed since initImagePicker ran.
                    ImagePicker.getInstance().setSelectLimit(maxImgCount);
                    intent = new Intent(this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                }

                break;
            case R.id.profile_back:
                // This is Activity.finish(), not the finish(String) subscriber above.
                finish();
                break;
            case R.id.profile_phone_layout:
                // Sends the unmasked number from the server, not the masked text on screen.
                startActivity(new Intent(this, AuditNumberActivity.class).putExtra("phone", phone));
                break;

        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    /**
     * 获取权限结果，授权后打开图片选择
     */
    private void doNext(int requestCode, int[] grantResults) {
        // The picker opens only when the result is for request 107 and the first result is a
        // grant. A denial or an empty result does nothing.
        if (requestCode == 107) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImagePicker.getInstance().setSelectLimit(maxImgCount);
                intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                return;
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes add the returned items to selImageList and upload the first one. They
        // read different extra keys: "extra_result_items" for a selection and "extra_image_items"
        // for a preview. Nothing happens when data is null.
        switch (requestCode) {
            case REQUEST_CODE_SELECT:
                if (data != null) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    //添加选中的图片
                    selImageList.addAll(images);
                    if (selImageList.size() > 0){
                        sendPic(selImageList.get(0).path);
                    }
                }
                break;
            case REQUEST_CODE_PREVIEW:
                if (data != null) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    selImageList.addAll(images);
                    if (selImageList.size() > 0){
                        sendPic(selImageList.get(0).path);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void getJson() {
        // The dialog is closed on every path of the callback: error, each status branch and a JSON
        // parse failure.
        showProgressDialog();
        // 获取所有数据
        OkHttpUtils.post().addParams("event", "query").url(Contents.BASE_URL + CreateUrl.methodString("service","myinfo") + CreateUrl.getBaseCommens_Test(this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MakeToast.showToast(MyProfileActivity.this,"请求异常,请检查网络设置");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.i("MyProfile", "onResponse: " + response);
                try {
                    JSONArray jsonArray = null;

                    // Expected reply: statusCode "1", then body.object.success "1", then
                    // body.list, an array of arrays whose inner first object holds the profile
                    // fields.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("statusCode").equals("1")) {
                        // Reading body with getString and parsing it again works whether body
                        // arrives as a nested object or as a JSON-encoded string. The same holds
                        // for list below.
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("body"));
                        // 判断此功能是否请求成功
                        if (jsonObject1.getJSONObject("object").getString("success").equals("1")) {
                            jsonArray = new JSONArray(jsonObject1.getString("list"));

                            // Each row overwrites the fields, so with several rows the last one
                            // wins. A list such as [[{...}]] has one row.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONArray jsonArray1 = jsonArray.getJSONArray(i);
                                JSONObject json = jsonArray1.getJSONObject(0);
                                displayName = json.getString("displayName");
                                firstName = json.getString("firstName");
                                gender = json.getString("gender");
                                hobbyText = json.getString("hobbyText");
                                imagePath = json.getString("imagePath");
                                phone = json.getString("mobile");
                            }
                            // 设置头像
                            if (imagePath.contains("http://") || imagePath.contains("https://")) {
                                Glide.with(MyProfileActivity.this).load(imagePath).error(R.mipmap.default_head).crossFade().into(head);
                            } else {
                                Glide.with(MyProfileActivity.this).load(Contents.BASE_URL_IMAGE + imagePath).error(R.mipmap.default_head).crossFade().into(head);
                            }
                            // 昵称
                            tv_nickName.setText(displayName);
                            // A JSON null can come back from getString as the text "null", so that
                            // text is shown as an empty name, like a truly empty string.
                            if (firstName.equals("null") || TextUtils.isEmpty(firstName)) {
                                tv_name.setText("");
                            } else {
                                tv_name.setText(firstName);
                            }
                            if (phone.equals("null") || TextUtils.isEmpty(phone)) {
                                tv_phone.setText("");
                            } else {
                                tv_phone.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                            }
                            // "1" and "2" map to their own labels, and any other code, including
                            // "null", gets the third label.
                            if (gender.equals("1")) {
                                tv_sex.setText("男士");
                            } else if (gender.equals("2")) {
                                tv_sex.setText("女士");
                            } else {
                                tv_sex.setText("神秘");
                            }
                            tv_hobby.setText(hobbyText);
                        } else {
                            MakeToast.showToast(MyProfileActivity.this, "系统繁忙，请稍后再试");
                            dismissProgressDialog();
                            // Returns after closing the dialog itself, so the shared dismiss after
                            // the status branches is skipped.
                            return;
                        }
                    } else if (jsonObject.getString("statusCode").equals("-100")) {
                        // Status "-100" does not refresh the fields. It shows statusDesc in a
                        // dialog whose OK button leads to LoginActivity.
                        dialog(jsonObject.getString("statusDesc"));
                    }else {
                        MakeToast.showToast(MyProfileActivity.this, jsonObject.getString("statusDesc"));
                    }
                    dismissProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     * On OK, a null Account is passed to MySerialize.serialize and the result is stored under
     * "account". LoginActivity is then started, and this activity stays in the back stack.
     */
    private void dialog(String message) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account stu = null;
                try {
                    String resultBase64 = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), resultBase64);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(MyProfileActivity.this,
                        LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * First step of an avatar change: upload the file, then pass the server's path to changePath.
     * The progress dialog opened here is closed by changePath, or here when the upload fails.
     */
    private void sendPic(String path){
        showProgressDialog();
        // 1.将图片上传服务器 2.成功后，再将图片的路径上传，更新路径
        final File file = new File(path);
        OkHttpUtils.post().addFile("image", path, file).url(Contents.BASE_URL + CreateUrl.methodString("service","fileUpload") + CreateUrl.getBaseCommens_Test(this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissProgressDialog();
                MakeToast.showToast(MyProfileActivity.this,"请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                Log.i("MyProfile", "onResponse: " + response);
                try {
                    JSONObject js = new JSONObject(response);
                    if (js.getString("statusCode").equals("1")) {
                        // The first entry of body.pics is the server-side path that editIcon
                        // expects.
                        String path = js.getJSONObject("body").getJSONArray("pics").getString(0);
                        // The progress dialog stays open here; changePath closes it when its own
                        // request ends.
                        changePath(path);
                    } else if (js.getString("statusCode").equals("-100")) {
                        dismissProgressDialog();
                        dialog(js.getString("statusDesc"));
                    } else {
                        dismissProgressDialog();
                        MakeToast.showToast(MyProfileActivity.this, js.getString("statusDesc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }
        });
    }

    private void changePath(final String path){
        // Sends the uploaded path as "imagePath" to the editIcon service, which makes it the
        // account's avatar.
        OkHttpUtils.post().addParams("imagePath", path).url(Contents.BASE_URL + CreateUrl.methodString("service","editIcon") +CreateUrl.getBaseCommens_Test(this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissProgressDialog();
                MakeToast.showToast(MyProfileActivity.this,"请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                // Closing the dialog first means every reply closes it, including one that fails
                // to parse.
                dismissProgressDialog();
                Log.i("MyProfile", "onResponse: " + response);
                try {
                    JSONObject js = new JSONObject(response);
                    if (js.getString("statusCode").equals("1")) {
                        // Success sits at body.success here, not at body.object.success as in the
                        // myinfo query.
                        if (!js.getJSONObject("body").getString("success").equals("1")) {
                            MakeToast.showToast(MyProfileActivity.this, "头像修改失败");
                        } else {
                            // Shows the local file just picked rather than fetching the uploaded
                            // copy, keeps the server path for the nickname change (which saves it
                            // again), then broadcasts it under "update".
                            imagePath = path;
                            Glide.with(MyProfileActivity.this).load(selImageList.get(0).path).into(head);
                            EventBus.getDefault().post(path, "update");
                        }
                    } else if (js.getString("statusCode").equals("-100")) {
                        dialog(js.getString("statusDesc"));
                    } else {
                        MakeToast.showToast(MyProfileActivity.this, js.getString("statusDesc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posts the on-screen nickname under "nickname" every time the screen loses focus, so
        // every subscriber to that tag, this one included, receives the latest value.
        EventBus.getDefault().post(tv_nickName.getText().toString(),"nickname");
        TCAgent.onPageEnd(this,"我的资料");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the object registered in onCreate, so no further events reach its views
        // after destruction.
        EventBus.getDefault().unregister(this);
    }
}
