/*
 * Loads the product category tree from the server and shows it in a list, with a search box and a
 * brand search entry above it. On view creation the fragment binds its widgets and attaches the
 * ClassificationAdapter, wires the two listeners, then posts the category request. A successful
 * response's parentList becomes ClassiFicationBean objects, each carrying its own child type beans
 * and advertisements, which are passed to the adapter in one setData call. A spinner dialog covers
 * the request and is dismissed on network error, in every status branch and on JSON failure. A
 * status of -100 opens a prompt whose confirm button stores a serialized null account and opens
 * login.
 */
package com.calranix.g98.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calranix.g98.R;
import com.calranix.g98.adapter.ClassificationAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.ClassiFicationBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.PointTypeBean;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationItemActivity;
import com.calranix.g98.ui.activity_shoppingonline.GoodsSeacherActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类页面
 */

public class ClassificationFragment extends Fragment implements View.OnClickListener,TextView.OnEditorActionListener{

    /**
     * Root view inflated in onCreateView; initView looks up every child widget through it, so it
     * must be assigned before initView runs.
     */
    private View view;
    //品牌搜索
    private LinearLayout brand_search_layout;
    //品牌输入框
    private EditText search_edit;

    //分类数据
    private ArrayList<ClassiFicationBean> classiFicationList;

    //分类内容
    private PointTypeBean typeBeans;
    /**
     * Scratch field reassigned for each advertisement GetCategoryData parses, so after a load it
     * holds only the last one.
     */
    private AdvertisementsBeans advertisementsBeans;
    /**
     * Reassigned once per parent category during parsing; each new bean is added to
     * classiFicationList, so this field ends up pointing at the last category.
     */
    private ClassiFicationBean classiFicationBean;
    /**
     * A new list is created for each parent category and handed to that category's bean, so each
     * bean keeps its own child list while this field points at the last one.
     */
    private ArrayList<PointTypeBean> typeBeansList;
    /**
     * Same per-parent pattern as typeBeansList, for the advertisements of each category.
     */
    private ArrayList<AdvertisementsBeans> advList;
    private ListView classifiction_list;
    /**
     * Created and attached to the list in initView; it stays empty until a successful response
     * calls setData.
     */
    private ClassificationAdapter adapter;
    /**
     * Replaced by each showProgressDialog call; every response path dismisses whatever dialog it
     * currently holds.
     */
    private ProgressDialog progressDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        view=inflater.inflate(R.layout.classificationfragment,container,false);
        // Order matters: initView creates the widgets and adapter that initEvent wires and that
        // the response handler fills, so the request is sent last.
        initView();
        initEvent();
        GetCategoryData();
        return view;
    }

    private void initView(){
        AnimationUtils.loadAnimation(getActivity(), R.anim.top_to_buttom_bg);
        brand_search_layout=(LinearLayout)view.findViewById(R.id.brand_search_layout);
        search_edit=(EditText)view.findViewById(R.id.search_edit);
        classifiction_list=(ListView)view.findViewById(R.id.classifiction_list);

        // The adapter is attached before any data arrives, so the list shows nothing until the
        // response is parsed.
        adapter=new ClassificationAdapter(getActivity());
        classifiction_list.setAdapter(adapter);
    }

    private void initEvent(){
        //搜索输入框事件
        search_edit.setOnEditorActionListener(this);
        //品牌搜索事件
        brand_search_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the brand search layout is registered with this listener, so this single case
        // handles every click it receives.
        switch (v.getId()){
            case R.id.brand_search_layout:
                startActivity(new Intent(getActivity(), GoodsSeacherActivity.class));
                break;
        }

    }

    /**
     * 请求分类数据
     */
    private void GetCategoryData(){
        // Logs the URL with the two form parameters appended as query text; the request below
        // sends them as POST form fields instead.
        Log.i("category","GetCategoryData: "+Contents.BASE_URL+CreateUrl.methodString("service", "category")+CreateUrl.getBaseCommens_Test(getActivity())+"&catalogName=masterSalesCatalog&isAdvPosition=1");
        // Shown before the request is sent so that every callback path below has a dialog to
        // dismiss.
        showProgressDialog();
        // Posts catalogName=masterSalesCatalog and isAdvPosition=1 to the category service URL,
        // whose common query parameters come from CreateUrl.
        OkHttpUtils.post()
                .addParams("catalogName","masterSalesCatalog")//分类目录名
                .addParams("isAdvPosition","1")
                .url(Contents.BASE_URL+CreateUrl.methodString("service", "category")+CreateUrl.getBaseCommens_Test(getActivity())
                )
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i("请求异常",e.toString());
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // org.json getters throw JSONException on a missing key or wrong type,
                            // so one absent field in any item abandons the whole parse and lands
                            // in the catch block.
                            JSONObject jsonObject=new JSONObject(response);
                            String statusCode=jsonObject.getString("statusCode");
                            // Status "1" is parsed into categories, "-100" shows the prompt that
                            // leads to login, and any other status shows statusDesc as a toast.
                            if (statusCode.equals("1")){
                                JSONObject object=jsonObject.getJSONObject("body");
                                JSONArray listArray=object.getJSONArray("parentList");
                                // A fresh list per response, but it reaches the adapter only when
                                // parentList is non-empty, so an empty parentList leaves the
                                // adapter's current rows in place.
                                classiFicationList=new ArrayList<>();
                                if(listArray.length()>0){
                                    for(int i=0;i<listArray.length();i++){
                                        Log.e("category","listArray.length()"+listArray.length());
                                        JSONObject listObject=listArray.getJSONObject(i);
                                        Log.e("categoryItem","listObject"+listObject);
                                        // Every parent item must have childList and advertisement
                                        // arrays (possibly empty) plus label and imageUrl strings,
                                        // or the load fails.
                                        JSONArray typeBeansArray= listObject.getJSONArray("childList");
                                        typeBeansList=new ArrayList<>();
                                        for(int j=0;j<typeBeansArray.length();j++){
                                            JSONObject childJsonObject=typeBeansArray.getJSONObject(j);
                                            typeBeans=new PointTypeBean();
                                            typeBeans.setId(childJsonObject.getString("id"));
                                            typeBeans.setEntityName(childJsonObject.getString("entityName"));
                                            typeBeans.setImageUrl(childJsonObject.getString("imageUrl"));
                                            typeBeans.setEntityType(childJsonObject.getString("entityType"));
                                            typeBeans.setLabel(childJsonObject.getString("label"));
                                            typeBeansList.add(typeBeans);
                                        }
                                        advList=new ArrayList<>();
                                        JSONArray advBeansArray= listObject.getJSONArray("advertisement");
                                        for(int g=0;g<advBeansArray.length();g++){
                                            Log.e("category","advBeansArray.length()"+advBeansArray.length());
                                            JSONObject advJsonObject=advBeansArray.getJSONObject(g);
                                            advertisementsBeans=new AdvertisementsBeans();
                                            // For jumpType "2" this id is overwritten below by the
                                            // commodityId field.
                                            advertisementsBeans.setAdvCommodityId(advJsonObject.getString("id"));
                                            advertisementsBeans.setAdvPic(advJsonObject.getString("picUrl"));
                                            String jumpType=advJsonObject.getString("jumpType");
                                            advertisementsBeans.setAdvJumpType(jumpType);
                                            advertisementsBeans.setAdvLinkUrl(advJsonObject.getString("linkUrl"));
                                            advertisementsBeans.setLabel(advJsonObject.getString("label"));
                                            advertisementsBeans.setShowName(advJsonObject.getString("showName"));
                                            // jumpType decides which extra fields are read: "1"
                                            // adds share_url, "2" adds product, price and point
                                            // fields, "3" adds brandLabel; "0", "4", "5", "6" and
                                            // any other value read nothing more. For example an
                                            // advertisement with jumpType "3" but no brandLabel
                                            // key throws and fails the whole load.
                                            switch (jumpType){
                                                case "0":

                                                    break;
                                                case "1":
                                                    advertisementsBeans.setShareurl(advJsonObject.getString("share_url"));
                                                    break;
                                                case "2":
                                                    advertisementsBeans.setAdvSku(advJsonObject.getString("sku"));
                                                    advertisementsBeans.setAdvCommodityId(advJsonObject.getString("commodityId"));
                                                    advertisementsBeans.setAdvEntityName(advJsonObject.getString("entityName"));
                                                    advertisementsBeans.setOfferPrice(advJsonObject.getString("offerPrice"));
                                                    advertisementsBeans.setSpePrice(advJsonObject.getString("spePrice"));
                                                    advertisementsBeans.setTitle(advJsonObject.getString("title"));
                                                    advertisementsBeans.setChannelUin(advJsonObject.getString("channelUin"));
                                                    advertisementsBeans.setPartpiont(advJsonObject.getString("partPointPrice"));
                                                    advertisementsBeans.setAllpiont(advJsonObject.getString("allPointPrice"));
                                                    break;
                                                case "3":
                                                    advertisementsBeans.setBrandLabel(advJsonObject.getString("brandLabel"));
                                                    break;
                                                case "4":

                                                    break;
                                                case "5":

                                                    break;
                                                case "6":

                                                    break;
                                            }

                                            // Added regardless of its jumpType, including values
                                            // no case matches.
                                            advList.add(advertisementsBeans);
                                        }
                                        // Built after both inner loops so it receives this
                                        // parent's own child and advertisement lists.
                                        classiFicationBean=new ClassiFicationBean();
                                        classiFicationBean.setName(listObject.getString("label"));
                                        classiFicationBean.setPicUrl(listObject.getString("imageUrl"));
                                        classiFicationBean.setTypeList(typeBeansList);
                                        classiFicationBean.setAdvList(advList);
                                        classiFicationList.add(classiFicationBean);
                                    }
                                    // Passed to the adapter once, after every parent is parsed, so
                                    // a failure midway leaves the adapter unchanged.
                                    adapter.setData(classiFicationList);
                                }
                            }else if (statusCode.equals("-100")){
                                // Shows statusDesc in a prompt whose confirm button sends the user
                                // to login.
                                dialog(jsonObject.getString("statusDesc"));
                            }else {
                              MakeToast.showToast(getActivity(), jsonObject.getString("statusDesc"));
                            }
                            // Reached by all three status branches, so the spinner closes whatever
                            // the status.
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            // Any parse failure ends with a generic load-failure toast and no
                            // change to the list.
                            MakeToast.showToast(getActivity(), "数据加载失败");
                        }
                    }

                });
    }

    /**
     * 搜索品牌商品
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId){
            case EditorInfo.IME_ACTION_SEARCH:
                // Trimmed, so input made only of spaces counts as empty and gets the prompt toast
                // instead of a search.
                String searchContent=search_edit.getText().toString().trim();
                if(!TextUtils.isEmpty(searchContent)){
                    Intent intent=new Intent(getActivity(),ClassiFicationItemActivity.class);
                    intent.putExtra("name",searchContent);
                    // Put as the int 0, which marks a brand search for ClassiFicationItemActivity.
                    intent.putExtra("jumpType",0);//品牌搜索
                    startActivity(intent);
                }else {
                    Toast.makeText(getActivity(),"请输入查询关键字",Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return true;
    }

    private void showProgressDialog() {
        // A new dialog on each call; the field then points to it, so only the latest one is
        // dismissed by the response paths.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key can cancel the spinner, but touching outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载...");
        progressDialog.show();
    }



    /**
     * Shows a one-button prompt with the given text; only the confirm handler below acts on it.
     */
    private void dialog(String str){
        final MyDialog dialog=new MyDialog();
        dialog.showDialog(getActivity(),"温馨提示",str,"确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // A null Account is passed to MySerialize.serialize and the result saved under the
                // "account" key, replacing the stored account object before login opens.
                Account stu = null;
                String objStr = null;
                try {
                    objStr = MySerialize.serialize(stu);
                    MySerialize.saveObject("account",getActivity().getApplicationContext() , objStr);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(getActivity(), LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

}
