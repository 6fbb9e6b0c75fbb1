/*
 * Shows one doctor page per registration record taken from the "result" Intent extra, with a dot
 * indicator under the pager and pulsing wave rings around the doctor's photo. onCreate calls
 * findViewById, which reads the extra, builds the animation sets and binds the views; initView
 * then posts message 3 to handler, which inflates the blank pages, sets MyAdapter and builds the
 * indicator. MyAdapter fills each page when the pager attaches it: doctor details, a grid of
 * hospital products, and three contact entries. Each entry starts apiCallRecommDoctor with a type
 * of "1", "2" or "3". That task shows a loading view, calls ServiceApi off the main thread, and
 * then opens a chat screen or an order-details screen, or shows a toast, depending on the error
 * code and the order.
 */
package com.jq.bsclient.yonhu;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotec.AnyChatNewsActivity;
import com.renroto.yonhu.adapter.ServiceHyAdapter;
import com.renroto.yonhu.bean.BskyRegisterrecord;
import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.FindDoctorBean;
import com.renroto.yonhu.bean.Product;
import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Service: Home page
 * 
 */
public class SignActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Copy of the records from the Intent; index i matches page i in list and dot i in
	 * indicator_imgs.
	 */
	List<BskyRegisterrecord> thismylist = new ArrayList<BskyRegisterrecord>();
	private TextView titletext;
	private ImageView btn_back;
	private ImageView image;
	private LoadingView pDialog;
	/**
	 * Set in onPreExecute to the most recently started request, so the shared loading view's
	 * cancel acts on that one.
	 */
	private apiCallRecommDoctor recommTask;
	private FindDoctorBean result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yhy_fw);
		findViewById();
		initView();
	}
	private ViewPager view_pager;
	private View indicator;
	private LayoutInflater inflater; 
	private List<ImageView> indicator_imgs = new ArrayList<ImageView>();
	@Override
	protected void findViewById() {
		
		// The extra must be present with a non-null record list, because addAll below reads it
		// directly.
		result = (FindDoctorBean) getIntent().getSerializableExtra("result");
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.logo_leo)
		.showImageOnFail(R.drawable.logo_leo)
		.showStubImage(R.drawable.logo_leo).build();
		thismylist.clear();
		thismylist.addAll(result.getBskyRegisterrecordList());
		view_pager = (ViewPager) findViewById(R.id.view_pager);
		limg = (RelativeLayout) findViewById(R.id.limg);
		
		indicator = findViewById(R.id.indicator);
		
		inflater = LayoutInflater.from(this); 
		
		
		// Three separate sets, so each ring can loop on its own start time.
		mAnimationSet1 = initAnimationSet();
		mAnimationSet2 = initAnimationSet();
		mAnimationSet3 = initAnimationSet();
		mNormal = (XCRoundImageView) findViewById(R.id.normal);
		mWave1 = (XCRoundImageView) findViewById(R.id.wave1);
		mWave2 = (XCRoundImageView) findViewById(R.id.wave2);
		mWave3 = (XCRoundImageView) findViewById(R.id.wave3);
		titletext = (TextView) findViewById(R.id.titletext);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		
	}
	
	
	/**
	 * Wave 2 starts 600 ms and wave 3 starts 1200 ms after wave 1; with the 1800 ms cycle, the
	 * rings stay a third of a cycle apart.
	 */
	private static final int OFFSET = 600;
	private static final int MSG_WAVE2_ANIMATION = 2;
	private static final int MSG_WAVE3_ANIMATION = 3;
	private XCRoundImageView mNormal;
	private XCRoundImageView mWave1;
	private XCRoundImageView mWave2;
	private XCRoundImageView mWave3;
	/**
	 * Starts the three wave rings one after another, OFFSET ms apart.
	 */
	private void showWaveAnimation(){
		mWave1.startAnimation(mAnimationSet1);
		mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, OFFSET);
		mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, OFFSET * 2);
	}
	/**
	 * A different Handler from the field named handler, so its message 3 (wave 3) cannot be
	 * confused with handler's message 3 (build the pages).
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case MSG_WAVE2_ANIMATION:
					mWave2.startAnimation(mAnimationSet2);
					break;
				case MSG_WAVE3_ANIMATION:
					mWave3.startAnimation(mAnimationSet3);
					break;
			}
		}
		
	};
	private AnimationSet mAnimationSet1;
	private AnimationSet mAnimationSet2;
	private AnimationSet mAnimationSet3;
	/**
	 * Each set grows the ring from 1x to 2.3x around its centre while fading it from full to 0.1
	 * alpha over 1800 ms, repeating without end; the true argument makes both parts share one
	 * interpolator.
	 */
	private AnimationSet initAnimationSet() {
		AnimationSet as = new AnimationSet(true);
		ScaleAnimation sa = new ScaleAnimation(1f, 2.3f, 1f, 2.3f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(1800);
		sa.setRepeatCount(ValueAnimator.INFINITE);
		AlphaAnimation aa = new AlphaAnimation(1f,0.1f);
		aa.setDuration(1800);
		aa.setRepeatCount(ValueAnimator.INFINITE);
		as.addAnimation(sa);
		as.addAnimation(aa);
		return as;
	}
	@Override
	protected void initView() {
		titletext.setText("\u533b\u751f\u4e3b\u9875");
		btn_back.setOnClickListener(this);
		// Building the pages through a message delays it until the main looper handles it, after
		// onCreate has returned.
		handler.sendEmptyMessage(3);
	}
	/**
	 * Clears old dots first, so repeated calls don't stack them. Each dot is 10x10 with margins of
	 * 7 left and right and 10 top and bottom; dot 0 starts with the lan background and the rest
	 * use bai.
	 */
	private void initIndicator(int count) {
		indicator_imgs.clear();
		((ViewGroup) indicator).removeAllViews();
		LinearLayout.LayoutParams params_linear;
		for (int i = 0; i < count; ++i) {  
			ImageView imgView = new ImageView(this);  
			params_linear = new LinearLayout.LayoutParams(10,10);
			params_linear.setMargins(7,10,7,10);
			imgView.setLayoutParams(params_linear);
			indicator_imgs.add(imgView);  
			if (0 == i) {  
				indicator_imgs.get(i).setBackgroundResource(R.drawable.lan);  
			} else {  
				indicator_imgs.get(i).setBackgroundResource(R.drawable.bai);  
			}   
			((ViewGroup) indicator).addView(indicator_imgs.get(i));  
		}  
	}
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// setAp must fill list before MyAdapter is built, because getCount returns list's
				// size.
				setAp(thismylist);
				adapter = new  MyAdapter(list,thismylist);
				view_pager.setAdapter(adapter);   
				view_pager.setOnPageChangeListener(new MyListener());
				initIndicator(thismylist.size());
				break;
			case 4:
				// Counts the page views attached to the pager, not the adapter's pages. For
				// example, with 3 attached and current item 1, 2 >= 1 holds and the pager moves to
				// item 2; otherwise it wraps to item 0.
				if (view_pager.getChildCount() > 0) {
					if ((view_pager.getChildCount() - 1) >= view_pager
							.getCurrentItem()) {
						view_pager.setCurrentItem(view_pager.getCurrentItem() + 1);
						;
					} else {
						view_pager.setCurrentItem(0);
					}
				}
				break;
			}
		}
	};
	private RelativeLayout limg;
	DisplayImageOptions options;
	private class MyListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Resets every dot and then highlights the selected one; there is one dot per page, so
			// position is always a valid index.
			for (int i = 0; i < indicator_imgs.size(); i++) {
				indicator_imgs.get(i).setBackgroundResource(R.drawable.bai);  
			} 
			indicator_imgs.get(position).setBackgroundResource(R.drawable.lan); 
		}

	}
private MyAdapter adapter;
	/**
	 * Pages are the prebuilt views in mList. The same view object is added again each time its
	 * position is instantiated, so destroyItem has to detach it first.
	 */
	private class MyAdapter extends PagerAdapter{
		private List<View> mList;
		private BsZyActivity.AsyncImageLoader asyncImageLoader;
		private List<BskyRegisterrecord> lb;
		public MyAdapter(List<View> list,List<BskyRegisterrecord> lb){
			mList = list;
			this.lb = lb;
			asyncImageLoader = new BsZyActivity.AsyncImageLoader();
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing by position works because instantiateItem always returns
			// mList.get(position) for that position.
			View page = mList.get(position);
			container.removeView(page);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mList.get(position);
			
			final BskyRegisterrecord br = lb.get(position);
			final Doctor dc = br.getBskyDoctor();
			List<Product> bskyHosProductList = new ArrayList<Product>();
			// Products are collected only when the doctor, the hospital and the product list are
			// all present; otherwise the grid gets an empty list.
			if(br.getBskyDoctor()!=null&&br.getBskyDoctor().getHospital()!=null&&br.getBskyDoctor().getHospital().getBskyHosProductList()!=null)
				bskyHosProductList.addAll(br.getBskyDoctor().getHospital().getBskyHosProductList());
			// A record without its doctor shows the page as laid out, with nothing to fill or tap.
			if(dc==null){
				container.addView(view);
				return view;
			}
			// Points the activity's wave fields at this page's views, so showWaveAnimation below
			// animates this page; the page instantiated last keeps them.
			mNormal = (XCRoundImageView) view.findViewById(R.id.normal);
			mWave1 = (XCRoundImageView) view.findViewById(R.id.wave1);
			mWave2 = (XCRoundImageView) view.findViewById(R.id.wave2);
			mWave3 = (XCRoundImageView) view.findViewById(R.id.wave3);		
			final ImageView xc_tx = (ImageView) view.findViewById(R.id.xc_tx);
			final GridView gv = (GridView) view.findViewById(R.id.gv);	
			final TextView job = (TextView) view.findViewById(R.id.job);	
			final TextView name = (TextView) view.findViewById(R.id.name);	
			final TextView mechanism = (TextView) view.findViewById(R.id.yhy_mechanism_txt);
			final TextView levelservicetimes = (TextView) view.findViewById(R.id.levelservicetimes);
			final TextView specialty = (TextView) view.findViewById(R.id.specialty);
			RelativeLayout tw_t = (RelativeLayout) view.findViewById(R.id.tw_t);
			final LinearLayout sp_t = (LinearLayout) view.findViewById(R.id.sp_t);
			final LinearLayout dh_t = (LinearLayout) view.findViewById(R.id.dh_t);
			// All three entries send the same request: doctor id, a consultation type of "1", "2"
			// or "3", and the record id.
			tw_t.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new apiCallRecommDoctor().execute( dc.getDoctorId()+"","1",br.getId());
					
				}
			});
			dh_t.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new apiCallRecommDoctor().execute( dc.getDoctorId()+"","2",br.getId());
				}
			});
			sp_t.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new apiCallRecommDoctor().execute( dc.getDoctorId()+"","3",br.getId());
				}
			});
			// An online flag of 1 enables the "2" and "3" entries at full opacity; any other value
			// disables them and dims them to 30%. The "1" entry stays clickable either way.
			if(dc.getIsonlineView()==1){
				dh_t.setEnabled(true);
				dh_t.setAlpha(1.0f);
				sp_t.setEnabled(true);
				sp_t.setAlpha(1.0f);
			}else{
				dh_t.setEnabled(false);
				dh_t.setAlpha(0.3f);
				sp_t.setEnabled(false);
				sp_t.setAlpha(0.3f);
			}
			final TextView HYXQ = (TextView) view.findViewById(R.id.hy_hy_xq);
			HYXQ.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					br.getProductSnap();

					// Opens ServiceDateActivity with the record's product snapshot, using request
					// code 201.
					Intent intent = new Intent(SignActivity.this, ServiceDateActivity.class);
					intent.putExtra("product",br.getProductSnap());
					startActivityForResult(intent, 201);
					
				}
			});
			TextView look_btn = (TextView) view.findViewById(R.id.look_btn);
			look_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SignActivity.this,HyMsgActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("bean", dc);
					intent.putExtras(bd);
				    startActivity(intent);
				}
			});
			// Each grid item passes the adapter's item at the tapped position to BsZfMsgActivity.
			ServiceHyAdapter shya = new ServiceHyAdapter(SignActivity.this, bskyHosProductList);
			gv.setAdapter(shya);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(SignActivity.this, BsZfMsgActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("product", ((ServiceHyAdapter)parent.getAdapter()).getItem(position));
					intent.putExtras(bd);
					startActivity(intent);
				}
			});
			job.setText(dc.getJob());
			name.setText(dc.getName());
			// Joins the two service counts with "/" between a fixed prefix and suffix; for
			// example, 2 and 5 give "2/5".
			levelservicetimes.setText("\u670d\u52a1 \u7b2c"+br.getLevelservicetimes()+"/"+br.getAllservicetimes()+"\u6b21");
			specialty.setText(dc.getSpecialty());
			mechanism.setText(dc.getHospitalname());
				
			ImageLoader.getInstance()
			.displayImage("http://www.images.example/"+ dc.getPhotourl(), xc_tx,options);
			showWaveAnimation();
			container.addView(mList.get(position));
			return mList.get(position);  
		}

	}
	
	/**
	 * Only inflates a blank page that fills its parent; MyAdapter.instantiateItem fills it in
	 * later.
	 */
	public View addyHyItem(BskyRegisterrecord bskyRegisterrecordList){
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		View yhy_item = LayoutInflater.from(this).inflate(R.layout.yhy_item,null);
		yhy_item.setLayoutParams(lp);		
		return yhy_item;
	}
	List<View> list = new ArrayList<View>();
		/**
		 * Builds one page per record, in the same order, so page i shows record i.
		 */
		public void setAp(List<BskyRegisterrecord> bskyRegisterrecordList){
			list.clear();
			for(int i=0;i<bskyRegisterrecordList.size();i++){
				list.add(addyHyItem(bskyRegisterrecordList.get(i)));
			}
			
		}
		private Boolean mybl = true;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// back button
			finish();
			break;
		
		default:
			break;
		}
	}
	// Requests a consultation with the doctor in the background and opens the matching screen
		class apiCallRecommDoctor extends AsyncTask<String, String, UserInterrogation> {

			@Override
			protected UserInterrogation doInBackground(String... params) {
				ServiceApi sa = new ServiceApi(SignActivity.this);
				// Arguments arrive in the order doctor id, consultation type, record id.
				return sa.apiCallRecommDoctor(params[0], params[1], params[2]);
			}

			@Override
			protected void onPreExecute() {
				recommTask = this;
				if (pDialog == null) {
					// The loading view is created once and then reused with a new message; its
					// cancel listener reads recommTask when tapped, not when the view was created.
					pDialog = new LoadingView(SignActivity.this, "\u6b63\u5728\u53d1\u9001\u8bf7\u6c42\uff0c\u8bf7\u7a0d\u7b49 \u2026",
							new LoadingView.OnCancelListener() {

								@Override
								public void onCancel() {
									recommTask.cancel(true);
								}

							});
				} else {
					pDialog.setMsg("\u6b63\u5728\u53d1\u9001\u8bf7\u6c42\uff0c\u8bf7\u7a0d\u7b49 \u2026");
				}
				pDialog.showDalog();
			}

			@Override
			protected void onPostExecute(UserInterrogation uan) {

				// Routing: code "00" with type 1, 2 or 3 leads to chat for a free order, order
				// details for a priced order, or a toast when there is no order. Code "08" goes
				// straight to chat. Any other code shows the server's message, and a missing JSON
				// bean gives a generic failure toast.
				if (uan.getJsonBean() != null && "00".equals(uan.getJsonBean().getErrorcode())) {
					// Appending "" turns the type into a string, so "1", "2" and "3" are matched
					// as text.
					if ("1".equals(uan.getInterrogationtype()+"") || "2".equals(uan.getInterrogationtype()+"") || "3".equals(uan.getInterrogationtype()+"")) {
						double poAllPrice = 0;
						// If there is no order, the call throws, the exception is caught and the
						// price stays 0; the null check below then sends this case to the toast.
						try {
							poAllPrice = uan.getProductOrder().getPoallprice();
						}catch(Exception ex){
							ex.printStackTrace();
						}
						// For example, a poallprice of 0.0 opens AnyChatNewsActivity with request
						// code 202, while 30.0 opens RrDetailsThreeActivity.
						if (uan.getProductOrder() != null && poAllPrice == 0) {
							Intent intent = new Intent(SignActivity.this,AnyChatNewsActivity.class);
							Bundle bd = new Bundle();
							bd.putSerializable("uan", uan);
							intent.putExtras(bd);
							intent.putExtra("onekey",1);
							startActivityForResult(intent, 202);
						}else if(uan.getProductOrder() != null){
							Intent intent = new Intent(SignActivity.this,RrDetailsThreeActivity.class);
							Bundle bd = new Bundle();
							bd.putSerializable("ProductOrder", uan.getProductOrder());
							bd.putSerializable("uan", uan);
							intent.putExtras(bd);
							intent.putExtra("p","2");
							intent.putExtra("r",1);
							startActivity(intent);
						}else{
							Toast.makeText(SignActivity.this, "\u8ba2\u5355\u4fe1\u606f\u4e3a\u7a7a", Toast.LENGTH_LONG).show();
						}
					} 
				} else if (uan.getJsonBean() != null && "08".equals(uan.getJsonBean().getErrorcode())) {
					Intent intent = new Intent(SignActivity.this,AnyChatNewsActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("uan", uan);
					intent.putExtras(bd);
					intent.putExtra("onekey",1);
					startActivityForResult(intent,202);
				}else if(uan.getJsonBean() != null && !"00".equals(uan.getJsonBean().getErrorcode())){
					Toast.makeText(SignActivity.this, uan.getJsonBean().getMsg(SignActivity.this), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(SignActivity.this, "\u8bf7\u6c42\u6570\u636e\u5931\u8d25", Toast.LENGTH_LONG).show();
				}
				// Runs after every branch, including code "00" with a type other than 1, 2 or 3,
				// where nothing else happens.
				pDialog.missDalog();
			}
		}
	
}
