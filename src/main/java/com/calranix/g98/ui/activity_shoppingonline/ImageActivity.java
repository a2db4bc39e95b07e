/*
 * Shows the images in the shared Bimp.tempSelectBitmap list as full-screen pages in a ViewPager,
 * opening at the index given by the "ID" extra. onCreate builds one ImageView per entry through
 * initListViews, which uses Glide to load http/https paths as they are and other paths under
 * Contents.BASE_URL_IMAGE. The inner adapter then adds and removes those prebuilt views. Leaving
 * through Clear or the back key finishes the activity and empties the shared list. Page statistics
 * are reported to TCAgent between onResume and onPause.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.utils.Bimp;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BaseActivity {

	/**
	 * Created on first use by initListViews; holds one ImageView per selected image, in list
	 * order.
	 */
	private ArrayList<View> listViews = null;
	/**
	 * Index of the page last selected, written by pageChangeListener.
	 */
	private int location = 0;

	@Override
	public void onPause() {
		super.onPause();
		// 统计某个页面
		TCAgent.onPageEnd(this, "查看图片");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计某个页面
		TCAgent.onPageStart(this, "查看图片");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image);
		// Pages are built in list order, so page i shows entry i of the shared list.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			Log.i("image", Bimp.tempSelectBitmap.get(i).getImagePath());
			initListViews(Bimp.tempSelectBitmap.get(i).getImagePath());
		}

		ViewPager vp = (ViewPager) findViewById(R.id.imagevp);
		WecommPagerAdapter adapter = new WecommPagerAdapter(listViews);
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(pageChangeListener);
		Intent intent = getIntent();
		// A missing extra defaults to 0, the first image; for example, ID 2 opens the third image.
		int id = intent.getIntExtra("ID", 0);
		vp.setCurrentItem(id);
	}

	/**
	 * Takes a View so a layout click can call it; it finishes the activity and also empties the
	 * shared selection.
	 */
	public void Clear(View view) {
		this.finish();
		Bimp.tempSelectBitmap.clear();
	}

	/**
	 * Hands out the prebuilt views instead of creating new ones. instantiateItem attaches the view
	 * for a position and returns that same view as the page key, and destroyItem detaches it
	 * again.
	 */
	class WecommPagerAdapter extends PagerAdapter {

		private List<View> views;

		public WecommPagerAdapter(List<View> views) {
			super();
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return this.views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the view itself as the
			// key.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back behaves like Clear, emptying the shared list, and the key event is still passed on
		// to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finish();
			Bimp.tempSelectBitmap.clear();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageSelected(int arg0) {
			location = arg0;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	};


	private void initListViews(String str) {
		if (listViews == null)
			listViews = new ArrayList<View>();
		ImageView img = new ImageView(this);// 构造ImageView对象
		img.setBackgroundColor(0xff000000);

		if (str.contains("http://") || str.contains("https://")){

			// SOURCE keeps the downloaded original on disk; default_head shows while loading and
			// when loading fails.
			Glide.with(this).load(str).error(R.mipmap.default_head).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head).into(img);
		}else{
			Glide.with(this).load(Contents.BASE_URL_IMAGE + str).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(img);
		}

		img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		listViews.add(img);
	}
}
