/*
 * Shows a single store location on an AMap map from latitude, longitude, name and address strings
 * passed as intent extras. onCreate forwards the saved state to MapView and then calls init, which
 * gets the map once and adds a marker. The marker shows the name and address, the camera is
 * centred on the point and the info window is opened. Each lifecycle callback is also forwarded to
 * MapView so the map pauses, resumes and releases with the activity.
 */
package com.calranix.g98.ui.activity_navigation;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.calranix.g98.R;
import com.calranix.g98.utils.base.BaseActivity;
import com.tendcloud.tenddata.TCAgent;

public class StoresAddressActivity extends BaseActivity {
    private AMap aMap;
    private MapView mapView;
    private ImageView left_btn;
    private TextView txttitlename;
    private RelativeLayout rl_main;

    private MarkerOptions markerOption;

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        TCAgent.onPageEnd(this, "门店地址");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        TCAgent.onPageStart(this, "门店地址");
    }

    /**
     * The map is destroyed before super.onDestroy so MapView is released while the activity is
     * still intact.
     */
    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores_address);
        mapView = (MapView) findViewById(R.id.map);
        // MapView.onCreate must receive the saved state before getMap is used in init.
        mapView.onCreate(savedInstanceState);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        rl_main.setBackgroundColor(getResources().getColor(R.color.profile_title));
        txttitlename = (TextView) findViewById(R.id.center);
        txttitlename.setVisibility(View.VISIBLE);
        txttitlename.setText("门店地址");
        txttitlename.setTextColor(getResources().getColor(R.color.text_button_grey));

        left_btn = (ImageView) findViewById(R.id.left_btn);
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setImageResource(R.mipmap.back);
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        init();


    }

    private void init() {
        // The null check makes getMap and the marker setup run only once, even if init is called
        // again.
        if (aMap == null) {
            aMap = mapView.getMap();
            addMarkersToMap();
        }
    }

    private void addMarkersToMap() {

        Log.i("StoreMap", "经度 " + getIntent().getStringExtra("longitude"));
        Log.i("StoreMap", "纬度 " + getIntent().getStringExtra("latitude"));
        Log.i("StoreMap", "经度d " + Float.valueOf(getIntent().getStringExtra("latitude")));
        Log.i("StoreMap", "纬度 d" + Float.valueOf(getIntent().getStringExtra("longitude")));


        LatLng latLng;
        //高德地图 纬度在前 经度在后
        latLng = new LatLng(Double.valueOf(getIntent().getStringExtra("latitude")), Double.valueOf(getIntent().getStringExtra("longitude")));
        // A local MarkerOptions is built here, so the marker does not use the field of the same
        // name.
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(true);//设置Marker可拖动
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.mipmap.saks_address));
        markerOption.title(getIntent().getStringExtra("nameAll"))
                .snippet(getIntent().getStringExtra("address"));
        Marker marker = aMap.addMarker(markerOption);
        // The CameraPosition arguments are target, zoom 18, tilt 0 and bearing 30 degrees, so the
        // map opens close in and slightly rotated.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18, 0, 30)));
        // Opens the title and snippet bubble without waiting for a tap.
        marker.showInfoWindow();
    }
}
