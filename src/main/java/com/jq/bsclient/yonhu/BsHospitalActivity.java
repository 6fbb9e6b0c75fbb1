/*
 * Shows one hospital, received as a Serializable under "hos" in the starting Intent: its name,
 * HTML brief and logo, then two paged rows that are filled from the network. On create,
 * apiHosGroupDoctorList and apiServiceProductor run in the background and, on the UI thread, pack
 * their results into groups of three (DocterThree, ProductorThree). Each task then posts message 3
 * to its own Handler, which inflates one page view per group and installs MyAdapter or MyAdapter2
 * on view_pager or view_pager2. The page views and group lists are shared fields that the adapters
 * hold by reference. Tapping a doctor's photo runs apiCallDoctor, which opens RecommendActivity
 * when the server answers with code "00".
 */
package com.jq.bsclient.yonhu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.bean.DocterThree;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.Hospital;
import com.renroto.yonhu.bean.NewFindDoctorBean;
import com.renroto.yonhu.bean.Product;
import com.renroto.yonhu.bean.ProductorThree;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 医院详细信息：展示医院简介、医院医生与服务产品
 */
public class BsHospitalActivity extends BaseActivity implements OnClickListener {

	private TextView titletext;
	private ImageView btn_back, xc_tx;
	private TextView name, brief, look_btn;
	private ViewPager view_pager, view_pager2;
	private Hospital hos;// 医院
	DisplayImageOptions options, options1, options2;
	private LayoutInflater inflater;
	private MyAdapter adapter;
	private MyAdapter2 adapter2;
	private ProgressBar progressBar1, progressBar2;
	private TextView view_left, view_right, view_left2, view_right2,
			no_service;
	private LinearLayout more_doctor;
	/**
	 * Gates all of apiCallDoctor.onPostExecute, including dismissing its loading dialog; it starts
	 * true and the code shown never changes it.
	 */
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bshospital);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		// Three image-loader configurations with memory and disc caching: options (hospital logo)
		// and options2 (product pictures) fall back to logo_leo, options1 (doctor photos) to
		// yy_tx. The same drawable covers empty URIs, failures and the in-progress stub. RGB_565
		// stores 2 bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.logo_leo)
				.showImageOnFail(R.drawable.logo_leo)
				.showStubImage(R.drawable.logo_leo).build();
		options1 = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.yy_tx)
				.showImageOnFail(R.drawable.yy_tx)
				.showStubImage(R.drawable.yy_tx).build();
		options2 = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.logo_leo)
				.showImageOnFail(R.drawable.logo_leo)
				.showStubImage(R.drawable.logo_leo).build();
		inflater = LayoutInflater.from(this);
		// Precondition: the Intent must carry a Hospital under "hos"; initView dereferences it
		// without a check, so this method must run before initView, as onCreate orders them.
		hos = (Hospital) this.getIntent().getSerializableExtra("hos");
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		view_pager2 = (ViewPager) findViewById(R.id.view_pager2);
		xc_tx = (ImageView) findViewById(R.id.xc_tx);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		name = (TextView) findViewById(R.id.name);
		brief = (TextView) findViewById(R.id.brief);
		titletext = (TextView) findViewById(R.id.titletext);
		look_btn = (TextView) findViewById(R.id.look_btn);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		view_left = (TextView) findViewById(R.id.view_left);
		view_right = (TextView) findViewById(R.id.view_right);
		progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
		view_left2 = (TextView) findViewById(R.id.view_left2);
		view_right2 = (TextView) findViewById(R.id.view_right2);
		no_service = (TextView) findViewById(R.id.no_service);
		more_doctor = (LinearLayout) findViewById(R.id.more_doctor);
	}

	@Override
	protected void initView() {
		titletext.setText("医院详情");
		name.setText(hos.getName());
		// Html.fromHtml renders the brief's markup; a null brief gives an empty view instead of
		// passing null to fromHtml.
		if (hos.getBrief() != null)
			brief.setText(Html.fromHtml(hos.getBrief()));
		else
			brief.setText("");
		// Image URLs are built by appending the relative path from the bean to a fixed host
		// prefix; the same pattern is used for doctor photos and product pictures below.
		ImageLoader.getInstance().displayImage(
				"http://www.health-portal.example/"
						+ hos.getHospitallogurl(), xc_tx, options);
		btn_back.setOnClickListener(this);
		look_btn.setOnClickListener(this);
		view_left.setOnClickListener(this);
		view_right.setOnClickListener(this);
		view_left2.setOnClickListener(this);
		view_right2.setOnClickListener(this);
		more_doctor.setOnClickListener(this);
		// 请求医院医生与服务产品
		new apiHosGroupDoctorList().execute(hos.getHospitalId() + "");
		new apiServiceProductor().execute(hos.getHospitalId() + "");
	}

	/**
	 * Doctors grouped three per page by apiHosGroupDoctorList; MyAdapter keeps this same list
	 * object, so it is cleared and refilled in place rather than replaced.
	 */
	private List<DocterThree> thismylist = new ArrayList<DocterThree>();
	/**
	 * One inflated bshospital_item view per doctor group, rebuilt by setAp; its size is the page
	 * count of view_pager.
	 */
	List<View> list = new ArrayList<View>();

	/**
	 * Keeps a map from URL to a SoftReference of a Drawable, so the garbage collector may drop
	 * cached images under memory pressure and a later request downloads them again.
	 */
	@SuppressWarnings("deprecation")
	static class AsyncImageLoader {
		HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

		public AsyncImageLoader() {
		}

		/**
		 * On a cache hit with a live drawable it calls the callback at once and returns the
		 * drawable. Otherwise it starts a download thread and returns null, and the callback fires
		 * later on the Handler's thread. It must be called on a thread with a Looper, such as the
		 * UI thread, because the Handler is created here.
		 */
		public Drawable loadDrawable(final String imageUrl,
				final ImageCallback imageCallback) {
			if (imageCache.containsKey(imageUrl)) { // 如果缓存中有图片则从缓存中取出
				SoftReference<Drawable> softReference = imageCache
						.get(imageUrl);
				// The entry can exist with a null referent when the GC has cleared it or the
				// download failed; either case falls through to a new download.
				Drawable drawable = softReference.get();
				if (drawable != null) {
					imageCallback.imageLoaded(drawable, imageUrl);
					return drawable;
				}

			}
			final Handler handler = new Handler() {// 运行在UI线程
				@Override
				public void handleMessage(Message message) {
					imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
				}
			};

			// Each miss starts its own raw Thread, so two requests for the same URL before the
			// first finishes download it twice; the later put simply replaces the earlier entry.
			new Thread() {
				@Override
				public void run() {
					Drawable drawable = loadImageFromUrl(imageUrl);
					// The result is cached even when it is null (failed download), which only
					// makes the next lookup miss again.
					imageCache.put(imageUrl, new SoftReference<Drawable>(
							drawable)); // 缓存该图片
					Message message = handler.obtainMessage(0, drawable);// 获得一个消息对象，并设定好参数
					handler.sendMessage(message); // 发送该消息
				};
			}.start();
			return null;
		}

		/**
		 * 请求URL获得图片
		 * 
		 * @param url
		 * @return
		 */
		public Drawable loadImageFromUrl(String url) {
			// Returns null unless the server answers 200 and the body decodes as an image;
			// protocol and I/O errors are printed and also yield null.
			Drawable drawable = null;

			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				// The 15 * 1000 ms limit covers only establishing the connection, not reading the
				// response.
				httpClient.getParams().setParameter(
						CoreConnectionPNames.CONNECTION_TIMEOUT, 15 * 1000);

				HttpGet request = new HttpGet(url);
				HttpResponse response = httpClient.execute(request);

				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					HttpEntity responseEntity = response.getEntity();
					drawable = Drawable.createFromStream(
							responseEntity.getContent(), "src");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace(); 
			}
			return drawable;
		}

		/**
		 * 释放缓存
		 */
		public void clearCache() {
			// Drops every cached entry; the size check only skips clearing an already empty map.
			if (imageCache.size() > 0) {
				imageCache.clear();
			}
		}

		/**
		 * 当图片加载完时回调的方法
		 */
		public interface ImageCallback {
			public void imageLoaded(Drawable imageDrawable, String imageUrl);
		}
	}

	/**
	 * Must run before MyAdapter is created: getCount returns the number of views, so one view per
	 * group here gives one page per group. For example, 3 groups give 3 pages. The items are
	 * inflated without a parent and attached later by instantiateItem.
	 */
	public void setAp(List<DocterThree> thismylist) {
		list.clear();
		for (int i = 0; i < thismylist.size(); i++) {
			View item = inflater.inflate(R.layout.bshospital_item, null);
			list.add(item);
		}
	}

	/**
	 * Same as setAp for the product row: one product_item view per ProductorThree in list2.
	 */
	public void setAp2(List<ProductorThree> thismylist) {
		list2.clear();
		for (int i = 0; i < thismylist.size(); i++) {
			View item = inflater.inflate(R.layout.product_item, null);
			list2.add(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_btn:// 查看更多
			Intent intent = new Intent(BsHospitalActivity.this,
					BsHospitalMsgActivity.class);
			Bundle bd = new Bundle();
			bd.putSerializable("hos", hos);
			intent.putExtras(bd);
			this.startActivity(intent);
			break;
		case R.id.more_doctor:// 查看医院更多医生
			Intent intent2 = new Intent(BsHospitalActivity.this,
					HospitalDoctorActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("hos", hos);
			intent2.putExtras(bundle);
			this.startActivity(intent2);
			break;
		// getChildCount() > 0 means the pager has page views attached, so the arrows do nothing
		// before the doctor data arrives or when it is empty; the left arrow also stops at page 0.
		case R.id.view_left:// viewpager向左移动
			if (view_pager.getChildCount() > 0
					&& view_pager.getCurrentItem() > 0)
				view_pager.setCurrentItem(view_pager.getCurrentItem() - 1);
			break;
		// Moves one page right; setCurrentItem clamps indexes past the last page, so a press on
		// the last page leaves it there.
		case R.id.view_right:// viewpager向右
			if (view_pager.getChildCount() > 0
					&& list.size() - 1 >= view_pager.getCurrentItem())
				view_pager.setCurrentItem(view_pager.getCurrentItem() + 1);
			break;
		case R.id.view_left2:// viewpager向左移动
			if (view_pager2.getChildCount() > 0
					&& view_pager2.getCurrentItem() > 0)
				view_pager2.setCurrentItem(view_pager2.getCurrentItem() - 1);
			break;
		// Unlike view_right, this stops before stepping past the last index: with 2 product pages,
		// page 1 is the last one a press can reach.
		case R.id.view_right2:// viewpager向右
			if (view_pager2.getChildCount() > 0
					&& list2.size() - 1 > view_pager2
							.getCurrentItem())
				view_pager2.setCurrentItem(view_pager2.getCurrentItem() + 1);
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Pages the doctor groups: page i shows the three doctors of thismylist[i] inside the
	 * pre-inflated view mList[i]. Both lists must have the same size, which holds because handler
	 * builds mList from thismylist right before creating the adapter.
	 */
	private class MyAdapter extends PagerAdapter {
		private List<View> mList;// 每页一组医生的视图
		private AsyncImageLoader asyncImageLoader;
		private List<DocterThree> thismylist;

		public MyAdapter(List<View> list, List<DocterThree> thismylist) {
			mList = list;
			this.thismylist = thismylist;
			asyncImageLoader = new AsyncImageLoader();
		}

		public int getCount() {
			return mList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, final int position,
				Object object) {
			// Removes the same view that instantiateItem added, so the view can be re-added if the
			// page is shown again.
			container.removeView(mList.get(position));// 删除页卡
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are keyed by their view, since instantiateItem returns the view itself.
			return arg0 == arg1;
		}

		/**
		 * Rebinds all three slots every time a page is instantiated, because the views are reused
		 * across destroy and re-instantiate cycles.
		 */
		@SuppressLint("NewApi")
		public Object instantiateItem(ViewGroup container, final int position) { // 这个方法用来实例化页卡
			View view = mList.get(position);
			final Doctor one = thismylist.get(position).getOneDoctor();
			final Doctor two = thismylist.get(position).getTwoDoctor();
			final Doctor three = thismylist.get(position).getThreeDoctor();
			System.out.println("长度" + thismylist.size());
			ImageView xc_tx0 = (ImageView) view.findViewById(R.id.xc_tx0);
			TextView job0 = (TextView) view.findViewById(R.id.job0);
			TextView name0 = (TextView) view.findViewById(R.id.name0);
			TextView ks0 = (TextView) view.findViewById(R.id.ks0);
			TextView isonlione0 = (TextView) view.findViewById(R.id.isonlione0);
			LinearLayout ll0 = (LinearLayout) view.findViewById(R.id.ll0);
			// The photo gets its click listener whenever the doctor object exists; the call
			// request sends the doctor id plus four empty strings for apiCallDoctor's other
			// parameters.
			if (one!=null) {
				xc_tx0.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new apiCallDoctor().execute(one.getDoctorId()+"","","","","");
					}
				});
			}
			// A doctor id of 0 is treated like a missing doctor. INVISIBLE (not GONE) keeps the
			// slot's space, so a page with one or two doctors keeps its column layout.
			if (one != null&&one.getDoctorId()!=0) {
				job0.setText(one.getJob());
				name0.setText(one.getName());
				// Only the first slot checks the department: with one it shows the completed-order
				// count, without one the placeholder text; the other two slots always show the
				// count.
				if (one.getDepartment()!=null) //一组医生中有几个没有科室 默认显示
					ks0.setText("已完成" + one.getServiceCount() + "单");
				else
					ks0.setText("暂无");
				if (one.getIsonlineView() == 1)
					isonlione0.setText("在线");
				else
					isonlione0.setText("不在线");
				ImageLoader.getInstance().displayImage(
						"http://www.health-portal.example/"
								+ one.getPhotourl(), xc_tx0,
						options1);
				ll0.setVisibility(View.VISIBLE);
			} else {
				ll0.setVisibility(View.INVISIBLE);
			}
			ImageView xc_tx1 = (ImageView) view.findViewById(R.id.xc_tx1);
			TextView job1 = (TextView) view.findViewById(R.id.job1);
			TextView name1 = (TextView) view.findViewById(R.id.name1);
			TextView ks1 = (TextView) view.findViewById(R.id.ks1);
			TextView isonlione1 = (TextView) view.findViewById(R.id.isonlione1);
			LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
			if (two!=null) {
				xc_tx1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new apiCallDoctor().execute(two.getDoctorId()+"","","","","");
					}
				});
			}
			if (two != null&&two.getDoctorId()!=0) {
				job1.setText(two.getJob());
				name1.setText(two.getName());
				ks1.setText("已完成" + two.getServiceCount() + "单");
				if (two.getIsonlineView() == 1)
					isonlione1.setText("在线");
				else
					isonlione1.setText("不在线");
				ImageLoader.getInstance().displayImage(
						"http://www.health-portal.example/"
						+ two.getPhotourl(), xc_tx1,
						options1);
				ll1.setVisibility(View.VISIBLE);
			} else {
				ll1.setVisibility(View.INVISIBLE);
			}
			ImageView xc_tx2 = (ImageView) view.findViewById(R.id.xc_tx2);
			TextView job2 = (TextView) view.findViewById(R.id.job2);
			TextView name2 = (TextView) view.findViewById(R.id.name2);
			TextView ks2 = (TextView) view.findViewById(R.id.ks2);
			TextView isonlione2 = (TextView) view.findViewById(R.id.isonlione2);
			LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
			if (three!=null) {
				xc_tx2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new apiCallDoctor().execute(three.getDoctorId()+"","","","","");
					}
				});
			}
			if (three != null&&three.getDoctorId()!=0) {
				job2.setText(three.getJob());
				name2.setText(three.getName());
				ks2.setText("已完成" + three.getServiceCount() + "单");
				if (three.getIsonlineView() == 1)
					isonlione2.setText("在线");
				else
					isonlione2.setText("不在线");
				ImageLoader.getInstance().displayImage(
						"http://www.health-portal.example/"
						+ three.getPhotourl(), xc_tx2,
						options1);
				ll2.setVisibility(View.VISIBLE);
			} else {
				ll2.setVisibility(View.INVISIBLE);
			}
			// Tapping elsewhere on the page only logs its position.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.v("a123", position+"");
				}
			});

			// Adds the view to the pager and returns it as the page key that isViewFromObject
			// compares.
			container.addView(mList.get(position));// 添加页卡
			return mList.get(position);
		}
	}

	/**
	 * Runs on the UI thread. Message 3 comes from apiHosGroupDoctorList once thismylist is filled,
	 * and installs a new adapter each time.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				System.out.println("所有医生" + thismylist.size());
				setAp(thismylist);
				adapter = new MyAdapter(list, thismylist);
				view_pager.setAdapter(adapter);
				view_pager.setOnPageChangeListener(new MyListener());
				break;
			// Advances view_pager one page and wraps to 0 on the last attached child, for example
			// from page 2 of 3 back to 0. It compares against getChildCount, which counts attached
			// page views, not the adapter's page count.
			case 4:
				if (view_pager.getChildCount() > 0) {
					if (view_pager.getChildCount() - 1 > view_pager
							.getCurrentItem())
						view_pager
								.setCurrentItem(view_pager.getCurrentItem() + 1);
					else
						view_pager.setCurrentItem(0);
				}
				break;
			default:
				break;
			}
		}
	};

	private class MyListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Each page change of the doctor row posts message 5 to handler2, whose case 5 only
			// reads view_pager's child count.
			handler2.sendEmptyMessage(5);
		}
	}

	/**
	 * 获得医院医生（集合）
	 * 
	 */
	class apiHosGroupDoctorList extends
			AsyncTask<String, String, List<Doctor>> {

		@Override
		protected List<Doctor> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(BsHospitalActivity.this);
			return sa.apiHosGroupNewDoctorList(params[0]);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			progressBar1.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(List<Doctor> result) {
			// The list is cleared first so a failed or empty response leaves no stale groups; the
			// adapter, if already set, still holds this same list.
			thismylist.clear();
			// The list counts as valid only if its first element has an id other than -1 and
			// carries a JSON bean whose error code is "00"; that first element holds the status
			// for the whole response.
			if (result != null && result.size() > 0
					&& result.get(0).getDoctorId() != -1
					&& result.get(0).getJsonBean() != null
					&& "00".equals(result.get(0).getJsonBean()
							.getErrorcode())) {
				DocterThree dt = new DocterThree();
				// Fills slots in order and closes a group when the third slot is set. For 7
				// doctors: groups close at i = 2 and i = 5; at i = 6 the new group has only a
				// first doctor, and the last-index check adds it, giving 3 pages. For 6 doctors
				// the last group closes at i = 5 and the fresh empty group is not added, giving 2
				// pages.
				for (int i = 0; i < result.size(); i++) {
					if (dt.getOneDoctor() == null) {
						dt.setOneDoctor(result.get(i));
					} else if (dt.getTwoDoctor() == null) {
						dt.setTwoDoctor(result.get(i));
					} else if (dt.getThreeDoctor() == null) {
						dt.setThreeDoctor(result.get(i));
						thismylist.add(dt);
						dt = new DocterThree();
					}
					if (i == result.size() - 1 && dt.getOneDoctor() != null) {
						if (dt.getTwoDoctor() == null || dt.getThreeDoctor() == null)
							thismylist.add(dt);
					}
				}
				// The list of page views is built on the Handler, after the loop has fully filled
				// thismylist.
				handler.sendEmptyMessage(3);
			} else {
				// Only a non-"00" code from the server produces a message; a null or empty result
				// just hides the progress bar with nothing shown.
				if (result != null && result.size() > 0
						&& result.get(0).getJsonBean() != null
						&& !"00".equals(result.get(0).getJsonBean()
						.getErrorcode()))
					Toast.makeText(BsHospitalActivity.this,
							result.get(0).getJsonBean().getMsg(BsHospitalActivity.this), Toast.LENGTH_LONG)
							.show();
			}
			// Reached on every path, so the spinner never stays visible after the request ends.
			progressBar1.setVisibility(View.GONE);
		}
	}

	/**
	 * 获得医院产品（集合）
	 * 
	 */
	class apiServiceProductor extends
			AsyncTask<String, String, List<Product>> {

		@Override
		protected List<Product> doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(BsHospitalActivity.this);
			return sa.apiServiceNewProductor(params[0]);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			progressBar2.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(List<Product> result) {
			// Mirrors the doctor handling, with getLeoId() == -1 marking an invalid first product.
			thismylist2.clear();
			if (result != null && result.size() > 0
					&& result.get(0).getLeoId() != -1
					&& result.get(0).getJsonBean() != null
					&& "00".equals(result.get(0).getJsonBean()
							.getErrorcode())) {
				ProductorThree Prod = new ProductorThree();
				for (int i = 0; i < result.size(); i++) {
					if (Prod.getProduct1() == null) {
						Prod.setProduct1(result.get(i));
					} else if (Prod.getProduct2() == null) {
						Prod.setProduct2(result.get(i));
					} else if (Prod.getProduct3() == null) {
						Prod.setProduct3(result.get(i));
						thismylist2.add(Prod);
						Prod = new ProductorThree();
					}
					if (i == result.size() - 1 && Prod.getProduct1() != null) {
						if (Prod.getProduct2() == null || Prod.getProduct3() == null)
							thismylist2.add(Prod);
					}
				}
				// With fewer than 3 products everything fits on one page, for example 2 products
				// give 1 group, so both arrows are hidden.
				if (result.size() < 3) {
					view_left2.setVisibility(View.GONE);
					view_right2.setVisibility(View.GONE);
				}
				handler2.sendEmptyMessage(3);
			} else {
				// A server error hides only the arrows. An empty but non-null list replaces the
				// pager with the no_service text.
				if (result != null && result.size() > 0
						&& result.get(0).getJsonBean() != null
						&& !"00".equals(result.get(0).getJsonBean()
						.getErrorcode())) {
					view_left2.setVisibility(View.GONE);
					view_right2.setVisibility(View.GONE);
				}else if(result != null && result.size() == 0){
					view_pager2.setVisibility(View.GONE);
					no_service.setVisibility(View.VISIBLE);
					view_left2.setVisibility(View.GONE);
					view_right2.setVisibility(View.GONE);
				}
			}
			// A single valid product forces the pager back on and the no_service text off.
			if (result != null && result.size() == 1){
				view_pager2.setVisibility(View.VISIBLE);
				no_service.setVisibility(View.GONE);
			}
			progressBar2.setVisibility(View.GONE);
		}
	}

	/**
	 * Product groups and their page views; as with the doctor row, MyAdapter2 holds these same
	 * list objects.
	 */
	private List<ProductorThree> thismylist2 = new ArrayList<ProductorThree>();
	List<View> list2 = new ArrayList<View>();

	/**
	 * Pages product groups the same way MyAdapter pages doctors, one pre-inflated product_item
	 * view per ProductorThree.
	 */
	private class MyAdapter2 extends PagerAdapter {
		private List<View> mList;// 每页一组产品的视图
		private AsyncImageLoader asyncImageLoader;
		private List<ProductorThree> thismylist;

		public MyAdapter2(List<View> list, List<ProductorThree> thismylist) {
			mList = list;
			this.thismylist = thismylist;
			asyncImageLoader = new AsyncImageLoader();
		}

		public int getCount() {
			return mList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, final int position,
				Object object) {
			container.removeView(mList.get(position));// 删除页卡
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@SuppressLint("NewApi")
		public Object instantiateItem(ViewGroup container, final int position) { // 这个方法用来实例化页卡
			View view = mList.get(position);
			final Product one = thismylist.get(position).getProduct1();
			final Product two = thismylist.get(position).getProduct2();
			final Product three = thismylist.get(position).getProduct3();
			ImageView smallPicture = (ImageView) view
					.findViewById(R.id.smallPicture);
			TextView myname = (TextView) view.findViewById(R.id.name);
			LinearLayout pro = (LinearLayout) view.findViewById(R.id.pro);
			TextView service_price0 = (TextView) view
					.findViewById(R.id.service_price0);
			TextView xiaoliang0 = (TextView) view
					.findViewById(R.id.xiaoliang0);
			// The price is written only when present, so a missing price leaves whatever text the
			// view already shows; sales fall back to the zero text both for a null product and for
			// a count of 0.
			if (one != null && one.getTotalPrice() != null)
				service_price0.setText("￥" + one.getTotalPrice());
			if (one != null && one.getSalesCount() != 0)
				xiaoliang0.setText("月销" + one.getSalesCount() + "笔");
			else
				xiaoliang0.setText("月销0笔");
			// An id of 0 hides the slot as if no product were there, keeping its space with
			// INVISIBLE.
			if (one != null && one.getId() != 0) {
				myname.setText(one.getName());
				ImageLoader.getInstance().displayImage(
						"http://www.health-portal.example/"
								+ one.getSmallPicture(), smallPicture, options2);
				pro.setVisibility(View.VISIBLE);
			} else {
				pro.setVisibility(View.INVISIBLE);
			}
			// Opens the product detail screen, passing this slot's product under "product"; the
			// same pattern repeats for the second and third slots.
			pro.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BsHospitalActivity.this,
							BsZfMsgActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("product", one);
					intent.putExtras(bd);
					BsHospitalActivity.this.startActivity(intent);
				}
			});
			ImageView smallPicture1 = (ImageView) view
					.findViewById(R.id.smallPicture1);
			TextView myname2 = (TextView) view.findViewById(R.id.name1);
			LinearLayout pro1 = (LinearLayout) view.findViewById(R.id.pro1);
			TextView service_price1 = (TextView) view
					.findViewById(R.id.service_price1);
			TextView xiaoliang1 = (TextView) view
					.findViewById(R.id.xiaoliang1);
			if (two != null && two.getTotalPrice() != null)
				service_price1.setText("￥" + two.getTotalPrice());
			if (two != null && two.getSalesCount() != 0)
				xiaoliang1.setText("月销" + two.getSalesCount() + "笔");
			else
				xiaoliang1.setText("月销0笔");
			if (two != null && two.getId() != 0) {
				myname2.setText(two.getName());
				ImageLoader.getInstance().displayImage(
						"http://www.health-portal.example/"
								+ two.getSmallPicture(), smallPicture1, options2);
				pro1.setVisibility(View.VISIBLE);
			} else {
				pro1.setVisibility(View.INVISIBLE);
			}
			pro1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BsHospitalActivity.this,
							BsZfMsgActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("product", two);
					intent.putExtras(bd);
					BsHospitalActivity.this.startActivity(intent);
				}
			});
			ImageView smallPicture2 = (ImageView) view
					.findViewById(R.id.smallPicture2);
			TextView myname3 = (TextView) view.findViewById(R.id.name2);
			LinearLayout pro2 = (LinearLayout) view.findViewById(R.id.pro2);
			TextView service_price2 = (TextView) view
					.findViewById(R.id.service_price2);
			TextView xiaoliang2 = (TextView) view
					.findViewById(R.id.xiaoliang2);
			if (three != null && three.getTotalPrice() != null)
				service_price2.setText("￥" + three.getTotalPrice());
			if (three != null && three.getSalesCount() != 0)
				xiaoliang2.setText("月销" + three.getSalesCount() + "笔");
			else
				xiaoliang2.setText("月销0笔");
			if (three != null && three.getId() != 0) {
				myname3.setText(three.getName());
				ImageLoader.getInstance().displayImage(
						"http://www.health-portal.example/"
								+ three.getSmallPicture(), smallPicture2,
						options2);
				pro2.setVisibility(View.VISIBLE);
			} else {
				pro2.setVisibility(View.INVISIBLE);
			}
			pro2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BsHospitalActivity.this,
							BsZfMsgActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("product", three);
					intent.putExtras(bd);
					BsHospitalActivity.this.startActivity(intent);
				}
			});
			container.addView(mList.get(position));// 添加页卡
			return mList.get(position);
		}
	}

	/**
	 * Runs on the UI thread. Message 3 comes from apiServiceProductor and rebuilds the product
	 * pages; message 4 advances or wraps view_pager2 like handler's case 4; message 5 is posted by
	 * MyListener.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				setAp2(thismylist2);
				adapter2 = new MyAdapter2(list2, thismylist2);
				view_pager2.setAdapter(adapter2);
				view_pager2.setOnPageChangeListener(new MyListener2());
				break;
			case 4:
				if (view_pager2.getChildCount() > 0) {
					if (view_pager2.getChildCount() - 1 > view_pager2
							.getCurrentItem())
						view_pager2.setCurrentItem(view_pager2
								.getCurrentItem() + 1);
					else
						view_pager2.setCurrentItem(0);
				}
				break;
			case 5:
				view_pager.getChildCount();
				break;
			default:
				break;
			}
		}
	};

	private class MyListener2 implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
		}
	}

	/**
	 * 呼叫医生
	 * 
	 */
	class apiCallDoctor extends AsyncTask<String, String, NewFindDoctorBean> {
		/**
		 * Each task instance is executed once, so the null check always builds a new dialog.
		 */
		private LoadingView pDialog;

		@Override
		protected NewFindDoctorBean doInBackground(String... params) {
			ServiceApi sa = new ServiceApi(BsHospitalActivity.this);
			// The five parameters are passed on positionally; the photo click handlers send the
			// doctor id first and empty strings for the other four.
			return sa.apiCallDoctor(params[0],params[1],params[2],params[3],params[4]);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			// Each call builds its own loading dialog, so cancel stops this call.
			if (pDialog == null)
				pDialog = new LoadingView(BsHospitalActivity.this,
						"正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								apiCallDoctor.this.cancel(true);
							}
						});
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(NewFindDoctorBean result) {
			// Success needs both a non-null response and code "00", and then the whole result goes
			// to RecommendActivity under "result". A non-"00" code shows the server's message or a
			// generic failure text, and a null result or response shows the generic text.
			if(flag){
			if (result != null && result.getResponse()!=null
					&& "00".equals(result.getErrorcode())) {
				Intent intent = new Intent(BsHospitalActivity.this,
						RecommendActivity.class);
				Bundle bd = new Bundle();
				bd.putSerializable("result", result);
				intent.putExtras(bd);
				BsHospitalActivity.this.startActivity(intent);
			} else if(result != null && result.getResponse()!=null
					&& !"00".equals(result.getErrorcode())){
				if (result.getMsg() != null)
					Toast.makeText(BsHospitalActivity.this, result.getMsg(),
							Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(BsHospitalActivity.this,
							"获取相关数据失败", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(BsHospitalActivity.this,
						"获取相关数据失败", Toast.LENGTH_SHORT).show();
			}
			// The dialog is dismissed only inside the flag branch, after the toast or navigation.
			pDialog.missDalog();
			}
		}
	}
}
