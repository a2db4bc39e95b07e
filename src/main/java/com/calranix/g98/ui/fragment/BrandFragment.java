/*
 * Builds a three-column grid in code, gives it an empty adapter and starts the brand request in
 * onCreateView. The reply is flattened into a new list that replaces brandList and is handed to
 * the adapter. The click listener indexes that same list, so grid positions and list indexes
 * match. StartAnim is called from outside and touches only the cells on screen.
 */
package com.calranix.g98.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.calranix.g98.adapter.BrandAdapter;
import com.calranix.g98.bean.BrandBean;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationItemActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌页面: the brands' pictures in a grid of three columns (BrandAdapter), from the same
 * brandList&event=AZ request as the activity's A-Z list, in the order the reply gives them.
 * Tapping a picture opens that brand's goods (ClassiFicationItemActivity, name = the brand's
 * label, jumpType 2). Until the first switch to this page the pictures after the first are
 * transparent; StartAnim fades them in one after another.
 */
public class BrandFragment extends Fragment {

    private GridView brand_grid;
    private BrandAdapter adapter;
    /**
     * Replaced as a whole by each good reply, never edited in place; clicks read whichever list is
     * current.
     */
    private ArrayList<BrandBean> brandList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 5 dp serves as both the gap between cells and the grid's padding.
        int spacing = (int) (5 * getResources().getDisplayMetrics().density);
        brand_grid = new GridView(getActivity());
        brand_grid.setNumColumns(3);
        brand_grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        brand_grid.setHorizontalSpacing(spacing);
        brand_grid.setVerticalSpacing(spacing);
        brand_grid.setPadding(spacing, spacing, spacing, spacing);
        brand_grid.setBackgroundColor(0xffffffff);
        adapter = new BrandAdapter(getActivity());
        brand_grid.setAdapter(adapter);
        brand_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ClassiFicationItemActivity.class);
                // This works because the adapter was given this same list, so position p in the
                // grid is brandList.get(p); the brand's label, not its A-Z name, is passed on.
                intent.putExtra("name", brandList.get(position).getName());
                intent.putExtra("jumpType", 2);
                startActivity(intent);
            }
        });
        // The request runs on every view creation, so a recreated view loads the brands again.
        GetBrandData();
        return brand_grid;
    }

    /**
     * 请求品牌数据
     */
    private void GetBrandData() {
        OkHttpUtils.post()
                .addParams("event", "AZ")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "brandList") + CreateUrl.getBaseCommens_Test(getActivity()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the grid stays as it was, empty on the first load.
                        Log.i("请求异常", e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Other status codes are ignored, and the grid keeps what it showed.
                            if (jsonObject.getString("statusCode").equals("1")) {
                                ArrayList<BrandBean> list = new ArrayList<>();
                                // body.brands: objects whose every key (a letter) maps to an array
                                // of brands.
                                JSONArray brandArray = jsonObject.getJSONObject("body").getJSONArray("brands");
                                // Example: brands [{"A":[a1,a2]},{"B":[b1]}] gives the list a1,
                                // a2, b1.
                                for (int g = 0; g < brandArray.length(); g++) {
                                    JSONObject letters = brandArray.getJSONObject(g);
                                    Iterator<String> keys = letters.keys();
                                    while (keys.hasNext()) {
                                        JSONArray brands = letters.getJSONArray(keys.next());
                                        for (int i = 0; i < brands.length(); i++) {
                                            JSONObject brand = brands.getJSONObject(i);
                                            BrandBean bean = new BrandBean();
                                            bean.setNameAz(brand.getString("name"));
                                            bean.setName(brand.getString("label"));
                                            bean.setFirstCharacter(brand.getString("firstCharacter"));
                                            // Only pic may be missing, and it becomes "". A
                                            // missing name, label or firstCharacter throws, and
                                            // because the list is built locally, brandList keeps
                                            // its old content.
                                            bean.setPic(brand.optString("pic"));
                                            list.add(bean);
                                        }
                                    }
                                }
                                brandList = list;
                                adapter.setData(brandList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fades in the pictures after the first, each 60 ms after the one before.
     */
    public void StartAnim() {
        // brand_grid is null until onCreateView runs, so an early call does nothing.
        if (brand_grid == null) {
            return;
        }
        // getChildCount covers only the cells currently laid out, so cells scrolled out of view
        // are not animated.
        for (int i = 0; i < brand_grid.getChildCount(); i++) {
            // Adding the first visible position turns i into a grid position, so only grid item 0
            // is skipped. Scrolled to the top, i=1 starts after 60 ms and i=2 after 120 ms.
            if (brand_grid.getFirstVisiblePosition() + i > 0) {
                // BrandAdapter keeps each picture's holder as the tag of its cell.
                View pic = ((BrandAdapter.ViewHolder) brand_grid.getChildAt(i).getTag()).brand_grid_item_pic;
                // Set to transparent first, so each fade starts from zero whatever the cell showed
                // before, and then takes 300 ms.
                pic.setAlpha(0f);
                pic.animate().alpha(1f).setStartDelay(i * 60L).setDuration(300).start();
            }
        }
    }
}
