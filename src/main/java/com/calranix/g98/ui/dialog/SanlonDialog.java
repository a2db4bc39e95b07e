/*
 * Collects a sign-up for one tier of the event identified by id and submits it to the salonList
 * service. onCreate loads the saved account, builds the views, registers with the default EventBus
 * and requests the tiers, whose results fill mData. Tapping the tier row opens SanlonTypeDialog on
 * mData. An int posted with tag "type" reaches GetPos, which stores the chosen tier's id,
 * remaining places and label. The next button checks the choice and the head count, sends the
 * enroll request and, on success, opens SanlonSuccessDialog with the returned order data; onStop
 * unregisters from the bus.
 */
package com.calranix.g98.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SanlonDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    private ImageView dialog_clear;
    private TextView choose_type;
    private int w;
    private int h;
    private LinearLayout choosesanlontype_layout;
    private LinearLayout next_layout;
    private EditText Sanlon_signup_number;
    private EditText Sanlon_signup_name;
    private EditText Sanlon_signup_phone;
    /**
     * Logged-in account deserialized in onCreate; its display name and username serve as input
     * hints and as fallbacks for an empty name or phone.
     */
    private Account stu;
    /**
     * Event id passed in; it is sent as _id when requesting the tiers.
     */
    private String id;
    /**
     * One selectable tier parsed from the tier list. nums holds the remaining places as text,
     * price holds a ready-made display label rather than a number, and piont keeps the raw
     * integral value.
     */
    class SanlonBean{
        private String id;
        private String name;
        private String price;
        private String nums;
        private String piont;

        public String getNums() {
            return nums;
        }
        public void setNums(String nums) {
            this.nums = nums;
        }
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPiont() {
            return piont;
        }

        public void setPiont(String piont) {
            this.piont = piont;
        }
    }
    private TextView null_layout;
    /**
     * Tiers from getData, appended in response order; the positions GetPos receives are indexes
     * into this list.
     */
    private  ArrayList<SanlonBean> mData = new  ArrayList<>();
    private String orderid;
    private String totalprice;
    private String totalpiont;
    private String orderNumber;
    private String placedTime;
    /**
     * Empty until a tier is chosen; onClick refuses to submit while it is still empty.
     */
    private String typeid="";
    /**
     * Remaining places of the chosen tier, compared with the requested head count before
     * enrolling.
     */
    private int nums = 0;
    private String typenumber;
    private String typephone;
    private String typename;
    private String paytype;

    public SanlonDialog(Activity context, String id) {
        super(context, R.style.SizeDialog);
        this.context = context;
        this.id=id;
        //初始化样式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        window.setGravity(Gravity.BOTTOM);
        w = context.getResources().getDisplayMetrics().widthPixels;
        h = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing saved account leaves stu null; deserialization errors are only printed.
            String acc= MySerialize.getObject("account",context.getApplicationContext());
            if(acc!=null){
                stu= (Account) MySerialize.deSerialization(acc);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Pan mode shifts the window so the focused input stays visible when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.sanlon_pop_buttom_window);
        initView();
        initevent();
        getWindow().setLayout(w, h);
        // Registration comes after the views exist, since GetPos writes to choose_type.
        EventBus.getDefault().register(this);
        // mData is filled in the completion callback of this request.
        getData();
    }

    /** Dismissing ends the dialog, so it stops taking tier events. */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "type")
    public void GetPos(int pos) {
        nums=Integer.valueOf(mData.get(pos).getNums());
        typeid=mData.get(pos).getId();
        // The tier's price label replaces the prompt and is recolored with the main color to mark
        // a selection.
        choose_type.setText(mData.get(pos).getPrice());
        choose_type.setTextColor(context.getResources().getColor(R.color.main_color));
    }

    private void getData() {
        //查询类别列表
        String url=CreateUrl.methodString("service","salonList")+
                CreateUrl.pinString("event","gearrelList")+
                CreateUrl.pinString("_id",id)  ;
        // The URL asks the salonList service for event gearrelList of this event id, and
        // Contents.GreateURL turns it into the request address.
        OKHttpCommon oKHttpCommon=new OKHttpCommon(context,Contents.GreateURL(url));
        oKHttpCommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                try {
                    JSONObject jsonobjects = new JSONObject(com.getBody());
                    // Tiers are parsed only when success equals "1"; any other value shows the
                    // server's info text as a toast.
                    if(jsonobjects.getJSONObject("object").getString("success").equals("1")){
                        // The tiers sit in the first array inside list.
                        JSONArray array=jsonobjects.getJSONArray("list").getJSONArray(0);
                        for(int i=0;i<array.length();i++){
                            JSONObject json=array.getJSONObject(i);
                            SanlonBean s=new SanlonBean();
                            s.setId(json.getString("id"));
                            s.setName(json.getString("name"));
                            int num=json.getInt("nums");
                            int applynum=json.getInt("applyNum");
                            // A nums of -1 stores 999999999 so that any head count passes.
                            // Otherwise the remaining count is nums − applyNum; for example, 10
                            // and 3 give "7".
                            if(num==-1){
                                s.setNums("999999999");
                            }else {
                                int geshu=num-applynum;
                                s.setNums(""+geshu);
                            }
                            // The label depends on which of price and integral are above zero.
                            // Price "20.00" with integral "5" gives "￥ 20.00 + 5 积分", a price
                            // alone gives "￥ 20.00", an integral alone gives "5 积分", and neither
                            // gives a fixed free label. The rounded price is used only for the
                            // comparison; the label shows the raw strings.
                            if(Double.valueOf(SaveTwoDecimal.KeepTwoDecimal(json.getString("price")))>0&&Integer.valueOf(json.getString("integral"))>0){
                                s.setPrice("￥ "+json.getString("price")+" + "+json.getString("integral")+ " 积分");
                            }else if(Double.valueOf(SaveTwoDecimal.KeepTwoDecimal(json.getString("price")))>0){
                                s.setPrice("￥ "+json.getString("price"));
                            }else if(Integer.valueOf(json.getString("integral"))>0){
                                s.setPrice(json.getString("integral")+ " 积分");
                            }else {
                                s.setPrice("免费");
                            }
                            s.setPiont(json.getString("integral"));
                            mData.add(s);
                        }
                    }else{
                        MakeToast.showToast(context,jsonobjects.getJSONObject("object").getString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void initView() {
        null_layout=(TextView)findViewById(R.id.null_layout);
        choose_type=(TextView)findViewById(R.id.choose_type);
        choosesanlontype_layout=(LinearLayout)findViewById(R.id.choosesanlontype_layout);
        next_layout=(LinearLayout)findViewById(R.id.next_layout);
        Sanlon_signup_number=(EditText) findViewById(R.id.Sanlon_signup_number);
        Sanlon_signup_name =(EditText) findViewById(R.id.Sanlon_signup_name);
        Sanlon_signup_phone=(EditText) findViewById(R.id.Sanlon_signup_phone);
        dialog_clear = (ImageView) findViewById(R.id.dialog_clear);
        dialog_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The hints show the account values that onClick falls back to when a field is left empty.
        Sanlon_signup_name.setHint(stu.getDisplayName());
        Sanlon_signup_phone.setHint(stu.getUsername());
        Sanlon_signup_number.setFocusable(true);//设置输入框可聚焦
        InputMethodManager imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInputFromInputMethod(Sanlon_signup_number.getWindowToken(), 0);//显示键盘
        null_layout.setVisibility(View.VISIBLE);
    }

    private void initevent() {
        choosesanlontype_layout.setOnClickListener(this);
        next_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the tier picker with the loaded tiers.
            case R.id.choosesanlontype_layout:
                SanlonTypeDialog dialog = new SanlonTypeDialog(context,mData);
                dialog.show();
                break;
            case R.id.next_layout:
                // Submission requires a chosen tier. Each empty field falls back to a default: the
                // count to "1", the phone to the account username and the name to the account
                // display name.
                if(!typeid.equals("")){
                    if(!Sanlon_signup_number.getText().toString().trim().equals("")){
                        typenumber=Sanlon_signup_number.getText().toString().trim();
                    }else{
                        typenumber="1";
                    }
                    if(!Sanlon_signup_phone.getText().toString().trim().equals("")){
                        typephone=Sanlon_signup_phone.getText().toString().trim();
                    }else{
                        typephone=stu.getUsername() ;
                    }
                    if(!Sanlon_signup_name.getText().toString().trim().equals("")){
                        typename=Sanlon_signup_name.getText().toString().trim();
                    }else{
                        typename=stu.getDisplayName();
                    }
                    // The head count must not exceed the remaining places. With nums 7, a count of
                    // "3" leaves 4 and enrolls, while "8" leaves -1 and shows the limit toast.
                    if(nums-Integer.valueOf(typenumber)>=0) {
                        //确认报名
                        String url = CreateUrl.methodString("service", "salonList") +
                                CreateUrl.pinString("event", "enroll") +
                                CreateUrl.pinString("salonGearreId", typeid) +
                                CreateUrl.pinString("userName", typename) +
                                CreateUrl.pinString("phone", typephone) +
                                CreateUrl.pinString("nums", typenumber);
                        // The enroll request carries the tier id, name, phone and count built
                        // above.
                        OKHttpCommon oKHttpCommon = new OKHttpCommon(context, Contents.GreateURL(url));
                        oKHttpCommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                            @Override
                            public void loadComplete(Common com) {
                                try {
                                    JSONObject jsonobjects = new JSONObject(com.getBody());
                                    if (jsonobjects.getJSONObject("object").getString("success").equals("1")) {
                                        // list[0] holds the order id and totals, and list[1] holds
                                        // the order number and time. Each loop keeps the last
                                        // element's values.
                                        JSONArray array = jsonobjects.getJSONArray("list").getJSONArray(0);
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject json = array.getJSONObject(i);
                                            orderid=json.getString("orderId");
                                            totalprice=json.getString("totalPrice");
                                            totalpiont=json.getString("totalIntegral");
                                        }
                                        JSONArray aary = jsonobjects.getJSONArray("list").getJSONArray(1);
                                        for (int j = 0; j < aary.length(); j++) {
                                            JSONObject jj = aary.getJSONObject(j);
                                            orderNumber=jj.getString("orderNumber");
                                            placedTime=jj.getString("placedTime");
                                        }
                                        // The success dialog gets the collected order data; this
                                        // dialog is not dismissed and stays open underneath.
                                        SanlonSuccessDialog dialog = new SanlonSuccessDialog(context, orderid, totalprice, totalpiont,orderNumber,placedTime);
                                        dialog.show();
                                    } else {
                                        MakeToast.showToast(context, jsonobjects.getJSONObject("object").getString("info"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }else{
                        MakeToast.showToast(context,"报名人数超过限制");
                    }
                }else{
                    MakeToast.showToast(context,"您还没有选择档位");
                }
                break;
        }
    }
    
}
