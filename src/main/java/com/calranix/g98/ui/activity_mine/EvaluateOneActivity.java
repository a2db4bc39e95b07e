/*
 * Lets a user rate and review one item: it shows the item's image from the launching Intent and
 * collects a star rating, a 5 to 500 character text, an anonymity flag and up to three pictures.
 * On submit with pictures, commit() downsamples and recompresses each picture into a file, uploads
 * them in one multipart request, joins the returned paths with commas and hands them to
 * commitEvaluate(); without pictures commitEvaluate("") posts the review at once. Pictures come
 * from the shared ImagePicker singleton, gated on the write-storage permission, and are merged
 * into selImageList, which ImageAdapter shows with a trailing add tile. Success posts "pos" and
 * "eva" EventBus events and finishes; status code -100 clears the stored account and offers the
 * login screen.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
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
import com.calranix.g98.utils.FileUtil;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.EmojiEdtText;
import com.calranix.g98.widgets.MyDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 评价一个商品
 */
public class EvaluateOneActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    // 图片控件
    private ImageView iv_eva_Image;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_text_number;

    // 是否匿名的控件
    private RadioButton rbtn_commit_noName;
    /**
     * Own toggle state for the anonymity button, kept apart from the RadioButton's checked state;
     * onClick flips it together with isAnonymous.
     */
    private boolean isCheck = false;
    /**
     * Item id from the "itemId" Intent extra, sent as the itemId parameter of the review.
     */
    private String itemID = "";

    // 提交按钮
    private TextView btn_commit;

    // 评论内容控件
    private EmojiEdtText edt_evaluate;
    private RatingBar ratingBar;
    private TextView tv_star_number;
    /**
     * Item image from the "imagePath" extra; either a full http(s) URL or a path relative to
     * Contents.BASE_URL_IMAGE.
     */
    private String path;
    /**
     * List position from the "pos" extra (default 0), posted back on EventBus under tag "pos"
     * after a successful review.
     */
    private int pos;

    private GridView gv_add_image;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Chosen pictures, shared by the grid adapter, the upload in commit() and the picker limit in
     * onItemClick.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private ImageAdapter adapter;
    /**
     * Picture cap; ImageAdapter uses the literal 3 for the same bound.
     */
    private int maxImgCount = 3;               //允许选择图片最大数
    /**
     * Sent as isAnonymous: "1" when the toggle is on, "0" otherwise.
     */
    private String isAnonymous = "0";
    /**
     * Star rating sent as grade; it starts at 5 and a value below 1 blocks submission.
     */
    private int rat = 5;
    /**
     * Text length limit; the counter shows num minus the current length, e.g. 120 characters typed
     * shows 380.
     */
    private int num = 500;

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page view opened by TCAgent.onPageStart in onResume.
        TCAgent.onPageEnd(this,EvaluateOneActivity.class.getName() );
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, EvaluateOneActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_one);
        // initView must run first, since initDate and addEvent use the views it finds.
        initView();
        initDate();
        addEvent();
        initImagePicker();
    }


    private void addEvent() {
        iv_back.setOnClickListener(this);
        rbtn_commit_noName.setOnClickListener(this);
        edt_evaluate.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

        // Enforces the num limit while typing and keeps the remaining-count label current.
        edt_evaluate.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;
            private int selectionStart;
            private int selectionEnd;

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so afterTextChanged can compare its length against num.
                wordNum = s;//实时记录输入的字 
            }

            public void afterTextChanged(Editable s) {
                int number = num - s.length();
                tv_text_number.setText("" + number);
                selectionStart = edt_evaluate.getSelectionStart();
                selectionEnd = edt_evaluate.getSelectionEnd();
                // Over the limit, the character before the cursor is removed and the text written
                // back; setText fires this watcher again, so an overlong text is cut one character
                // per pass.
                if (wordNum.length() > num) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    edt_evaluate.setText(s);
                    edt_evaluate.setSelection(tempSelection);//恢复光标位置
                }
            }
        });

        /**
         * 评分监听获取评分
         */
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated, e.g. 3.5 becomes 3 and the label reads "3分".
                rat = (int) rating;
                tv_star_number.setText(rat + "分");
            }
        });
        // Taps on any grid cell, picture or add tile, go to onItemClick.
        gv_add_image.setOnItemClickListener(this);
    }

    private void initDate() {
        // The Intent must carry imagePath; a missing extra leaves path null and contains() below
        // throws.
        path = getIntent().getStringExtra("imagePath");
        itemID = getIntent().getStringExtra("itemId");
        pos = getIntent().getIntExtra("pos", 0);
        if (path.contains("http://") || path.contains("https://")) {
            Glide.with(this).load(path).placeholder(R.mipmap.default_head).into(iv_eva_Image);
        } else {
            Glide.with(this).load(Contents.BASE_URL_IMAGE + path).placeholder(R.mipmap.default_head).into(iv_eva_Image);
        }
        // The adapter is set on the grid only after selImageList exists, because getCount reads
        // the list as soon as it is attached.
        adapter = new ImageAdapter();

        tv_title.setText("评价中心");
        edt_evaluate.setHint(changeString());
        edt_evaluate.setHighlightColor(Color.LTGRAY);
        // Starts with the unchecked drawable to match isCheck being false.
        rbtn_commit_noName.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));

        selImageList = new ArrayList<>();
        gv_add_image.setAdapter(adapter);
    }

    private void initView() {
        tv_star_number = (TextView) findViewById(R.id.tv_star_number);
        ratingBar = (RatingBar) findViewById(R.id.rating);
        iv_back = (ImageView) findViewById(R.id.mine_title_back);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        rbtn_commit_noName = (RadioButton) findViewById(R.id.rbtn_no_name);
        edt_evaluate = (EmojiEdtText) findViewById(R.id.edt_evaluate);
        iv_eva_Image = (ImageView) findViewById(R.id.iv_evOne_img);
        btn_commit = (TextView) findViewById(R.id.btn_commit);
        tv_text_number = (TextView) findViewById(R.id.tv_text_number);
        gv_add_image = (GridView) findViewById(R.id.gv_add_img);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.rbtn_no_name:
                // Swaps the drawable and flips isAnonymous between "0" and "1" on each tap.
                if (isCheck) {
                    rbtn_commit_noName.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                    isAnonymous = "0";
                    isCheck = false;
                } else {
                    rbtn_commit_noName.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked));
                    isAnonymous = "1";
                    isCheck = true;
                }
                break;
            case R.id.edt_evaluate:
                edt_evaluate.setFocusable(true);
                break;
            case R.id.btn_commit:
                // With pictures the upload runs first and commitEvaluate is called from its
                // callback; otherwise the review is posted with an empty pics value.
                if (selImageList.size() > 0) {
                    commit();
                } else {
                    commitEvaluate("");
                }
                break;
        }
    }

    private SpannableStringBuilder changeString() {
        SpannableStringBuilder builder = new SpannableStringBuilder("这一刻你的感受是？\n字数5 - 500之间");
        // The hint size is MakeToast.getWidth(this) scaled by 30/960 in integer math, e.g. 1080
        // gives 32400 / 960 = 33 px.
        builder.setSpan(new AbsoluteSizeSpan(MakeToast.getWidth(this) * 30 / 960),
                0, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    private void initImagePicker() {
        // Settings go onto the singleton picker, so they last beyond this screen; onItemClick
        // later overrides the select limit.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                           //允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                         //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                        //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SELECT:
                if (data != null) {
                    // A full list is replaced rather than extended; e.g. with 3 held and 2
                    // returned the list becomes those 2. Below the cap the new picks are appended,
                    // and onItemClick has limited them to the free slots.
                    if (selImageList.size() >= maxImgCount) {
                        selImageList.clear();
                    }
                    // Only a non-null data Intent is read; resultCode is not checked.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    selImageList.addAll(images);
                    if (selImageList.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_CODE_PREVIEW:
                if (data != null) {
                    // Same merge as the selection branch, reading the preview result key.
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                    if (selImageList.size() >= maxImgCount) {
                        selImageList.clear();
                    }
                    selImageList.addAll(images);
                    if (selImageList.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选择图片的适配器
     */
    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int i = 0;
            if (selImageList.size() >= 3) {
                i = 3;
            } else if (selImageList.size() < 3) {
                i = selImageList.size() + 1;
            }
            return i;
        }

        @Override
        public Object getItem(int position) {
            // The add-tile position, equal to the list size, has no picture behind it.
            return selImageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call; convertView is not reused.
            View view = LayoutInflater.from(EvaluateOneActivity.this).inflate(R.layout.item_add_image, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_add_image);
            // At 3 pictures every cell is a picture; with 1 or 2 the cell at index size is the add
            // tile, e.g. 2 pictures put it at position 2; with none the only cell is the add tile.
            if (selImageList.size() == 3) {
                Glide.with(EvaluateOneActivity.this).load(selImageList.get(position).path).centerCrop().into(imageView);
            } else if (selImageList.size() < 3 && selImageList.size() > 0) {
                if (position != selImageList.size()) {
                    Glide.with(EvaluateOneActivity.this).load(selImageList.get(position).path).centerCrop().into(imageView);
                } else {
                    imageView.setBackground(getResources().getDrawable(R.mipmap.add_photo));
                }
            } else if (selImageList.size() == 0) {
                imageView.setBackground(getResources().getDrawable(R.mipmap.add_photo));
            }
            return view;
        }
    }

    /**
     * 按屏幕尺寸采样加载图片，再压缩
     */
    public Bitmap getimage(String srcPath) {
        // Two-pass decode: the first pass only reads the dimensions, the second decodes with a
        // sample size from the ratio to half the display.
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);//此时返回bitmap为null
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // The halving is integer division before conversion to float, e.g. 1921 pixels gives 960.
        float hh = getResources().getDisplayMetrics().heightPixels / 2;
        float ww = getResources().getDisplayMetrics().widthPixels / 2;
        int be = 1;

        // Landscape images scale by width and portrait ones by height; a square image keeps 1.
        // E.g. 4000x3000 on a 1080-wide display gives 4000 / 540 = 7, and the decoder rounds
        // inSampleSize down to a power of two, 4.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        // Keeps the sample size at least 1.
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return compressImage(bitmap);
    }

    /**
     * 图片压缩 压缩图片的质量，直到不超过100KB
     */
    public Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Starts from a quality-100 JPEG encoding to measure the size.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The size is measured in whole KB, so the loop stops once the bytes fall below 101 *
        // 1024; the first pass re-encodes at 100 and each later pass uses 10 less.
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // Decodes the compressed bytes back into a Bitmap, so the result carries the JPEG quality
        // loss.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * 提交图片进行上传服务器
     */
    private void commit() {
        // Upload parts keyed by the saved file's absolute path.
        HashMap<String, File> hash = new HashMap<>();
        File file;
        for (int i = 0; i < selImageList.size(); i++) {
            // Each picture is downsampled and recompressed, then written by FileUtil.saveFile
            // under a millisecond-time name; the returned path becomes the File.
            file = new File(FileUtil.saveFile(this, String.valueOf(System.currentTimeMillis()) + ".jpg", getimage(selImageList.get(i).path)));
            Log.d("TAG", "file = " + file.getAbsolutePath());
            hash.put(file.getAbsolutePath(), file);
        }
        // The text and rating checks run after the files are written, so a rejected submit still
        // processes every picture.
        if (edt_evaluate.getText().toString().length() < 5) {
            MakeToast.showToast(this, "字数不能少于5");//输入的字数不能少于5
        } else if (rat < 1) {
            MakeToast.showToast(this, "您还未评分");
        } else {
            // This dialog stays open into commitEvaluate, which for that reason only shows its own
            // when no pictures are selected.
            showProgressDialog();
            OkHttpUtils.post()
                    .addFiles("pic", hash)
                    .url(Contents.BASE_URL + CreateUrl.methodString("service", "fileUpload") + CreateUrl.getBaseCommens_Test(this))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            MakeToast.showToast(EvaluateOneActivity.this, "请求异常,请检查网络设置");
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.i("Evaluate", "onResponse: " + response);
                                JSONObject js = new JSONObject(response);
                                if (js.getString("statusCode").equals("1")) {
                                    // Returned paths are joined with commas, e.g.
                                    // ["a.jpg","b.jpg"] gives "a.jpg,b.jpg"; an empty array posts
                                    // no review.
                                    JSONArray array = js.getJSONObject("body").getJSONArray("pics");
                                    String path = "";
                                    for (int i = 0; i < array.length(); i++) {
                                        if (i > 0) {
                                            path += ("," + array.getString(i));
                                        } else {
                                            path += array.getString(i);
                                        }
                                    }
                                    Log.d("Evaluate", "path = " + path);
                                    if (!path.equals("")) {
                                        commitEvaluate(path);
                                    }
                                } else if (js.getString("statusCode").equals("-100")) {
                                    dialog(js.getString("statusDesc"));
                                    dismissProgressDialog();
                                } else {
                                    MakeToast.showToast(EvaluateOneActivity.this, js.getString("statusDesc"));
                                    dismissProgressDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismissProgressDialog();
                                MakeToast.showToast(EvaluateOneActivity.this, "系统繁忙，请稍后再试");
                            }
                        }
                    });
        }
    }

    /**
     * Shows the server message; confirming it stores the serialized form of a null Account under
     * "account" and opens LoginActivity, while this screen stays on the back stack.
     */
    private void dialog(String str) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", str, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account stu = null;
                try {
                    String str = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), str);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(EvaluateOneActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * 提交评论
     *
     * @param path 已上传图片的地址，以逗号分隔
     */
    private void commitEvaluate(String path) {
        // Same checks as commit(): at least 5 chars by String length (UTF-16 units) and a rating
        // of at least 1.
        if (edt_evaluate.getText().toString().length() < 5) {
            MakeToast.showToast(this, "字数不能少于5");//输入的字数不能少于5
        } else if (rat < 1) {
            MakeToast.showToast(this, "您还未评分");
        } else {
            // With pictures, commit() has already shown the progress dialog.
            if (selImageList.size() == 0) {
                showProgressDialog();
            }
            // pics is the comma-joined upload result, or empty when no pictures were chosen.
            OkHttpUtils.post()
                    .addParams("event", "commentAdd")
                    .addParams("itemId", itemID)
                    .addParams("settings", edt_evaluate.getText().toString())
                    .addParams("isAnonymous", isAnonymous)
                    .addParams("pics", path)
                    .addParams("grade", "" + rat)
                    .url(Contents.BASE_URL + CreateUrl.methodString("service", "Comment") + CreateUrl.getBaseCommens_Test(this))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            MakeToast.showToast(EvaluateOneActivity.this, "请求异常,请检查网络设置");
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i("Evaluate", "onResponse: " + response);
                            try {
                                JSONObject js = new JSONObject(response);
                                if (js.getString("statusCode").equals("1")) {
                                    // Success needs statusCode "1" and also body.object.success
                                    // equal to "1".
                                    if (js.getJSONObject("body").getJSONObject("object").getString("success").equals("1")) {
                                        // Notifies subscribers elsewhere: the item position under
                                        // tag "pos" and "1" under tag "eva".
                                        EventBus.getDefault().post(pos, "pos");
                                        EventBus.getDefault().post("1", "eva");
                                        MakeToast.showToast(EvaluateOneActivity.this, "评价完成");
                                        dismissProgressDialog();
                                        finish();
                                    } else {
                                        dismissProgressDialog();
                                        MakeToast.showToast(EvaluateOneActivity.this, "系统繁忙，请稍后再试");
                                    }
                                } else if (js.getString("statusCode").equals("-100")) {
                                    dialog(js.getString("statusDesc"));
                                } else {
                                    MakeToast.showToast(EvaluateOneActivity.this, js.getString("statusDesc"));
                                }
                                dismissProgressDialog();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismissProgressDialog();
                                MakeToast.showToast(EvaluateOneActivity.this, "系统繁忙，请稍后再试");
                            }
                        }
                    });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking needs write-storage permission; without it the request goes out with code 107,
        // which doNext matches.
        int permission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            //没有权限
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 107);
        } else {
            // A tap with the list full starts a fresh selection; the picker limit is the free
            // slots, e.g. 1 held allows 2 more.
            if (selImageList.size() >= maxImgCount) {
                selImageList.clear();
            }
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
            Intent intent = new Intent(EvaluateOneActivity.this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to doNext, which only handles code 107.
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 107) {
            // Only when the first result is granted does it open the picker, with the same limit
            // as onItemClick.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //同意权限去相册
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(EvaluateOneActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
        }
    }
}
