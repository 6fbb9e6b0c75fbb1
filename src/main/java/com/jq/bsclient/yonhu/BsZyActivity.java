/*
 * Shows a map of hospitals around the user's location, lets the user filter them by city, hospital
 * and service type, and starts requests for a recommended doctor or a consultation. onCreateView
 * binds views, starts location and sets up the map. The first "refreshLocation" broadcast centres
 * the map and runs onRedata, whose result fills mapHospitals for addmap to draw as markers. Filter
 * popups and menus write their choice into view tags and city_leo, then call onRedata again. Most
 * AsyncTasks share the LoadingView pDialog, and each result handler checks isActive before
 * touching views.
 */
package com.jq.bsclient.yonhu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.service.LocationService;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.evnotec.AnyChatNewsActivity;
import com.renroto.yonhu.adapter.BsCityListViewAdapter;
import com.renroto.yonhu.adapter.BsCityListViewAdapter.CityOnAddClickListener;
import com.renroto.yonhu.adapter.BsComListViewAdapter;
import com.renroto.yonhu.adapter.BsComListViewAdapter.ComOnAddClickListener;
import com.renroto.yonhu.adapter.BzGridviewAdapter;
import com.renroto.yonhu.adapter.DoctorWhyAdapter;
import com.renroto.yonhu.adapter.ServiceHyAdapter;
import com.renroto.yonhu.app.BaseApplication;
import com.renroto.yonhu.bean.BskyRegisterrecord;
import com.renroto.yonhu.bean.City;
import com.renroto.yonhu.bean.Disease;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.FindDoctorBean;
import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.bean.MapHospitalBean;
import com.renroto.yonhu.bean.NewFindDoctorBean;
import com.renroto.yonhu.bean.Product;
import com.renroto.yonhu.bean.ProductAll;
import com.renroto.yonhu.bean.ServiceType;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.AndroidUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.PopMenu;
import com.renroto.yonhu.view.PopMenu.OnPopupItemClickListener;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

/**
 * The fragment is its own click listener for the bar buttons, the touch listener for the yes_dociv
 * slider knob, and the item listener for the gv_view doctor grid.
 */
@SuppressLint("NewApi")
public class BsZyActivity extends Fragment implements OnClickListener,
		OnMapClickListener, OnItemClickListener, OnTouchListener {
	// 定位相关
	private boolean isFirst = true;
	/**
	 * Picks how addmap frames the chosen hospital. False gives zoom 14 with no info window, true
	 * gives zoom 15 and opens the window. Every map list result sets it to true, and picking the
	 * empty-id "all hospitals" row sets it back to false.
	 */
	private boolean isFirstlode = false;
	/**
	 * Becomes true once the disease dialog has been built, so the doctor tasks know dialog_leo
	 * exists and can dismiss it. It is never reset.
	 */
	private boolean isOne = false;
	/**
	 * Null until LocationReceiver copies the application's fix. The censtart and hyiv buttons
	 * check it, but onRedata's callers and addmap read it directly.
	 */
	private BDLocation location;
	/**
	 * One loading dialog shared by InitLocation and nearly every task below; apiCallDoctor is the
	 * exception. InitLocation creates it first, so the tasks normally reuse it rather than build
	 * their own.
	 */
	private LoadingView pDialog;
	private LocationService mLocationClient;// 定位服务

	// Button
	private LinearLayout ll, orderType_l, sourceDate_l, orderType_leo;
	private TextView orderType_t, sourceDate_t, local;
	private ImageView orderType_i, sourceDate_i, censtart, updata_iv,
			iv0, iv1, yes_dociv, xc_tx, delete_txt;
	private ProgressBar progressBar1, progressbar2;
	// 数据集合
	private List<MapHospitalBean> mapHospitals = new ArrayList<MapHospitalBean>();
	GridView gv_view;
	TextView job, name, hy_mechanism_txt, specialty, look_btn;
	PopMenu mPopMenu;
	PopMenu popMenu;
	LinearLayout tw_t, dh_t;
	RelativeLayout sp_t;
	View hy_item;
	DisplayImageOptions options, options1, options2;
	private Context context;
	// Map
	MapView mMapView = null;
	BaiduMap mBaidumap = null;
	private RelativeLayout limg;
	private PopupWindow popupWindow;
	private View popupWindow_view;
	/**
	 * Sent to apiCallDoctor and apiRecommDoctor. The hyiv button sets it to "1" when doc_flag is 0
	 * and to "0" otherwise.
	 */
	String isQkDoctor = "0";
	private String userId = "";
	BsCityListViewAdapter mBsCityListViewAdapter;
	BsComListViewAdapter mBsComListViewAdapter;
	private ListView CityListview, ComListview;
	private LinearLayout title_leo_one, bs_bottom;
	private boolean isone_leo_hos = true;
	MyAdapter adapter;
	private ImageView image;

	/**
	 * Holds the hospital whose info window was built most recently.
	 */
	public MapHospitalBean hospitalend;

	private boolean cityidbool = true;
	private List<Disease> BGList = new ArrayList<Disease>();
	private Dialog dialog_leo, dialog_leo_city;
	private View dialogview_leo, dialogview_leo_city;
	BzGridviewAdapter mBzGridviewAdapter;
	private GridView mGridView;

	private RelativeLayout bszy_bg;
	/**
	 * City filter for the hospital query. It is filled from the location fix or from a city picked
	 * in the popup, and onRedata clears it after each request.
	 */
	private String cityid_leo = "";
	private String cityid_leo_two = "";
	private String city_leo = "";
	private List<City> CityList = new ArrayList<City>();
	private List<Hospital> ComList = new ArrayList<Hospital>();
	private String areaName = "";
	private List<Hospital> lps = new ArrayList<Hospital>();
	private List<ServiceType> lpst = new ArrayList<ServiceType>();
	private String msg = "";
	/**
	 * First and second recommended doctors of the hospital in the current info window. Both are
	 * reset to null each time a window is built, and the click listeners read them when tapped.
	 */
	Doctor one = null;
	Doctor two = null;

	// 声明中心点圆形
	private XCRoundImageView mNormalmap, mWave1map, mWave2map, mWave3map,
			mNormal, mWave1, mWave2, mWave3;
	// 声明动画
	private AnimationSet mAnimationSetMap1, mAnimationSetMap2,
			mAnimationSetMap3;
	// 声明动画
	private AnimationSet mAnimationSet1, mAnimationSet2, mAnimationSet3;

	/**
	 * Set to false in onDestroy. Each task's onPostExecute checks it and returns early, so no
	 * views are touched after teardown.
	 */
	private boolean isActive = true;
	/**
	 * City name from the location fix, sent as the last argument of apiRecommDoctor.
	 */
	private String cityName = "";

	/**
	 * Message 1 comes from islogin and opens the login screen with request code 201. Messages 2
	 * and 3 come from showWaveAnimation and start the second and third rings after OFFSET and 2 *
	 * OFFSET ms (600 and 1200).
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent in = new Intent(getActivity(), LoginTwoActivity.class);
				startActivityForResult(in, 201);
				break;
			case 2:
				mWave2.startAnimation(mAnimationSet2);
				break;
			case 3:
				mWave3.startAnimation(mAnimationSet3);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Same staggering as mHandler, but for the three rings inside the map info window built by
	 * displayInfoWindow_w.
	 */
	private Handler mHandlermap = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				mWave2map.startAnimation(mAnimationSetMap2);
				break;
			case 3:
				mWave3map.startAnimation(mAnimationSetMap3);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Other doctors shown in the grid under the featured doctor. change swaps the tapped doctor
	 * with the featured one inside this list.
	 */
	private List<Doctor> bskyDoctorList = new ArrayList<Doctor>();// 推荐医生集合
	DoctorWhyAdapter dwa;
	/**
	 * The featured doctor of the one-to-one overlay. The button listeners read this field when
	 * tapped, so they follow any swap made by change.
	 */
	private Doctor doctor = new Doctor();// 首推医生
	/**
	 * Registration records for the one-to-many pager, one page per record. Page views in list line
	 * up with it by index.
	 */
	List<BskyRegisterrecord> thismylist = new ArrayList<BskyRegisterrecord>();
	private List<ImageView> indicator_imgs = new ArrayList<ImageView>();
	private LayoutInflater inflater;
	View yhy_item, indicator;
	ViewPager view_pager;
	private ImageView hyiv;
	private Boolean mybl = true;
	List<View> list = new ArrayList<View>();
	/**
	 * Message 3 builds the pager pages, the adapter and the indicator dots after addyHyFw has
	 * bound view_pager and indicator. Message 4 moves the pager to the next page while the current
	 * index is at most childCount - 1, otherwise back to page 0. For example, with 3 children on
	 * page 1 it moves to page 2.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				setAp(thismylist);// 产生界面
				adapter = new MyAdapter(list, thismylist);
				view_pager.setAdapter(adapter);// 装配
				view_pager.setOnPageChangeListener(new MyListener());// 事件监听
				initIndicator(thismylist.size());
				break;
			case 4:
				if (view_pager.getChildCount() > 0) {
					if ((view_pager.getChildCount() - 1) >= view_pager
							.getCurrentItem()) {
						view_pager.setCurrentItem(view_pager.getCurrentItem() + 1);
					} else {
						view_pager.setCurrentItem(0);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	View v;
	private RelativeLayout root;
	private boolean flag = true;

	
	/**
	 * Binds the main layout's views and wires their listeners. leftsize is 1/8 and centersize 6/8
	 * of the screen width; on a 1080 px screen that is 135 and 810, and onTouch uses both to bound
	 * the slider. It must run after setDb, because it places the knob from doc_flag.
	 */
	protected void findViewById(View v) {
		leftsize = AndroidUtil.widthPixels(getActivity()) * 1 / 8;
		centersize = AndroidUtil.widthPixels(getActivity()) * 6 / 8;
		title_leo_one = (LinearLayout) v.findViewById(R.id.title_leo_one);
		local = (TextView) v.findViewById(R.id.local);
		updata_iv = (ImageView) v.findViewById(R.id.updata_iv);
		progressBar1 = (ProgressBar) v.findViewById(R.id.progressBar1);
		progressbar2 = (ProgressBar) v.findViewById(R.id.progressbar2);
		yes_dociv = (ImageView) v.findViewById(R.id.yes_dociv);
		root = (RelativeLayout) v.findViewById(R.id.root);
		mMapView = (MapView) v.findViewById(R.id.mMapView);
		hyiv = (ImageView) v.findViewById(R.id.hyiv);
		this.v = v.findViewById(R.id.v);
		bszy_bg = (RelativeLayout) v.findViewById(R.id.bszy_bg);
		orderType_l = (LinearLayout) v.findViewById(R.id.orderType_l);
		orderType_i = (ImageView) v.findViewById(R.id.orderType_i);
		orderType_t = (TextView) v.findViewById(R.id.orderType_t);
		sourceDate_l = (LinearLayout) v.findViewById(R.id.sourceDate_l);
		sourceDate_i = (ImageView) v.findViewById(R.id.sourceDate_i);
		sourceDate_t = (TextView) v.findViewById(R.id.sourceDate_t);
		censtart = (ImageView) v.findViewById(R.id.censtart);
		iv0 = (ImageView) v.findViewById(R.id.iv0);
		iv1 = (ImageView) v.findViewById(R.id.iv1);
		ll = (LinearLayout) v.findViewById(R.id.ll);
		orderType_leo = (LinearLayout) v.findViewById(R.id.orderType_leo);
		ll.setOnClickListener(this);
		bs_bottom = (LinearLayout) v.findViewById(R.id.bs_bottom);
		bs_bottom.setOnClickListener(this);
		censtart.setOnClickListener(this);
		yes_dociv.setOnTouchListener(this);
		iv0.setOnClickListener(this);
		iv1.setOnClickListener(this);
		// 初始化动画
		mAnimationSet1 = initAnimationSet();
		// Each ring gets its own AnimationSet, so the three can start at different times and clear
		// independently.
		mAnimationSet2 = initAnimationSet();
		mAnimationSet3 = initAnimationSet();
		mAnimationSetMap1 = initAnimationSetMap();
		mAnimationSetMap2 = initAnimationSetMap();
		mAnimationSetMap3 = initAnimationSetMap();

		// The knob sits at the left edge for doc_flag 0 and at the right edge otherwise, matching
		// the saved choice.
		if (doc_flag == 0) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 0;
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			yes_dociv.setLayoutParams(layoutParams);
		} else {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 0;
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			yes_dociv.setLayoutParams(layoutParams);
		}
	}

	// 推荐医生
	public void addWHyItem(FindDoctorBean result) {// 一对一

		// Builds the one-to-one overlay from result's doctor. It inflates hy_item, fills name,
		// job, hospital, specialty and photo, lists the doctor's other doctors in gv_view, adds
		// the view to bszy_bg and starts the rings. The filter buttons stay unclickable until
		// ifWhy removes the overlay.
		SetBttonNoOnclik();
		doctor = result.getDoctor();// 推荐医生
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		hy_item = LayoutInflater.from(getActivity()).inflate(R.layout.hy_item,
				null);
		mNormal = (XCRoundImageView) hy_item.findViewById(R.id.normal);
		mWave1 = (XCRoundImageView) hy_item.findViewById(R.id.wave1);
		mWave2 = (XCRoundImageView) hy_item.findViewById(R.id.wave2);
		mWave3 = (XCRoundImageView) hy_item.findViewById(R.id.wave3);
		job = (TextView) hy_item.findViewById(R.id.job);
		name = (TextView) hy_item.findViewById(R.id.name);
		hy_mechanism_txt = (TextView) hy_item
				.findViewById(R.id.hy_mechanism_txt);
		specialty = (TextView) hy_item.findViewById(R.id.specialty);
		look_btn = (TextView) hy_item.findViewById(R.id.look_btn);
		xc_tx = (ImageView) hy_item.findViewById(R.id.xc_tx);
		gv_view = (GridView) hy_item.findViewById(R.id.gv_view);
		tw_t = (LinearLayout) hy_item.findViewById(R.id.tw_t);
		dh_t = (LinearLayout) hy_item.findViewById(R.id.dh_t);
		sp_t = (RelativeLayout) hy_item.findViewById(R.id.sp_t);
		// Codes "1", "2" and "3" are sent for the text, phone and video buttons throughout this
		// class. The third argument is empty here because no registration record applies.
		tw_t.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 图文推荐跳转
				new apiCallRecommDoctor().execute(doctor.getDoctorId() + "", "1",
						"");
			}
		});
		look_btn.setOnClickListener(new OnClickListener() {// 医生详情
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								HyMsgActivity.class);
						Bundle bd = new Bundle();
						bd.putSerializable("bean", doctor);
						intent.putExtras(bd);
						startActivity(intent);
					}
				});

		dh_t.setOnClickListener(new OnClickListener() {// 电话跳转
					@Override
					public void onClick(View v) {
						new apiCallRecommDoctor().execute(doctor.getDoctorId()
								+ "", "2", "");
					}
				});
		sp_t.setOnClickListener(new OnClickListener() {// 视频跳转
					@Override
					public void onClick(View v) {
						new apiCallRecommDoctor().execute(doctor.getDoctorId()
								+ "", "3", "");
					}
				});
		bskyDoctorList.clear();
		bskyDoctorList.addAll(doctor.getBskyQtDoctorList());
		dwa = new DoctorWhyAdapter(getActivity(), bskyDoctorList);
		gv_view.setAdapter(dwa);
		gv_view.setOnItemClickListener(this);
		job.setText(doctor.getJob());
		name.setText(doctor.getName());
		// A doctor without a hospital shows an empty organisation line instead of failing on
		// getName.
		if (doctor.getHospital() != null) {
			hy_mechanism_txt.setText(doctor.getHospital().getName());
		} else {
			hy_mechanism_txt.setText("");
		}
		specialty.setText(doctor.getSpecialty());
		// The photo URL is a fixed host prefix plus the doctor's photo path. options2 supplies the
		// placeholder shown while loading, on failure and for an empty path.
		ImageLoader.getInstance().displayImage(
				"http://www.clinic-service.example/" + doctor.getPhotourl(), xc_tx, options2);
		hy_item.setLayoutParams(lp);
		bszy_bg.addView(hy_item);
		showWaveAnimation();
	}

	/**
	 * Only gv_view registers this fragment as its item listener, so arg2 is an index into
	 * bskyDoctorList.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		change(arg2);
	}

	/**
	 * Swaps the tapped grid doctor with the featured one. With the list [A, B, C], featured D, and
	 * index 1 tapped, the list becomes [A, D, C] and B becomes featured. The header is then
	 * rebound and the grid adapter refreshed.
	 */
	public void change(int index) {// 交换，最上面
		List<Doctor> bskyDoctortemp = new ArrayList<Doctor>();
		Doctor ds = bskyDoctorList.get(index);
		for (int i = 0; i < bskyDoctorList.size(); i++) {
			if (index == i) {
				bskyDoctortemp.add(doctor);
			} else {
				bskyDoctortemp.add(bskyDoctorList.get(i));
			}
		}
		this.bskyDoctorList.clear();
		this.bskyDoctorList.addAll(bskyDoctortemp);
		doctor = ds;

		// The listeners are set again but still read the field doctor, which now holds the
		// swapped-in doctor.
		tw_t.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {// 图文推荐跳转
				new apiCallRecommDoctor().execute(doctor.getDoctorId() + "", "1",
						"");
			}
		});
		dh_t.setOnClickListener(new OnClickListener() {// 电话跳转
					@Override
					public void onClick(View v) {
						new apiCallRecommDoctor().execute(doctor.getDoctorId()
								+ "", "2", "");
					}
				});
		sp_t.setOnClickListener(new OnClickListener() {// 视频跳转
					@Override
					public void onClick(View v) {
						new apiCallRecommDoctor().execute(doctor.getDoctorId()
								+ "", "3", "");
					}
				});
		job.setText(doctor.getJob());
		name.setText(doctor.getName());
		if (doctor.getHospital() != null) {
			hy_mechanism_txt.setText(doctor.getHospital().getName());
		} else {
			hy_mechanism_txt.setText("");
		}
		specialty.setText(doctor.getSpecialty());
		ImageLoader.getInstance().displayImage(
				"http://www.clinic-service.example/" + doctor.getPhotourl(), xc_tx, options2);
		dwa.notifyDataSetChanged();
	}

	// 删除推荐
	public void removeHyItem() {// 一对一
		// Clearing hy_item is what lets ifWhy tell that no one-to-one overlay is showing.
		bszy_bg.removeView(hy_item);
		hy_item = null;
	}

	/**
	 * Blocks the city and service filter buttons while an overlay covers the map;
	 * SetBttonTrueOnclik undoes it.
	 */
	private void SetBttonNoOnclik() {
		orderType_l.setClickable(false);
		sourceDate_l.setClickable(false);
	}

	private void SetBttonTrueOnclik() {
		orderType_l.setClickable(true);
		sourceDate_l.setClickable(true);
	}

	/**
	 * Builds the one-to-many overlay. It copies the result's registration records, inflates the
	 * yhy_fw container, binds the pager and indicator, and adds the container to bszy_bg. The
	 * pages themselves are built when handler handles message 3.
	 */
	public void addyHyFw(FindDoctorBean result) {// 一对多
		SetBttonNoOnclik();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		thismylist.clear();
		thismylist.addAll(result.getBskyRegisterrecordList());
		yhy_item = LayoutInflater.from(getActivity()).inflate(R.layout.yhy_fw,
				null);
		yhy_item.setLayoutParams(lp);
		view_pager = (ViewPager) yhy_item.findViewById(R.id.view_pager);
		limg = (RelativeLayout) yhy_item.findViewById(R.id.limg);
		indicator = yhy_item.findViewById(R.id.indicator);
		inflater = LayoutInflater.from(getActivity());
		bszy_bg.addView(yhy_item);
		// The pages are created in handler case 3, which needs view_pager, indicator and
		// thismylist to be set by the lines above.
		handler.sendEmptyMessage(3);// 产生界面
	}

	/**
	 * Clearing yhy_item is what lets ifWhy tell that no one-to-many overlay is showing.
	 */
	public void removeyHyItem() {// 一对多
		bszy_bg.removeView(yhy_item);
		yhy_item = null;
	}

	/**
	 * isActive is cleared so any task still running returns early from onPostExecute. The location
	 * service is stopped, the receiver registered in InitLocation is unregistered, and the map
	 * view is released.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		isActive = false;
		mLocationClient.stop();
		getActivity().unregisterReceiver(receiver);
		mMapView.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Starts ring 1 at once and posts rings 2 and 3 at 600 and 1200 ms, so the three pulses are
	 * spread out. Each set repeats forever until clearWaveAnimation stops it.
	 */
	private void showWaveAnimation() {
		mWave1.startAnimation(mAnimationSet1);
		mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, OFFSET);
		mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, 2 * OFFSET);
	}

	private void showWaveAnimationmap() {
		mWave1map.startAnimation(mAnimationSetMap1);
		mHandlermap.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, OFFSET);
		mHandlermap.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, 2 * OFFSET);
	}

	/**
	 * mWave1 to mWave3 are rebound by addWHyItem and by every pager page in instantiateItem, so
	 * this stops only the rings that were bound last.
	 */
	private void clearWaveAnimation() {
		mWave1.clearAnimation();
		mWave2.clearAnimation();
		mWave3.clearAnimation();
	}

	/**
	 * The map rings exist only after displayInfoWindow_w has run once, hence the null check.
	 */
	private void clearWaveAnimationmap() {
		if (mWave1map != null && mWave2map != null && mWave3map != null) {
			mWave1map.clearAnimation();
			mWave2map.clearAnimation();
			mWave3map.clearAnimation();
		}
	}

	/**
	 * Scales the ring from 1.0 to 2.3 about its centre while fading alpha from 1 to 0.1, both over
	 * 1800 ms and repeating without end. Passing true makes both parts share one interpolator.
	 */
	private AnimationSet initAnimationSet() {
		AnimationSet as = new AnimationSet(true);
		ScaleAnimation sa = new ScaleAnimation(1.0f, 2.3f, 1.0f, 2.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(1800);
		sa.setRepeatCount(Animation.INFINITE);
		AlphaAnimation aa = new AlphaAnimation(1, 0.1f);
		aa.setDuration(1800);
		aa.setRepeatCount(Animation.INFINITE);
		as.addAnimation(sa);
		as.addAnimation(aa);
		return as;
	}

	/**
	 * Same parameters as initAnimationSet, but kept as separate instances so the map rings and the
	 * overlay rings run independently.
	 */
	private AnimationSet initAnimationSetMap() {
		AnimationSet as = new AnimationSet(true);
		ScaleAnimation sa = new ScaleAnimation(1.0f, 2.3f, 1.0f, 2.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(1800);
		sa.setRepeatCount(Animation.INFINITE);
		AlphaAnimation aa = new AlphaAnimation(1, 0.1f);
		aa.setDuration(1800);
		aa.setRepeatCount(Animation.INFINITE);
		as.addAnimation(sa);
		as.addAnimation(aa);
		return as;
	}

	/**
	 * The tags on orderType_t and sourceDate_t hold the chosen hospital id and service code, and
	 * "" means no filter. onRedata and apiRecommDoctor read them. The spinner shows and the
	 * refresh icon hides until the first map result arrives.
	 */
	protected void initView() {
		orderType_t.setTag("");
		sourceDate_t.setTag("");
		updata_iv.setVisibility(View.GONE);
		progressBar1.setVisibility(View.VISIBLE);
		// Button
		updata_iv.setOnClickListener(this);
		hyiv.setOnClickListener(this);
		sourceDate_l.setOnClickListener(this);
		orderType_l.setOnClickListener(this);
		orderType_leo.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Starts the city chooser: apiGetBSCity loads cities and then opens initPopuptWindow.
		case R.id.orderType_l:
			new apiGetBSCity().execute();
			break;
		// orderType_leo replaces orderType_l while the popup is open. Tapping it swaps them back
		// and reloads the cities.
		case R.id.orderType_leo:
			orderType_l.setVisibility(View.VISIBLE);
			orderType_leo.setVisibility(View.GONE);
			new apiGetBSCity().execute();
			break;
		case R.id.sourceDate_l:
			new apiServicesTypeList().execute();
			break;
		// Recentres the map on the last fix without changing the zoom. It toasts instead when
		// there is no fix yet.
		case R.id.censtart:
			if (location == null) {
				Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_LONG).show();
				break;
			}
			LatLng cenptm = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatus mMapStatus = new MapStatus.Builder().target(cenptm)
					.build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaidumap.setMapStatus(mMapStatusUpdate);
			break;
		case R.id.hyiv:
			if (location == null) {
				Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_LONG).show();
				break;
			}
			// With doc_flag 0, a doctor is requested at once, with no doctor id or disease and
			// isQkDoctor "1". Otherwise the disease list is fetched first so the user can pick
			// one. islogin opens the login screen and blocks the request when no user id is
			// stored.
			if (doc_flag == 0) {
				isQkDoctor = "1";
				if (islogin()) {
					new apiCallDoctor().execute("", location.getLongitude()
							+ "", location.getLatitude() + "", isQkDoctor, "");

				}
			} else {
				isQkDoctor = "0";
				if (islogin()) {
					new UpdateBeGoodAsyn().execute();
				}
			}
			break;
		// Re-arms LocationReceiver by setting isFirst and restarts the location service. The next
		// broadcast recentres the map and reloads the hospital list.
		case R.id.updata_iv:
			pDialog.showDalog();
			isFirst = true;
			progressBar1.setVisibility(View.VISIBLE);
			updata_iv.setVisibility(View.GONE);
			mLocationClient.start();
			break;
		// Snaps the knob to the left and saves doc_flag 0 under the key "doc_flag", the same key
		// setDb reads at startup.
		case R.id.iv0:
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 0;
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			yes_dociv.setLayoutParams(layoutParams);
			doc_flag = 0;
			Dao.getInstance("doc_flag").save(getActivity(), "doc_flag",
					doc_flag + "");
			break;
		// Snaps the knob to the right and saves doc_flag 1, the same result as dragging past the
		// right threshold in onTouch.
		case R.id.iv1:
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams1.leftMargin = 0;
			layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			yes_dociv.setLayoutParams(layoutParams1);
			doc_flag = 1;
			Dao.getInstance("doc_flag").save(getActivity(), "doc_flag",
					doc_flag + "");
			break;
		default:
			break;
		}

	}

	/**
	 * Highlights the dot of the selected page in lan and resets the rest to bai. initIndicator
	 * builds one dot per record, so arg0 stays within indicator_imgs.
	 */
	private class MyListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int arg0) {// 选中页面的position
			for (int i = 0; i < indicator_imgs.size(); i++) {
				indicator_imgs.get(i).setBackgroundResource(R.drawable.bai);
			}
			indicator_imgs.get(arg0).setBackgroundResource(R.drawable.lan);
		}

	}

	/**
	 * The arguments go in this order: longitude, latitude, empty hospital id, service code tag,
	 * isQkDoctor, empty disease id, cityName. apiRecommDoctor's result handler repeats the same
	 * values as bundle extras. location must be set before this is called.
	 */
	private void apiRecommDoctor() {
		new apiRecommDoctor().execute(location.getLongitude() + "",
				location.getLatitude() + "", "", sourceDate_t.getTag() + "",
				isQkDoctor, "", cityName);
	}

	/**
	 * Opens the disease picker. BGList, filled by UpdateBeGoodAsyn, becomes the grid, and picking
	 * a disease calls apiCallDoctor with its id. isOne is set so the doctor tasks dismiss
	 * dialog_leo when they finish.
	 */
	private void displayInfoWindow() {
		isOne = true;
		dialogview_leo = View.inflate(getActivity(), R.layout.dialog_bz_list,
				null);
		dialog_leo = new Dialog(getActivity(), R.style.mydialog);
		dialog_leo.setContentView(dialogview_leo);
		dialog_leo.show();
		mGridView = (GridView) dialogview_leo.findViewById(R.id.gridview);
		delete_txt = (ImageView) dialogview_leo.findViewById(R.id.delete_txt);
		mBzGridviewAdapter = new BzGridviewAdapter(getActivity(), BGList);
		mBzGridviewAdapter.notifyDataSetChanged();
		mGridView.setAdapter(mBzGridviewAdapter);
		delete_txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog_leo.dismiss();
			}
		});
		mBzGridviewAdapter
				.setOnAddClickListener(new BzGridviewAdapter.OnAddClickListener() {

					@Override
					public void onItemClick(int position, String diseaseId) {
						Log.v("diseaseId", diseaseId);
						new apiCallDoctor().execute("",
								location.getLongitude() + "",
								location.getLatitude() + "", isQkDoctor,
								diseaseId);
					}
				});
	}

	private void onepop() {

	}

	/**
	 * Opens a full-screen popup under the title bar with cities on the left and hospitals on the
	 * right, filled first with the hospitals of every city (empty city id). Picking a city reloads
	 * the hospital column. Picking a hospital is handled in apiBskyHospitalList, which sets the
	 * filter and calls onRedata.
	 */
	protected void initPopuptWindow() {
		orderType_leo.setVisibility(View.VISIBLE);
		orderType_l.setVisibility(View.GONE);
		popupWindow_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_city_list, null, false);
		WindowManager manager = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setContentView(popupWindow_view);// 设置要显示的view
		popupWindow.showAsDropDown(title_leo_one); // 出现在title_leo_one的正下方
		CityListview = (ListView) popupWindow_view
				.findViewById(R.id.city_listview);
		ComListview = (ListView) popupWindow_view
				.findViewById(R.id.community_listview);

		// Dismissing the popup empties the hospital column and swaps orderType_l back in. It keeps
		// city_leo, so a hospital pick still filters by the chosen city.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				ComList.clear();
				orderType_leo.setVisibility(View.GONE);
				orderType_l.setVisibility(View.VISIBLE);
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		// Touching the popup's own background also clears city_leo, so closing it this way drops
		// the city filter.
		popupWindow_view.setOnTouchListener(new OnTouchListener() {
			// 触摸隐藏popupWindow
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					ComList.clear();
					city_leo = "";
					orderType_leo.setVisibility(View.GONE);
					orderType_l.setVisibility(View.VISIBLE);
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}

		});

		mBsCityListViewAdapter = new BsCityListViewAdapter(getActivity(),
				CityList);
		mBsCityListViewAdapter.notifyDataSetChanged();
		CityListview.setAdapter(mBsCityListViewAdapter);
		mBsCityListViewAdapter
				.setOnAddClickListener(new CityOnAddClickListener() {

					@Override
					public void onItemClick(int position, String cityid,
							String city) {
						isone_leo_hos = false;
						// The "全部" row added by apiGetBSCity has an empty city id, so picking it
						// requests every hospital and clears city_leo. onRedata then sends no
						// city.
						if ("全部".equals(city)) {
							cityid_leo_two = "全部";
							cityid_leo = "";
							city_leo = "";
						} else {
							cityid_leo = cityid;
							city_leo = city;
						}
						// The arguments are page "1", page size "1000" and the city id, so the
						// list holds up to 1000 hospitals in one request.
						new apiBskyHospitalList().execute(new String[] { "1",
								"1000", cityid });
					}
				});
		new apiBskyHospitalList().execute("1", "1000", "");

	}

	/**
	 * Reads the stored user id on each call. When it is empty, this posts message 1 to open the
	 * login screen and returns false, and every caller skips its request.
	 */
	private boolean islogin() {
		boolean flag = true;
		userId = Dao.getInstance("user").getData(getActivity(), "userId");
		if (TextUtils.isEmpty(userId)) {
			mHandler.sendEmptyMessage(1);
			flag = false;
		}
		return flag;
	}

	/**
	 * Removes whichever overlay is showing, checking one-to-one before one-to-many, and stops its
	 * rings. It returns false when something was removed and true when nothing was showing. The
	 * filter buttons are re-enabled in both cases.
	 */
	public Boolean ifWhy() {
		SetBttonTrueOnclik();
		Boolean flag = true;
		if (hy_item != null) {
			clearWaveAnimation();
			removeHyItem();
			flag = false;
		} else if (yhy_item != null) {
			clearWaveAnimation();
			removeyHyItem();
			flag = false;
		}
		return flag;
	}

	/**
	 * Uses the application-wide location service and starts it, then shows pDialog. Any earlier
	 * receiver is unregistered before a new one is registered for "refreshLocation", so at most
	 * one is active.
	 */
	private void InitLocation() {
		mLocationClient = ((BaseApplication) getActivity().getApplication()).mLocationClient;
		mLocationClient.start();
		LoadingView.setShow(true);
		if (pDialog == null) {
			pDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …",
					new LoadingView.OnCancelListener() {
						@Override
						public void onCancel() {
						}
					});
		}
		pDialog.showDalog();
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		receiver = new LocationReceiver();
		IntentFilter filter = new IntentFilter("refreshLocation");
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Centres the map at fixed coordinates, zoom 15, until the first fix arrives. A marker tap
	 * reads the MapHospitalBean that addmap stored under "hospital" and redraws with flag true,
	 * which centres on that hospital and opens its info window.
	 */
	public void setLocal() {
		userId = Dao.getInstance("user").getData(context, "userId");
		mBaidumap = mMapView.getMap();
		mMapView.showZoomControls(false);
		LatLng cenpt = new LatLng(30.655394, 104.067087);
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15)
				.build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaidumap.setMapStatus(mMapStatusUpdate);
		mBaidumap.setOnMapClickListener(this);
		mBaidumap.setOnMarkerClickListener(new OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				Bundle bundle = marker.getExtraInfo();
				if (bundle != null) {
					Serializable s = bundle.getSerializable("hospital");
					if (s != null) {
						MapHospitalBean ddbean = (MapHospitalBean) s;
						addmap(ddbean, true);
					}
				}
				// Returning true tells the map the marker tap has been handled.
				return true;
			}
		});
		mBaidumap.setOnMapClickListener(mOnMapClickListener);

	}

	/**
	 * A tap on empty map closes any open info window; taps on map POIs are left unhandled.
	 */
	private OnMapClickListener mOnMapClickListener = new OnMapClickListener() {
		@Override
		public boolean onMapPoiClick(MapPoi arg0) {
			return false;
		}

		@Override
		public void onMapClick(LatLng arg0) {
			mBaidumap.hideInfoWindow();
		}
	};

	/**
	 * Runs only when there is a fix and the address text is not empty. The six arguments are page
	 * "1", size "1000", hospital id tag, city_leo, an empty value and the service code tag.
	 * city_leo is cleared afterwards, so later refreshes drop the city unless it is picked again.
	 */
	public void onRedata() {
		if (location == null || "".equals(local.getText().toString())) {
			Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_LONG).show();
		} else {
			progressBar1.setVisibility(View.VISIBLE);
			updata_iv.setVisibility(View.GONE);
			if (up != null && up.isCancelled()) {
				up.cancel(true);
			}
			up = new apiMapServicesHospitalList();
			up.execute("1", "1000", orderType_t.getTag() + "", city_leo, "",
					sourceDate_t.getTag() + "");
			String one = orderType_t.getTag() + "";
			String one2 = sourceDate_t.getTag() + "";
			Log.v("111", one);
			Log.v("111", city_leo);
			Log.v("111", one2);
			city_leo = "";
		}

	}

	private apiMapServicesHospitalList up;

	/**
	 * Handles the broadcast only while isFirst is true; this reads the fix from the application
	 * and centres the map at zoom 15. On a GPS or network fix it shows the address, saves city and
	 * district, and stops the service. Otherwise it toasts. isFirst is then cleared and onRedata
	 * loads the hospitals.
	 */
	private class LocationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (isFirst) {
				location = ((BaseApplication) BaseApplication.applicationContext).location;
				if (location.getLocType() == BDLocation.TypeGpsLocation
						|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
					local.setText(" " + location.getAddress().address);
					cityName = location.getCity();
					city_leo = location.getCity();
					areaName = location.getDistrict();
					String address = location.getAddress().address;
					mLocationClient.stop();
				} else {
					Toast.makeText(getActivity(), "无法定位到您当前的位置",
							Toast.LENGTH_LONG).show();
				}
				isFirst = false;
				LatLng cenpt = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
						.zoom(15).build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(mMapStatus);
				mBaidumap.setMapStatus(mMapStatusUpdate);
				onRedata();
			}
		}
	}

	private LocationReceiver receiver;

	/**
	 * Loads every disease for the picker. On success it fills BGList and opens displayInfoWindow,
	 * and on a null result it only hides the dialog.
	 */
	class UpdateBeGoodAsyn extends AsyncTask<String, String, List<Disease>> {
		@Override
		protected List<Disease> doInBackground(String... arg0) {
			ServiceApi sa = new ServiceApi(getActivity());
			return sa.apiDiseaseAllList();
		}

		@Override
		protected void onPreExecute() {
			// InitLocation creates pDialog during onCreateView, so the tasks build their own
			// dialog only if that has not happened. Their cancel listener, which cancels that
			// task, exists only in that case. apiCallDoctor always builds its own.
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			} else {
				pDialog.setMsg("正在发送请求，请稍等 …");
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<Disease> result) {
			// BGList is emptied before the isActive check, so a stale list never reaches a later
			// dialog.
			BGList.clear();
			pDialog.missDalog();
			if (!isActive) {
				return;
			}
			if (result != null) {
				BGList.addAll(result);
				displayInfoWindow();
				return;
			}
		}
	}

	/**
	 * Half the display width in pixels, used as the width of the filter menus; a 1080 px screen
	 * gives 540.
	 */
	public int getWidth() {
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int popupWidth = screenWidth / 2;
		return popupWidth;

	}

	/**
	 * Clears every overlay and leaves only the user's marker. The map result handler uses this
	 * when the server returns an error code.
	 */
	public void addnull() {// 当前坐标点
		mBaidumap.clear();
		MarkerOptions mom = new MarkerOptions();
		LatLng cenptm = new LatLng(location.getLatitude(),
				location.getLongitude());
		mom.position(cenptm);
		BitmapDescriptorFactory bdf = new BitmapDescriptorFactory();
		mom.icon(bdf.fromResource(R.drawable.mydian));
		mBaidumap.addOverlay(mom);
	}

	/**
	 * Clears the map, centres it on the user and adds the user's marker, then adds one marker per
	 * hospital in mapHospitals. The hospital whose id matches hp recentres the map, at zoom 15
	 * when flag is true and 14 otherwise, and with flag true also opens its info window. Each
	 * marker carries its bean under "hospital" for the marker tap handler in setLocal.
	 */
	@SuppressLint("NewApi")
	public void addmap(MapHospitalBean hp, boolean flag) {
		mBaidumap.clear();
		MarkerOptions mom = new MarkerOptions();
		LatLng cenptm = new LatLng(location.getLatitude(),
				location.getLongitude());
		mom.position(cenptm);

		MapStatus mMapStatus = new MapStatus.Builder().target(cenptm).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaidumap.setMapStatus(mMapStatusUpdate);

		BitmapDescriptorFactory bdf = new BitmapDescriptorFactory();
		mom.icon(bdf.fromResource(R.drawable.mydian));
		mBaidumap.addOverlay(mom);
		int mapX = (int) mMapView.getX();
		int mapX1 = (int) mMapView.getX();
		Point p = new Point(getwidth(getActivity()) / 2, 260);

		LayoutInflater inflater = LayoutInflater.from(getActivity());

		for (int i = 0; i < mapHospitals.size(); i++) {
			// Each hospital is wrapped in its own try, so a bad coordinate string that parseDouble
			// rejects drops only that marker.
			try {
				MarkerOptions mo = new MarkerOptions();
				// LatLng takes latitude first, so the hospital's latitude string is parsed before
				// its longitude.
				LatLng cenpt = new LatLng(Double.parseDouble(mapHospitals
						.get(i).getHospital().getLatitude()), Double
						.parseDouble(mapHospitals.get(i).getHospital()
								.getLongitude()));
				mo.position(cenpt);
				if (hp.getHospital().getHospitalId() == mapHospitals.get(i)
						.getHospital().getHospitalId()) {// 设置地图中心点
					if (flag) {
						mMapStatus = new MapStatus.Builder().target(cenpt)
								.zoom(15).build();
						mMapStatusUpdate = MapStatusUpdateFactory
								.newMapStatus(mMapStatus);
						mBaidumap.setMapStatus(mMapStatusUpdate);
					} else {
						mMapStatus = new MapStatus.Builder().target(cenpt)
								.zoom(14).build();
						mMapStatusUpdate = MapStatusUpdateFactory
								.newMapStatus(mMapStatus);
						mBaidumap.setMapStatus(mMapStatusUpdate);
					}
					// The marker icon is the map_dian layout, with its online doctor count, turned
					// into a bitmap by BitmapDescriptorFactory.fromView.
					LinearLayout mFloatLayout = (LinearLayout) inflater
							.inflate(R.layout.map_dian, null);
					ImageView map_iv = (ImageView) mFloatLayout
							.findViewById(R.id.map_iv);
					TextView map_tv = (TextView) mFloatLayout
							.findViewById(R.id.map_tv);
					map_iv.setImageResource(R.drawable.new_hospital_icon_leo);
					int isOnline = hp.getHospital().getOnlineBskyHospital();
					map_tv.setText(mapHospitals.get(i).getHospital()
							.getOnlineBskyDoctors()
							+ "人\n"
							+ "已开通网络问诊");
					BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
							.fromView(mFloatLayout);
					mo.icon(bitmapDescriptor);
					if (flag) {
						displayInfoWindow(cenpt, mapHospitals.get(i));
						displayInfoWindow(cenpt, mapHospitals.get(i));
					}

				} else {
					LinearLayout mFloatLayout = (LinearLayout) inflater
							.inflate(R.layout.map_dian, null);
					ImageView map_iv = (ImageView) mFloatLayout
							.findViewById(R.id.map_iv);
					TextView map_tv = (TextView) mFloatLayout
							.findViewById(R.id.map_tv);
					if (mapHospitals.get(i).getHospital()
							.getOnlineBskyHospital() == 1) {
						map_iv.setImageResource(R.drawable.new_hospital_icon_leo);
					} else {
						map_iv.setImageResource(R.drawable.new_hospital_icon_leo);
					}
					map_tv.setText(mapHospitals.get(i).getHospital()
							.getOnlineBskyDoctors()
							+ "人\n已开通网络问诊");
					BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
							.fromView(mFloatLayout);
					mo.icon(bitmapDescriptor);
				}
				// The bean stored here is what onMarkerClick reads back to redraw around that
				// hospital.
				Bundle bundle = new Bundle();
				bundle.putSerializable("hospital", mapHospitals.get(i));
				mo.extraInfo(bundle);
				mBaidumap.addOverlay(mo);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 获取当前屏幕的宽度（单位：px）
	public int getwidth(Activity activity) {
		// Returns the full display width in pixels. addmap uses half of it, with a fixed y of 260,
		// to build a Point.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; // 获取屏幕分辨率宽度
		int w = width / 3 - 20;
		return width;
	}

	/**
	 * Builds the info window for one hospital from map_item_w and shows its first recommended
	 * doctor. A hospital with no recommended doctors leaves one null, which hides the doctor area
	 * and the phone button. Button tags hold the doctor id that the listeners send with codes 1 to
	 * 3. go_hospital_l opens the hospital screen.
	 */
	@SuppressLint("NewApi")
	private void displayInfoWindow(LatLng latLng, final MapHospitalBean ddbean) {
		hospitalend = ddbean;
		int size = ddbean.getRecommDoctorList().size();
		one = null;
		two = null;
		if (size >= 2) {
			one = ddbean.getRecommDoctorList().get(0);
			two = ddbean.getRecommDoctorList().get(1);
		} else if (size >= 1) {
			one = ddbean.getRecommDoctorList().get(0);
		}

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout mFloatLayout = (LinearLayout) inflater.inflate(
				R.layout.map_item_w, null);
		LinearLayout tw_t = (LinearLayout) mFloatLayout
				.findViewById(R.id.tw_t);
		LinearLayout doctor_layout = (LinearLayout) mFloatLayout
				.findViewById(R.id.map_item_doctor_layout);
		LinearLayout go_hospital_l = (LinearLayout) mFloatLayout
				.findViewById(R.id.go_hospital_l);
		LinearLayout sp_t = (LinearLayout) mFloatLayout.findViewById(R.id.sp_t);
		ImageView xc_tx = (ImageView) mFloatLayout.findViewById(R.id.xc_tx);
		TextView job = (TextView) mFloatLayout.findViewById(R.id.job);
		TextView dp_t = (TextView) mFloatLayout.findViewById(R.id.dp_t);
		TextView name = (TextView) mFloatLayout.findViewById(R.id.name);
		TextView dd = (TextView) mFloatLayout.findViewById(R.id.dd);
		TextView isonline = (TextView) mFloatLayout.findViewById(R.id.isonline);
		TextView map_tv = (TextView) mFloatLayout.findViewById(R.id.map_tv);
		TextView hospitalname = (TextView) mFloatLayout
				.findViewById(R.id.hospitalname);
		LinearLayout dh_t = (LinearLayout) mFloatLayout.findViewById(R.id.dh_t);
		LinearLayout flagdoc = (LinearLayout) mFloatLayout.findViewById(R.id.flagdoc);

		LinearLayout pic_num_old_layout = (LinearLayout) mFloatLayout.findViewById(R.id.pic_num_old_layout);
		LinearLayout veid_num_old_layout = (LinearLayout) mFloatLayout.findViewById(R.id.veid_num_old_layout);
		LinearLayout phone_num_old_layout = (LinearLayout) mFloatLayout.findViewById(R.id.phone_num_old_layout);

		TextView veid_num_old = (TextView) mFloatLayout.findViewById(R.id.veid_num_old);
		TextView phone_num_old = (TextView) mFloatLayout.findViewById(R.id.phone_num_old);
		TextView pic_money = (TextView) mFloatLayout.findViewById(R.id.pic_money);
		TextView pic_num_old = (TextView) mFloatLayout.findViewById(R.id.pic_num_old);
		TextView pic_num = (TextView) mFloatLayout.findViewById(R.id.pic_num);
		TextView veid_money = (TextView) mFloatLayout.findViewById(R.id.veid_money);
		TextView veid_num = (TextView) mFloatLayout.findViewById(R.id.veid_num);
		TextView phone_money = (TextView) mFloatLayout.findViewById(R.id.phone_money);
		TextView phone_num = (TextView) mFloatLayout.findViewById(R.id.phone_num);

		hospitalname.setText(ddbean.getHospital().getName());
		// Hides the doctor block when there is no first doctor. The id test compares the id turned
		// into a string.
		if (one == null || "".equals(one.getDoctorId() + "")) {
			doctor_layout.setVisibility(View.INVISIBLE);
		}

		if (ddbean.getHospital() != null) {
			map_tv.setText("已有" + ddbean.getHospital().getOnlineBskyDoctors()
					+ "人开通");
		}

		if (one == null) {
			dh_t.setVisibility(View.INVISIBLE);
			flagdoc.setVisibility(View.INVISIBLE);
		} else {
			job.setText(one.getJob());
			dp_t.setText(one.getDepartment().getName());
			name.setText(one.getName());
			tw_t.setTag(one.getDoctorId() + "");
			sp_t.setTag(one.getDoctorId() + "");
			dh_t.setTag(one.getDoctorId() + "");
			// Without a service record for the doctor, the three consult buttons are hidden. With
			// one, a price of 0.0 shows the free label in color_c, any other price shows ￥ plus
			// the amount, and the count views are hidden in both cases.
			if (one.getBskyDoctor() != null) {
				// pic为图文，veid为视频，phone为电话
				if (one.getBskyDoctor().getBskychartartprice() == 0.0) {
					pic_money.setText("免费");
					pic_money.setTextColor(getResources().getColor(
							R.color.color_c));
					pic_num.setVisibility(View.GONE);

				} else {
					pic_money.setText("￥"
							+ one.getBskyDoctor().getBskychartartprice());
					pic_money.setTextColor(getResources().getColor(
							R.color.color_blue));
					pic_num.setVisibility(View.GONE);
				}

				// Each original price is shown struck through when it is present. When it is null,
				// its layout is hidden but keeps its space, since INVISIBLE is used rather than
				// GONE.
				if (one.getBskyDoctor().getBskyvideopriceOriginal() != null) {
					veid_num_old.setText("¥"
							+ one.getBskyDoctor()
									.getBskyvideopriceOriginal() + "/次");
					veid_num_old.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					veid_num_old_layout.setVisibility(View.INVISIBLE);
				}

				if (one.getBskyDoctor().getBskytelpriceOriginal() != null) {
					phone_num_old.setText("¥"
							+ one.getBskyDoctor().getBskytelpriceOriginal()
							+ "/次");
					phone_num_old.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					phone_num_old_layout.setVisibility(View.INVISIBLE);
				}

				if (one.getBskyDoctor().getBskychartartpriceOriginal() != null) {
					pic_num_old.setText("¥"
							+ one.getBskyDoctor()
									.getBskychartartpriceOriginal() + "/次");
					pic_num_old.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					pic_num_old_layout.setVisibility(View.INVISIBLE);
				}

				if (one.getBskyDoctor().getBskyvideoprice() == 0.0) {
					veid_money.setText("免费");
					veid_money.setTextColor(getResources().getColor(
							R.color.color_c));
					veid_num.setVisibility(View.GONE);
				} else {
					veid_money.setText("￥"
							+ one.getBskyDoctor().getBskyvideoprice());
					veid_money.setTextColor(getResources().getColor(
							R.color.color_new_blue));
					veid_num.setVisibility(View.GONE);
				}
				if (one.getBskyDoctor().getBskytelprice() == 0.0) {
					phone_money.setText("免费");
					phone_money.setTextColor(getResources().getColor(
							R.color.color_c));
					phone_num.setVisibility(View.GONE);
				} else {
					phone_money.setText("￥"
							+ one.getBskyDoctor().getBskytelprice());
					phone_money.setTextColor(getResources().getColor(
							R.color.color_new_blue));
					phone_num.setVisibility(View.GONE);
				}

				tw_t.setVisibility(View.VISIBLE);
				dh_t.setVisibility(View.VISIBLE);
				sp_t.setVisibility(View.VISIBLE);
			} else {
				tw_t.setVisibility(View.INVISIBLE);
				dh_t.setVisibility(View.INVISIBLE);
				sp_t.setVisibility(View.INVISIBLE);
			}
			// An offline doctor also gets the lx background on the status label.
			if (one.getIsonlineView() == 1) {
				isonline.setText("在线");
			} else {
				isonline.setText("离线");
				isonline.setBackgroundResource(R.drawable.lx);
			}
			dd.setText(one.getServiceCount() + "单");
			ImageLoader.getInstance().displayImage(
					"http://www.clinic-service.example/" + one.getPhotourl(), xc_tx, options);
		}

		go_hospital_l.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BsHospitalActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("hos", ddbean.getHospital());
				intent.putExtras(bd);
				getActivity().startActivity(intent);
			}
		});
		tw_t.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (islogin()) {
					new apiCallRecommDoctor().execute(v.getTag() + "", "1", "");
				}
			}
		});
		sp_t.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (islogin()) {
					new apiCallRecommDoctor().execute(v.getTag() + "", "3", "");
				}
			}
		});
		dh_t.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (islogin()) {
					new apiCallRecommDoctor().execute(v.getTag() + "", "2", "");
				}
			}
		});
		// Phone and video are enabled only for an online first doctor. Otherwise they are dimmed
		// to 30% alpha and disabled, while the text button stays active.
		if (one != null && one.getIsonlineView() == 1) {
			dh_t.setEnabled(true);
			dh_t.setAlpha(1f);
			sp_t.setEnabled(true);
			sp_t.setAlpha(1f);
		} else {
			dh_t.setEnabled(false);
			dh_t.setAlpha(0.3f);// 设置控件为半透明
			sp_t.setEnabled(false);
			sp_t.setAlpha(0.3f);// 设置控件为半透明
		}
		// Tapping the avatar requests that doctor directly, with no location or disease. It reads
		// the field one at tap time, so it follows whichever hospital window was built last.
		xc_tx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (islogin()) {
					new apiCallDoctor().execute(one.getDoctorId() + "", "", "",
							isQkDoctor, "");
				}
			}
		});
		final InfoWindow infoWindow;

		// The window is anchored at the hospital's point, and -47 is the vertical offset passed to
		// InfoWindow.
		infoWindow = new InfoWindow(mFloatLayout, latLng, -47);
		// 显示InfoWindow
		mBaidumap.showInfoWindow(infoWindow);

	}

	/**
	 * Two-doctor variant built from map_item. It restarts the map rings and shows both doctors
	 * with the first one in focus. Tapping a doctor's column gives it weight 4 against 3, a 250 px
	 * avatar against 170 px and full alpha against 0.5. It also points the text and video tags at
	 * that doctor's id and dh_t at that doctor's service type, then shows the window again.
	 */
	@SuppressLint("NewApi")
	private void displayInfoWindow_w(LatLng latLng, final MapHospitalBean ddbean) {
		hospitalend = ddbean;
		int size = ddbean.getRecommDoctorList().size();
		one = null;
		two = null;
		if (size >= 2) {
			one = ddbean.getRecommDoctorList().get(0);
			two = ddbean.getRecommDoctorList().get(1);
		} else if (size >= 1) {
			one = ddbean.getRecommDoctorList().get(0);
		}

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout mFloatLayout = (LinearLayout) inflater.inflate(
				R.layout.map_item, null);
		LinearLayout ll = (LinearLayout) mFloatLayout.findViewById(R.id.ll);
		LinearLayout ll1 = (LinearLayout) mFloatLayout.findViewById(R.id.ll1);
		LinearLayout tx_l = (LinearLayout) mFloatLayout.findViewById(R.id.tx_l);
		LinearLayout tx_l1 = (LinearLayout) mFloatLayout
				.findViewById(R.id.tx_l1);
		LinearLayout tw_t = (LinearLayout) mFloatLayout.findViewById(R.id.tw_t);
		LinearLayout doctor_layout = (LinearLayout) mFloatLayout
				.findViewById(R.id.map_item_doctor_layout);
		LinearLayout flagLi = (LinearLayout) mFloatLayout
				.findViewById(R.id.flagLi);
		RelativeLayout sp_t = (RelativeLayout) mFloatLayout
				.findViewById(R.id.sp_t);
		ImageView map_close = (ImageView) mFloatLayout
				.findViewById(R.id.map_close);
		ImageView xc_tx = (ImageView) mFloatLayout.findViewById(R.id.xc_tx);
		ImageView xc_tx1 = (ImageView) mFloatLayout.findViewById(R.id.xc_tx1);
		TextView job = (TextView) mFloatLayout.findViewById(R.id.job);
		TextView name = (TextView) mFloatLayout.findViewById(R.id.name);
		TextView dd = (TextView) mFloatLayout.findViewById(R.id.dd);
		TextView isonline = (TextView) mFloatLayout.findViewById(R.id.isonline);
		TextView job1 = (TextView) mFloatLayout.findViewById(R.id.job1);
		TextView name1 = (TextView) mFloatLayout.findViewById(R.id.name1);
		TextView dd1 = (TextView) mFloatLayout.findViewById(R.id.dd1);
		TextView isonline1 = (TextView) mFloatLayout.findViewById(R.id.isonline1);
		TextView hospitalname = (TextView) mFloatLayout
				.findViewById(R.id.hospitalname);
		ImageView serviceType_i = (ImageView) mFloatLayout
				.findViewById(R.id.serviceType_i);
		TextView serviceType_t = (TextView) mFloatLayout
				.findViewById(R.id.serviceType_t);
		LinearLayout dh_t = (LinearLayout) mFloatLayout.findViewById(R.id.dh_t);

		mNormalmap = (XCRoundImageView) mFloatLayout.findViewById(R.id.normal);
		mWave1map = (XCRoundImageView) mFloatLayout.findViewById(R.id.wave1);
		mWave2map = (XCRoundImageView) mFloatLayout.findViewById(R.id.wave2);
		mWave3map = (XCRoundImageView) mFloatLayout.findViewById(R.id.wave3);
		// The rings are cleared before they start, so a window built again restarts the pulse
		// instead of stacking animations.
		clearWaveAnimationmap();
		showWaveAnimationmap();

		hospitalname.setText(ddbean.getHospital().getName());
		if (one == null || "".equals(one.getDoctorId() + "")) {
			doctor_layout.setVisibility(View.INVISIBLE);
		}
		if (one == null) {
			ll.setVisibility(View.GONE);
			dh_t.setVisibility(View.INVISIBLE);
		} else {
			job.setText(one.getJob());
			name.setText(one.getName());
			tw_t.setTag(one.getDoctorId() + "");
			sp_t.setTag(one.getDoctorId() + "");
			if (one.getIsonlineView() == 1) {
				isonline.setText("在线");
			} else {
				isonline.setText("离线");
			}
			dd.setText("已完成" + one.getServiceCount() + "单");
			ImageLoader.getInstance().displayImage(
					"http://www.clinic-service.example/" + one.getPhotourl(), xc_tx, options);

			// Here dh_t's tag is the service type id rather than a doctor id. The button is hidden
			// when the doctor has no service record or no service type.
			if (one.getBskyDoctor() != null
					&& one.getBskyDoctor().getServiceType() != null) {
				ImageLoader.getInstance().displayImage(
						"http://www.clinic-service.example/"
								+ one.getBskyDoctor().getServiceType()
										.getServiceIconUrl(), serviceType_i,
						options1);
				dh_t.setTag(one.getBskyDoctor().getServiceType().getId());
				serviceType_t.setText(one.getBskyDoctor().getServiceType()
						.getServiceName());
			} else {
				dh_t.setVisibility(View.INVISIBLE);
			}
		}

		// With only one recommended doctor, the second column is removed from the layout.
		if (two == null) {
			ll1.setVisibility(View.GONE);
		} else {
			job1.setText(two.getJob());
			name1.setText(two.getName());
			if (two.getIsonlineView() == 1) {
				isonline1.setText("在线");
			} else {
				isonline1.setText("离线");
			}
			dd1.setText("已完成" + two.getServiceCount() + "单");
			ImageLoader.getInstance()
					.displayImage("http://www.clinic-service.example/" + two.getPhotourl(),
							xc_tx1, options);
		}
		map_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mBaidumap.hideInfoWindow();
			}
		});
		hospitalname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						BsHospitalActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("hos", ddbean.getHospital());
				intent.putExtras(bd);
				getActivity().startActivity(intent);
			}
		});
		// Moves focus to the first doctor. The styles, weights, avatar sizes and alphas below
		// mirror the initial state set at the end of this method.
		ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				job.setTextColor(getResources().getColor(R.color.color_15));
				job.setTextSize(16f);
				name.setTextColor(getResources().getColor(R.color.color_15));
				name.setTextSize(14f);
				dd.setTextColor(getResources().getColor(R.color.color_15));
				dd.setTextSize(14f);
				isonline.setTextColor(getResources().getColor(R.color.color_15));
				isonline.setTextSize(14f);

				job1.setTextColor(getResources().getColor(R.color.color_14));
				job1.setTextSize(13f);
				name1.setTextColor(getResources().getColor(R.color.color_9));
				name1.setTextSize(11f);
				dd1.setTextColor(getResources().getColor(R.color.color_9));
				dd1.setTextSize(11f);
				isonline1.setTextColor(getResources().getColor(R.color.color_9));
				isonline1.setTextSize(11f);

				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT, 4f);
				ll.setLayoutParams(lp2);
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.MATCH_PARENT, 3f);
				ll1.setLayoutParams(lp3);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						250, 250);
				xc_tx.setLayoutParams(lp);
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						170, 170);
				xc_tx1.setLayoutParams(lp1);

				tx_l.setBackground(null);
				tx_l1.setBackground(null);
				tx_l1.setAlpha(0.5f);
				tx_l.setAlpha(1f);

				tw_t.setTag(one.getDoctorId() + "");
				sp_t.setTag(one.getDoctorId() + "");
				if (one.getBskyDoctor() != null
						&& one.getBskyDoctor().getServiceType() != null) {
					ImageLoader
							.getInstance()
							.displayImage(
									"http://www.clinic-service.example/"
											+ one.getBskyDoctor()
													.getServiceType()
													.getServiceIconUrl(),
									serviceType_i, options1);
					serviceType_t.setText(one.getBskyDoctor()
							.getServiceType().getServiceName());
					dh_t.setVisibility(View.VISIBLE);
					dh_t.setTag(one.getBskyDoctor().getServiceType()
							.getId());
				} else {
					dh_t.setVisibility(View.INVISIBLE);
				}
				clearWaveAnimationmap();
				showWaveAnimationmap();
				// The window is shown again from the same restyled view, anchored at the same
				// point.
				InfoWindow infoWindow = null;
				infoWindow = new InfoWindow(mFloatLayout, latLng, -47);
				// 显示InfoWindow
				mBaidumap.showInfoWindow(infoWindow);
			}
		});
		// Moves focus to the second doctor. It is the mirror of ll's handler, with the two and one
		// roles swapped.
		ll1.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				job1.setTextColor(getResources().getColor(R.color.color_15));
				job1.setTextSize(16f);
				name1.setTextColor(getResources().getColor(R.color.color_15));
				name1.setTextSize(14f);
				dd1.setTextColor(getResources().getColor(R.color.color_15));
				dd1.setTextSize(14f);
				isonline1
						.setTextColor(getResources().getColor(R.color.color_15));
				isonline1.setTextSize(14f);

				job.setTextColor(getResources().getColor(R.color.color_14));
				job.setTextSize(13f);
				name.setTextColor(getResources().getColor(R.color.color_9));
				name.setTextSize(11f);
				dd.setTextColor(getResources().getColor(R.color.color_9));
				dd.setTextSize(11f);
				isonline.setTextColor(getResources().getColor(R.color.color_9));
				isonline.setTextSize(11f);

				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT, 4f);
				ll1.setLayoutParams(lp2);
				LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT, 3f);
				ll.setLayoutParams(lp3);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						250, 250);
				xc_tx1.setLayoutParams(lp);
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						170, 170);
				xc_tx.setLayoutParams(lp1);

				tx_l1.setBackground(null);
				tx_l.setBackground(null);
				tx_l.setAlpha(0.5f);
				tx_l1.setAlpha(1f);

				tw_t.setTag(two.getDoctorId() + "");
				sp_t.setTag(two.getDoctorId() + "");
				if (two.getBskyDoctor() != null
						&& two.getBskyDoctor().getServiceType() != null) {
					ImageLoader
							.getInstance()
							.displayImage(
									"http://www.clinic-service.example/"
											+ two.getBskyDoctor()
													.getServiceType()
													.getServiceIconUrl(),
									serviceType_i, options1);
					serviceType_t.setText(two.getBskyDoctor()
							.getServiceType().getServiceName());
					dh_t.setTag(two.getBskyDoctor().getServiceType()
							.getId());
					dh_t.setVisibility(View.VISIBLE);
				} else {
					dh_t.setVisibility(View.INVISIBLE);
				}
				clearWaveAnimationmap();
				showWaveAnimationmap();
				InfoWindow infoWindow = null;
				infoWindow = new InfoWindow(mFloatLayout, latLng, -47);
				// 显示InfoWindow
				mBaidumap.showInfoWindow(infoWindow);
			}

		});
		tw_t.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (islogin()) {
					new apiCallRecommDoctor().execute(v.getTag() + "", "1", "");
				}
			}
		});
		sp_t.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (islogin()) {
					new apiCallRecommDoctor().execute(v.getTag() + "", "3", "");
				}
			}
		});
		dh_t.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (islogin()) {
					new apiCallRecommDoctor().execute(v.getTag() + "", "2", "");
				}
			}
		});

		// The first doctor starts in focus: colour color_15, larger text and the weight 4 column.
		job.setTextColor(getResources().getColor(R.color.color_15));
		job.setTextSize(16f);
		name.setTextColor(getResources().getColor(R.color.color_15));
		name.setTextSize(14f);
		dd.setTextColor(getResources().getColor(R.color.color_15));
		dd.setTextSize(14f);
		isonline.setTextColor(getResources().getColor(R.color.color_15));
		isonline.setTextSize(14f);

		job1.setTextColor(getResources().getColor(R.color.color_14));
		job1.setTextSize(13f);
		name1.setTextColor(getResources().getColor(R.color.color_9));
		name1.setTextSize(11f);
		dd1.setTextColor(getResources().getColor(R.color.color_9));
		dd1.setTextSize(11f);
		isonline1.setTextColor(getResources().getColor(R.color.color_9));
		isonline1.setTextSize(11f);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 4f);
		ll.setLayoutParams(lp2);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 3f);
		ll1.setLayoutParams(lp3);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(250, 250);
		xc_tx.setLayoutParams(lp);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(170, 170);
		xc_tx1.setLayoutParams(lp1);

		// Fixed pixel widths of 570 and 630 are applied to the hospital name and the flag row.
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(570,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		hospitalname.setLayoutParams(lp4);

		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(630,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		flagLi.setLayoutParams(lp5);

		tx_l.setBackground(null);
		tx_l1.setBackground(null);
		tx_l1.setAlpha(0.5f);
		tx_l.setAlpha(1f);

		final InfoWindow infoWindow;

		infoWindow = new InfoWindow(mFloatLayout, latLng, -47);
		// 显示InfoWindow
		mBaidumap.showInfoWindow(infoWindow);

	};

	/**
	 * Not the active map tap handler, since setLocal installs mOnMapClickListener for taps.
	 */
	@Override
	public void onMapClick(LatLng arg0) {
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	/**
	 * OFFSET is the gap in milliseconds between the ring starts. The two message codes match the
	 * cases 2 and 3 in mHandler and mHandlermap.
	 */
	private final static int OFFSET = 600;
	private final static int MSG_WAVE2_ANIMATION = 0x2;
	private final static int MSG_WAVE3_ANIMATION = 0x3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters. setDb loads doc_flag and the image options before findViewById places
		// the knob, initView needs the bound views, InitLocation creates pDialog, and setLocal
		// needs mMapView.
		View v = inflater.inflate(R.layout.activity_bszy, container, false);
		context = getActivity();
		setDb();// 数据
		findViewById(v);
		initView();
		InitLocation();
		setLocal();
		return v;

	}

	/**
	 * Static, so every instance shares it, and getUserVisibleHint returns this field rather than
	 * the value the framework keeps.
	 */
	static boolean mUserVisibleHint;

	@Override
	public boolean getUserVisibleHint() {
		return mUserVisibleHint;

	}

	@Override
	public void onResume() {
		super.onResume();
		userId = Dao.getInstance("user").getData(context, "userId");
	}

	/**
	 * When the page becomes visible while already resumed, onResume runs again so the stored user
	 * id is re-read.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isResumed()) {
			onResume();
		}
	}

	/**
	 * Restores the saved slider side. If no value can be parsed, the exception is caught and
	 * doc_flag keeps its initial 0. The three image option sets serve map and pager doctor photos,
	 * service icons and the featured doctor, each with its own placeholder. RGB_565 uses two bytes
	 * per pixel instead of four.
	 */
	public void setDb() {
		try {
			doc_flag = Integer.parseInt(Dao.getInstance("doc_flag").getData(
					getActivity(), "doc_flag"));
		} catch (Exception d) {
			d.printStackTrace();
		}

		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.new_docter_x).showImageOnFail(R.drawable.new_docter_x)
				.showStubImage(R.drawable.new_docter_x).build();
		options1 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.fwln).showImageOnFail(R.drawable.fwln).showStubImage(R.drawable.fwln)
				.build();
		options2 = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(android.graphics.Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.hy_yy).showImageOnFail(R.drawable.hy_yy).showStubImage(R.drawable.hy_yy)
				.build();
	}

	// 一对一
	class apiCallDoctor extends AsyncTask<String, String, NewFindDoctorBean> {
		private LoadingView callDialog;

		/**
		 * Arguments: doctor id, longitude, latitude, isQkDoctor and disease id, with empty strings
		 * for the ones a caller does not have.
		 */
		@Override
		protected NewFindDoctorBean doInBackground(String... arg) {

			ServiceApi sai = new ServiceApi(getActivity());
			NewFindDoctorBean archive = sai.apiCallDoctor(arg[0], arg[1],
					arg[2], arg[3], arg[4]);
			return archive;
		}

		@Override
		protected void onPreExecute() {
			// Each run builds its own dialog, so cancelling it cancels only this task and leaves
			// the shared pDialog alone.
			if (callDialog == null) {
				callDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			}
			callDialog.showDalog();
		}

		@Override
		protected void onPostExecute(NewFindDoctorBean result) {
			// The disease dialog exists only if isOne was set, so this dismisses it once a pick
			// has led here.
			if (isOne) {
				dialog_leo.dismiss();
			}
			if (!isActive) {
				return;
			}
			// Code "00" opens RecommendActivity with the whole result. Any other code shows the
			// server message, or a fallback toast when the message is null, and a null result or
			// response shows a generic failure toast.
			if (result != null && result.getResponse() != null
					&& "00".equals(result.getErrorcode())) {
				Intent detailsintent = new Intent(getActivity(),
						RecommendActivity.class);
				Bundle detailsbundle = new Bundle();
				detailsbundle.putSerializable("result", result);
				detailsintent.putExtras(detailsbundle);
				getActivity().startActivity(detailsintent);
			} else if (result != null && result.getResponse() != null
					&& !"00".equals(result.getErrorcode())) {
				if (result.getMsg() != null) {
					Toast.makeText(getActivity(), result.getMsg(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "没有获取到医生！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "获取相关数据失败",
						Toast.LENGTH_SHORT).show();
			}
			callDialog.missDalog();
		}

	}

	// 一对多
	class apiRecommDoctor extends AsyncTask<String, String, FindDoctorBean> {

		/**
		 * Takes seven arguments, in the order documented at apiRecommDoctor(). On "00", view type
		 * "1" opens RecommendActivity with the same query values as extras, and "2" opens
		 * SignActivity. Any other view type does nothing.
		 */
		@Override
		protected FindDoctorBean doInBackground(String... arg) {

			ServiceApi sai = new ServiceApi(getActivity());
			FindDoctorBean archive = sai.apiRecommDoctor(arg[0], arg[1],
					arg[2], arg[3], arg[4], arg[5], arg[6]);
			return archive;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(FindDoctorBean result) {
			if (isOne) {
				dialog_leo.dismiss();
			}
			if (!isActive) {
				return;
			}
			if (result != null && result.getJsonBean() != null
					&& "00".equals(result.getJsonBean().getErrorcode())) {
				if ("1".equals(result.getViewType())) {
					Intent detailsintent = new Intent(getActivity(),
							RecommendActivity.class);
					Bundle bd = new Bundle();
					bd.putString("userlongitude", location.getLongitude() + "");
					bd.putString("userlatitude", location.getLatitude() + "");
					bd.putString("hospitalId", "");
					bd.putString("serviceCode", sourceDate_t.getTag() + "");
					bd.putString("isQkDoctor", isQkDoctor);
					bd.putString("diseaseId", "");
					bd.putString("cityName", cityName);
					bd.putSerializable("result", result);
					detailsintent.putExtras(bd);
					getActivity().startActivity(detailsintent);
				} else if ("2".equals(result.getViewType())) {
					Intent intent = new Intent(getActivity(),
							SignActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("result", result);
					intent.putExtras(bd);
					getActivity().startActivity(intent);
				}
			} else if (result != null && result.getJsonBean() != null
					&& !"00".equals(result.getJsonBean().getErrorcode())) {
				if (result.getJsonBean().getMsg() != null) {
					Toast.makeText(getActivity(), result.getJsonBean().getMsg(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "获取相关数据失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "获取相关数据失败",
						Toast.LENGTH_SHORT).show();
			}
			pDialog.missDalog();
		}

	}

	// 呼叫医生
	class apiCallRecommDoctor extends
			AsyncTask<String, String, UserInterrogation> {
		/**
		 * Arguments: doctor id, consult code "1", "2" or "3", and the registration record id,
		 * which is empty outside the pager.
		 */
		@Override
		protected UserInterrogation doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(getActivity());
			UserInterrogation result = sa.apiCallRecommDoctor(params[0],
					params[1], params[2]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			} else {
				pDialog.setMsg("正在发送请求，请稍等 …");
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(UserInterrogation result) {
			pDialog.missDalog();
			if (!isActive) {
				return;
			}
			if (result.getJsonBean() != null
					&& "00".equals(result.getJsonBean().getErrorcode())) {
				// Only interrogation types 1 to 3 go on to the order checks; any other type on
				// "00" does nothing.
				if ("1".equals(result.getInterrogationtype() + "")
						|| "2".equals(result.getInterrogationtype() + "")
						|| "3".equals(result.getInterrogationtype() + "")) {
					// When getProductOrder is null, the exception is caught and poAllPrice stays
					// 0. The null check below then routes to the empty-order toast instead of the
					// free path.
					double poAllPrice = 0;
					try {
						poAllPrice = result.getProductOrder().getPoallprice();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A total of 0 opens the chat screen with request code 202. A non-zero total
					// opens the payment screen with the order and the result.
					if (result.getProductOrder() != null && poAllPrice == 0) {
						// 免费
						Intent in = new Intent(getActivity(),
								AnyChatNewsActivity.class);
						Bundle bd = new Bundle();
						bd.putSerializable("uan", result);
						in.putExtras(bd);
						in.putExtra("onekey", 1);
						in.putExtra("zx", 1);
						getActivity().startActivityForResult(in, 202);
					} else if (result.getProductOrder() != null) {
						// 跳转到支付界面
						Intent details = new Intent(getActivity(),
								RrDetailsThreeActivity.class);
						Bundle bd = new Bundle();
						bd.putSerializable("ProductOrder",
								result.getProductOrder());
						bd.putSerializable("uan", result);
						details.putExtras(bd);
						details.putExtra("p", "2");
						details.putExtra("r", 1);
						startActivity(details);
					} else {
						Toast.makeText(getActivity(), "订单信息为空",
								Toast.LENGTH_LONG).show();
					}
				}
			} else if (result.getJsonBean() != null
					&& "08".equals(result.getJsonBean().getErrorcode())) {
				// Code "08" also opens the chat screen, with the same extras and request code as
				// the free path.
				Intent in = new Intent(getActivity(),
						AnyChatNewsActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("uan", result);
				in.putExtras(bd);
				in.putExtra("zx", 1);
				in.putExtra("onekey", 1);
				getActivity().startActivityForResult(in, 202);
			} else if (result.getJsonBean() != null
					&& !"00".equals(result.getJsonBean().getErrorcode())) {
				if (result.getJsonBean().getMsg() != null) {
					Toast.makeText(getActivity(),
							result.getJsonBean().getMsg(getActivity()),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getActivity(), "请求数据失败",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(getActivity(), "请求数据失败", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	/**
	 * Builds a hospital menu whose first item is "全部" and whose item n is lps[n - 1]. For the
	 * result [H1, H2] the items are ["全部", "H1", "H2"], and tapping index 2 picks H2. Index 0
	 * clears the filter, and either choice calls onRedata.
	 */
	class apiComServicesHospitalList extends
			AsyncTask<String, String, List<Hospital>> {

		@Override
		protected List<Hospital> doInBackground(String... arg) {

			ServiceApi sai = new ServiceApi(getActivity());
			List<Hospital> archive = sai.apiComServicesHospitalList(arg[0],
					arg[1], arg[2], arg[3], arg[4], arg[5]);
			return archive;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
								progressBar1.setVisibility(View.GONE);
								updata_iv.setVisibility(View.VISIBLE);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<Hospital> result) {
			pDialog.missDalog();
			if (!isActive) {
				return;
			}
			lps.clear();
			if (result != null && result.size() > 0) {
				lps.addAll(result);
				String[] items = new String[result.size() + 1];
				items[0] = "全部";
				for (int i = 0; i < result.size(); i++) {
					items[i + 1] = result.get(i).getName();
				}
				popMenu = new PopMenu(getActivity(), getWidth(), v,
						orderType_i, orderType_t, 0);
				popMenu.setShow(1);
				popMenu.addItems(items);
				popMenu.setOnPopMenuItemClickListener(new OnPopupItemClickListener() {
					@Override
					public void onItemClick(int index) {
						switch (index) {
						case 0:
							orderType_t.setTag("");
							orderType_t.setText("");
							break;
						default:
							orderType_t.setTag(lps.get(index - 1)
									.getHospitalId()
									+ "");
							orderType_t.setText(lps.get(index - 1).getName()
									+ "");
							break;
						}
						onRedata();
					}
				});
				popMenu.showAsDropDown(orderType_l);
			} else if (result != null && result.size() > 0
					&& result.get(0).getJsonBean() != null
					&& !"00".equals(result.get(0).getJsonBean().getErrorcode())) {
				if (result.get(0).getJsonBean().getMsg() != null) {
					Toast.makeText(getActivity(),
							result.get(0).getJsonBean().getMsg(getActivity()),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "获取相关数据失败",
							Toast.LENGTH_SHORT).show();
				}
				msg = result.get(0).getJsonBean().getMsg(getActivity());
			}
			// The spinner is hidden and the refresh icon shown for any outcome once the task is
			// still active.
			progressBar1.setVisibility(View.GONE);
			updata_iv.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Loads hospitals for the city column of the popup. It adds a first row named after city_leo
	 * with an empty hospital id, which means every hospital in that city.
	 */
	class apiBskyHospitalList extends
			AsyncTask<String, String, List<Hospital>> {

		@Override
		protected List<Hospital> doInBackground(String... arg) {

			ServiceApi sai = new ServiceApi(getActivity());
			List<Hospital> archive = sai.apiBskyHospitalList(arg[0], arg[1],
					arg[2]);
			return archive;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<Hospital> result) {
			pDialog.missDalog();
			// ComList is emptied before the isActive check, so an empty result leaves the hospital
			// column with an empty list.
			ComList.clear();
			if (!isActive) {
				return;
			}
			if (result != null && result.size() > 0) {
					Hospital one_two = new Hospital();
					one_two.setName("" + city_leo + "所有医院");
					one_two.setHospitalId("");
					ComList.add(0, one_two);

					ComList.addAll(result);
					mBsComListViewAdapter = new BsComListViewAdapter(
							getActivity(), ComList);
					ComListview.setAdapter(mBsComListViewAdapter);
					mBsComListViewAdapter.notifyDataSetChanged();
					mBsComListViewAdapter
							.setOnAddClickListener(new ComOnAddClickListener() {

								@Override
								public void onItemClick(int position,
										String hospitalId, String name,
										String address) {
									// Picking a hospital closes the popup and stores its id in
									// orderType_t's tag for onRedata. city_leo survives, because
									// the dismiss listener does not clear it.
									ComList.clear();
									orderType_leo.setVisibility(View.GONE);
									orderType_l.setVisibility(View.VISIBLE);
									popupWindow.dismiss();
									orderType_t.setTag(hospitalId);
									// An empty id is the "all hospitals" row. It clears the text
									// and sets isFirstlode to false, so addmap frames the first
									// result at zoom 14 with no window. A real hospital shows its
									// name in color_9 and opens its window.
									if ("".equals(hospitalId)) {
										isFirstlode = false;
										orderType_t.setText("");
									} else {// 点击
										isFirstlode = true;
										orderType_t.setText(name);
										orderType_t
												.setTextColor(getActivity()
														.getResources()
														.getColor(R.color.color_9));
									}
									Log.v("111", hospitalId);
									onRedata();

								}

							});
			}

		}

	}

	/**
	 * Loads the service types for the second filter menu. A first entry whose id is "-11", or
	 * whose code is not "00", is not used as data. Item 0 clears the service code tag, and item n
	 * stores lpst[n - 1]'s service code before onRedata runs. The menu drops down from
	 * orderType_l.
	 */
	class apiServicesTypeList extends
			AsyncTask<String, String, List<ServiceType>> {

		@Override
		protected List<ServiceType> doInBackground(String... arg) {

			ServiceApi sai = new ServiceApi(getActivity());
			List<ServiceType> archive = sai.apiServicesTypeList();
			return archive;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<ServiceType> result) {
			pDialog.missDalog();
			if (!isActive) {
				return;
			}
			lpst.clear();
			if (result != null && result.size() > 0
					&& !"-11".equals(result.get(0).getId())
					&& result.get(0).getJsonBean() != null
					&& "00".equals(result.get(0).getJsonBean().getErrorcode())) {
				lpst.addAll(result);
				String[] items = new String[result.size() + 1];
				items[0] = "全部";
				for (int i = 0; i < result.size(); i++) {
					items[i + 1] = result.get(i).getServiceName();
				}
				popMenu = new PopMenu(getActivity(), getWidth(), v,
						sourceDate_i, sourceDate_t, 0);
				popMenu.setShow(1);
				popMenu.addItems(items);
				popMenu.setOnPopMenuItemClickListener(new OnPopupItemClickListener() {
					@Override
					public void onItemClick(int index) {
						switch (index) {
						case 0:
							sourceDate_t.setTag("");
							sourceDate_t.setText("");
							break;
						default:
							sourceDate_t.setTag(lpst.get(index - 1)
									.getServiceCode()
									+ "");
							sourceDate_t.setText(lpst.get(index - 1)
									.getServiceName()
									+ "");
							break;
						}
						onRedata();
					}
				});
				popMenu.showAsDropDown(orderType_l);
			} else if (result != null && result.size() > 0
					&& result.get(0).getJsonBean() != null
					&& !"00".equals(result.get(0).getJsonBean().getErrorcode())) {
				if (result.get(0).getJsonBean().getMsg() != null) {
					Toast.makeText(getActivity(),
							result.get(0).getJsonBean().getMsg(getActivity()),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "获取相关数据失败",
							Toast.LENGTH_SHORT).show();
				}

				msg = result.get(0).getJsonBean().getMsg(getActivity());
			} else {
				Toast.makeText(getActivity(), "获取相关数据失败",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Loads the cities, puts a "全部" entry with an empty id at the top, and opens the popup. An
	 * empty or null result opens nothing.
	 */
	class apiGetBSCity extends AsyncTask<String, String, List<City>> {

		@Override
		protected List<City> doInBackground(String... arg) {

			ServiceApi sai = new ServiceApi(getActivity());
			List<City> archive = sai.apiGetBSCity();
			return archive;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
								progressBar1.setVisibility(View.GONE);
								updata_iv.setVisibility(View.VISIBLE);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<City> result) {
			pDialog.missDalog();
			// CityList is emptied before the isActive check, so a later popup never shows a stale
			// list.
			CityList.clear();
			if (!isActive) {
				return;
			}
			if (result != null && result.size() > 0) {
				City one = new City();
				one.setCity("全部");
				one.setCityid("");
				CityList.add(0, one);
				CityList.addAll(result);
				initPopuptWindow();
			}
		}
	}

	/**
	 * Loads the hospitals shown on the map, with the six arguments built in onRedata.
	 */
	class apiMapServicesHospitalList extends
			AsyncTask<String, String, List<MapHospitalBean>> {
		@Override
		protected List<MapHospitalBean> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(getActivity());
			List<MapHospitalBean> result = sa.apiMapServicesHospitalList(
					params[0], params[1], params[2], params[3], params[4],
					params[5]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
								progressBar1.setVisibility(View.GONE);
								updata_iv.setVisibility(View.VISIBLE);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<MapHospitalBean> result) {
			pDialog.missDalog();
			if (isActive) {
				mapHospitals.clear();
				// Data is accepted only when the first entry's id is not -11 and its code is "00".
				// addmap then draws every hospital and centres on the first one.
				if (result != null && result.size() > 0
						&& result.get(0).getId() != -11
						&& result.get(0).getJsonBean() != null
						&& "00".equals(result.get(0).getJsonBean().getErrorcode())) {
					mapHospitals.addAll(result);
					if (isFirstlode) {// 点击
						addmap(result.get(0), true);
					} else {// 第一次加载
						addmap(result.get(0), false);
					}
				} else if (result != null && result.size() > 0
						&& result.get(0).getJsonBean() != null
						&& !"00".equals(result.get(0).getJsonBean().getErrorcode())) {
					if (result.get(0).getJsonBean().getMsg() != null) {
						Toast.makeText(getActivity(),
								result.get(0).getJsonBean().getMsg(getActivity()),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), "获取相关数据失败",
								Toast.LENGTH_SHORT).show();
					}
					msg = result.get(0).getJsonBean().getMsg(getActivity());
					// On an error code the toast is followed by addnull, which leaves only the
					// user's marker on the map.
					addnull();
				}
				progressBar1.setVisibility(View.GONE);
				updata_iv.setVisibility(View.VISIBLE);
			}
			// Set to true even when inactive or failed, so only loads that follow an empty-id pick
			// frame the map at zoom 14 with no window.
			isFirstlode = true;
		}

	}

	/**
	 * Loads service products. When there is more than one, they are wrapped in a ProductAll and
	 * open the list screen, and exactly one opens its detail screen directly. A first entry with
	 * id "-11" and a code other than "00" shows the server message.
	 */
	class apiBskyServiceProductList extends
			AsyncTask<String, String, List<Product>> {

		@Override
		protected List<Product> doInBackground(String... arg) {

			ServiceApi sai = new ServiceApi(getActivity());
			List<Product> archive = sai.apiBskyServiceProductList(arg[0],
					arg[1], arg[2]);
			return archive;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(getActivity(), "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<Product> result) {
			pDialog.missDalog();
			if (!isActive) {
				return;
			}
			if (result != null && result.size() > 0
					&& !"-11".equals(result.get(0).getId() + "")
					&& result.get(0).getJsonBean() != null
					&& "00".equals(result.get(0).getJsonBean().getErrorcode())) {
				if (result.size() > 1) {
					ProductAll pa = new ProductAll();
					pa.setResult(result);
					Intent intent = new Intent(getActivity(),
							BsZfListActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("ProductAll", pa);
					intent.putExtras(bd);
					getActivity().startActivity(intent);
				} else if (result.size() == 1) {
					Intent intent = new Intent(getActivity(),
							BsZfMsgActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("product", result.get(0));
					intent.putExtras(bd);
					getActivity().startActivity(intent);
				}
			} else if (result != null && result.size() > 0
					&& "-11".equals(result.get(0).getId() + "")
					&& result.get(0).getJsonBean() != null
					&& !"00".equals(result.get(0).getJsonBean().getErrorcode())) {
				String msg = result.get(0).getJsonBean().getMsg(getActivity());
				if (result.get(0).getJsonBean().getMsg() != null) {
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getActivity(), "获取相关数据失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "获取相关数据失败",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * URL-keyed image loader for the pager adapter, holding images through soft references that
	 * the collector may clear. A cache hit runs the callback at once and returns the image. A miss
	 * returns null, loads on a new thread and posts the callback through a Handler.
	 */
	static class AsyncImageLoader {

		// 软引用(防置内存泄露)
		HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

		public AsyncImageLoader() {
		}

		public Drawable loadDrawable(final String imageUrl,
				final ImageCallback imageCallback) {
			// 如果缓存中有图片就先用缓存中的图片
			if (imageCache.containsKey(imageUrl)) {
				// A cleared soft reference returns null here, so the code falls through and loads
				// the image again.
				SoftReference<Drawable> softReference = imageCache
						.get(imageUrl);
				Drawable drawable = softReference.get();
				// SoftReference被gc回收后get()返回null
				if (drawable != null) {
					imageCallback.imageLoaded(drawable, imageUrl);
					return drawable;
				}
			}

			// This Handler is created inside loadDrawable, so the callback runs on the calling
			// thread, which needs a Looper.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
				}
			};

			new Thread() {
				@Override
				public void run() {
					Drawable drawable = loadImageFromUrl(imageUrl);

					// A failed load is cached as a reference to null, and the next lookup treats
					// that as a miss.
					imageCache.put(imageUrl, new SoftReference<Drawable>(
							drawable));

					Message message = handler.obtainMessage(0, drawable);

					handler.sendMessage(message);
				}
			}.start(); // 不能忘记start

			return null;
		}

		// 联网加载图片
		public Drawable loadImageFromUrl(String url) {
			// Downloads with a 15 second connection timeout. A non-200 status, a protocol error or
			// an I/O error returns null.
			Drawable d = null;

			try {
				HttpClient mHttpClient = new DefaultHttpClient();
				HttpParams mHttpParams = mHttpClient.getParams();

				// 设置连接超时
				mHttpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);

				HttpGet mHttpGet = new HttpGet(url);

				HttpResponse mHttpReponse = mHttpClient.execute(mHttpGet);

				if (mHttpReponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity mHttpEntity = mHttpReponse.getEntity();
					d = Drawable.createFromStream(mHttpEntity.getContent(),"src"); // 参数：一个InputStream和表示drawable的名字
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return d;
		}

		/**
		 * Empties the URL cache. Any thread still loading will put its result back when it
		 * finishes.
		 */
		public void clearCache() {
			if (imageCache.size() > 0) {
				imageCache.clear();
			}
		}

		// 图片回调接口
		public interface ImageCallback {
			public void imageLoaded(Drawable imageDrawable, String imageUrl);
		}
	}

	/**
	 * Sets successive left margins on view. With doc_flag 0 it counts down from index to mrsize,
	 * so the last margin is mrsize. Otherwise it counts up from 0 to index and ends at index.
	 */
	public void start(View view, int index) {
		if (doc_flag == 0) {
			for (int i = index; i >= mrsize; i--) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = i;
				view.setLayoutParams(layoutParams);
			}
		} else {
			for (int i = 0; i <= index; i++) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = i;
				view.setLayoutParams(layoutParams);
			}
		}

	}

	/**
	 * Last raw x seen by onTouch.
	 */
	int Xs = 0;
	private int mrsize = 0;
	private int leftsize = 0;
	private int centersize = 0;
	private int doc_flag = 0;

	/**
	 * Drag handler for the yes_dociv knob. It uses raw screen x, and with a 1080 px screen
	 * leftsize is 135 and centersize is 810. It returns true so every event in the gesture reaches
	 * this handler.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		Xs = x;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			// While moving, the knob follows the finger only for 135 < x < 775 (leftsize +
			// centersize - 170), with a margin of x - 135.
			if (x > leftsize && x < (leftsize + centersize - 170)) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = x - leftsize;
				view.setLayoutParams(layoutParams);
			}
			break;
		case MotionEvent.ACTION_UP:
			// On release past 745 (leftsize + centersize - 200) the knob snaps right and doc_flag
			// 1 is saved. Below 335 (leftsize + 200) it snaps left and 0 is saved.
			if (leftsize + centersize - 200 < x) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = 0;
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				view.setLayoutParams(layoutParams);
				doc_flag = 1;
				Dao.getInstance("doc_flag").save(getActivity(), "doc_flag",
						doc_flag + "");
			} else if ((leftsize + 200) > x) {
				RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams1.leftMargin = 0;
				layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				view.setLayoutParams(layoutParams1);
				doc_flag = 0;
				Dao.getInstance("doc_flag").save(getActivity(), "doc_flag",
						doc_flag + "");
			} else {
				// Between the two thresholds the knob returns to the side of the current doc_flag,
				// and nothing is saved.
				if (doc_flag == 0) {
					RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams1.leftMargin = 0;
					layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					view.setLayoutParams(layoutParams1);
				} else {
					RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams1.leftMargin = 0;
					layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					view.setLayoutParams(layoutParams1);
				}
			}
			break;
		}
		root.invalidate();
		return true;
	}

	/**
	 * Exposes a view's layout width and height through setters that update the layout params and
	 * request a new layout. The getters read the layout params, not the stored fields.
	 */
	class WrapView {
		private View view;
		private int width;
		private int height;

		public WrapView(View view) {
			this.view = view;
		}

		public int getWidth() {
			return view.getLayoutParams().width;
		}

		public void setWidth(int width) {
			this.width = width;
			view.getLayoutParams().width = width;
			view.requestLayout();
		}

		public int getHeight() {
			return view.getLayoutParams().height;
		}

		public void setHeight(int height) {
			this.height = height;
			view.getLayoutParams().height = height;
			view.requestLayout();
		}
	}

	/**
	 * Rebuilds list with one fresh page view per record, in order, so index i matches
	 * thismylist[i] in MyAdapter.
	 */
	public void setAp(List<BskyRegisterrecord> thismylist) {// 产生界面
		list.clear();
		for (int i = 0; i < thismylist.size(); i++) {
			list.add((View) addyHyItem(thismylist.get(i)));
		}
	}

	/**
	 * Returns an empty, full-size yhy_item page. The record argument is not read here, because
	 * instantiateItem binds the data later.
	 */
	public View addyHyItem(BskyRegisterrecord thismylist) {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		View yhy_item = LayoutInflater.from(getActivity()).inflate(
				R.layout.yhy_item, null);
		yhy_item.setLayoutParams(lp);
		return yhy_item;
	}

	// 指示点
	private void initIndicator(int num) {
		// Builds one 10x10 px dot per page, with 7 px side and 10 px vertical margins, and
		// highlights the first dot to match page 0.
		indicator_imgs.clear();
		((ViewGroup) indicator).removeAllViews();
		for (int i = 0; i < num; i++) {
			ImageView imgView = new ImageView(getActivity());
			LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(
					10, 10);
			params_linear.setMargins(7, 10, 7, 10);
			imgView.setLayoutParams(params_linear);
			indicator_imgs.add(imgView);

			if (i == 0) {
				indicator_imgs.get(i).setBackgroundResource(R.drawable.lan);
			} else {
				indicator_imgs.get(i).setBackgroundResource(R.drawable.bai);
			}
			((ViewGroup) indicator).addView(indicator_imgs.get(i));
		}
	}

	/**
	 * Pager adapter over prebuilt views. mList and mlistbr share indexes. instantiateItem binds
	 * record data each time a page is created and adds the view, and destroyItem removes it.
	 * isViewFromObject compares identity because each page's key is its own view.
	 */
	private class MyAdapter extends PagerAdapter {
		private List<View> mList;
		private List<BskyRegisterrecord> mlistbr;
		private AsyncImageLoader asyncImageLoader;

		public MyAdapter(List<View> list, List<BskyRegisterrecord> listbr) {
			mList = list;
			mlistbr = listbr;
			asyncImageLoader = new AsyncImageLoader();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object arg1) {
			return v == arg1;
		}

		@Override
		@SuppressLint("NewApi")
		public Object instantiateItem(ViewGroup arg0, int arg1) {
			View convertview = mList.get(arg1);
			final BskyRegisterrecord br = mlistbr.get(arg1);
			final Doctor dc = br.getBskyDoctor();
			// The products grid uses the hospital's product list only when doctor, hospital and
			// list are all present, and stays empty otherwise.
			final List<Product> listp = new ArrayList<Product>();
			if (br.getBskyDoctor() != null
					&& br.getBskyDoctor().getHospital() != null
					&& br.getBskyDoctor().getHospital().getBskyHosProductList() != null) {
				listp.addAll(br.getBskyDoctor().getHospital()
						.getBskyHosProductList());
			}

			// The shared ring fields are rebound to this page, so showWaveAnimation at the end
			// pulses this page's rings. Because the pager also builds neighbouring pages, the
			// fields point at whichever page was built last.
			mNormal = (XCRoundImageView) convertview.findViewById(R.id.normal);
			mWave1 = (XCRoundImageView) convertview.findViewById(R.id.wave1);
			mWave2 = (XCRoundImageView) convertview.findViewById(R.id.wave2);
			mWave3 = (XCRoundImageView) convertview.findViewById(R.id.wave3);
			ImageView xc_tx = (ImageView) convertview.findViewById(R.id.xc_tx);
			GridView gv = (GridView) convertview.findViewById(R.id.gv);
			TextView job = (TextView) convertview.findViewById(R.id.job);
			TextView name = (TextView) convertview.findViewById(R.id.name);
			TextView mechanism = (TextView) convertview
					.findViewById(R.id.yhy_mechanism_txt);
			TextView levelservicetimes = (TextView) convertview
					.findViewById(R.id.levelservicetimes);
			TextView specialty = (TextView) convertview
					.findViewById(R.id.specialty);
			LinearLayout tw_t = (LinearLayout) convertview
					.findViewById(R.id.tw_t);
			LinearLayout dh_t = (LinearLayout) convertview
					.findViewById(R.id.dh_t);
			RelativeLayout sp_t = (RelativeLayout) convertview
					.findViewById(R.id.sp_t);

			tw_t.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passing br.getId() ties this consultation to the registration record shown
					// on the page.
					new apiCallRecommDoctor().execute(dc.getDoctorId() + "", "1",
							br.getId());
				}
			});

			dh_t.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new apiCallRecommDoctor().execute(dc.getDoctorId() + "", "2",
							br.getId());
				}
			});
			sp_t.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new apiCallRecommDoctor().execute(dc.getDoctorId() + "", "3",
							br.getId());
				}
			});
			TextView HYXQ = (TextView) convertview.findViewById(R.id.hy_hy_xq);
			HYXQ.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					br.getProductSnap();
					// Opens the service date screen with the record's product snapshot, using
					// request code 201, the same code as the login screen.
					Intent serde = new Intent(context, ServiceDateActivity.class);
					serde.putExtra("product", br.getProductSnap());
					startActivityForResult(serde, 201);
				}
			});
			look_btn = (TextView) convertview.findViewById(R.id.look_btn);
			look_btn.setOnClickListener(new OnClickListener() {// 医生详情
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(),
											HyMsgActivity.class);
									Bundle bd = new Bundle();
									bd.putSerializable("bean", dc);
									intent.putExtras(bd);
									startActivity(intent);
								}
							});

			// Tapping a product opens its detail screen, using the item taken back from the grid's
			// own adapter.
			ServiceHyAdapter shya = new ServiceHyAdapter(getActivity(), listp);
			gv.setAdapter(shya);
			gv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long arg3) {
					ServiceHyAdapter st = (ServiceHyAdapter) parent.getAdapter();
					Intent intent = new Intent(getActivity(),
							BsZfMsgActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("product", st.getItem(position));
					intent.putExtras(bd);
					getActivity().startActivity(intent);
				}
			});
			job.setText(dc.getJob());
			name.setText(dc.getName());
			// Built from the record's two counters; a level count of 2 and a total of 5 gives "服务
			// 第2/5次".
			levelservicetimes.setText("服务 第" + br.getLevelservicetimes() + "/"
					+ br.getAllservicetimes() + "次");
			specialty.setText(dc.getSpecialty());
			mechanism.setText(dc.getHospitalname());
			ImageLoader.getInstance().displayImage(
					"http://www.clinic-service.example/" + dc.getPhotourl(), xc_tx, options);
			showWaveAnimation();
			// The view added to the container is also returned as the page key, which
			// isViewFromObject matches by identity.
			arg0.addView(mList.get(arg1));
			return mList.get(arg1);
		}

		/**
		 * Removes the prebuilt view without discarding it, so instantiateItem can add it back and
		 * rebind it later.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mList.get(position));
		}

	}
}
