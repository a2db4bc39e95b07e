/*
 * Lets the user choose how an order is delivered and saves that choice on the server. Setup in
 * onCreate sends a mode-list request, stores the reply body in commons, and posts message 1, which
 * parses it into mData and labels the two on-screen options. Tapping option one saves the first
 * mode at once. Tapping option two fetches the store list once (message 3) into ShopName, which
 * ShopAdapter shows, and picking a store saves the second mode with that store's id. Each save
 * reply is written back to commons and handled by message 2, which closes the screen when the
 * status is "1".
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Common;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车选择配送方式
 */
public class ChooseDeliveryTypeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the mode-list reply body at first and later the status code of a save reply; messages
	 * 1 and 2 both read it, so its meaning depends on which request finished last.
	 */
	private String commons;
	/**
	 * Body of the store-list reply, read only by message 3.
	 */
	private String commons1;
	private TextView dt_one_tv;
	private TextView dt_two_tv;
	private TextView payment_three_tv;
	private TextView txtleft, txtright, txttitlename;
	/*
	 * 配送方式 1
	 */
	private LinearLayout type_one_lay;
	/*
	 * 配送方式布局
	 */
	private LinearLayout choose_layout;

	/*
	 * 配送方式 2
	 */
	private ImageView dt_two_iv;
	/*
	 * 配送方式 1
	 */
	private ImageView dt_one_iv;
	private ListView choose_shop_list;
	private ShopAdapter adapter;
	/**
	 * Set on the first tap of option two so the store list is requested only once; later taps just
	 * show the list again.
	 */
	private boolean frist = false;
	/**
	 * Parsed delivery modes in reply order; index 0 backs option one and index 1 backs the mode
	 * saved when a store is picked.
	 */
	private ArrayList<DeliveryType> mData = new ArrayList<DeliveryType>();

	/**
	 * Network callbacks post message codes here so that parsing and view updates run on the thread
	 * that created the handler: 1 parses the mode list, 2 handles a save result and 3 parses the
	 * store list.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!commons.equals("")) {
					try {
						JSONArray list = new JSONObject(commons).getJSONArray("delivery");
						JSONArray list1;
						// For channel "3" the "delivery" array itself holds the modes; otherwise
						// the modes sit under "items" of its first element.
						if("3".equals(getIntent().getStringExtra("channelName"))){
							list1=list;
						}else{
							list1 = list.getJSONObject(0).getJSONArray("items");
						}
						// A sole "oneself" mode gets an empty placeholder at index 0, so the real
						// entry lands at index 1, the index the store click reads. For example,
						// one item named oneself gives mData [blank, oneself], and the size-2
						// branch below then puts its describe on dt_two_tv. That case also hides
						// option one and shows the store-choice layout; a sole mode of another
						// name shows option one only.
						if (list1.length() == 1) {
							if ("oneself".equals(list1.getJSONObject(0).getString("name"))) {
								mData.add(new DeliveryType());
								type_one_lay.setVisibility(View.GONE);
								choose_layout.setVisibility(View.VISIBLE);
							} else {
								type_one_lay.setVisibility(View.VISIBLE);
								choose_layout.setVisibility(View.GONE);
							}
						}
						// Each item must have id, name and describe; a missing key throws
						// JSONException, which is printed and leaves mData with only the entries
						// parsed before it.
						for (int i = 0; i < list1.length(); i++) {
							JSONObject object = list1.getJSONObject(i);
							DeliveryType bean = new DeliveryType();
							bean.setId(object.getString("id"));
							bean.setName(object.getString("name"));
							bean.setDescribe(object.getString("describe"));
							mData.add(bean);
						}
						// Only the first two modes get a label; with three, the third is parsed
						// but not shown, and with more than three no text is set.
						if (mData.size() == 1) {
							if ("oneself".equals(mData.get(0).getName())) {
								dt_two_tv.setText(mData.get(0).getDescribe());
							} else {
								dt_one_tv.setText(mData.get(0).getDescribe());
							}
						} else if (mData.size() == 2) {
							dt_one_tv.setText(mData.get(0).getDescribe());
							dt_two_tv.setText(mData.get(1).getDescribe());
						} else if (mData.size() == 3) {
							dt_one_tv.setText(mData.get(0).getDescribe());
							dt_two_tv.setText(mData.get(1).getDescribe());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			case 2:

				if (!commons.equals("")) {
					// A status of "1" keeps the RESULT_OK intent set before the save and closes;
					// any other status replaces it with RESULT_CANCELED and keeps the screen open
					// so another option can be tried.
					if (commons.equals("1")) {

						ChooseDeliveryTypeActivity.this.finish();
					} else {
						setResult(Activity.RESULT_CANCELED);
						MakeToast.showToast(ChooseDeliveryTypeActivity.this, "变更配送方式失败，请稍后再试");
					}

				}
				break;
			case 3:
				if (!commons1.equals("")) {
					try {
						JSONObject object1 = new JSONObject(commons1);
						// Stores are read only when object.success is "1". The list is an array of
						// arrays flattened in order, e.g. [[A],[B,C]] gives A, B, C, so each row
						// position matches a ShopName index.
						if (object1.getJSONObject("object").getString("success").equals("1")) {
							JSONArray list = object1.getJSONArray("list");
							for (int i = 0; i < list.length(); i++) {
								JSONArray list1 = list.getJSONArray(i);
								for (int j = 0; j < list1.length(); j++) {
									JSONObject object = list1.getJSONObject(j);
									ShopInfor bean = new ShopInfor();
									bean.setId(object.getString("storeId"));
									bean.setName(object.getString("storeName"));
									ShopName.add(bean);
								}
							}
							// The adapter keeps this same list object, so ShopName.get(position)
							// in the row click returns the tapped store.
							adapter.setData(ShopName);
						} else {
							MakeToast.showToast(ChooseDeliveryTypeActivity.this, "获取门店列表失败");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Store entries from the store-list reply; shared with ShopAdapter and indexed by list
	 * position.
	 */
	private ArrayList<ShopInfor> ShopName = new ArrayList<ShopInfor>();

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page view that onResume starts under the same page name.
		TCAgent.onPageEnd(this, "选择配送方式");
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(this, "选择配送方式");
	}

	/*
	 * Activity周期
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosedeliverytype);
		initView();
		initEvent();

	}

	/**
	 * 
	 * 初始化控件
	 */
	private void initView() {
		choose_shop_list = (ListView) findViewById(R.id.choose_shop_list);
		adapter = new ShopAdapter(this);
		choose_shop_list.setAdapter(adapter);
		choose_shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result intent is set before the save request, so message 2 only has to
				// finish on success. The saved mode is mData index 1, which is the "oneself" entry
				// when the placeholder was added.
				Intent intent = new Intent().setClass(ChooseDeliveryTypeActivity.this, SettlementCenterActivity.class);
				intent.putExtra("deliverytype", "1");
				intent.putExtra("shopname", ShopName.get(position).getName());
				setResult(Activity.RESULT_OK, intent);
				ChooseType(mData.get(1).getId(), "1", String.valueOf(position));
			}
		});

		choose_layout = (LinearLayout) findViewById(R.id.choose_layout);

		type_one_lay = (LinearLayout) findViewById(R.id.type_one_lay);
		txtleft = (TextView) findViewById(R.id.left);
		txtleft.setVisibility(View.VISIBLE);
		txtleft.setBackgroundResource(R.mipmap.back);
		txttitlename = (TextView) findViewById(R.id.center);
		txttitlename.setVisibility(View.VISIBLE);
		txttitlename.setText("配送方式");

		// 配送方式 2
		dt_two_iv = (ImageView) findViewById(R.id.dt_two_iv);
		// 配送方式 1
		dt_one_iv = (ImageView) findViewById(R.id.dt_one_iv);
		dt_one_tv = (TextView) findViewById(R.id.dt_one_tv);
		dt_two_tv = (TextView) findViewById(R.id.dt_two_tv);

		// Mode-list query for the passed order items and channel; shpId is appended only when the
		// caller passed a non-empty one, and the reply body goes to message 1.
		String url = CreateUrl.methodString("service", "dlyMode")
				+ CreateUrl.pinString("event", "list")
				+ CreateUrl.pinString("ordItemIds", getIntent().getStringExtra("ordItemIds"))
				+ CreateUrl.pinString("channelName", getIntent().getStringExtra("channelName"));
		if (!TextUtils.isEmpty(getIntent().getStringExtra("shpId"))) {
			url = url + CreateUrl.pinString("shpId", getIntent().getStringExtra("shpId"));
		}
		OKHttpCommon request = new OKHttpCommon(ChooseDeliveryTypeActivity.this, Contents.GreateURL(url));
		request.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {

			@Override
			public void loadComplete(Common result) {
				commons = result.getBody();
				handler.sendEmptyMessage(1);
			}
		});

	}

	/**
	 * 获取门店信息
	 */
	private void LoadShopInfor() {
		// Store-list query with isAll set to "1"; the reply body goes to message 3.
		String url = CreateUrl.methodString("service", "myAppoint") + CreateUrl.pinString("event", "queryStore")
				+ CreateUrl.pinString("isAll", "1");
		OKHttpCommon request = new OKHttpCommon(ChooseDeliveryTypeActivity.this, Contents.GreateURL(url));
		request.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {

			@Override
			public void loadComplete(Common result) {
				commons1 = result.getBody();
				handler.sendEmptyMessage(3);
			}
		});

	}

	/**
	 * 保存配送方式
	 */
	private void ChooseType(String id, String which, String pos) {
		// Saves modeId against the orderId passed in by the caller, adding shpId under the same
		// non-empty rule as the list request.
		String url = CreateUrl.methodString("service", "dlyMode") + CreateUrl.pinString("event", "save")
				+ CreateUrl.pinString("orderId", getIntent().getStringExtra("orderId")) // orderId,当前订单号
				+ CreateUrl.pinString("modeId", id);
		if (!TextUtils.isEmpty(getIntent().getStringExtra("shpId"))) {
			url = url + CreateUrl.pinString("shpId", getIntent().getStringExtra("shpId"));
		}
		// For the store option (which is "1"), pos is parsed back to an int to take the store id
		// from ShopName; option one passes an empty pos, which is not parsed because which is "0"
		// there.
		if (which.equals("1")) {
			url = url + CreateUrl.pinString("storeId", ShopName.get(Integer.valueOf(pos)).getId());
		}
		OKHttpCommon request = new OKHttpCommon(ChooseDeliveryTypeActivity.this, Contents.GreateURL(url));
		request.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {

			@Override
			public void loadComplete(Common result) {
				// Only the status code is kept, overwriting the mode-list body in commons.
				commons = result.getStatusCode();
				handler.sendEmptyMessage(2);
			}
		});

	}

	/**
	 * 监听器
	 */
	private void initEvent() {
		txtleft.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 初始默认方式
	 */
	private void Clear() {
		// Resets both check icons so that only the option just tapped shows as checked.
		dt_one_iv.setImageResource(R.mipmap.shoppingcart_unchenked);
		dt_two_iv.setImageResource(R.mipmap.shoppingcart_unchenked);
	}

	/**
	 * 配送方式 1
	 */
	public void ChooseDeliveryTypeOne(View v) {
		// Reads mData index 0, so it depends on the mode list having loaded; the save starts at
		// once, unlike option two, which waits for a store pick.
		Clear();
		dt_one_iv.setImageResource(R.mipmap.shoppingcart_chenked);
		Intent intent = new Intent().setClass(ChooseDeliveryTypeActivity.this, SettlementCenterActivity.class);
		intent.putExtra("deliverytype", "0");
		setResult(Activity.RESULT_OK, intent);
		ChooseType(mData.get(0).getId(), "0", "");
		choose_shop_list.setVisibility(View.GONE);
	}

	/**
	 * 配送方式 2
	 */
	public void ChooseDeliveryTypeTwo(View v) {
		// Saves nothing by itself; the save runs only when a store row is tapped.
		Clear();
		dt_two_iv.setImageResource(R.mipmap.shoppingcart_chenked);
		if (!frist) {
			frist = true;
			LoadShopInfor();
		}
		choose_shop_list.setVisibility(View.VISIBLE);
	}

	/********************************** 数据类 ****************************/

	class DeliveryType {

		private String id;
		private String name;
		private String describe;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDescribe() {
			return describe;
		}

		public void setDescribe(String describe) {
			this.describe = describe;
		}

	}

	/**
	 * One store from the store-list reply, holding its storeId and storeName.
	 */
	class ShopInfor {

		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}

	/********************************** 适配器 ****************************/

	/**
	 * 门店列表适配器
	 */
	class ShopAdapter extends BaseAdapter {

		/**
		 * Null until the first setData; getCount treats null as empty, so no rows show before the
		 * store reply arrives.
		 */
		private ArrayList<ShopInfor> shopList;
		private LayoutInflater mInflater;
		@SuppressWarnings("unused")
		private Context context;

		public ShopAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		public void setData(ArrayList<ShopInfor> shopList) {
			this.shopList = shopList;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return shopList == null ? 0 : shopList.size();
		}

		@Override
		public Object getItem(int position) {
			return shopList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Rows are recycled: a new row caches its TextView in a holder kept in the view tag,
			// so reused rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.shop_delivery_item, null);

				holder.dt_one_tv_item = (TextView) convertView.findViewById(R.id.dt_one_tv_item);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.dt_one_tv_item.setText((shopList.get(position).getName()));

			return convertView;
		}

		/**
		 * Caches the store-name TextView of one row.
		 */
		public final class ViewHolder {

			public TextView dt_one_tv_item;

		}

	}

}
