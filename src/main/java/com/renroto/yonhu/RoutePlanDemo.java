/*
 * Opens a map for one hospital: onCreate sets the layout, findViewById binds the views, and
 * initView does all the work in one pass. initView parses the hospital's text coordinates and adds
 * markers for the user's last fix, held by BaseApplication, and for the hospital. It then centres
 * the map and adds the distance to the info text when both points exist. The back button finishes
 * the screen, and the lifecycle methods forward resume, pause and destroy to the MapView.
 */
package com.renroto.yonhu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.renroto.yonhu.app.BaseApplication;
import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.util.BaiDuMap;
import com.renroto.yonhu.util.ComUtil;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;

import java.text.DecimalFormat;

/**
 * Shows the hospital handed over in ComUtil.hospital on the map, with the user's last location
 * fix when there is one, and the straight-line distance between the two.
 */
public class RoutePlanDemo extends BaseActivity implements View.OnClickListener {

	private ImageView btn_back;
	private TextView titletext;
	private TextView route_info;
	private MapView mMapView;
	private BaiduMap mBaidumap;

	/**
	 * Read once in onCreate from ComUtil.hospital, which must be set before this screen starts,
	 * since initView reads its name straight away.
	 */
	private Hospital hospital;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routeplan);
		hospital = ComUtil.hospital;
		// The views are bound after setContentView and before initView, which uses all of them.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		route_info = (TextView) findViewById(R.id.route_info);
		mMapView = (MapView) findViewById(R.id.mMapView);
	}

	@Override
	protected void initView() {
		btn_back.setOnClickListener(this);
		titletext.setText(hospital.getName());
		mBaidumap = mMapView.getMap();
		mMapView.showZoomControls(false);

		String info = hospital.getName() + "\n" + hospital.getAddress();

		// Stays null when either coordinate is null or not a number, since parseDouble then throws
		// and the catch swallows it; the else branch below handles that case.
		LatLng hospitalPt = null;
		try {
			hospitalPt = new LatLng(Double.parseDouble(hospital.getLatitude()),
					Double.parseDouble(hospital.getLongitude()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The latest fix of the location service; null when none has arrived yet.
		BDLocation location = ((BaseApplication) getApplication()).location;
		LatLng myPt = null;
		if (location != null) {
			myPt = new LatLng(location.getLatitude(), location.getLongitude());
			// The user's marker is added before any hospital check, so it shows even when the
			// hospital has no position.
			mBaidumap.addOverlay(new MarkerOptions().position(myPt)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.mydian)));
		}

		if (hospitalPt != null) {
			mBaidumap.addOverlay(new MarkerOptions().position(hospitalPt)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.imap_icon)));
			mBaidumap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
					.target(hospitalPt).zoom(15).build()));
			if (myPt != null) {
				// Each point goes in as longitude, then latitude. The result is taken as metres
				// and shown in kilometres with two decimals, so 2500 gives "2.50".
				double metres = BaiDuMap.GetShortDistance(myPt.longitude, myPt.latitude,
						hospitalPt.longitude, hospitalPt.latitude);
				info += "\n距离" + new DecimalFormat("0.00").format(metres / 1000) + "公里";
			}
		} else {
			Toast.makeText(this, "暂无该医院的位置信息", Toast.LENGTH_LONG).show();
			// Without a hospital point the camera moves to the user's fix; with neither point, the
			// map keeps its default view.
			if (myPt != null) {
				mBaidumap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
						.target(myPt).zoom(15).build()));
			}
		}
		route_info.setText(info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView needs the activity's resume, pause and destroy calls to run its own
		// lifecycle.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
