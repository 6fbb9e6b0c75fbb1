/*
 * Shows one hospital passed in the launching Intent: its name, HTML brief and logo, plus two paged
 * carousels, one of doctors and one of products, with up to three entries per page. initView
 * starts two AsyncTasks with the hospital id; each task's onPostExecute groups the returned list
 * into triples and posts message 3 to its own Handler. That handler inflates one page view per
 * triple through setAp or setAp2 and installs MyAdapter or MyAdapter2. The page-view lists and
 * triple lists are shared by the builder, the adapter and the arrow buttons in onClick. Tapping a
 * doctor photo opens NewDoctorDateActivity, a product opens BsZfMsgActivity, and look_btn opens
 * BsHospitalMsgActivity.
 */
package com.renroto.yonhu;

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
import com.renroto.yonhu.bean.Product;
import com.renroto.yonhu.bean.ProductorThree;
import com.renroto.yonhu.net.ServiceApi;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BaseActivity;
import com.jq.bsclient.yonhu.BsHospitalMsgActivity;
import com.jq.bsclient.yonhu.BsZfMsgActivity;
import com.jq.bsclient.yonhu.NewDoctorDateActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class BsHospitalActivity extends BaseActivity implements OnClickListener{

	/**
	 * view_pager pages through doctor triples and view_pager2 through product triples; each has
	 * its own pair of arrow buttons and its own progress bar.
	 */
	private ViewPager view_pager,view_pager2;
	private LayoutInflater inflater;
	/**
	 * Read from the "hos" extra in findViewById; initView and look_btn dereference it without a
	 * null check, so the activity must be started with that extra.
	 */
	private Hospital hos;
	private ImageView btn_back,xc_tx;
	DisplayImageOptions options,options1,options2;//imageloader显示图片的参数
	private TextView name,brief,titletext,look_btn,view_left,view_right,view_left2,view_right2,no_service;
	private ProgressBar progressBar1,progressBar2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bshospital);
		// findViewById must run before initView, because initView reads hos and every view field
		// that findViewById assigns.
		findViewById();
		initView();
	}
	
	@Override
	protected void findViewById() {
		//加载logo
		options=new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.showImageForEmptyUri(R.drawable.logo_lolo)
					.showImageOnFail(R.drawable.logo_lolo)
					.showStubImage(R.drawable.logo_lolo)
					.build();
		//加载医生头像
		options1=new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.yy_tx)
				.showImageOnFail(R.drawable.yy_tx)
				.showStubImage(R.drawable.yy_tx)
				.build();
		
		//产品
		options2=new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.logo_lolo)
				.showImageOnFail(R.drawable.logo_lolo)
				.showStubImage(R.drawable.logo_lolo)
				.build();
		inflater=LayoutInflater.from(this);
		hos=(Hospital) getIntent().getSerializableExtra("hos");
		view_pager=(ViewPager) findViewById(R.id.view_pager);
		view_pager2=(ViewPager) findViewById(R.id.view_pager2);
		xc_tx=(ImageView) findViewById(R.id.xc_tx);
		btn_back=(ImageView) findViewById(R.id.btn_back);
		name=(TextView) findViewById(R.id.name);
		brief=(TextView) findViewById(R.id.brief);
		titletext=(TextView) findViewById(R.id.titletext);
		look_btn=(TextView) findViewById(R.id.look_btn);
		progressBar1=(ProgressBar) findViewById(R.id.progressBar1);
		view_left=(TextView) findViewById(R.id.view_left);
		view_right=(TextView) findViewById(R.id.view_right);
		progressBar2=(ProgressBar) findViewById(R.id.progressBar2);
		view_left2=(TextView) findViewById(R.id.view_left2);
		view_right2=(TextView) findViewById(R.id.view_right2);
		no_service=(TextView) findViewById(R.id.no_service);
	}

	@Override
	protected void initView() {
		titletext.setText(hos.getName());
		name.setText(hos.getName());
		// The brief is rendered as HTML; a null brief blanks the text instead of leaving whatever
		// the layout holds.
		if(hos.getBrief()!=null){
			brief.setText(Html.fromHtml(hos.getBrief()));
		}else{
			brief.setText("");
		}
		// The logo path is relative and is appended to a fixed host; options shows logo_lolo while
		// loading, on failure and for an empty URI.
		ImageLoader.getInstance().displayImage("http://www.hospital-portal.example/"+hos.getHospitallogurl(), xc_tx, options);
		btn_back.setOnClickListener(this);
		look_btn.setOnClickListener(this);
		view_left.setOnClickListener(this);
		view_right.setOnClickListener(this);
		view_left2.setOnClickListener(this);
		view_right2.setOnClickListener(this);
		// Both requests start together and finish independently; each touches only its own pager,
		// progress bar and arrows. The id is sent as its decimal string.
		new apiHosGroupDoctorList().execute(hos.getHospitalId()+"");
		new apiServiceProductor().execute(hos.getHospitalId()+"");
	}
 	
 	/**
 	 * 存放查询的医护人员
 	 */
 	private List<DocterThree> thismylist=new ArrayList<DocterThree>();
 	private MyAdapter adapter;
	/**
	 * Holds one inflated bshospital_item view per DocterThree, index-aligned with thismylist; the
	 * adapter hands out these same instances instead of inflating on demand.
	 */
	List<View> list = new ArrayList<View>();
	/**
	 * 设置适配器上面放三位
	 * @param thismylist 
	 */
	public void setAp(List<DocterThree> thismylist){
		// Cleared first so a rebuild replaces the pages instead of appending to them; three
		// triples give exactly three views.
		list.clear();
		for (int i = 0; i < thismylist.size(); i++) {
			/**
			 * 存放单个设置的适配器
			 */
			View item = inflater.inflate(R.layout.bshospital_item, null);			
			list.add(item);
		}
	}
	  
	/**
	 * 配适器
	 */
	private class MyAdapter extends PagerAdapter{

		private List<View> mList;
		private AsyncImageLoader asyncImageLoader;
		private List<DocterThree> thismylist=null;
		
		public MyAdapter(List<View> list,List<DocterThree> thismylist) {
			this.mList = list;
			this.thismylist=thismylist;
			asyncImageLoader=new AsyncImageLoader();
		}
		@Override
		public int getCount() {
			// The page count comes from the view list, while instantiateItem indexes the triple
			// list with the same position, so both must be the same length, as setAp guarantees
			// when run on the same list.
			return mList.size();
		}
		
		//销毁position位置的界面
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mList.get(position));
		}
		//判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity works because instantiateItem returns the page view itself as the page key.
			return arg0==arg1;
		}
		
		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view=mList.get(position);
			
			// Any of the three slots may be null when the last page is only partly filled.
			final Doctor one = thismylist.get(position).getOneDoctor();
			final Doctor two = thismylist.get(position).getTwoDoctor();
			final Doctor three = thismylist.get(position).getThreeDoctor();
			
			//第一个图标
			ImageView xc_tx0 = (ImageView) view.findViewById(R.id.xc_tx0);
			TextView job0 = (TextView) view.findViewById(R.id.job0);
			TextView name0 = (TextView) view.findViewById(R.id.name0);
			TextView isonlione0=(TextView) view.findViewById(R.id.isonlione0);
			LinearLayout ll0 = (LinearLayout) view.findViewById(R.id.ll0);
			// The photo opens the doctor screen whenever a doctor object exists, serialising it
			// under "doctor".
			if(one!=null){
				xc_tx0.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(BsHospitalActivity.this,NewDoctorDateActivity.class);
						Bundle bd=new Bundle();
						bd.putSerializable("doctor", one);
						intent.putExtras(bd);
						startActivity(intent);
					}
				});
		}
		// A doctorId of 0 counts as no doctor: the slot is hidden with INVISIBLE, which keeps its
		// space so the other slots do not shift.
		if(one!=null&&one.getDoctorId()!=0){
			job0.setText(one.getJob());
			name0.setText(one.getName());
			// The online flag is boxed; null and any value other than 1 both show the offline
			// label.
			if(one.getIsonlineView()!=null&&one.getIsonlineView()==1){
				isonlione0.setText("在线");
			}else{
				isonlione0.setText("不在线");
			}
			ImageLoader.getInstance().displayImage("http://www.hospital-portal.example/"+one.getPhotourl(), xc_tx0,options1);
			// 0 is the value of View.VISIBLE, matching the other two slots.
			ll0.setVisibility(0);		
		}
		else{
			ll0.setVisibility(View.INVISIBLE);
		}	
		
		ImageView xc_tx1 = (ImageView) view.findViewById(R.id.xc_tx1);
		TextView job1 = (TextView) view.findViewById(R.id.job1);
		TextView name1 = (TextView) view.findViewById(R.id.name1);
		TextView isonlione1=(TextView) view.findViewById(R.id.isonlione1);
		LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
		if(two!=null){
			xc_tx1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(BsHospitalActivity.this,NewDoctorDateActivity.class);
					Bundle bd=new Bundle();
					bd.putSerializable("doctor", two);
					intent.putExtras(bd);
					startActivity(intent);
				}
			});
	}
		if(two!=null&&two.getDoctorId()!=0){
			job1.setText(two.getJob());
			name1.setText(two.getName());
			if(two.getIsonlineView()!=null&&two.getIsonlineView()==1){
				isonlione1.setText("在线");
			}else{
				isonlione1.setText("不在线");
			}
			ImageLoader.getInstance().displayImage("http://www.hospital-portal.example/"+two.getPhotourl(), xc_tx1, options1);
			ll1.setVisibility(View.VISIBLE);
		}else{
			ll1.setVisibility(View.INVISIBLE);
		}		

		ImageView xc_tx2 = (ImageView) view.findViewById(R.id.xc_tx2);
		TextView job2 = (TextView) view.findViewById(R.id.job2);
		TextView name2 = (TextView) view.findViewById(R.id.name2);
		TextView isonlione2=(TextView) view.findViewById(R.id.isonlione2);
		LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);

		if(three!=null){
			xc_tx2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(BsHospitalActivity.this,NewDoctorDateActivity.class);
					Bundle bd=new Bundle();
					bd.putSerializable("doctor", three);
					intent.putExtras(bd);
					startActivity(intent);
				}
			});
	}
		if(three!=null&&three.getDoctorId()!=0){
			job2.setText(three.getJob());
			name2.setText(three.getName());
			if(three.getIsonlineView()!=null&&three.getIsonlineView()==1){
				isonlione2.setText("在线");
			}else{
				isonlione2.setText("不在线");
			}
			ImageLoader.getInstance().displayImage("http://www.hospital-portal.example/"+three.getPhotourl(), xc_tx2, options1);
			ll2.setVisibility(View.VISIBLE);
		}else{
			ll2.setVisibility(View.INVISIBLE);
		}	
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.v("a123", position+"");
			}
		});
		// The prebuilt view is attached and then returned as the key; destroyItem detaches the
		// same instance, so a page can be attached again later.
		container.addView(mList.get(position));
		//view最后的显示
		return mList.get(position);
	}
}
	/**
	 * Handles every button registered in initView, dispatched by view id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.look_btn:
			Intent intent=new Intent(this,BsHospitalMsgActivity.class);
			Bundle bd=new Bundle();
			bd.putSerializable("hos", hos);
			intent.putExtras(bd);
			startActivity(intent);
			break;
		case R.id.view_left:
			// Moves back only when a page exists and the pager is past the first one; on page 0
			// nothing happens.
			if(view_pager.getChildCount()>0&&view_pager.getCurrentItem()>0){
				view_pager.setCurrentItem(view_pager.getCurrentItem()-1);
			}
			break;
		case R.id.view_right:
			if(view_pager.getChildCount()>0){
				view_pager.getChildCount();
				view_pager.getCurrentItem();
				list.size();
				if((list.size()-1)>=view_pager.getCurrentItem()){
					view_pager.setCurrentItem(view_pager.getCurrentItem()+1);
				}
			}
			break;
		case R.id.view_left2:
			if(view_pager2.getChildCount()>0&&view_pager2.getCurrentItem()>0){
				view_pager2.setCurrentItem(view_pager2.getCurrentItem()-1);
			}
			break;
		case R.id.view_right2:
			// Steps forward only while the current item is below the last page.
			if(view_pager2.getChildCount()>0&&(list2.size()-1)>view_pager2.getCurrentItem()){
				view_pager2.setCurrentItem(view_pager2.getCurrentItem()+1);
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}

	}
	
	/**
	 * Created as a field on the UI thread, so handleMessage runs there and may touch views; the
	 * loader tasks reach it from onPostExecute.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 3:
					// The pages must be inflated before the adapter is built, because getCount
					// reads the size of list.
					setAp(thismylist);
					adapter=new MyAdapter(list,thismylist);
					view_pager.setAdapter(adapter);
					view_pager.setOnPageChangeListener(new MyListener());
					break;
				case 4:
					// Advances one page and wraps to page 0 from the last attached child; with 3
					// children and current item 2 it goes to 0.
					if(view_pager.getChildCount()>0){
						if((view_pager.getChildCount()-1)>view_pager.getCurrentItem()){
							view_pager.setCurrentItem(view_pager.getCurrentItem()+1);
						}else{
							view_pager.setCurrentItem(0);
						}
					}		
					break;
				default:
					break;
			}
		};
	};
	
	/**
	 * Loads the hospital's doctors; params[0] is the hospital id string.
	 */
	class apiHosGroupDoctorList extends AsyncTask<String, String, List<Doctor>>{

		@Override
		protected List<Doctor> doInBackground(String... params) {
			ServiceApi sa=new ServiceApi(BsHospitalActivity.this);
			return sa.apiHosGroupNewDoctorList(params[0]); 
		}

		@Override
		protected void onPreExecute() {
			progressBar1.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(List<Doctor> result) {
			// Cleared first so that a failed response leaves no stale triples behind.
			thismylist.clear();
			// Success needs a non-empty list whose first element has a doctorId other than -1 and
			// a JSON bean with errorcode "00"; the first element carries the status of the whole
			// response.
			if(result!=null&&result.size()>0&&result.get(0).getDoctorId()!=-1&&result.get(0).getJsonBean()!=null&&"00".equals(result.get(0).getJsonBean().getErrorcode())){
				//在获取的实体类中把医生分组
				DocterThree dt=new DocterThree();
				// With 7 doctors, triples [1,2,3] and [4,5,6] are added when their third slot
				// fills, doctor 7 goes into a fresh group, and at the last index that partly
				// filled group is added, giving 3 pages. With 6 doctors, the last group is fresh
				// and empty, so nothing extra is added.
				for (int i = 0; i < result.size(); i++) {
					//一个为空的话
					if(dt.getOneDoctor()==null){
						dt.setOneDoctor(result.get(i));
					}else if(dt.getTwoDoctor()==null){
						dt.setTwoDoctor(result.get(i));
					}else if(dt.getThreeDoctor()==null){
						dt.setThreeDoctor(result.get(i));
						thismylist.add(dt);
						dt=new DocterThree();
					}
					if(i==(result.size()-1)){
						if(dt.getOneDoctor()!=null){
							if((dt.getTwoDoctor()==null)||(dt.getThreeDoctor()==null)){
								thismylist.add(dt);
							}
						}
					}
				}
				handler.sendEmptyMessage(3);
			}else if(result!=null&&result.size()>0&&result.get(0).getJsonBean()!=null&&!"00".equals(result.get(0).getJsonBean().getErrorcode())){
				Toast.makeText(BsHospitalActivity.this, result.get(0).getJsonBean().getMsg(BsHospitalActivity.this), Toast.LENGTH_LONG).show();
			}
			// The progress bar is hidden on every outcome, success or not.
			progressBar1.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * Loads the hospital's products and groups them into triples the same way as the doctor task,
	 * with getLeoId -1 as the failure marker.
	 */
	class apiServiceProductor extends AsyncTask<String, String, List<Product>>{

		@Override
		protected List<Product> doInBackground(String... params) {
			ServiceApi sa=new ServiceApi(BsHospitalActivity.this);
			return sa.apiServiceNewProductor(params[0]);
		}

		@Override
		protected void onPreExecute() {
			progressBar2.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPostExecute(List<Product> result) {
			thismylist2.clear();
			if(result!=null&&result.size()>0&&result.get(0).getLeoId()!=-1&&result.get(0).getJsonBean()!=null&&"00".equals(result.get(0).getJsonBean().getErrorcode())){
				//在获取的实体类中把产品分组
				ProductorThree Prod=new ProductorThree();
				for (int i = 0; i < result.size(); i++) {
					//一个为空的话
					if(Prod.getProduct1()==null){
						Prod.setProduct1(result.get(i));
					}else if(Prod.getProduct2()==null){
						Prod.setProduct2(result.get(i));
					}else if(Prod.getProduct3()==null){
						Prod.setProduct3(result.get(i));
						thismylist2.add(Prod);
						Prod=new ProductorThree();
					}
					if(i==(result.size()-1)){
						if(Prod.getProduct1()!=null){
							if((Prod.getProduct2()==null)||(Prod.getProduct3()==null)){
								thismylist2.add(Prod);
							}
						}
					}
				}
				// Fewer than three products fit on a single page, so both product arrows are
				// hidden.
				if(result.size()<3){
					view_left2.setVisibility(View.GONE);
					view_right2.setVisibility(View.GONE);
				}
				handler2.sendEmptyMessage(3);
			}else if(result!=null&&result.size()>0&&result.get(0).getJsonBean()!=null&&!"00".equals(result.get(0).getJsonBean().getErrorcode())){
				Toast.makeText(BsHospitalActivity.this, result.get(0).getJsonBean().getMsg(BsHospitalActivity.this), Toast.LENGTH_LONG).show();
				view_left2.setVisibility(View.GONE);
				view_right2.setVisibility(View.GONE);
			}else if(result!=null&&result.size()==0){
				view_pager2.setVisibility(View.GONE);
				no_service.setVisibility(View.VISIBLE);
				view_left2.setVisibility(View.GONE);
				view_right2.setVisibility(View.GONE);
			}
			progressBar2.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * ----------------------------添加产品-----------------------------------------------------------------------------------------
	 */
	private Handler handler2=new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 3:
					setAp2(thismylist2);
					adapter2=new MyAdapter2(list2,thismylist2);
					view_pager2.setAdapter(adapter2);
					view_pager2.setOnPageChangeListener(new MyListener2());
					break;
				case 4:
					if(view_pager2.getChildCount()>0){
						if((view_pager2.getChildCount()-1)>view_pager2.getCurrentItem()){
							view_pager2.setCurrentItem(view_pager2.getCurrentItem()+1);
						}else{
							view_pager2.setCurrentItem(0);
						}
					}		
					break;
				case 5:
					view_pager.getChildCount();
					break;
				default:
					break;
			}
		};
	};
	
	/**
	 * Only onPageSelected acts, posting what 5 to handler2; the scroll callbacks are empty.
	 */
	private class MyListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			handler2.sendEmptyMessage(5);
		}
	}
	
	/**
	 * Installed on the product pager; all three callbacks are empty, so page changes there trigger
	 * nothing.
	 */
	private class MyListener2 implements OnPageChangeListener{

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
 	 * 存放查询的产品
 	 */
 	private List<ProductorThree> thismylist2=new ArrayList<ProductorThree>();
 	private MyAdapter2 adapter2;
	/**
	 * One inflated product_item view per ProductorThree, index-aligned with thismylist2 and filled
	 * by setAp2.
	 */
	List<View> list2 = new ArrayList<View>();
	/**
	 * 设置适配器上面放三位
	 * @param thismylist2 
	 */
	public void setAp2(List<ProductorThree> thismylist2){
		// Cleared so a rebuild yields exactly one view per product triple.
		list2.clear();
		for (int i = 0; i < thismylist2.size(); i++) {
			/**
			 * 存放单个设置的适配器
			 */
			View item = inflater.inflate(R.layout.product_item, null);			
			list2.add(item);
		}
	}
	  
	/**
	 * 配适器
	 */
	private class MyAdapter2 extends PagerAdapter{

		private List<View> mList;
		private AsyncImageLoader asyncImageLoader;
		private List<ProductorThree> thismylist;
		
		public MyAdapter2(List<View> list,List<ProductorThree> thismylist) {
			this.mList = list;
			this.thismylist=thismylist;
			asyncImageLoader=new AsyncImageLoader();
		}
		@Override
		public int getCount() {
			return mList.size();
		}
		
		//销毁position位置的界面
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mList.get(position));
		}
		//判断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		
		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view=mList.get(position);
			// Any slot may be null when the product count is not a multiple of three.
			final Product one = thismylist.get(position).getProduct1();
			final Product two = thismylist.get(position).getProduct2();
			final Product three = thismylist.get(position).getProduct3();
			
			//第一个图标
			ImageView smallPicture = (ImageView) view.findViewById(R.id.smallPicture);
			TextView name = (TextView) view.findViewById(R.id.name);
			LinearLayout pro=(LinearLayout) view.findViewById(R.id.pro);
			// A product id of 0 counts as an empty slot, hidden with INVISIBLE so the other slots
			// keep their positions.
			if(one!=null&&one.getId()!=0){
				name.setText(one.getName());
				ImageLoader.getInstance().displayImage("http://www.hospital-portal.example/"+one.getSmallPicture(), smallPicture,options2);	
				pro.setVisibility(View.VISIBLE);		
			}
			else{
				pro.setVisibility(View.INVISIBLE);
			}
			// The click handler is attached whatever the slot state and passes this slot's product
			// under "product".
			pro.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(BsHospitalActivity.this,BsZfMsgActivity.class);
					Bundle b1=new Bundle();
					b1.putSerializable("product", one);
					intent.putExtras(b1);
					startActivity(intent);
				}
			});
			
			ImageView smallPicture1 = (ImageView) view.findViewById(R.id.smallPicture1);
			TextView name1 = (TextView) view.findViewById(R.id.name1);
			LinearLayout pro1=(LinearLayout) view.findViewById(R.id.pro1);
			if(two!=null&&two.getId()!=0){
				name1.setText(two.getName());
				ImageLoader.getInstance().displayImage("http://www.hospital-portal.example/"+two.getSmallPicture(), smallPicture1,options2);	
				pro1.setVisibility(View.VISIBLE);		
			}else{
				pro1.setVisibility(View.INVISIBLE);
			}
			pro1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(BsHospitalActivity.this,BsZfMsgActivity.class);
					Bundle b1=new Bundle();
					b1.putSerializable("product", two);
					intent.putExtras(b1);
					startActivity(intent);
				}
			});
			
			ImageView smallPicture2 = (ImageView) view.findViewById(R.id.smallPicture2);
			TextView name2 = (TextView) view.findViewById(R.id.name2);
			LinearLayout pro2=(LinearLayout) view.findViewById(R.id.pro2);
			if(three!=null&&three.getId()!=0){
				name2.setText(three.getName());
				ImageLoader.getInstance().displayImage("http://www.hospital-portal.example/"+three.getSmallPicture(), smallPicture2,options2);	
				pro2.setVisibility(View.VISIBLE);		
			}else{
				pro2.setVisibility(View.INVISIBLE);
			}
			pro2.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(BsHospitalActivity.this,BsZfMsgActivity.class);
					Bundle b1=new Bundle();
					b1.putSerializable("product", three);
					intent.putExtras(b1);
					startActivity(intent);
				}
			});
			container.addView(mList.get(position));
			//view最后的显示
			return mList.get(position);
		}
	}
	      
	
	
	
	/**
	 * Caches drawables by URL behind SoftReference, so the garbage collector may reclaim them
	 * under memory pressure; a cleared reference makes loadDrawable fetch the image again.
	 */
	static class AsyncImageLoader {  
	    HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();  
	  
	    /**
	     * On a live cache hit it calls the callback at once and returns the drawable. Otherwise it
	     * returns null and delivers the result later through the callback. The inner Handler binds
	     * to the calling thread's Looper, so this must be called from a Looper thread such as the
	     * UI thread.
	     */
	    public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {  
	        if (imageCache.containsKey(imageUrl)) {  
	            SoftReference<Drawable> softReference = imageCache.get(imageUrl);  
	            Drawable drawable = softReference.get();  
	            if (drawable != null) {  
	                imageCallback.imageLoaded(drawable, imageUrl);   
	                return drawable;  
	            }  
	        }  
	        //创建新的消息处理类  
	        final Handler handler = new Handler() {  
	            @Override  
	            public void handleMessage(Message message) {  
	                imageCallback.imageLoaded((Drawable) message.obj, imageUrl);  
	            }  
	        };  
	        //另开启线程  
	        new Thread() {  
	            @Override  
	            public void run() {  
	                Drawable drawable = loadImageFromUrl(imageUrl);  
	                // A null result is cached too; its reference then yields null, so the next
	                // call for that URL fetches again.
	                imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));  
	                Message message = handler.obtainMessage(0, drawable);  
	                handler.sendMessage(message);  
	            }  
	        }.start();  
	  
	        return null;  
	    }  
	  
	    // 获取图片  
	    public Drawable loadImageFromUrl(String url) {  
	        Drawable d = null;  
	        try {  
	            HttpClient client = new DefaultHttpClient();  
	            // 连接超时  
	            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);  
	            HttpGet get = new HttpGet(url);  
	            HttpResponse response = client.execute(get);  
	            if (response.getStatusLine().getStatusCode() == 200) {  
	                HttpEntity entity = response.getEntity();  
	                d = Drawable.createFromStream(entity.getContent(), "src");  
	            }  
	        } catch (ClientProtocolException e) {  
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }  
	     
	        return d;  
	    }  
	  
	    // 用于更新图片  
	    public interface ImageCallback {  
	        public void imageLoaded(Drawable imageDrawable, String url);  
	    }  
	    /**
	     * Drops every cached entry; later loads go back to the network.
	     */
	    public void clearCache(){  
	        if(imageCache.size()>0){  
	            imageCache.clear();  
	        }  
	    }  
	}


}
