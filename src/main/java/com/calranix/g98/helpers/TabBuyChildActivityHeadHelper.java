/*
 * Loads the sibling categories for dataId from the "categorySec" service and gives them to a
 * CategoryHeadHelper, preselecting the entry whose label matches the given label. Each category
 * the head reports is stored in chooseDody, which getBody exposes, and is then forwarded to the
 * listener set through setOnChooseCategory. The forwarding calls the listener without a null
 * check, so it must be set before the head reports a choice.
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

public class TabBuyChildActivityHeadHelper {
    private CategoryHeadHelper mCategoryHeadHelper;
    /**
     * Stays null until the head reports its first choice; callers of getBody check for this.
     */
    private JSONObject chooseDody;
    private OnChooseCategory mOnChooseCategory;

    public JSONObject getBody() {
        return chooseDody;
    }

    public TabBuyChildActivityHeadHelper(Context context, String dataId, final String label) {
        mCategoryHeadHelper=new CategoryHeadHelper(context);
        mCategoryHeadHelper.setOnChooseCategory(new CategoryHeadHelper.OnChooseCategory() {
            @Override
            public void onChooseCategory(JSONObject body) {
                chooseDody=body;
                mOnChooseCategory.onChooseCategory(body);
            }
        });
        initData(context,dataId,label);
    }

    private void initData(Context context,String dataId, final String label) {
        String str= CreateUrl.methodString("service","categorySec")+CreateUrl.pinString("dataId",dataId);
        OKHttpCommon com=new OKHttpCommon(context, Contents.GreateURL(str));
        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                try {
                    /**
                     * 处理数据
                     */
                    JSONArray categoryList=new JSONObject(com.getBody()).getJSONArray("parentList");
                    // Stays 0 when no label matches. The loop does not stop at a match, so with
                    // labels [A, B, A] and label A the position is 2.
                    int postion=0;
                    for (int i = 0; i < categoryList.length(); i++) {
                        JSONObject js = categoryList.getJSONObject(i);
                        if (label.equals(js.getString("label"))) {
                            postion = i;
                        }
                    }

                    mCategoryHeadHelper.setPostion(postion);

                    mCategoryHeadHelper.initCategory(categoryList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setOnChooseCategory(OnChooseCategory mOnChooseCategory) {
        this.mOnChooseCategory = mOnChooseCategory;
    }

    public interface OnChooseCategory{
        void onChooseCategory(JSONObject body);
    }
}
