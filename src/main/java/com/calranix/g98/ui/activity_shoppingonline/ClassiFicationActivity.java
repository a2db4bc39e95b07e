/*
 * Shows a two-page pager with a category page and a brand page, a radio-group title bar kept in
 * step with it, and an A–Z brand list overlay filled from a network request. onCreate binds the
 * views, starts the brand-list POST, then builds the pager and wires the listeners. The response
 * callback later builds the RecyclerView adapter, the title and divider decorations, and hooks the
 * IndexBar to the same list and layout manager. The pager and the radio group each update the
 * other through their listeners. A static flag lets the brand fragment's animation start only on
 * the first radio switch to the brand page until onDestroy clears it.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.BrandBean;
import com.calranix.g98.ui.fragment.BrandFragment;
import com.calranix.g98.ui.fragment.ClassificationFragment;
import com.calranix.g98.utils.CharacterParser;
import com.calranix.g98.utils.PinyinComparator;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.indexbar.DividerItemDecoration;
import com.calranix.g98.widgets.indexbar.IndexBar;
import com.calranix.g98.widgets.indexbar.TitleItemDecoration;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassiFicationActivity extends FragmentActivity implements View.OnClickListener{
    private ImageView shoppingonline_back;
    private ImageView brandAZ;
    private ViewPager classifiction_viewPager;
    private RadioGroup classifiction_radioGroup;
    private BrandFragment two;
    private ArrayList<Fragment> list = new ArrayList<>();
    private FragmentManager fmanager;
    private RadioButton brand;
    private RadioButton classifiction;
    /**
     * Static, so it is shared by every instance of this activity: set once the brand button is
     * first checked, cleared in onDestroy.
     */
    public static Boolean frist = false;
    private IndexBar brand_sidebar;
    private RelativeLayout brand_item_list_layout;
    private ImageView brand_list_closed;
    private RecyclerView brand_item;
    private LinearLayoutManager mManager;
    private TextView mTvSideBarHint;
    private CharacterParser characterParser;
    String pinyin;
    /**
     * 根据拼音来排列RecyclerView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    /**
     * Reassigned for each parsed brand; after parsing it only holds the last bean added.
     */
    private BrandBean brandBean_AZ;
    /**
     * Flattened result of the brand request; the adapter, TitleItemDecoration and IndexBar are all
     * handed this same list reference.
     */
    private ArrayList<BrandBean> brandList_AZ;
    private CityAdapter brandItemAdapter;
    private TitleItemDecoration mDecoration;
    /**
     * Read from the "jump" extra in InitView; 1 opens on the brand page, any other value leaves
     * page 0 showing.
     */
    private int ClassFicationJump;//分类==0和品牌==1的跳转

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same class name, so the analytics agent
        // measures the time this screen is visible.
        TCAgent.onPageEnd(this, ClassiFicationActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, ClassiFicationActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classification);
        // InitView must come first: the brand-request callback uses brand_item, mManager and
        // brand_sidebar, and initData uses the radio group and pager found there.
        InitView();
        // The request is only started here; its response arrives later through the callback, after
        // initData has built the pager.
        GetBrandItemData();
        initData();
        initEvent();
    }

    private void initEvent() {
        shoppingonline_back.setOnClickListener(this);
    }

    private void InitView() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // A missing extra gives 0, the category page.
        ClassFicationJump = getIntent().getIntExtra("jump", 0);

        brandList_AZ = new ArrayList<>();

        View li = findViewById(R.id.titlebar);
        RelativeLayout llview = (RelativeLayout) li.findViewById(R.id.titlebar);

        shoppingonline_back = (ImageView) llview.findViewById(R.id.shoppingonline_back);

        brandAZ = (ImageView) llview.findViewById(R.id.brandAZ);
        classifiction_radioGroup = (RadioGroup) llview.findViewById(R.id.classifiction_radioGroup);
        classifiction = (RadioButton) llview.findViewById(R.id.classifiction);
        brand = (RadioButton) llview.findViewById(R.id.brand);

        classifiction_viewPager = (ViewPager) findViewById(R.id.classifiction_viewPager);
        brand_item_list_layout = (RelativeLayout) findViewById(R.id.brand_item_list_layout);
        brand_list_closed = (ImageView) findViewById(R.id.brand_list_closed);
        brand_item = (RecyclerView) findViewById(R.id.brand_item);
        // The layout manager is kept in a field because the IndexBar is later given this same
        // instance to scroll the list to a letter.
        brand_item.setLayoutManager(mManager = new LinearLayoutManager(this));



        shoppingonline_back.setOnClickListener(this);
        brandAZ.setOnClickListener(this);
        brand_list_closed.setOnClickListener(this);
        /**
         *brand_sidebar是右边的抬头字母列表
         */
        brand_sidebar = (IndexBar) findViewById(R.id.brand_sidebar);


    }

    /**
     * Fragment order fixes the page indexes: 0 is the category fragment and 1 is the brand
     * fragment, matching the cases in both listeners below.
     */
    private void initData() {
        ClassificationFragment one = new ClassificationFragment();
        two = new BrandFragment();
        list.add(one);
        list.add(two);
        fmanager = getSupportFragmentManager();
        MyAdapter adapter = new MyAdapter(fmanager, list);
        classifiction_viewPager.setAdapter(adapter);

        // Both listeners are attached only after this block, so check() and setCurrentItem() here
        // go through neither of them: StartAnim is not called, the flag stays false, and the
        // colours and A–Z icon are set directly.
        if(ClassFicationJump==1) {
            classifiction_radioGroup.check(R.id.brand);
            classifiction_viewPager.setCurrentItem(1, true);
            classifiction.setTextColor(getResources().getColor(R.color.tab_text_unchenked));
            brand.setTextColor(getResources().getColor(R.color.main_color));
            brandAZ.setVisibility(View.VISIBLE);
        }
        classifiction_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to page 1 checks the brand button, which runs the radio listener below,
                // so a swipe can also start the brand animation the first time.
                switch (position) {
                    case 0:
                        classifiction_radioGroup.check(R.id.classifiction);

                        classifiction.setTextColor(getResources().getColor(R.color.main_color));
                        brand.setTextColor(getResources().getColor(R.color.tab_text_unchenked));
                        brandAZ.setVisibility(View.INVISIBLE);
                        Log.e("1023","GONE===");
                        // Leaving the brand page also hides the A–Z overlay; choosing the category
                        // button reaches this through setCurrentItem(0).
                        ClosePop();
                        break;
                    case 1:
                        classifiction_radioGroup.check(R.id.brand);
                        classifiction.setTextColor(getResources().getColor(R.color.tab_text_unchenked));
                        brand.setTextColor(getResources().getColor(R.color.main_color));
                        brandAZ.setVisibility(View.VISIBLE);
                        Log.e("1023","vvvv===");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        classifiction_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case moves the pager, recolours the two buttons and shows or hides the A–Z
                // icon, mirroring onPageSelected.
                switch (checkedId) {
                    case R.id.classifiction:
                        classifiction_viewPager.setCurrentItem(0, true);
                        classifiction.setTextColor(getResources().getColor(R.color.main_color));
                        brand.setTextColor(getResources().getColor(R.color.tab_text_unchenked));
                        brandAZ.setVisibility(View.INVISIBLE);
                        Log.e("1023","GONE");
                        break;
                    case R.id.brand:
                        //第一次切换到品牌要开动画
                        if (!frist) {
                            // The flag is set right after the animation, so later switches skip it
                            // until onDestroy resets the static value.
                            two.StartAnim();
                            frist = true;
                        }
                        classifiction_viewPager.setCurrentItem(1, true);
                        classifiction.setTextColor(getResources().getColor(R.color.tab_text_unchenked));
                        brand.setTextColor(getResources().getColor(R.color.main_color));
                        brandAZ.setVisibility(View.VISIBLE);
                        Log.e("1023","vvvvv");

                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Back finishes the activity; the A–Z icon shows the brand overlay and its close button
        // hides it.
        switch (v.getId()) {
            case R.id.shoppingonline_back:
                finish();
                break;
            case R.id.brandAZ:
                OpenPop();
                break;
            case R.id.brand_list_closed:
                ClosePop();
                break;

        }
    }

    /**
     * Posts event=AZ to the brandList URL built from BASE_URL, the method string and the common
     * parameters. On a request error it only logs, so no adapter is set and the sidebar stays
     * unconfigured.
     */
    private void GetBrandItemData() {
        Log.i("brandlist", "GetBrandItemData: " + Contents.BASE_URL + CreateUrl.methodString("service", "brandList") + CreateUrl.getBaseCommens_Test(this));
        OkHttpUtils.post()
                .addParams("event", "AZ")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "brandList") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i("请求异常", e.toString());
                    }

                    @Override
                    public void onResponse(String response) {

                        //解析品牌AZ列表接口的数据
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            // statusCode must be the string "1" for parsing; otherwise the code
                            // after this block still runs and attaches an adapter over an empty
                            // list.
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject bodyObject = jsonObject.getJSONObject("body");
                                Log.e("root1", "bodyObject==" + bodyObject);
                                // Each entry in "brands" is an object whose every key maps to an
                                // array of brand objects. For example, {"k1":[x,y],"k2":[z]} adds
                                // three beans, x, y and then z. Nothing is sorted here, so the
                                // list keeps the order these loops visit.
                                JSONArray brandArray = bodyObject.getJSONArray("brands");
                                for (int g = 0; g < brandArray.length(); g++) {
                                    JSONObject brandJsonObject = brandArray.getJSONObject(g);
                                    Iterator iterator = brandJsonObject.keys();
                                    ArrayList<String> list = new ArrayList<>();
                                    while (iterator.hasNext()) {//判断是否包含有下一个元素
                                        // Concatenating with "" turns the raw iterator element
                                        // into a String key.
                                        String key = iterator.next() + "";
                                        list.add(key);
                                    }

                                    for (int j = 0; j < list.size(); j++) {
                                        JSONArray jsonArray = brandJsonObject.getJSONArray(list.get(j));
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            Log.i("damai", "jsonObject1" + jsonObject1);
                                            brandBean_AZ = new BrandBean();
                                            // getString throws JSONException when a field is
                                            // missing; that aborts the rest of parsing and the
                                            // adapter setup, keeping the beans already added.
                                            brandBean_AZ.setNameAz(jsonObject1.getString("name"));
                                            brandBean_AZ.setName(jsonObject1.getString("label"));
                                            brandBean_AZ.setFirstCharacter(jsonObject1.getString("firstCharacter"));
                                            brandList_AZ.add(brandBean_AZ);
                                        }
                                    }
                                }
                            }
                            Log.e("root1", "brandList_AZ==" + brandList_AZ.size());
                            // Runs once per response, and the request is made only in onCreate, so
                            // the decorations are added a single time.
                            brandItemAdapter = new CityAdapter(ClassiFicationActivity.this, brandList_AZ);

                            brand_item.setAdapter(brandItemAdapter);

                            mDecoration = new TitleItemDecoration(ClassiFicationActivity.this, brandList_AZ);
                            brand_item.addItemDecoration(mDecoration);
                            // 1: vertical list divider
                            brand_item.addItemDecoration(new DividerItemDecoration(ClassiFicationActivity.this, DividerItemDecoration.VERTICAL_LIST));
                            //使用indexBar
                            mTvSideBarHint = (TextView) findViewById(R.id.tvSideBarHint);//HintTextView
                            // The IndexBar gets the same layout manager and list as the
                            // RecyclerView, so the letter it jumps to matches the rows shown.
                            brand_sidebar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                                    .setNeedRealIndex(false)//设置不需要真实的索引
                                    .setmLayoutManager(mManager)//设置RecyclerView的LayoutManager
                                    .setmSourceDatas(brandList_AZ);//设置数据

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Binds each brand's label to the short-name view and its "name" field to the full-name view;
     * tapping a row opens ClassiFicationItemActivity for that brand.
     */
    class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {
        private List<BrandBean> mDatas;
        private Context mContext;
        private LayoutInflater mInflater;

        public CityAdapter(Context mContext, List<BrandBean> mDatas) {
            this.mContext = mContext;
            this.mDatas = mDatas;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mInflater.inflate(R.layout.item_brand_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            BrandBean brandBean = mDatas.get(position);
            holder.tvCity.setText(brandBean.getName());
            holder.tv_full_name.setText(brandBean.getNameAz());
            // The position captured here is set again on every bind, so a recycled view always
            // carries its current row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ClassiFicationActivity.this, ClassiFicationItemActivity.class);
                    intent.putExtra("name", mDatas.get(position).getName());//传递品牌名称过去
                    // jumpType 2 goes with the brand label in "name".
                    intent.putExtra("jumpType", 2);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty, giving 0 rows.
            return mDatas != null ? mDatas.size() : 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvCity;
            TextView tv_full_name;

            public ViewHolder(View itemView) {
                super(itemView);
                tvCity = ((TextView) itemView.findViewById(R.id.tv_short_name));
                tv_full_name = ((TextView) itemView.findViewById(R.id.tv_full_name));
            }
        }
    }

    /**
     * Serves the prebuilt fragments from the list passed in; a null list yields 0 pages.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> mylist;

        public MyAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            mylist = list;
        }

        @Override
        public Fragment getItem(int position) {
            return mylist != null ? mylist.get(position) : null;
        }

        @Override
        public int getCount() {
            return mylist != null ? mylist.size() : 0;
        }
    }

    public void OpenPop() {
        // INVISIBLE, not GONE, so showing and hiding the overlay never changes the layout around
        // it.
        brand_item_list_layout.setVisibility(View.VISIBLE);
    }

    public void ClosePop() {
        brand_item_list_layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Every resource lookup resets the configuration to defaults, which puts font scale back to 1,
     * so text sizes from these resources ignore the system font setting. This includes the colour
     * lookups in the listeners.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("TAG", "ACTonDestroy");
        // Clearing the static flag lets the next instance run the brand animation again.
        frist = false;
    }


}
