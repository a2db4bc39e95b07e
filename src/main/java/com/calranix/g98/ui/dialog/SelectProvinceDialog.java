/*
 * Presents a three-level province, city and district picker filled from the bundled myjson.json
 * asset, and on confirm writes the choice into a caller's TextView and into static district-id
 * fields on two address activities. onCreate reads the asset, flattens it into maps keyed by id,
 * then fills the wheels. Scrolling the province wheel refreshes the cities and through them the
 * districts, and scrolling the city wheel refreshes the districts. The current names and ids these
 * refreshes keep in fields are what the confirm button later reads.
 */
package com.calranix.g98.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.method.wheel.OnWheelChangedListener;
import com.calranix.g98.method.wheel.WheelView;
import com.calranix.g98.method.wheel.adapters.ArrayWheelAdapter;
import com.calranix.g98.ui.activity_shoppingonline.AddDeliveryAddressActivity;
import com.calranix.g98.ui.activity_shoppingonline.ChangeDeliveryActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 地址选择
 */
public class SelectProvinceDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
	/**
	 * Width is the full screen width and height is 40 percent of the screen height.
	 */
	private int w, h;
	private Context context;
	private TextView bt_sure;
	private TextView tv_cancel;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private String[] allProv, allCity, allDistrict;
	private String[] allProvId, allCityId, allDistrictId;
	/**
	 * Name and id arrays are stored per province id for cities and per city id for districts;
	 * index i of a name array matches index i of the id array under the same key, which is how a
	 * wheel position becomes an id.
	 */
	private Map<String, String[]> cityMap = new HashMap<>();
	private Map<String, String[]> districtMap = new HashMap<>();
	private Map<String, String[]> cityIdMap = new HashMap<>();
	private Map<String, String[]> districtIdMap = new HashMap<>();
	protected String mCurrentProviceName;
	protected String mCurrentCityName;
	protected String mCurrentProviceId;
	protected String mCurrentCityId;
	protected String mCurrentDistrictName = "";
	private TextView textview;
	JSONArray myjsonArray;
	private Animation commodity_scale;
	private ProgressDialog progressDialog;

	public SelectProvinceDialog(Context context, TextView textview) {
		super(context, R.style.SizeDialog);
		this.context = context;
		this.textview = textview;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = getWindow();
		dialogWindow.setWindowAnimations(R.style.dialogAnimationStyle);
		dialogWindow.setGravity(Gravity.BOTTOM);
		w = context.getResources().getDisplayMetrics().widthPixels;
		h = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.4);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_province);
		// Order matters: initDatas reads the array initJsonData parsed, setData needs the wheels
		// found by initView, and listeners are attached only after the wheels hold their first
		// data.
		initJsonData(); // 初始化JsonData
		initDatas();    // 初始化数据
		initView();
		setData();
		initEvent();
		getWindow().setLayout(w, h);
	}

	private void initView() {
		commodity_scale = AnimationUtils.loadAnimation(context, R.anim.commoddity_scale);
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		mViewDistrict = (WheelView) findViewById(R.id.id_district);
		bt_sure = findViewById(R.id.bt_sure);
		tv_cancel = findViewById(R.id.tv_cancel);
	}

	private void setData() {
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(context, allProv));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
		updateAreas();
	}

	private void updateCities() {
		// Takes the province name and id at the wheel position and shows its cities, substituting
		// a single empty entry when none were parsed, then resets the city wheel to its first row
		// before refreshing districts.
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = allProv[pCurrent];
		mCurrentProviceId = allProvId[pCurrent];
		String[] cities = cityMap.get(mCurrentProviceId);
		if (cities == null) {
			cities = new String[]{""};
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<>(context, cities));
		mViewCity.setCurrentItem(0);
		updateAreas();
	}

	private void updateAreas() {

		int cCurrent = mViewCity.getCurrentItem();
		// City name and id come from parallel arrays under the province id; a missing id array
		// leaves mCurrentCityId null, whose district lookup then yields an empty list.
		String[] cityNames = cityMap.get(mCurrentProviceId);
		String[] cityIds = cityIdMap.get(mCurrentProviceId);
		mCurrentCityName = cityNames == null ? "" : cityNames[cCurrent];
		mCurrentCityId = cityIds == null ? null : cityIds[cCurrent];
		String[] areas = districtMap.get(mCurrentCityId);
		if (areas == null) {
			areas = new String[0];
		}
		Log.i("damai", "updateAreas: " + areas.length);
		// With districts present, the wheel starts at the first one and its name becomes the
		// current district.
		if (areas.length == 0) {
			mViewDistrict.setViewAdapter(new ArrayWheelAdapter<>(context, areas));
		} else {
			mViewDistrict.setViewAdapter(new ArrayWheelAdapter<>(context, areas));
			mViewDistrict.setCurrentItem(0);
			mCurrentDistrictName = districtMap.get(mCurrentCityId)[0];
		}
	}

	private void initEvent() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		bt_sure.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {
			// Stores the district name and the id at the new position for both address screens; a
			// position past the array end falls back to the province's first city id.
			try {
				mCurrentDistrictName = districtMap.get(mCurrentCityId)[newValue];
				ChangeDeliveryActivity.mCurrentDistrictId = districtIdMap.get(mCurrentCityId)[newValue];
				AddDeliveryAddressActivity.mCurrentDistrictId = districtIdMap.get(mCurrentCityId)[newValue];
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
				ChangeDeliveryActivity.mCurrentDistrictId = cityIdMap.get(mCurrentProviceId)[0];
				AddDeliveryAddressActivity.mCurrentDistrictId = cityIdMap.get(mCurrentProviceId)[0];
			}

		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.bt_sure:
				// Confirm writes "province city district" into the TextView; when the district
				// lookup fails, only "province city" is written.
				try {
					// The district id follows the district shown: a wheel reset to its first item reports no change.
					ChangeDeliveryActivity.mCurrentDistrictId = districtIdMap.get(mCurrentCityId)[mViewDistrict.getCurrentItem()];
					AddDeliveryAddressActivity.mCurrentDistrictId = districtIdMap.get(mCurrentCityId)[mViewDistrict.getCurrentItem()];
					textview.setText(mCurrentProviceName + " " + mCurrentCityName + " " + mCurrentDistrictName);
				} catch (ArrayIndexOutOfBoundsException | NullPointerException e) {
					e.printStackTrace();
					// A city without districts stands for its own district; a city skipped in parsing has no id.
					ChangeDeliveryActivity.mCurrentDistrictId = mCurrentCityId == null ? "" : mCurrentCityId;
					AddDeliveryAddressActivity.mCurrentDistrictId = mCurrentCityId == null ? "" : mCurrentCityId;
					textview.setText(mCurrentProviceName + " " + mCurrentCityName);
				}

				dismiss();
				break;
			case R.id.tv_cancel:
				dismiss();
				break;
			default:
				break;
		}
	}

	private void initDatas() {
		try {
			JSONObject jsonP;
			// Expected shape: an array of provinces, each with label, id and citylist; each city
			// with label, id and areaLIst; each area with label and id.
			allProv = new String[myjsonArray.length()];
			allProvId = new String[myjsonArray.length()];
			// 所有省
			for (int i = 0; i < myjsonArray.length(); i++) {
				jsonP = myjsonArray.getJSONObject(i);// 每个省的json对象
				JSONArray jsonCity;
				// A province lacking citylist is skipped, so its name and id slots stay null; a
				// city lacking areaLIst is skipped the same way.
				try {
					jsonCity = jsonP.getJSONArray("citylist");
				} catch (Exception e) {
					continue;
				}
				// Fresh arrays per province and per city are needed because the maps keep
				// references to them rather than copies.
				allCity = new String[jsonCity.length()];
				allCityId = new String[jsonCity.length()];
				// 所有市
				for (int c = 0; c < jsonCity.length(); c++) {
					JSONObject jsonCy = jsonCity.getJSONObject(c);// 每个市的json对象
					JSONArray jsonArea;

					try {
						jsonArea = jsonCy.getJSONArray("areaLIst");
					} catch (Exception e) {
						continue;
					}
					allDistrict = new String[jsonArea.length()];
					allDistrictId = new String[jsonArea.length()];
					//所有区
					for (int a = 0; a < jsonArea.length(); a++) {
						JSONObject jsonAa = jsonArea.getJSONObject(a);
						String areaStr = jsonAa.getString("label");
						String areaId = jsonAa.getString("id");
						allDistrict[a] = areaStr;
						allDistrictId[a] = areaId;
					}
					String cityStr = jsonCy.getString("label");
					String cityId = jsonCy.getString("id");
					allCity[c] = cityStr;
					allCityId[c] = cityId;
					// Districts are keyed by city id, so two cities sharing an id would overwrite
					// each other's lists.
					districtMap.put(cityId, allDistrict);
					districtIdMap.put(cityId, allDistrictId);
				}
				String provStr = jsonP.getString("label");
				String provId = jsonP.getString("id");
				allProv[i] = provStr;
				allProvId[i] = provId;
				cityMap.put(provId, allCity);
				cityIdMap.put(provId, allCityId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The parsed tree is dropped once the maps hold everything the wheels need.
		myjsonArray = null;
	}

	private void initJsonData() {
		try {
			InputStream is = context.getAssets().open("myjson.json");
			// The whole asset is read in one call into a buffer sized by available(), then decoded
			// as UTF-8.
			byte[] by = new byte[is.available()];
			is.read(by);
			String json = new String(by, "utf-8");
			is.close();
			myjsonArray = new JSONArray(json.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
