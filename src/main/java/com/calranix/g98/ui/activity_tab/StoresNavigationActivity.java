/*
 * Shows three store fragments in a swipeable ViewPager that is kept in step with a three-button
 * RadioGroup. A swipe checks the matching button, and checking a button moves the pager. Each path
 * first greys all buttons through Clear() and then highlights the active one in main_color. A tab
 * event goes to both analytics SDKs only when the other control is not already on that index, so a
 * swipe and the check it causes log once. Pressing back twice within 2000 ms closes the screen,
 * and getResources resets the configuration to defaults on every call.
 */
package com.calranix.g98.ui.activity_tab;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calranix.g98.R;
import com.calranix.g98.ui.activity_home.HomeSearchActivity;
import com.calranix.g98.ui.fragment.BoutiqueSaksFragment;
import com.calranix.g98.ui.fragment.BoutiqueSupermarketFragment;
import com.calranix.g98.ui.fragment.FashionSaksFragment;
import com.calranix.g98.utils.MakeToast;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 *
 * @ClassName: StoresNavigationActivity
 * @Description: 门店导航
 */
public class StoresNavigationActivity extends FragmentActivity {

	/**
	 * Button order One, Two, Three matches pager positions 0, 1 and 2; both listeners rely on that
	 * pairing.
	 */
	private RadioGroup Navigation_radioGroup;
	private RadioButton Navigation_radioButtonOne, Navigation_radioButtonTwo,
			Navigation_radioButtonThree;
	private ViewPager Navigation_viewPager;
	private FragmentManager fmanager;

	/**
	 * Holds the pages in display order. The adapter keeps this same reference, so the pager's page
	 * count is this list's size.
	 */
	private ArrayList<Fragment> list = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storesnavigation);
		InitView();
		initData();
		initEvent();

	}

	/**
	 * Logs the store-search click to both SDKs, then opens HomeSearchActivity with searchType 2.
	 */
	public void StoresFind(View view) {
		MobclickAgent.onEvent(this,"clk_store_search");
		TCAgent.onEvent(this, "clk_store_search", "clk_store_search");
		startActivity(new Intent(this, HomeSearchActivity.class)
				.putExtra("searchType", 2));
	}

	private void initEvent() {

	}

	private void InitView() {
		Navigation_radioGroup = (RadioGroup) findViewById(R.id.Navigation_radioGroup);
		Navigation_radioButtonOne = (RadioButton) findViewById(R.id.Navigation_radioButtonOne);
		Navigation_radioButtonTwo = (RadioButton) findViewById(R.id.Navigation_radioButtonTwo);
		Navigation_radioButtonThree = (RadioButton) findViewById(R.id.Navigation_radioButtonThree);
		Navigation_viewPager = (ViewPager) findViewById(R.id.Navigation_viewPager);
	}

	private void initData() {

		// Creation order fixes the page index: the BoutiqueSaksFragment is page 0,
		// FashionSaksFragment page 1 and BoutiqueSupermarketFragment page 2.
		BoutiqueSaksFragment one = new BoutiqueSaksFragment();
		FashionSaksFragment two = new FashionSaksFragment();
		BoutiqueSupermarketFragment three = new BoutiqueSupermarketFragment();

		list.add(one);
		list.add(two);
		list.add(three);

		fmanager = getSupportFragmentManager();
		MyAdapter adapter = new MyAdapter(fmanager, list);
		Navigation_viewPager.setAdapter(adapter);

		// Runs when the page changes, including changes caused by setCurrentItem in the radio
		// listener below.
		Navigation_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					// On a swipe from page 0 to page 1, button One is still checked, so tab2 is
					// logged once. Then check(Two) fires the radio listener, which sees the pager
					// already at 1 and logs nothing.
					if (Navigation_radioGroup.getCheckedRadioButtonId() != R.id.Navigation_radioButtonOne) {
					MobclickAgent.onEvent(StoresNavigationActivity.this,"clk_store_tab1");
					TCAgent.onEvent(StoresNavigationActivity.this, "clk_store_tab1", "clk_store_tab1");
					}
					Clear();
					Navigation_radioGroup
							.check(R.id.Navigation_radioButtonOne);
					Navigation_radioButtonOne.setTextColor(getResources()
							.getColor(R.color.main_color));
					break;
				case 1:
					if (Navigation_radioGroup.getCheckedRadioButtonId() != R.id.Navigation_radioButtonTwo) {
					MobclickAgent.onEvent(StoresNavigationActivity.this,"clk_store_tab2");
					TCAgent.onEvent(StoresNavigationActivity.this, "clk_store_tab2", "clk_store_tab2");
					}
					Clear();
					Navigation_radioGroup
							.check(R.id.Navigation_radioButtonTwo);
					Navigation_radioButtonTwo.setTextColor(getResources()
							.getColor(R.color.main_color));
					break;
				case 2:
					if (Navigation_radioGroup.getCheckedRadioButtonId() != R.id.Navigation_radioButtonThree) {
					MobclickAgent.onEvent(StoresNavigationActivity.this,"clk_store_tab3");
					TCAgent.onEvent(StoresNavigationActivity.this, "clk_store_tab3", "clk_store_tab3");
					}
					Clear();
					Navigation_radioGroup
							.check(R.id.Navigation_radioButtonThree);
					Navigation_radioButtonThree.setTextColor(getResources()
							.getColor(R.color.main_color));
					break;
				}

			}
		});
		// Runs for taps and for programmatic check calls from the pager listener. The index checks
		// below stop the second handler from logging again.
		Navigation_radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.Navigation_radioButtonOne:
							// On a tap of Two while on page 0, tab2 is logged here.
							// setCurrentItem(1) then triggers onPageSelected, which finds Two
							// already checked and skips logging.
							if (Navigation_viewPager.getCurrentItem() != 0) {
							MobclickAgent.onEvent(StoresNavigationActivity.this,"clk_store_tab1");
							TCAgent.onEvent(StoresNavigationActivity.this, "clk_store_tab1", "clk_store_tab1");
							}
							Clear();
							Navigation_viewPager.setCurrentItem(0, true);
							Navigation_radioButtonOne.setTextColor(getResources().getColor(
									R.color.main_color));
							break;
						case R.id.Navigation_radioButtonTwo:
							if (Navigation_viewPager.getCurrentItem() != 1) {
							MobclickAgent.onEvent(StoresNavigationActivity.this,"clk_store_tab2");
							TCAgent.onEvent(StoresNavigationActivity.this, "clk_store_tab2", "clk_store_tab2");
							}
							Clear();
							Navigation_viewPager.setCurrentItem(1, true);
							Navigation_radioButtonTwo.setTextColor(getResources()
									.getColor(R.color.main_color));
							break;
						case R.id.Navigation_radioButtonThree:
							if (Navigation_viewPager.getCurrentItem() != 2) {
							MobclickAgent.onEvent(StoresNavigationActivity.this,"clk_store_tab3");
							TCAgent.onEvent(StoresNavigationActivity.this, "clk_store_tab3", "clk_store_tab3");
							}
							Clear();
							Navigation_viewPager.setCurrentItem(2, true);
							Navigation_radioButtonThree.setTextColor(getResources()
									.getColor(R.color.main_color));
							break;
						}

					}
				});

	}

	/**
	 * Greys all three buttons so that only the one recoloured after this call stays highlighted.
	 */
	private void Clear() {
		Navigation_radioButtonOne.setTextColor(getResources().getColor(
				R.color.text_180_grey));
		Navigation_radioButtonTwo.setTextColor(getResources().getColor(
				R.color.text_180_grey));
		Navigation_radioButtonThree.setTextColor(getResources().getColor(
				R.color.text_180_grey));
	}
	
	
	/**
	 * Serves fragments from the given list without copying it; with a null list it reports zero
	 * pages.
	 */
	public class MyAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> mylist;

		public MyAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			mylist = list;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only for positions it has no fragment for yet, so
			// these list instances are what get attached.
			return (mylist != null) ? mylist.get(position) : null;
		}

		@Override
		public int getCount() {
			return (mylist != null) ? mylist.size() : 0;
		}
	}

	
	/**
	 * Time in milliseconds of the last unconfirmed back press. A value of 0 makes the first press
	 * always show the hint.
	 */
	long firstTime = 0;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long secondTime = System.currentTimeMillis();
			// Presses at 10000 and 11500 ms differ by 1500, so the second press finishes the
			// screen. Presses at 10000 and 12500 differ by 2500, so the hint shows again and the
			// timer resets.
			if (secondTime - firstTime > 2000) {
	
				MakeToast.Toast(this, "再按一次退出程序");
				firstTime = secondTime;
				return true;
			} else {
				// After finish() the key still falls through to super.onKeyDown, because the break
				// leads to the return below.
				finish();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * setToDefaults sets values such as fontScale back to 1.0, so the resources returned here
	 * ignore the system font-size setting. Since every resource lookup in this class calls this
	 * method, the reset is applied repeatedly.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	
	/**
	 * MobclickAgent.onResume and onPause are paired with TCAgent page start and end so both SDKs
	 * record the same visible period.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		TCAgent.onPageStart(this, "门店导航");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		TCAgent.onPageEnd(this, "门店导航");
	}
	
}
