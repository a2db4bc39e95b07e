/*
 * Shows one store's brands and service points, picked by the "storeId" extra of the launching
 * intent, as a letter-grouped list with a sticky section header, a side letter bar and a
 * horizontal strip of floor thumbnails. LoadData posts the request and refills shopBrandArrayList,
 * which SortAdapter holds by reference. Tapping a floor thumbnail swaps the strip for an enlarged
 * floor image, stores the floor name in floors and reloads. The back key or left icon swaps back
 * through MoveSmall and reloads the floor being shown. A phone icon opens a confirm dialog, then
 * asks for CALL_PHONE if needed and places the call, while the keyboard search action hands the
 * keyword to the brand search screen.
 */
package com.calranix.g98.ui.activity_navigation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.ShopBrand;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.PinyinComparator;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.SideBar;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

/**
 * 类描述： 二级目录
 */
public class ShopBrandActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {
    private EditText search_edit;

    private ImageView search_left;
    private TextView search_right;
    private LinearLayout horizontal_layout;
    /**
     * The thumbnail strip and shopbrand_big_img are shown one at a time: a thumbnail tap hides the
     * strip and shows the big image, and MoveSmall does the reverse.
     */
    private HorizontalScrollView shopbrand_small_layout;
    private RelativeLayout shopbrand_big_img;
    private PhotoView iv_test_img_saks;
    private TextView tv_big;
    private LinearLayout titleLayout;
    private TextView title;
    private ListView shopbrand_list;
    private PinyinComparator pinyinComparator;
    private SideBar brand_blacksidebar;
    private SortAdapter sortAdapter;
    /**
     * Floor name sent with each request and passed on to the search screen; empty on the first
     * load and replaced by the name of the last tapped floor.
     */
    private String floors = "";
    private String commons;
    int mCurrentIndex;

    private ShopBrandActivity instance;

    /**
     * Per-thumbnail state keyed by strip index: floor() sets 0 for index 0 and 1 for the rest,
     * Clear and MoveSmall set 0 for the chosen floor and 1 for the others, and a tap writes 2
     * while reading back the earlier value.
     */
    private HashMap<Integer, Integer> hash;  //集合

    /**
     * Holds one entry of the response's floorList: its id, display name and image path or full
     * URL.
     */
    class FloorBean {
        private String id;
        private String floorName;
        private String image;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFloorName() {
            return floorName;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * Backs the thumbnail strip; strip child i is built from entry i, and MoveSmall and Clear look
     * names up by that index.
     */
    private ArrayList<FloorBean> floorList;         //列表显示
    private ShopBrand shopBrand;
    /**
     * Same list object the adapter displays, so clearing or refilling it changes what the list
     * shows once the adapter is notified.
     */
    private ArrayList<ShopBrand> shopBrandArrayList;

    /**
     * Reports the page end to TCAgent under the same page name that onResume starts, so the two
     * calls pair up.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "门店导航二级页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "门店导航二级页面");
    }

    /**
     * Views must be found and listeners attached before LoadData, because the response callback
     * writes into titleLayout and shopbrand_list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopbrand);
        instance = this;
        initView();
        initEvent();
        LoadData(floors);
    }

    private void initView() {
        floorList = new ArrayList<>();
        shopBrandArrayList = new ArrayList<>();
        hash = new HashMap<>();   //集合

        search_edit = (EditText) findViewById(R.id.search_edit);
        search_edit.setHint("搜索品牌...");
        search_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search_edit.setOnEditorActionListener(this);
        search_left = (ImageView) findViewById(R.id.search_left);
        search_right = (TextView) findViewById(R.id.search_right);

        horizontal_layout = (LinearLayout) findViewById(R.id.horizontal_layout);
        shopbrand_small_layout = (HorizontalScrollView) findViewById(R.id.shopbrand_small_img_HorizontalScrollView);
        shopbrand_big_img = (RelativeLayout) findViewById(R.id.shopbrand_big_img);
        iv_test_img_saks = (PhotoView) findViewById(R.id.iv_test_img_saks);
        // Sizes the enlarged floor image to the full screen width and four fifths of it in height,
        // for example 1080 px wide gives 864 px high.
        int ScreenWide = getResources().getDisplayMetrics().widthPixels;
        iv_test_img_saks.setLayoutParams(new RelativeLayout.LayoutParams(ScreenWide, ScreenWide * 4 / 5));
        tv_big = (TextView) findViewById(R.id.tv_big);

        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        title = (TextView) findViewById(R.id.title);

        shopbrand_list = (ListView) findViewById(R.id.shopbrand_list);
        pinyinComparator = new PinyinComparator();
        brand_blacksidebar = (SideBar) findViewById(R.id.brand_blacksidebar);
    }

    private void initEvent() {
        search_right.setOnClickListener(this);
        search_left.setOnClickListener(this);
        // Jumps the list to the first item whose letter matches the touched letter; nothing
        // happens before the first response has built the adapter.
        brand_blacksidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (sortAdapter == null) {
                    return;
                }
                // Only the first character of the touched string is used, and -1 (no brand under
                // that letter) leaves the list where it is.
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    shopbrand_list.setSelection(position);
                }
            }
        });

        // Keeps titleLayout as a sticky header that shows the current section letter and is pushed
        // up by the next section's first row.
        shopbrand_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            // 悬浮条头的弹性效果
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItemPosition, int i1, int i2) {
                int secPosition;
                try {
                    // The section is the character code of the first visible item's letter; a
                    // missing adapter, an empty list or an empty letter throws here and the header
                    // is left unchanged.
                    secPosition = sortAdapter.getSectionForPosition(firstVisibleItemPosition);
                } catch (Exception e) {
                    return;
                }
                int nextSecPosition = sortAdapter.getPositionForSection(+secPosition + 1);
                int i = 0;
                // When the next code point has no items, this tries up to 29 more codes. For
                // example, with section 'A' (65) and no 'B', it looks at 67 'C' next, and it stops
                // as soon as a position is found.
                for (i = 1; i < 30; i++) {
                    if (nextSecPosition != -1) {
                        break;
                    }
                    int data = secPosition + 1 + i;
                    nextSecPosition = sortAdapter.getPositionForSection(data);
                }
                // The header text and margin are reset only when the first visible row changes,
                // not on every scroll callback within the same row.
                if (firstVisibleItemPosition != lastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                    params.topMargin = 0;
                    titleLayout.setLayoutParams(params);
                    // Items lettered "#" are the service points from functionList, so their header
                    // shows 餐饮娱乐 instead of the symbol.
                    if (String.valueOf((char) secPosition).equals("#")) {
                        title.setText("餐饮娱乐");
                    } else {
                        title.setText(String.valueOf((char) secPosition));
                    }
                }
                // The push-up applies only when the first visible row is the last one of its
                // section, that is, when the next section starts at the following row.
                if (nextSecPosition == firstVisibleItemPosition + 1) {
                    View childView = absListView.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = titleLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
                        if (bottom < titleHeight) {
                            // Moves the header up by how far the row's bottom is above the
                            // header's height. For example, a header 40 px high and a bottom at 25
                            // px give a top margin of -15.
                            float pushedDistance = bottom - titleHeight;
                            params.topMargin = (int) pushedDistance;
                            titleLayout.setLayoutParams(params);
                        } else {
                            if (params.topMargin != 0) {
                                params.topMargin = 0;
                                titleLayout.setLayoutParams(params);
                            }
                        }
                    }
                }
                // 更新上一个首条悬浮条目索引
                lastFirstVisibleItem = firstVisibleItemPosition;
            }
        });
    }

    /**
     * Opens the brand search screen on the keyboard's search action, passing the trimmed text, the
     * store id and the currently selected floor.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                String searchContent = search_edit.getText().toString().trim();
                Intent intent = new Intent(this, ShopSearchBrandsActivity.class);
                intent.putExtra("storeId", getIntent().getStringExtra("storeId"));
                intent.putExtra("keyword", searchContent);
                intent.putExtra("floors", floors);
                startActivity(intent);
                break;
        }
        // Returns true for every action id, so the editor never applies its default handling.
        return true;
    }

    /**
     * First visible position from the previous onScroll call; -1 makes the first callback always
     * set the header.
     */
    private int lastFirstVisibleItem = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_right:
                search_edit.setText("");
                break;
            case R.id.search_left:
                // The left icon first closes the enlarged floor view if it is showing, and only
                // otherwise leaves the screen, as the back key does.
                if (shopbrand_big_img.getVisibility() == View.VISIBLE) {
                    MoveSmall();
                } else {
                    finish();
                }
                break;
        }
    }

    //获取服务器数据赋值展示
    private void LoadData(String floors) {
        // "全部" is sent as an empty floor value.
        if (floors.equals("全部")) {
            floors = "";
        }
        Log.i("xiaoming", "LoadData: " + Contents.BASE_URL + CreateUrl.methodString("service", "storeFuntion") + CreateUrl.pinString("event", "list") + CreateUrl.pinString("floors", floors) + CreateUrl.pinString("storeId", getIntent().getStringExtra("storeId")) + CreateUrl.getBaseCommens_Test(this));
        // The callback runs on the UI thread's behalf and touches views and shared lists directly,
        // so each call of LoadData replaces the adapter when its response arrives.
        OkHttpUtils
                .post()
                .addParams("event", "list")
                .addParams("floors", floors)
                .addParams("storeId", getIntent().getStringExtra("storeId"))
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "storeFuntion") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i("请求异常", e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            String statusCode = jsonObject.getString("statusCode");
                            // Only statusCode "1" clears and refills the list; any other status
                            // leaves the previous contents, which are still sorted and shown
                            // below.
                            if (statusCode.equals("1")) {
                                shopBrandArrayList.clear();
                                JSONObject bodyObject = jsonObject.getJSONObject("body");
                                JSONArray list = bodyObject.getJSONArray("floorList");
                                // The inner loop appends every floor entry to floorList without
                                // clearing it first, and floor() builds the thumbnail strip only
                                // while horizontal_layout has no children, so later calls leave
                                // the strip as it is.
                                for (int i = 0; i < list.length(); i++) {
                                    {
                                        for (int j = 0; j < list.length(); j++) {
                                            JSONObject obj = list.getJSONObject(j);
                                            FloorBean bean = new FloorBean();
                                            bean.setId(obj.getString("id"));
                                            bean.setFloorName(obj.getString("floorName"));
                                            bean.setImage(obj.getString("image"));
                                            floorList.add(bean);
                                        }
                                    }
                                    floor();
                                }

                                // Each brandList element is an object whose keys each map to an
                                // array of brands, so all keys are collected first and each array
                                // is read in turn.
                                JSONArray brandList = bodyObject.getJSONArray("brandList");
                                for (int i = 0; i < brandList.length(); i++) {
                                    JSONObject brandJsonObject = brandList.getJSONObject(i);
                                    Iterator iterator = brandJsonObject.keys();
                                    ArrayList<String> list1 = new ArrayList<String>();
                                    while (iterator.hasNext()) {
                                        String key = iterator.next() + "";
                                        list1.add(key);
                                    }

                                    for (int j = 0; j < list1.size(); j++) {
                                        JSONArray jsonArray = brandJsonObject.getJSONArray(list1.get(j));
                                        for (int x = 0; x < jsonArray.length(); x++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(x);
                                            shopBrand = new ShopBrand();
                                            shopBrand.setId(jsonObject1.getString("id"));
                                            shopBrand.setBrPostion(jsonObject1.getString("brPostion"));
                                            shopBrand.setFloor(jsonObject1.getString("floor"));
                                            shopBrand.setLetter(jsonObject1.getString("letter"));
                                            shopBrand.setName(jsonObject1.getString("name"));
                                            // A phone sent as the text "null" is shown as empty;
                                            // functionList entries below keep their phone value
                                            // unchanged.
                                            if (jsonObject1.getString("phone").equals("null")) {
                                                shopBrand.setPhone("");
                                            } else {
                                                shopBrand.setPhone(jsonObject1.getString("phone"));
                                            }
                                            shopBrandArrayList.add(shopBrand);
                                        }

                                    }

                                }

                                // Entries read from functionList are added to the same list; an
                                // item's "#" letter is what later marks it as a service point in
                                // the adapter.
                                JSONArray functionList = bodyObject.getJSONArray("functionList");
                                for (int i = 0; i < functionList.length(); i++) {
                                    JSONObject functionObject = functionList.getJSONObject(i);
                                    shopBrand = new ShopBrand();
                                    shopBrand.setId(functionObject.getString("id"));
                                    shopBrand.setBrPostion(functionObject.getString("brPostion"));
                                    shopBrand.setFloor(functionObject.getString("floor"));
                                    shopBrand.setLetter(functionObject.getString("letter"));
                                    shopBrand.setName(functionObject.getString("name"));
                                    shopBrand.setPhone(functionObject.getString("phone"));
                                    shopBrandArrayList.add(shopBrand);
                                }
                            }
                            // Sorting happens before the adapter is built, because the adapter's
                            // section lookups assume items of one letter sit next to each other.
                            titleLayout.setVisibility(View.VISIBLE);
                            Collections.sort(shopBrandArrayList, pinyinComparator);
                            sortAdapter = new SortAdapter(ShopBrandActivity.this);
                            sortAdapter.updateListView(shopBrandArrayList);
                            shopbrand_list.setAdapter(sortAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds one thumbnail per floor the first time floors are known, with index 0 marked as
     * current (state 0, no bg overlay) and every other floor in state 1 with its bg overlay
     * visible.
     */
    public void floor() {
        if (horizontal_layout.getChildCount() == 0) {
            for (int z = 0; z < floorList.size(); z++) {
                if (z == 0) {
                    hash.put(z, 0);     //标签
                } else {
                    hash.put(z, 1);
                }
                final View view = getLayoutInflater().inflate(R.layout.shop_brand_small_img, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The left margin of 20 is in pixels, since it is passed straight to
                // LinearLayout.LayoutParams.
                layoutParams.setMargins(20, 0, 0, 0);
                ImageView shop_brand_small_img = (ImageView) view.findViewById(R.id.shop_brand_small_img);
                final ImageView shop_brand_small_bg = (ImageView) view.findViewById(R.id.shop_brand_small_bg);
                TextView shop_brand_small_tv = (TextView) view.findViewById(R.id.shop_brand_small_tv);
                // Image values that hold an http or https URL are loaded as given; any other value
                // is treated as a path under BASE_URL_IMAGE.
                if (floorList.get(z).getImage().contains("http://") || floorList.get(z).getImage().contains("https://")) {
                    Glide.with(this)
                            .load(floorList.get(z).getImage())
                            .error(R.mipmap.default_head)
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(shop_brand_small_img);//一层导航图
                } else {
                    Glide.with(this)
                            .load(Contents.BASE_URL_IMAGE + floorList.get(z).getImage())
                            .error(R.mipmap.default_head)
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(shop_brand_small_img);//一层导航图
                }
                shop_brand_small_tv.setText(floorList.get(z).getFloorName());
                if (z != 0) {
                    shop_brand_small_bg.setVisibility(View.VISIBLE);
                }
                view.setLayoutParams(layoutParams);
                final int finalZ = z;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // put returns the state the floor held before the tap, and marking it 2
                        // lets the check further down tell whether it had been unselected (1).
                        Integer previous = hash.put(finalZ, 2);    //此项点击选中
                        shopbrand_small_layout.setVisibility(View.GONE);                                 // 隐藏
                        shopbrand_big_img.setVisibility(View.VISIBLE);                                   //显示

                        // Scales the big image from nothing to full size about its own centre over
                        // 200 ms; fill-after false leaves the view at its real size when the
                        // animation ends.
                        Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);//第八位是控制中心  .5f
                        animation.setDuration(200);//设置动画持续时间
                        animation.setFillAfter(false);       //动画执行完是否停留在执行完的状态
                        shopbrand_big_img.startAnimation(animation);
                        if (floorList.get(finalZ).getImage().contains("http://") || floorList.get(finalZ).getImage().contains("https://")) {
                            Glide.with(ShopBrandActivity.this)
                                    .load(floorList.get(finalZ).getImage())
                                    .error(R.mipmap.default_head)
                                    .crossFade()
                                    .into(iv_test_img_saks);
                        } else {
                            Glide.with(ShopBrandActivity.this)
                                    .load(Contents.BASE_URL_IMAGE + floorList.get(finalZ).getImage())
                                    .error(R.mipmap.default_head)
                                    .crossFade()
                                    .into(iv_test_img_saks);
                        }

                        tv_big.setText(floorList.get(finalZ).getFloorName());
                        // Recording the floor name here means both this reload and a later search
                        // are filtered by the tapped floor.
                        floors = floorList.get(finalZ).getFloorName();
                        // Each successful response refills shopBrandArrayList. The adapter holds this
                        // same list object, so it is cleared and the adapter notified before
                        // reloading, and the old floor's brands are not shown while it loads.
                        if (!shopBrandArrayList.isEmpty()) {
                            shopBrandArrayList.clear();
                            sortAdapter.notifyDataSetChanged();
                        }
                        LoadData(floors);
                        // For a floor that was in state 1, Clear makes it 0, makes the others 1,
                        // requests the same floor again and shows every bg overlay. This line then
                        // hides the overlay of the tapped floor, so the order of the two calls
                        // matters.
                        if (previous == 1) {    //如果点击选中
                            Clear(finalZ);          //取消选中
                            shop_brand_small_bg.setVisibility(View.GONE);
                        }
                    }
                });
                horizontal_layout.addView(view);
            }
        }
    }

    /**
     * Takes a View only so it fits a click handler signature; the view is ignored.
     */
    public void MoveSmall(View view) {
        MoveSmall();
    }

    /**
     * Returns from the enlarged image to the strip. The floor whose name matches tv_big becomes
     * state 0 and is reloaded, and all other floors become state 1.
     */
    private void MoveSmall() {
        for (int i = 0; i < horizontal_layout.getChildCount(); i++) {
            // Matching is by the displayed floor name, so two floors with the same name would both
            // be treated as the current one.
            if (floorList.get(i).getFloorName().equals(tv_big.getText().toString().trim())) {  //判断
                hash.put(i, 0);     //对比
                if (!shopBrandArrayList.isEmpty()) {
                    shopBrandArrayList.clear();
                    sortAdapter.notifyDataSetChanged();
                }
                LoadData(floorList.get(i).getFloorName());
            } else {
                hash.put(i, 1);
            }
            // The visibility switch sits inside the loop, so with no thumbnails in the strip the
            // big image stays visible.
            shopbrand_small_layout.setVisibility(View.VISIBLE);
            shopbrand_big_img.setVisibility(View.GONE);
        }
    }

    /**
     * Clear 选择服务器数据第几层
     *
     * @param finalZ 集合下标z
     */
    private void Clear(int finalZ) {
        // Makes finalZ the only floor in state 0, clears the shared list and notifies the adapter
        // before requesting that floor again.
        for (int i = 0; i < horizontal_layout.getChildCount(); i++) {
            if (i == finalZ) {
                hash.put(i, 0);
                if (!shopBrandArrayList.isEmpty()) {
                    shopBrandArrayList.clear();
                    sortAdapter.notifyDataSetChanged();
                }
                LoadData(floorList.get(i).getFloorName());
            } else {
                hash.put(i, 1);
            }
            // Every strip child gets its bg overlay shown here, including finalZ; the caller hides
            // finalZ's overlay afterwards.
            View view = horizontal_layout.getChildAt(i);
            ImageView shop_brand_small_bg = (ImageView) view.findViewById(R.id.shop_brand_small_bg);
            shop_brand_small_bg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows shopBrandArrayList grouped by letter, with each group's header on its first row, and
     * answers section lookups for the side bar and sticky header.
     */
    class SortAdapter extends BaseAdapter implements SectionIndexer {
        private List<ShopBrand> list = null;
        private Context mContext;

        public SortAdapter(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Keeps the passed list itself, not a copy, which is why clearing shopBrandArrayList and
         * calling notifyDataSetChanged empties the view.
         */
        public void updateListView(List<ShopBrand> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            return this.list.size();
        }

        public ShopBrand getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View view, ViewGroup arg2) {
            ViewHolder viewHolder = null;
            final ShopBrand mContent = list.get(position);
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.shopbrand_item, null);
                viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_function);
                viewHolder.tv_phone_num = (TextView) view.findViewById(R.id.tv_phone_num);
                viewHolder.tv_brPostion = (TextView) view.findViewById(R.id.tv_brPostion);
                viewHolder.ll_click = (LinearLayout) view.findViewById(R.id.ll_click);
                viewHolder.iv_phone = (LinearLayout) view.findViewById(R.id.iv_phone);
                view.setTag(viewHolder);
            } else {
                viewHolder = (SortAdapter.ViewHolder) view.getTag();
            }

            // A row shows the letter header only if it is the first row of its section, which
            // relies on the list being sorted by letter.
            int section = getSectionForPosition(position);

            viewHolder.tvLetter.setOnClickListener(null);
            // Each recycled row gets new listeners and texts for its current position, so no old
            // row's data stays attached.
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                Log.i("xiaoming", "getView: " + mContent.getLetter());
                if (mContent.getLetter().equals("#")) {
                    viewHolder.tvLetter.setText("餐饮娱乐");
                } else {
                    viewHolder.tvLetter.setText(mContent.getLetter());
                }
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }
            viewHolder.ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only "#" rows, the service points, open the details screen with their id as
                    // functionId; a tap on a brand row does nothing.
                    if (mContent.getLetter().equals("#")) {
                        mContext.startActivity(new Intent(mContext, ShopInformationActivity.class)
                                .putExtra("functionId", list.get(position).getId())
                                .putExtra("storeType", "0"));
                    }
                }
            });
            viewHolder.iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogShow1(mContent.getPhone());
                    // The number is kept in tel_phone because a permission prompt answered later
                    // calls calling(tel_phone) from onRequestPermissionsResult.
                    tel_phone = mContent.getPhone();
                }
            });
            viewHolder.tvTitle.setText(this.list.get(position).getName());
            viewHolder.tv_phone_num.setText(this.list.get(position).getPhone());
            viewHolder.tv_brPostion.setText(this.list.get(position).getBrPostion());
            return view;
        }

        public int getSectionForPosition(int position) {
            // Returns the raw character code of the letter's first character, not upper-cased,
            // while getPositionForSection compares upper-cased letters.
            return list.get(position).getLetter().charAt(0);
        }

        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = list.get(i).getLetter();
                // Linear scan returning the first row whose upper-cased first letter equals the
                // section code. For example, a letter "b" matches section 66 ('B'); -1 means no
                // row has that letter.
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Returns null, so no section array is offered to the list.
         */
        public Object[] getSections() {
            return null;
        }

        final class ViewHolder {
            TextView tvLetter;
            TextView tvTitle;
            TextView tv_phone_num;
            TextView tv_brPostion;
            LinearLayout ll_click;
            LinearLayout iv_phone;
        }
    }


    /**
     * Shows the confirm dialog, and on OK either asks for CALL_PHONE with request code 110 or
     * dials at once when it is already granted.
     */
    private void dialogShow1(final String string) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", "您正在呼叫" + string);
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                if (ContextCompat.checkSelfPermission(ShopBrandActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ShopBrandActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 110);
                } else {
                    calling(string);
                }
            }
        });

    }

    /**
     * Phone number of the last tapped row, read back when the permission result for request code
     * 110 arrives.
     */
    String tel_phone;

    private void calling(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        // ACTION_CALL dials without further confirmation, so it is started only while CALL_PHONE
        // is granted and otherwise nothing happens.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 110 matches the one used in dialogShow1; other codes go to the superclass.
        if (requestCode == 110) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                calling(tel_phone);
            } else {
                // Permission Denied
                MakeToast.showToast(this, "您拒绝了此权限");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first closes the enlarged floor view and consumes the key; only when the
                // strip is showing does it finish the activity.
                if (shopbrand_big_img.getVisibility() == View.VISIBLE) {
                    MoveSmall();
                    b = true;
                } else {
                    finish();
                    b = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                b = super.onKeyDown(keyCode, event);
                break;
        }
        return b;
    }

}
