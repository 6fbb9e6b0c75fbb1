/*
 * Tracks a doctor's travel toward a service location on a map. It reads the serialized "bsk"
 * record and centres the map on its coordinates with a marker. It then requests the doctor's visit
 * path in an AsyncTask: once at start, every 10 seconds through a self-reposting handler runnable,
 * and whenever the refresh text is tapped. Each non-empty result redraws the centre marker plus a
 * label at the doctor's point giving distance and estimated minutes. The flag field keeps requests
 * from overlapping, and onDestroy clears it and removes the runnable so polling stops.
 */
package com.jq.bsclient.yonhu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.renroto.yonhu.bean.BskyRegisterrecord;
import com.renroto.yonhu.bean.DoctorVisitPath;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.BaiDuMap;
import com.renroto.yonhu.util.DataTime;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;

import java.text.DecimalFormat;
import java.util.List;

public class BsMapGpsActivity extends BaseActivity implements View.OnClickListener {

	// 标题栏
	private ImageView btn_back;
	private TextView titletext;
	private TextView righttext;
	private MapView mMapView;

	private BskyRegisterrecord bsk;
	BaiduMap mBaidumap = null;

	LatLng cenpt = null;

	/**
	 * Poll interval in milliseconds, used both for the first delay and for every repost.
	 */
	private int times = 10000;
	private Handler handler = new Handler();

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// handler自带方法实现定时器
			relocal(false);
			// Reposts itself, so polling continues until its callbacks are removed.
			handler.postDelayed(this, times);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bsmapgps_activity);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {

		bsk = (BskyRegisterrecord) BsMapGpsActivity.this.getIntent()
				.getSerializableExtra("bsk");

		btn_back = (ImageView) findViewById(R.id.btn_back);
		titletext = (TextView) findViewById(R.id.titletext);
		mMapView = (MapView) findViewById(R.id.mMapView);

		righttext = (TextView) findViewById(R.id.righttext);

	}

	@Override
	protected void initView() {

		btn_back.setOnClickListener(this);
		righttext.setOnClickListener(this);
		righttext.setText("刷新");
		titletext.setText("我的服务");

		setLocal();
		try {
			// Drops any queued runnable before posting, so a repeated initView does not start
			// parallel polling loops.
			handler.removeCallbacks(runnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The first request shows the loading dialog; timer ticks pass false.
		relocal(true);
		handler.postDelayed(runnable, times);
	}

	LayoutInflater inflater = null;

	public void setLocal() {
		inflater = LayoutInflater.from(BsMapGpsActivity.this);

		mBaidumap = mMapView.getMap();
		mMapView.showZoomControls(false); // 隐藏缩放按钮

		try {
			// Coordinates arrive as strings; a null or unparsable value falls back to the fixed
			// point below so the map still has a centre.
			cenpt = new LatLng(Double.parseDouble(bsk.getLatitude()),
					Double.parseDouble(bsk.getLongitude()));
		} catch (Exception e1) {
			e1.printStackTrace();
			// 这里做个异常处理 避免服务器端如果有数据为空不好处理
			cenpt = new LatLng(30.655394, 104.067087);
		}

		MarkerOptions mom = new MarkerOptions();
		try {

			mom.position(cenpt);
			BitmapDescriptorFactory bfc = new BitmapDescriptorFactory();
			mom.icon(BitmapDescriptorFactory.fromResource(R.drawable.imap_icon));
			mBaidumap.addOverlay(mom);
		} catch (Exception e) {
			e.printStackTrace();
		}

		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15)
				.build();

		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);

		mBaidumap.setMapStatus(mMapStatusUpdate);

	}

	DoctorVisitPath oneDvp = null;
	DoctorVisitPath twoDvp = null;

	public void addClear(List<DoctorVisitPath> dvs) {
		if (dvs != null && dvs.size() > 0) {
			// The first entry is taken as the doctor's latest point; the last entry, when there
			// are two or more, is the earlier point used for the speed estimate.
			oneDvp = dvs.get(0);
			if (dvs.size() > 1) {
				twoDvp = dvs.get(dvs.size() - 1);
			} else {
				twoDvp = null;
			}// 有两个时去最后一个，和预计服务用时作比较
			// Clearing also removes the centre marker, so it is added again below before the new
			// label.
			mBaidumap.clear();

			MarkerOptions mom = new MarkerOptions();
			try {

				mom.position(cenpt);
				BitmapDescriptorFactory bfc = new BitmapDescriptorFactory();
				mom.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.imap_icon));
				mBaidumap.addOverlay(mom);
			} catch (Exception e) {
				e.printStackTrace();
			}

			MarkerOptions mom1 = new MarkerOptions();
			try {
				LinearLayout mFloatLayout = (LinearLayout) inflater.inflate(
						R.layout.bsmap_fw, null);
				TextView map_tv = (TextView) mFloatLayout.findViewById(R.id.map_tv);
				LatLng cenptm = new LatLng(Double.parseDouble(oneDvp
						.getLatitude()), Double.parseDouble(oneDvp
						.getLongitude()));
				mom1.position(cenptm);

				int time = 0;
				// The label divides this by 1000 to show kilometres, so it is treated as metres.
				double jl = BaiDuMap.GetShortDistance(cenpt.longitude,
						cenpt.latitude, cenptm.longitude, cenptm.latitude);// 第一个点到医生最新点的距离
				if (twoDvp != null) {
					try {
						LatLng cenptms = new LatLng(Double.parseDouble(twoDvp
								.getLatitude()), Double.parseDouble(twoDvp
								.getLongitude()));
						/**
						 * 医生两个轨迹点之间的距离
						 */
						double jlone = BaiDuMap.GetShortDistance(
								cenptms.longitude, cenptms.latitude,
								cenptm.longitude, cenptm.latitude);

						// Time between the two track points, per unit of distance between them. If
						// jlone is zero the division gives infinity or NaN, the comparison below
						// fails, and the capped rate applies.
						double dt = DataTime.getMin(oneDvp.getCreatDate(),
								twoDvp.getCreatDate()) / jlone;
						// Cap of 0.0075 per metre: a slower track is estimated at the cap, so 2000
						// m gives 15 minutes.
						double mintip = 15f / 2000;
						if (dt <= mintip) {
							time = (int) (dt * jl);
						} else {
							time = (int) (mintip * jl);
						}
					} catch (Exception e) {
						// If the second point fails to parse, time keeps its initial 0.
						e.printStackTrace();
					}
				} else {
					// With a single point the same rate applies: 4000 m gives 30, shown as
					// "距离4.00公里\n需要30分钟".
					time = (int) (30f / 4000 * jl);
				}

				DecimalFormat df = new DecimalFormat("0.00");

				map_tv.setText("距离" + df.format(jl / 1000) + "公里\n需要" + time
						+ "分钟");

				// Renders the inflated layout into a bitmap, so the label itself becomes the
				// marker icon.
				BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
						.fromView(mFloatLayout);
				mom1.icon(bitmapDescriptor);
				mBaidumap.addOverlay(mom1);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	protected void onDestroy() {
		// With the flag cleared, any later relocal call skips starting a request.
		flag = false;
		handler.removeCallbacks(runnable);
		mMapView.onDestroy();
		super.onDestroy();

	}

	private LoadingView pDialog;

	/**
	 * Allows only one request at a time. It is cleared when a request starts and reset in
	 * onPostExecute or onCancelled.
	 */
	private boolean flag = true;// 避免重新定位多次

	/**
	 * 重新获取定位
	 */
	public void relocal(boolean dialog) {
		LoadingView.setShow(dialog);
		if (dialog) {

			// The dialog is created lazily in onPreExecute, so before the first request there is
			// nothing to show here.
			if (pDialog != null)
				pDialog.showDalog();
		}
		// A tick that arrives while a request is running is dropped, not queued.
		if (flag) {
			flag = false;
			new apiDoctorVisitPathList().execute(new String[] { bsk.getId() });

		}

	}

	class apiDoctorVisitPathList extends
			AsyncTask<String, String, List<DoctorVisitPath>> {

		@Override
		protected List<DoctorVisitPath> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(BsMapGpsActivity.this);
			return sa.apiDoctorVisitPathList(params[0]);
		}

		@Override
		protected void onPreExecute() {
			// The dialog is built once and reused for later requests; only its message is reset.
			if (pDialog == null) {
				pDialog = new LoadingView(BsMapGpsActivity.this,
						"正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {

							public void onCancel() {
								cancel(true);
							}
						});
			} else
				pDialog.setMsg("正在发送请求，请稍等 …");
			pDialog.showDalog();
		}

		@Override
		protected void onCancelled() {
			// Re-enables requests after a cancel from the dialog, because onPostExecute does not
			// run then.
			flag = true;
		}

		@Override
		protected void onPostExecute(List<DoctorVisitPath> drs) {
			// A null or empty result leaves the current overlays as they are.
			if (drs != null && drs.size() > 0) {

				addClear(drs);
			}

			pDialog.missDalog();
			flag = true;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.righttext:
			// A manual refresh shows the dialog but is still ignored while a request is in flight.
			relocal(true);
			break;
		default:
			break;
		}
	}
}
