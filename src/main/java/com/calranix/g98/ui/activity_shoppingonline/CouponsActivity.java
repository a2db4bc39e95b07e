/*
 * Lets the user pick one coupon for an order and hands the choice back to the calling screen as an
 * activity result with the extras couponscode and coupons. On creation the layout is bound and the
 * first page of ten coupons is requested for the orderId extra of the launching intent. Each
 * network callback posts its response body to handler, which parses it on the main thread: message
 * 2 rebuilds the list, message 3 merges a paged load, and message 1 handles redeeming a typed
 * code. CouponAdapter draws mData and caches one row view per position in rowViews, which the row
 * click handler also walks. CpnCode and DiscountAmout hold the current choice and are returned on
 * the back key, on the title bar's left button, or as soon as a row is picked.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Common;
import com.calranix.g98.ui.fragment.CouponsFragment;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.NoScrollListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click events for the title bar's left button and the ActivateCoupons button both arrive in
 * onClick, wired up in initEvent, and are told apart by view id.
 */
public class CouponsActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * viewpager界面的数组
	 */
	private ArrayList<Fragment> list = new ArrayList<Fragment>();
	private PullToRefreshScrollView scroll_tab_buy;
	private TextView ActivateCoupons;
	private EditText CouponsId;

	/**
	 * CouponAdapter compares its Type against these two values to pick a row background; case 2
	 * builds the list adapter with ON_DATE.
	 */
	private int OVER_DATE = 0;// 过期优惠券背景;
	private int ON_DATE = 1;// 未过期优惠券背景

	/**
	 * RadioGroup
	 */
	private RadioGroup coupons_rg;

	/**
	 * 未使用优惠券Tv
	 */
	private RadioButton unused_coupons;// 不可使用

	/**
	 * 已使用优惠券
	 */
	private RadioButton used_coupons;// 已使用

	/**
	 * ViewPager 切换fragment
	 */
	private ViewPager coupons_viewPager;

	private FragmentManager fmanager;

	private TextView txtleft;// 返回事件
	private TextView txttitlename;
	private TextView txtright;

	private NoScrollListView coupons_listview;
	CouponAdapter adapter;

	/**
	 * Shared by the handler cases and CouponAdapter, which keeps this same list instance, so
	 * clearing, setting or adding here changes what the list shows after notifyDataSetChanged.
	 */
	private ArrayList<Coupons> mData = new ArrayList<Coupons>();

	/**
	 * Current selection sent back as result extras; both stay empty strings until a row is tapped,
	 * and deselecting the preselected coupon resets them to empty.
	 */
	private String CpnCode = "";
	private String DiscountAmout = "";

	/**
	 * One entry of the coupon list response; cpnCodeType holds a display label rather than the raw
	 * code, and ischenked is a boxed Boolean that getView unboxes, so both parse paths set it for
	 * every row.
	 */
	class Coupons {
		private String cpnId;// 优惠券Id
		private String cpnCodeType;// 优惠券品类
		private String cpnCode;
		private String cpnCodeName;// 优惠券名称
		private String Status;// 优惠券状态
		private String Scope;
		private String limitAmout;
		private String discountAmout;
		private String startTime;
		private String endTime;
		private Boolean ischenked;// 是否勾选
		private String unit;

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public Boolean getIschenked() {
			return ischenked;
		}

		public void setIschenked(Boolean ischenked) {
			this.ischenked = ischenked;
		}

		public String getCpnId() {
			return cpnId;
		}

		public void setCpnId(String cpnId) {
			this.cpnId = cpnId;
		}

		public String getCpnCodeType() {
			return cpnCodeType;
		}

		public void setCpnCodeType(String cpnCodeType) {
			this.cpnCodeType = cpnCodeType;
		}

		public String getCpnCode() {
			return cpnCode;
		}

		public void setCpnCode(String cpnCode) {
			this.cpnCode = cpnCode;
		}

		public String getCpnCodeName() {
			return cpnCodeName;
		}

		public void setCpnCodeName(String cpnCodeName) {
			this.cpnCodeName = cpnCodeName;
		}

		public String getStatus() {
			return Status;
		}

		public void setStatus(String status) {
			Status = status;
		}

		public String getScope() {
			return Scope;
		}

		public void setScope(String scope) {
			Scope = scope;
		}

		public String getLimitAmout() {
			return limitAmout;
		}

		public void setLimitAmout(String limitAmout) {
			this.limitAmout = limitAmout;
		}

		public String getDiscountAmout() {
			return discountAmout;
		}

		public void setDiscountAmout(String discountAmout) {
			this.discountAmout = discountAmout;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

	}

	private String commons;
	/**
	 * One-based page index for the paged request: pull down resets it to 1, pull up adds 1, and
	 * case 3 uses it to find where the returned rows sit in mData.
	 */
	private int page = 1;
	/**
	 * Toggle for taps on the caller's preselected coupon: it starts false, so the first tap on
	 * that row deselects it and sets this true, and the next tap selects it again and returns the
	 * result.
	 */
	Boolean frist = false;

	@Override
	public void onPause() {
		super.onPause();
		// Ends the TCAgent page view started in onResume, keyed by this class name.
		TCAgent.onPageEnd(this, CouponsActivity.class.getName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts a TCAgent page view under the same key that onPause ends.
		TCAgent.onPageStart(this, CouponsActivity.class.getName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupons);
		// initView sends the first page request, which works because handler is a field
		// initializer and already exists; initEvent must come after initView because it uses views
		// found there.
		initView();// 初始化界面
		initEvent();// 初始化事件
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			String commons = (String) msg.obj;

			switch (msg.what) {

			case 1:// 兑换优惠券后刷新列表数据
				// Each response posts its own body with its message, and each case parses that
				// body.
				if (!commons.equals("")) {
					try {
						// Redeem replies wrap the result in an "object" member carrying "success"
						// and, on failure, an "info" message shown as a toast.
						JSONObject jsonObecomment = new JSONObject(commons);
						JSONObject jsonOb = jsonObecomment.getJSONObject("object");
						if (jsonOb.getString("success").equals("1")) {
							MakeToast.showToast(CouponsActivity.this, "兑换成功");
							// 刷新可使用优惠券列表
							page = 1;
							// Asks again for page 1 with the same parameters as initView; the
							// listener sends the reply as message 2, so the list is rebuilt
							// instead of merged.
							String url = CreateUrl.methodString("service", "ordCoupon")
									+ CreateUrl.pinString("cpnType", "1")
									+ CreateUrl.pinString("ordItemIds", getIntent().getStringExtra("orderId"))
									+ CreateUrl.pinString("entityStatus", "0") + CreateUrl.pinString("page", String.valueOf(page))
									+ CreateUrl.pinString("pageLimit", "10");
							OKHttpCommon common = new OKHttpCommon(CouponsActivity.this, Contents.GreateURL(url));
							common.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
								@Override
								public void loadComplete(Common comm) {
									handler.obtainMessage(2, comm.getBody()).sendToTarget();
								}
							});

						} else {
							MakeToast.showToast(CouponsActivity.this, jsonOb.getString("info"));
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 2:// 刷新数据 并初始化优惠券列表

				// Clears before parsing, so case 2 replaces the whole list; if parsing throws
				// partway, only the rows parsed before the error remain.
				if (mData.size() > 0) {
					mData.clear();
				}
				if (!commons.equals("")) {
					try {
						JSONObject jsonOb = new JSONObject(commons);
						JSONArray jsonArr = jsonOb.getJSONArray("list");
						if (jsonArr.length() > 0) {
							for (int i = 0; i < jsonArr.length(); i++) {
								JSONObject j = jsonArr.getJSONObject(i);
								Coupons p = new Coupons();
								p.setCpnId(j.getString("cpnId"));
								p.setCpnCode(j.getString("cpnCode"));
								// Maps cpnCodeType "1", "2" and "3" to display labels; any other
								// value leaves the field null.
								if (j.getString("cpnCodeType").equals("1")) {
									p.setCpnCodeType("全平台");
								} else if (j.getString("cpnCodeType").equals("2")) {
									p.setCpnCodeType("全球购");
								} else if (j.getString("cpnCodeType").equals("3")) {
									p.setCpnCodeType("全渠道");
								}
								p.setCpnCodeName(j.getString("cpnCodeName"));
								p.setLimitAmout(j.getString("limitAmout"));
								p.setDiscountAmout(j.getString("discountAmout"));
								p.setStartTime(j.getString("startTime"));
								p.setEndTime(j.getString("endTime"));
								p.setUnit(j.getString("unit"));
								// Pre-checks the row whose cpnCode equals the CouponsCode extra,
								// the coupon the caller already chose.
								if (getIntent().getStringExtra("CouponsCode").equals(j.getString("cpnCode"))) {
									p.setIschenked(true);
								} else {
									p.setIschenked(false);
								}
								mData.add(p);
							}
						} else {
							// The empty-result toast is shown only for the first page.
							if (page == 1) {
								MakeToast.showToast(CouponsActivity.this, "暂时没有可用优惠券");
							}
						}

						// A new adapter over mData is created and attached when page is 1; for
						// later pages the existing adapter is only notified.
						if (mData != null) {
							if (page > 1) {
								adapter.notifyDataSetChanged();
							} else {
								adapter = new CouponAdapter(mData, CouponsActivity.this, ON_DATE);
								coupons_listview.setAdapter(adapter);
							}

						} else {
							MakeToast.showToast(CouponsActivity.this, "暂时没有可用优惠券");
						}

						// Set again each time case 2 runs, replacing the earlier listener.
						coupons_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// Two paths: a tap on the caller's preselected coupon toggles it
								// through frist, and a tap on any other row selects that row and
								// returns at once.
								if(mData.get(position).getCpnCode().equals(getIntent().getStringExtra("CouponsCode"))){
								ImageView ima = (ImageView) view.findViewById(R.id.coupons_item_chenked);
								if (frist) {
									frist = false;
									ima.setImageResource(R.mipmap.shoppingcart_chenked_);
									CpnCode = mData.get(position).getCpnCode();
									// Android's JSONObject.getString returns the text "null" for a
									// JSON null, which this path turns into "0".
									if (!mData.get(position).getDiscountAmout().equals("null")) {
										DiscountAmout = mData.get(position).getDiscountAmout();
									} else {
										DiscountAmout = "0";
									}
									
									// The intent is not used to start SettlementCenterActivity;
									// setResult only carries its extras back to the caller.
									Intent intent = new Intent().setClass(CouponsActivity.this, SettlementCenterActivity.class);
									intent.putExtra("couponscode", CpnCode);
									intent.putExtra("coupons", DiscountAmout);
									setResult(RESULT_OK, intent);
									finish();

								} else {// 取消已选中的优惠券
									// getView sets the icon from ischenked last, so clearing the
									// flag shows this row unchecked even though it matches
									// CouponsCode.
									frist = true;
									mData.get(position).setIschenked(false);
									adapter.notifyDataSetChanged();
									CpnCode = "";
									DiscountAmout = "";
								}
								}else{
									
									// Only positions 0 up to the list's current child count get
									// their check mark reset, using the views cached in rowViews,
									// before the tapped row is marked.
									for (int i = 0; i < parent.getChildCount(); i++) {  
										View itemview = rowViews.get(i);  			
										ImageView checkImage = (ImageView) itemview.findViewById(R.id.coupons_item_chenked); 			
										checkImage.setImageResource(R.mipmap.shoppingcart_unchenked);
										
									}
									// After the visible rows are reset, only the tapped row gets
									// the checked icon before the result is returned.
									ImageView ima = (ImageView) view.findViewById(R.id.coupons_item_chenked);
								
									ima.setImageResource(R.mipmap.shoppingcart_chenked_);
									CpnCode = mData.get(position).getCpnCode();
									if (!mData.get(position).getDiscountAmout().equals("null")) {
										DiscountAmout = mData.get(position).getDiscountAmout();
									} else {
										// On this path a "null" discount is returned as an empty
										// string, where the preselected-row path uses "0".
										DiscountAmout = "";
									}
									
									Intent intent = new Intent().setClass(CouponsActivity.this, SettlementCenterActivity.class);
									intent.putExtra("couponscode", CpnCode);
									intent.putExtra("coupons", DiscountAmout);
									setResult(RESULT_OK, intent);
									// Finishing right after setResult hands the chosen code and
									// discount back to the caller.
									finish();
								}
								
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;

			case 3:// 刷新已加载的优惠券数据

				// Unlike case 2, mData is not cleared, so rows past the returned page stay in
				// place.
				if (!commons.equals("")) {
					try {
						JSONObject jsonOb = new JSONObject(commons);
						JSONArray jsonArr = jsonOb.getJSONArray("list");
						if (jsonArr.length() > 0) {
							for (int i = 0; i < jsonArr.length(); i++) {
								JSONObject j = jsonArr.getJSONObject(i);
								Coupons p = new Coupons();
								p.setCpnId(j.getString("cpnId"));
								p.setCpnCode(j.getString("cpnCode"));
								if (j.getString("cpnCodeType").equals("1")) {
									p.setCpnCodeType("全平台");
								} else if (j.getString("cpnCodeType").equals("2")) {
									p.setCpnCodeType("全球购");
								} else if (j.getString("cpnCodeType").equals("3")) {
									p.setCpnCodeType("全渠道");
								}
								p.setCpnCodeName(j.getString("cpnCodeName"));
								p.setLimitAmout(j.getString("limitAmout"));
								p.setDiscountAmout(j.getString("discountAmout"));
								p.setStartTime(j.getString("startTime"));
								p.setEndTime(j.getString("endTime"));
								p.setUnit(j.getString("unit"));
								// Rows already loaded for this page are refreshed in place and
								// keep their checked flag. Rows beyond the loaded list are
								// appended.
								int idx = (page - 1) * 10 + i;
								// For example, on page 2 with i = 3, idx is 13; with ten rows
								// loaded, that row is appended, while a pull down on page 1 gives
								// idx 0 to 9 and replaces those rows.
								if (idx < mData.size()) {
									p.setIschenked(mData.get(idx).getIschenked());
									mData.set(idx, p);
								} else {
									// Appended rows are checked only if they match the CouponsCode
									// extra.
									p.setIschenked(getIntent().getStringExtra("CouponsCode").equals(j.getString("cpnCode")));
									mData.add(p);
								}
							}
						} else {
							if (page == 1) {
								MakeToast.showToast(CouponsActivity.this, "暂时没有可用优惠券");
							}
						}

						if (mData != null) {
							// Relies on the adapter created by case 2, so a paged load must come
							// after the first page has been handled as message 2.
							adapter.notifyDataSetChanged();
						} else {
							MakeToast.showToast(CouponsActivity.this, "暂时没有可用优惠券");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			}
		};
	};

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Only one fragment is added, so the pager has a single page.
		CouponsFragment def = new CouponsFragment();
		list.add(def);

		fmanager = getSupportFragmentManager();
		MyAdapter adapter = new MyAdapter(fmanager, list);
		coupons_viewPager.setAdapter(adapter);
		// The unused_coupons button moves the pager to item 1 and the used_coupons button to item
		// 0, and each swaps the two button text colours.
		coupons_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.unused_coupons:// 不可使用
					coupons_viewPager.setCurrentItem(1, true);
					used_coupons.setTextColor(getResources().getColor(R.color.text_185_grey));
					unused_coupons.setTextColor(getResources().getColor(R.color.tab_black));
					break;
				case R.id.used_coupons:// 已使用
					coupons_viewPager.setCurrentItem(0, true);
					used_coupons.setTextColor(getResources().getColor(R.color.tab_black));
					unused_coupons.setTextColor(getResources().getColor(R.color.text_185_grey));
					break;
				}
			}
		});

	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		/* 标题栏 */
		txtleft = (TextView) findViewById(R.id.left);
		txtleft.setVisibility(View.VISIBLE);
		txtleft.setBackgroundResource(R.mipmap.back);

		txttitlename = (TextView) findViewById(R.id.center);
		 txttitlename.setVisibility(View.VISIBLE);

		txttitlename.setText("优惠券");
		txtright = (TextView) findViewById(R.id.right);
		txtright.setVisibility(View.INVISIBLE);
		txtright.setText(getResources().getString(R.string.confirm));
		coupons_rg = (RadioGroup) findViewById(R.id.coupons_rg);
		used_coupons = (RadioButton) findViewById(R.id.used_coupons);
		unused_coupons = (RadioButton) findViewById(R.id.unused_coupons);
		ActivateCoupons = (TextView) findViewById(R.id.ActivateCoupons);
		CouponsId = (EditText) findViewById(R.id.CouponsId);

		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard tied to the coupon code field's window.
		imm.hideSoftInputFromWindow(CouponsId.getWindowToken(), 0);// 强制隐藏键盘

		coupons_listview = (NoScrollListView) findViewById(R.id.coupons_listview);

		CouponsId.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable edit) {
				// Any change to the field's text, including deleting it all, sets the redeem
				// button background to tab_black.
				ActivateCoupons.setBackgroundColor(getResources().getColor(R.color.tab_black));
			}
		});
		
		// 下拉刷新,上拉加载
		scroll_tab_buy = (PullToRefreshScrollView) findViewById(R.id.scroll_tab_buy);
		// BOTH turns on pull down and pull up, which reach onPullDownToRefresh and
		// onPullUpToRefresh of the OnRefreshListener2 below.
		scroll_tab_buy.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = scroll_tab_buy.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("松开立即刷新...");
		startLabels.setReleaseLabel("正在刷新数据中...");

		ILoadingLayout endLabels = scroll_tab_buy.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉可以加载更多...");
		endLabels.setRefreshingLabel("松开立即加载...");
		endLabels.setReleaseLabel("正在加载数据中...");

		
		// These calls run after the labels set above on the same layouts and replace them, so for
		// example the start layout's refreshing label ends as "正在刷新数据中..".
		scroll_tab_buy.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载更多...");
		scroll_tab_buy.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");
		scroll_tab_buy.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中...");
		// 下拉刷新
		scroll_tab_buy.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");
		scroll_tab_buy.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");
		scroll_tab_buy.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新数据中..");
		// 为下拉刷新，上拉加载添加监听器
		scroll_tab_buy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Page 1 is reloaded through message 3, which replaces rows 0 to 9 in place, keeps
				// their checked flags and leaves any later rows as they are.
				page = 1;
				LoadData(String.valueOf(page));// 刷新刷新数据
				// The spinner is closed by FinishRefresh after about a second, whether or not the
				// request has returned.
				new FinishRefresh().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The page number goes up before the request, so the reply's rows land after the
				// ones already loaded.
				page += 1;// 页码+1
				LoadData(String.valueOf(page));// 刷新刷新数据
				new FinishRefresh().execute();
			}
		});
		
		
		Log.d("damai", "orderid = " + getIntent().getStringExtra("orderId"));
		// page is still 1 here; the reply arrives as message 2, which creates the list adapter
		// that later paged loads depend on.
		String url = CreateUrl.methodString("service", "ordCoupon") + CreateUrl.pinString("cpnType", "1")
				+ CreateUrl.pinString("ordItemIds", getIntent().getStringExtra("orderId"))
				+ CreateUrl.pinString("entityStatus", "0") + CreateUrl.pinString("page", String.valueOf(page))
				+ CreateUrl.pinString("pageLimit", "10");
		OKHttpCommon common = new OKHttpCommon(CouponsActivity.this, Contents.GreateURL(url));
		common.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
			@Override
			public void loadComplete(Common comm) {
				handler.obtainMessage(2, comm.getBody()).sendToTarget();
			}
		});

	}

	/**
	 * Sleeps about one second on a background thread, then onPostExecute runs on the main thread
	 * and ends the pull to refresh animation; an interrupt only cuts the wait short.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			scroll_tab_buy.onRefreshComplete();
		}
	}
	
	/**
	 * 加载指定页的优惠券
	 */
	private void LoadData(String page) {
		// The parameter hides the page field; String.valueOf of a String gives the same text, so
		// the requested page is the one passed in.
		String url = CreateUrl.methodString("service", "ordCoupon") + CreateUrl.pinString("cpnType", "1")
				+ CreateUrl.pinString("ordItemIds", getIntent().getStringExtra("orderId"))
				+ CreateUrl.pinString("entityStatus", "0") + CreateUrl.pinString("page", String.valueOf(page))
				+ CreateUrl.pinString("pageLimit", "10");
		OKHttpCommon common = new OKHttpCommon(CouponsActivity.this, Contents.GreateURL(url));
		common.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
			@Override
			public void loadComplete(Common comm) {
				// Paged loads go to case 3, which updates loaded rows in place and appends new
				// ones, not to case 2.
				handler.obtainMessage(3, comm.getBody()).sendToTarget();
			}
		});

	}
	
	/**
	 * 初始化事件
	 */
	private void initEvent() {
		txtleft.setOnClickListener(this);
		ActivateCoupons.setOnClickListener(this);
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the current selection, which may be empty strings, and finishes
		// before passing the event on.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent().setClass(CouponsActivity.this, SettlementCenterActivity.class);
			intent.putExtra("couponscode", CpnCode);
			intent.putExtra("coupons", DiscountAmout);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
		// Every key, back included, still goes to the superclass handler, and its return value is
		// used.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same result as the back key: the current selection, even if empty, goes back to the
		// caller.
		case R.id.left:
			Intent inte = new Intent().setClass(CouponsActivity.this, SettlementCenterActivity.class);
			inte.putExtra("couponscode", CpnCode);
			inte.putExtra("coupons", DiscountAmout);
			setResult(RESULT_OK, inte);
			finish();
			break;
		case R.id.ActivateCoupons:
			// Whitespace around the typed code is trimmed; an empty code shows a toast and sends
			// no request.
			if (!CouponsId.getText().toString().trim().equals("")) {
				// Activation request for the typed code; its reply goes to handler as message 1,
				// which refreshes the list on success.
				String url = CreateUrl.methodString("service", "cpnList")
						+ CreateUrl.pinString("event", "activation")
						+ CreateUrl.pinString("cpnCode", CouponsId.getText().toString().trim());
				OKHttpCommon common = new OKHttpCommon(CouponsActivity.this, Contents.GreateURL(url));
				common.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
					@Override
					public void loadComplete(Common comm) {
						handler.obtainMessage(1, comm.getBody()).sendToTarget();
					}
				});
			} else {
				MakeToast.showToast(CouponsActivity.this, "优惠券码不能为空");
			}
			break;

		default:
			break;
		}

	}

	@Override
	public Resources getResources() {
		// On each call the shared Resources object is reset to a default Configuration, so lookups
		// through this method use default settings such as a font scale of 1 instead of the
		// system's.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	// 优惠券适配器
	private class CouponAdapter extends BaseAdapter {

		/**
		 * Hides the activity's mData; case 2 passes that same list, so changes to it are shown
		 * here after a notify.
		 */
		private List<Coupons> mData;
		private Context context;
		/**
		 * Either OVER_DATE or ON_DATE, picking the row background in getView.
		 */
		private int Type;

		public CouponAdapter(List<Coupons> listCoupon, Context context, int type) {
			mData = listCoupon;
			this.context = context;
			this.Type = type;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;

			ViewHolder holder;
			// One row view is inflated per position and kept in rowViews; convertView is ignored. The
			// click handler later walks rowViews to reset check marks, so rows must come from this
			// map.
			if (rowViews.get(position) == null) {
				// Inflated without a parent, so the row is built without a parent's layout params.
				view = LayoutInflater.from(context).inflate(R.layout.coupons_listview_item, null);
				holder = new ViewHolder();
				holder.tv_coupon = (TextView) view.findViewById(R.id.coupon_type);
				holder.coupon_DisAmout = (TextView) view.findViewById(R.id.coupon_DisAmout);
				holder.coupon_LimAmout = (TextView) view.findViewById(R.id.coupon_LimAmout);
				holder.coupon_time = (TextView) view.findViewById(R.id.coupon_time);
				holder.coupons_item_chenked = (ImageView) view.findViewById(R.id.coupons_item_chenked);
				holder.lay_coupon = (LinearLayout) view.findViewById(R.id.coupon_layout);
				holder.tv_start_time_end = (TextView) view.findViewById(R.id.tv_start_time_end);
				rowViews.put(position, view);
				view.setTag(holder);
			} else {
				view = rowViews.get(position);
				holder = (ViewHolder) view.getTag();
			}

			// A null label from an unmapped cpnCodeType is passed to setText as is.
			holder.tv_coupon.setText(mData.get(position).getCpnCodeType());
			// 根据传过来的优惠券的类型设置不同的背景
			if (Type == OVER_DATE) {
				// 不可使用的优惠券
				holder.lay_coupon.setBackgroundDrawable(
						this.context.getResources().getDrawable(R.mipmap.over_date));
			} else if (Type == ON_DATE) {
				// 可使用的优惠券
				holder.lay_coupon.setBackgroundDrawable(
						this.context.getResources().getDrawable(R.mipmap.on_date));
			}

			// The CouponsCode match only sets the icon for now; the ischenked check below runs
			// last and decides what is shown.
			if (mData.get(position).getCpnCode().equals(getIntent().getStringExtra("CouponsCode"))) {
				holder.coupons_item_chenked.setImageResource(R.mipmap.shoppingcart_chenked_);
			}
			// The amount and unit are joined with no separator.
			holder.coupon_DisAmout.setText(mData.get(position).getDiscountAmout() + mData.get(position).getUnit());
			holder.coupon_LimAmout.setText(mData.get(position).getCpnCodeName());
			// Keeps only the first ten characters of each time string; a string shorter than ten
			// characters makes substring throw.
			holder.tv_start_time_end.setText(mData.get(position).getEndTime().substring(0, 10) + "  " + "到期");
			holder.coupon_time.setText("有效时间" + mData.get(position).getStartTime().substring(0, 10) + "*"
					+ mData.get(position).getEndTime().substring(0, 10));

			if (mData.get(position).getIschenked()) {
				holder.coupons_item_chenked.setImageResource(R.mipmap.shoppingcart_chenked_);
			} else {
				holder.coupons_item_chenked.setImageResource(R.mipmap.shoppingcart_unchenked);
			}

			return view;
		}

		/**
		 * Holds the row's child views, so cached rows are rebound without calling findViewById
		 * again.
		 */
		class ViewHolder {
			private TextView tv_coupon;
			private TextView coupon_DisAmout;
			private TextView coupon_LimAmout;
			private TextView coupon_time;
			private ImageView coupons_item_chenked;
			private LinearLayout lay_coupon;
			private TextView tv_start_time_end;
		}

	}

	/**
	 * Row views keyed by adapter position: getView adds and reuses them, and the click handler
	 * reads them to reset check marks.
	 */
	private HashMap<Integer, View> rowViews = new HashMap<Integer, View>();

	/**
	 * fragment适配器
	 */
	public class MyAdapter extends FragmentPagerAdapter {

		/**
		 * The fragment list passed in from initData.
		 */
		private ArrayList<Fragment> mylist;

		public MyAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.mylist = list;
		}

		@Override
		public Fragment getItem(int arg0) {
			// A null list yields a null fragment here and a count of 0 below.
			return mylist != null ? mylist.get(arg0) : null;
		}

		@Override
		public int getCount() {
			return mylist != null ? mylist.size() : 0;
		}
	}
}
