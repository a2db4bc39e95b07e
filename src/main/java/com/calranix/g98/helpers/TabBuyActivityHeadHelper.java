/*
 * Loads the top-level sales categories from the server and gives them to a CategoryHeadHelper,
 * with an extra home entry added in front. Each category the head reports is forwarded to the
 * listener set through setOnChooseCategory. The request is started inside the constructor. The
 * forwarding calls the listener without a null check, so the listener has to be in place before
 * the head reports a choice.
 */
package com.calranix.g98.helpers;

import android.content.Context;

import com.calranix.g98.bean.Common;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabBuyActivityHeadHelper {
    private CategoryHeadHelper mCategoryHeadHelper;


    /**
     * Marker placed on the added home entry so that consumers can tell it apart from server
     * categories.
     */
    public static final String FIRST_KEY="isFirst";
    public static final int FIRST_VALUE=1;
    public TabBuyActivityHeadHelper(Context context) {
        mCategoryHeadHelper=new CategoryHeadHelper(context);
        mCategoryHeadHelper.setOnChooseCategory(new CategoryHeadHelper.OnChooseCategory() {
            @Override
            public void onChooseCategory(JSONObject body) {
                mOnChooseCategory.onChooseCategory(body);
            }
        });
        initData(context);
    }

    private void initData(Context context) {
        // Builds the query from a method part and a parameter part; Contents.GreateURL turns it
        // into the full request URL.
        String str= CreateUrl.methodString("service","category")+CreateUrl.pinString("catalogName","masterSalesCatalog");
        OKHttpCommon com=new OKHttpCommon(context, Contents.GreateURL(str));
        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                try {
                    /**
                     * 处理数据
                     */
                    JSONArray categoryListNew=new JSONArray();
                    // Expects a body shaped like {"list":[[...categories...]]} and uses only the
                    // first inner array. A missing key or a body that is not JSON throws
                    // JSONException, which is caught below, and the head is never filled.
                    JSONArray categoryList=new JSONObject(com.getBody()).getJSONArray("list").getJSONArray(0);
                    //添加首位的首页
                    JSONObject firstJs=new JSONObject();
                    // The result is [{"isFirst":1,"label":"首页"}, cat0, cat1, ...], so every server
                    // category ends up one index later than in the response.
                    firstJs.put(FIRST_KEY,FIRST_VALUE);
                    firstJs.put("label","首页");
                    categoryListNew.put(firstJs);

                    for (int i = 0; i < categoryList.length(); i++) {
                        categoryListNew.put(categoryList.getJSONObject(i));
                    }

                    mCategoryHeadHelper.initCategory(categoryListNew);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private OnChooseCategory mOnChooseCategory;

    public void setOnChooseCategory(OnChooseCategory mOnChooseCategory) {
        this.mOnChooseCategory = mOnChooseCategory;
    }

    public interface OnChooseCategory{
        void onChooseCategory(JSONObject body);
    }
}
