/*
 * Shows a points-mall coupon detail screen whose scrolling, header and two menu panels are driven
 * by a PushCouponScrollView. onCreate inflates the layout and looks up the views and animations in
 * initView. It then hands the header views, both menu panels, this activity and a main-thread
 * Handler to the scroll view before wiring the back button. The two panels sit in static fields so
 * the static IsTopMenuShow and IsButtomMenuShow can report their visibility without an instance,
 * and onDestroy clears those fields. menu_layout and menu_layout_top toggle a panel by sliding it
 * and setting its visibility when the slide ends.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calranix.g98.R;
import com.calranix.g98.adapter.BannerAdapter;
import com.calranix.g98.bean.SlideBean;
import com.calranix.g98.utils.FileUtil;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.widgets.CircleIndicator;
import com.calranix.g98.widgets.PushCouponScrollView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class PointsMallDetailCouponActivity extends BaseActivity{

    private View parentView;
    private ImageView iv_back;
    private RelativeLayout rl_points_mall_detail;
    private PushCouponScrollView push_scrollview;
    private FrameLayout points_mall_detail_img;
    private LinearLayout ll_top_layout;
    private LinearLayout ll_bottom_layout;
    private LinearLayout ll_points_mall_detail;

    /**
     * Static so the static visibility checks can reach them. They hold this activity's views from
     * initView until onDestroy, and a later instance overwrites them.
     */
    private static LinearLayout ll_menu_top_layout;
    private static LinearLayout ll_menu_layout;

    private Animation anim_right;
    private Animation anim_left;
    private Animation anim_right_bank;
    private Animation anim_left_back;
    private Animation activity_translate_in;

    private Handler mhandler;
    /**
     * Toggle state for menu_layout: false means the next call shows the bottom panel, and true
     * means it hides it. frists plays the same role for menu_layout_top.
     */
    private Boolean frist = false;
    private Boolean frists = false;
    //bannner相关变量
    private CircleIndicator mIndicator;
    private ViewPager mViewPager;
    private ArrayList<SlideBean> slideBeansList;
    private BannerAdapter bannerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept so onDestroy can check whether the static panel fields still
        // point at this activity's views.
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_points_mall_detail_coupon, null);
        setContentView(parentView);
        // Created on the main thread, so it is bound to the main looper; the scroll view receives
        // it below.
        mhandler = new Handler();
        initView();

        // Must follow initView, which assigns every view passed here; called earlier, all of them
        // would be null.
        push_scrollview.setHeaderView(points_mall_detail_img,ll_top_layout, ll_bottom_layout, ll_points_mall_detail,this,ll_menu_top_layout, ll_menu_layout, rl_points_mall_detail);
        push_scrollview.setHandler(mhandler);
        initEvent();
    }

    private void initView() {
        slideBeansList = new ArrayList<SlideBean>();

        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_points_mall_detail = (RelativeLayout) findViewById(R.id.rl_points_mall_detail);
        push_scrollview = (PushCouponScrollView) findViewById(R.id.push_scrollview);
        points_mall_detail_img = (FrameLayout) findViewById(R.id.points_mall_detail_img);
        ll_top_layout = (LinearLayout) findViewById(R.id.ll_top_layout);
        ll_bottom_layout = (LinearLayout) findViewById(R.id.ll_bottom_layout);
        ll_points_mall_detail = (LinearLayout) findViewById(R.id.ll_points_mall_detail);
        ll_menu_top_layout = (LinearLayout) findViewById(R.id.ll_menu_top_layout);
        ll_menu_layout = (LinearLayout) findViewById(R.id.ll_menu_layout);
        anim_right = AnimationUtils.loadAnimation(this, R.anim.translate_right);
        anim_left = AnimationUtils.loadAnimation(this, R.anim.translate_left);
        anim_right_bank = AnimationUtils.loadAnimation(this, R.anim.translate_right_back);
        anim_left_back = AnimationUtils.loadAnimation(this, R.anim.translate_left_back);

        activity_translate_in = AnimationUtils.loadAnimation(this, R.anim.activity_translate_in);
        push_scrollview.startAnimation(activity_translate_in);
        mIndicator = (CircleIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void initEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointsMallDetailCouponActivity.this.finish();
            }
        });
    }
    /**
     * Decodes the drawable resource id into a Bitmap and returns whatever FileUtil.saveFile gives
     * back for it under the name img.jpg.
     */
    public String int2String(int id){
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        return FileUtil.saveFile(this, "img.jpg", bitmap);
    }
    /**
     * 顶部菜单是否显示
     */
    public static Boolean IsTopMenuShow(){
        // Only VISIBLE counts as shown; INVISIBLE and GONE both return false. The field is set in
        // initView and cleared in onDestroy, so this depends on a detail activity being alive.
        if(ll_menu_top_layout.getVisibility() == View.VISIBLE){
            return true;
        }else{
            return false;
        }
    }
    public static Boolean IsButtomMenuShow(){
        if(ll_menu_layout.getVisibility() == View.VISIBLE){
            return true;
        }else{
            return false;
        }
    }
    /**
     * 以动画切换菜单的显示和隐藏
     * @param view
     */
    public void menu_layout(View view) {

        // Order from launch: frist starts false, so the first call takes the else branch and
        // slides the panel in. The second call slides it out and sets it GONE, and later calls
        // keep alternating. The view argument is not read.
        if(frist){
            frist = false;
            ll_menu_layout.startAnimation(anim_right);
            // anim_right and anim_right_bank are shared with menu_layout_top. setAnimationListener
            // replaces the previous listener, so the visibility change goes to whichever panel set
            // it last.
            anim_right.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ll_menu_layout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }else{
            frist = true;
            // The show slide is set to 1000 ms on each call, overriding the duration loaded from
            // the resource.
            anim_right_bank.setDuration(1000);
            ll_menu_layout.startAnimation(anim_right_bank);
            anim_right_bank.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Visibility switches only when the slide ends, so IsButtomMenuShow reports
                    // the old state while the animation runs.
                    ll_menu_layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public void menu_layout_top(View view) {
        // Same alternation as menu_layout, tracked by frists: the first call shows the top panel
        // and the next one hides it.
        if(frists){
            frists = false;
            ll_menu_top_layout.startAnimation(anim_right);

            anim_right.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {


                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    ll_menu_top_layout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {


                }
            });

        }else{

            frists = true;
            anim_right_bank.setDuration(1000);
            ll_menu_top_layout.startAnimation(anim_right_bank);

            anim_right_bank.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {


                }

                @Override
                public void onAnimationEnd(Animation animation) {


                    ll_menu_top_layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {


                }
            });
        }
    }

    public void shoppingCart(View view){
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears a static panel only if it still refers to this activity's view. If another
        // instance has since replaced it, that instance's reference stays in place.
        if (parentView != null && parentView.findViewById(R.id.ll_menu_top_layout) == ll_menu_top_layout) {
            ll_menu_top_layout = null;
        }
        if (parentView != null && parentView.findViewById(R.id.ll_menu_layout) == ll_menu_layout) {
            ll_menu_layout = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name matches the one passed to TCAgent.onPageStart in onResume, so the two
        // calls pair up.
        TCAgent.onPageEnd(this, "积分商城,商品详情,优惠券详情");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "积分商城,商品详情,优惠券详情");
    }

}
