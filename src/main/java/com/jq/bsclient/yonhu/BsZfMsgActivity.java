/*
 * Shows the details of one service product passed in the launching Intent under "product": text
 * fields, an HTML introduction, a paging image carousel and a list of reviews. findViewById builds
 * image options, binds views and starts a background thread that posts message 4 every five
 * seconds to advance the carousel. initView then fills the fields, splits the picture paths and
 * posts message 3, which builds the pages, adapter and indicator dots on the main thread. Reviews
 * are fetched by an AsyncTask. The order button requires a stored user id; without one a login
 * screen is opened.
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.ReviewAdapter;
import com.renroto.yonhu.bean.Product;
import com.renroto.yonhu.bean.Review;
import com.renroto.yonhu.bean.ServiceType;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.util.Dao;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.NoScrollListView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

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

public class BsZfMsgActivity extends BaseActivity implements
		View.OnClickListener {
	DisplayImageOptions options;
	DisplayImageOptions options1;
	LoadingView pDialog;
	private TextView name, supplier, totalPrice, service_count, service_count_t2, service_way, service_rate, service_type, jigou,
			btn_yz, service_time;
	private TextView titletext;
	private Product product;
	private ServiceType serviceType;
	private View item,indicator;
	private LayoutInflater inflater;
	private ImageView image,btn_back;
	private NoScrollListView sear_reviewSearch;
	private RelativeLayout limg;
	private WebView introduction;
	private TextView emptyView;
	
	private List<String> thismylist=new ArrayList<String>(); //保存原有图片地址
	List<String> urls=new ArrayList<String>();//保存变换图片地址
	private MyAdapter adapter;
	private LinearLayout tab_bar_l;
	private List<ImageView> indicator_imgs=new ArrayList<ImageView>();
	private ViewPager view_pager;
	/**
	 * Loop flag for MyThreadAnim; volatile so the write in onDestroy is seen by the background
	 * thread, which checks it before each five-second sleep.
	 */
	private volatile Boolean mybl=true;
	
	List<View> list=new ArrayList<View>();
	private ReviewAdapter reviewAdapter=null;
	private List<Review> reviews = new ArrayList<Review>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bszfmsg);
		
		findViewById();
		
		initView();
		
		
	}
	@Override
	protected void onDestroy() {
		// Stopping the loop and removing queued message 4 keeps the carousel from being driven
		// after the activity is torn down.
		mybl=false;
		handler.removeMessages(4);
		super.onDestroy();
	}
	@Override
	protected void findViewById() {
		// Images are cached in memory and on disc and decoded as RGB_565 with integer subsampling
		// (IN_SAMPLE_INT) to keep bitmap memory down.
		options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.build();
		
		// Every later step reads this object, so the launching Intent must carry a Serializable
		// Product under "product".
		product =(Product)getIntent().getSerializableExtra("product");
		serviceType = product.getServiceType();
		
		tab_bar_l = (LinearLayout) this.findViewById(R.id.tab_bar_l);
		
		name = (TextView)this.findViewById(R.id.name);
		
		jigou = (TextView)this.findViewById(R.id.jigou);
		service_count_t2 = (TextView)this.findViewById(R.id.service_count_t2);
		service_rate = (TextView)this.findViewById(R.id.service_rate);
		service_count = (TextView)this.findViewById(R.id.service_count);
		service_type = (TextView)this.findViewById(R.id.service_type);
		service_way = (TextView)this.findViewById(R.id.service_way);
		
		
		totalPrice = (TextView)this.findViewById(R.id.totalPrice);
		introduction = (WebView)this.findViewById(R.id.introduction);
		btn_back=(ImageView)findViewById(R.id.btn_back_o);
		
		view_pager = (ViewPager)this.findViewById(R.id.view_pager);
		
		limg = (RelativeLayout)this.findViewById(R.id.limg);
		
		sear_reviewSearch = (NoScrollListView)this.findViewById(R.id.sear_reviewSearch);
		
		emptyView=(TextView)findViewById(R.id.zw);
		
		ComUtil.setSHR4(this,view_pager,limg);
		
		indicator=this.findViewById(R.id.indicator);
		btn_yz = (TextView)this.findViewById(R.id.btn_yz);
		supplier = (TextView)this.findViewById(R.id.supplier);
		
		service_time = (TextView)this.findViewById(R.id.service_time);
		
		
		inflater =LayoutInflater.from(this);
		
		// Started here, before initView sets an adapter; message 4 does nothing while the pager
		// has no children.
		new Thread(new MyThreadAnim()).start();
	}
	@Override
	protected void initView() {
		reviewAdapter = new ReviewAdapter(this, reviews, true);
		sear_reviewSearch.setAdapter(reviewAdapter);
		
		btn_back.setOnClickListener(this);
		btn_yz.setOnClickListener(this);
		
		// Classify codes 0, 1 and 2 map to single, fixed multiple and non-fixed multiple sessions;
		// null or any other value leaves the layout's text.
		if(product.getServiceClassify()!=null){
			if(product.getServiceClassify()==0){
				service_rate.setText("单次");
			}else if(product.getServiceClassify()==1){
				service_rate.setText("固定多次");	
			}else if(product.getServiceClassify()==2){
				service_rate.setText("非固定多次");
			}
		}
		
		if(product.getServicetime()!=null){
			service_time.setText(product.getServicetime());
		}
		
		
		// A count of 0 leaves the field unset; otherwise, for example, 3 is shown as "3次".
		if(product.getServicetimes()!=0){
			service_count.setText(product.getServicetimes()+"次");
		}
		
		// Provider codes "0", "1" and "2" choose medical institution, other institution or
		// individual; other codes leave the text as it is.
		if(product.getProvider()!=null){
			if(product.getProvider().equals("0")){
				jigou.setText("医疗机构");
			}else if(product.getProvider().equals("1")){
				jigou.setText("其他机构");
			}else if(product.getProvider().equals("2")){
				jigou.setText("个人");
			}
		}
		
		
		// Big-type codes pick the zone label: 0 chronic disease, 1 children, 2 women, 3 urban
		// ailments.
		if(product.getServiceType()!=null){
			if(product.getServiceType().getBigtype().equals("1")){
				service_type.setText("儿童专区");
			}else if(product.getServiceType().getBigtype().equals("0")){
				service_type.setText("慢病专区");         
			}else if(product.getServiceType().getBigtype().equals("2")){
				service_type.setText("女性专区");
			}else if(product.getServiceType().getBigtype().equals("3")){
				service_type.setText("都市病专区");
			}
		}
		service_count_t2.setText("月销售"+product.getSalesCount()+"笔");
		
		// Service-way codes 0 to 4 select online, home visit, community, combined or the 孕宝 label;
		// the empty first branch only skips the rest when there is no ServiceType.
		if(product.getServiceType()==null){
		}else if(product.getServiceType().getServiceWay().equals("0")){
			service_way.setText("线上服务");
		}else if(product.getServiceType().getServiceWay().equals("1")){
			service_way.setText("上门服务");
		}else if(product.getServiceType().getServiceWay().equals("2")){
			service_way.setText("社区服务");
		}else if(product.getServiceType().getServiceWay().equals("3")){
			service_way.setText("综合服务");
		}else if(product.getServiceType().getServiceWay().equals("4")){
			service_way.setText("孕宝");
		}
		// Picture paths are '|'-separated and empty pieces are dropped, so "a.jpg||b.jpg" yields
		// two entries and trailing separators add none.
		if(product.getProductPicUrl()!=null){
			String[] picurl = product.getProductPicUrl().split("\\|");
			for (int i = 0; i < picurl.length; i++) {
				if(!"".equals(picurl[i])&&picurl[i]!=null){
					thismylist.add(picurl[i]);
				}
			}
		}
						
		// Posted after thismylist is complete; case 3 runs later on the main thread and builds the
		// carousel from it.
		handler.sendEmptyMessage(3);
		
		name.setText(product.getName());
		if(product.getSupplier()!=null&&!"".equals(product.getSupplier())){
			supplier.setText("该服务由"+product.getSupplier()+"提供");
			supplier.setVisibility(View.GONE);
		}else{
			supplier.setVisibility(View.GONE);
		}
		totalPrice.setText("￥"+product.getTotalPrice());
		// The introduction is raw HTML loaded with a blank base URL, laid out as a single column
		// so it wraps to the screen width.
		if(product.getIntroduction()!=null){
			WebSettings webSettings = introduction.getSettings();  
	        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
	    	introduction.loadDataWithBaseURL("about:blank",product.getIntroduction(), "text/html", "utf-8", null);  
		}
		// The product id is passed as a string; the results arrive in onPostExecute on the main
		// thread.
		new apiBskyProductReviewList().execute(new String[] { product.getId()+"" });
	}
	
	/**
	 * Inflates one page view per picture into list, replacing any earlier pages; each page's label
	 * counts from 0, and the adapter and urls share these indexes, so both must have the same
	 * size.
	 */
	public void setAp(int sm){
		list.clear();
		for(int i=0;i<sm;i++){
			item=inflater.inflate(R.layout.item, null);
			TextView tv_bname=(TextView)item.findViewById(R.id.text_view);
			tv_bname.setText("第 "+i+" 个 viewPager");
			list.add(item);
		}
	}
	/**
	 * Rebuilds one 10x10-pixel dot per page in the indicator container, the first marked with lan
	 * and the rest with bai to match page 0 being shown.
	 */
	private void initIndicator(int sm){
		indicator_imgs.clear();
		((ViewGroup)indicator).removeAllViews();
		for(int i=0;i<sm;i++){
			ImageView imgView=new ImageView(this);
			LinearLayout.LayoutParams params_linear=new LinearLayout.LayoutParams(10, 10);
			params_linear.setMargins(7, 10, 7, 10);
			imgView.setLayoutParams(params_linear);
			indicator_imgs.add(imgView);
			if(i==0){
				indicator_imgs.get(i).setBackgroundResource(R.drawable.lan);
			}else{
				indicator_imgs.get(i).setBackgroundResource((R.drawable.bai));
			}
			((ViewGroup)indicator).addView(indicator_imgs.get(i));
		}
	}
	
	/**
	 * Sets ll_x to full width and a height of screen width divided by w, truncated; for example
	 * 1080 px / 2 gives 540 px, while a w of 0 throws ArithmeticException.
	 */
	public void setSH(LinearLayout ll_x,int w){
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width=dm.widthPixels;
		int height=width/w;
		LinearLayout.LayoutParams params;
		params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,height);
		ll_x.setLayoutParams(params);
	}
	
	 private Handler handler=new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			// Rebuilds the image URLs by prefixing each stored path with the server address, then
			// creates matching pages, a new adapter, the page listener and the dots, so all four
			// stay in step with thismylist.
			case 3:
				urls.clear();
				for (int i = 0; i < thismylist.size(); i++) {
					urls.add("http://www.app-server.example/"+ thismylist.get(i));

				}
				setAp(thismylist.size());
				 adapter=new MyAdapter(list);
				view_pager.setAdapter(adapter);
				view_pager.setOnPageChangeListener(new MyListener());
				initIndicator(thismylist.size());
				break;
			case 4:
				// Auto-advance moves one page forward while the current index is below the
				// attached child count minus one and otherwise wraps to 0; for example, with 3
				// children and page 2 shown it returns to page 0.
				if (view_pager.getChildCount() > 0) {

					if ((view_pager.getChildCount() - 1) > view_pager
							.getCurrentItem()) {
						view_pager.setCurrentItem(view_pager.getCurrentItem() + 1);
					} else {
						view_pager.setCurrentItem(0);

					}
				}
				break;
			}
		}
		
	};
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			// Opens the login screen with request code 201; only islogin posts this message.
			case  1:
				Intent intent=new Intent(BsZfMsgActivity.this,LoginTwoActivity.class);
				startActivityForResult(intent,201);
				break;
			
			}
		}
		
	};
	
	
	private String userId ="";
	/**
	 * Reads and stores the saved userId; an empty or null value counts as logged out, and posting
	 * message 1 lets the login screen open from the handler while false is returned at once.
	 */
	private boolean islogin(){
		userId = Dao.getInstance("user").getData(this, "userId");;
		if(TextUtils.isEmpty(userId)){
			mHandler.sendEmptyMessage(1);
			
			return false;
		}else {
			return true;
		}
	}
	
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
			case R.id.btn_back_o:
				this.finish();
			break;
			case R.id.btn_yz:
			
				// Service way "1" opens BsOrderInfoActivity, while "0" and "2" open
				// BsOrderInfoTwoActivity, each with the product in the extras; any other way does
				// nothing.
				if(islogin()){
					if(product.getServiceType()!=null){
						if("1".equals(product.getServiceType().getServiceWay())){
							Intent intent = new Intent(this,BsOrderInfoActivity.class);
							Bundle bd = new Bundle();
							bd.putSerializable("product", product);
							intent.putExtras(bd);
							startActivity(intent);
						}else if("0".equals(product.getServiceType().getServiceWay())||"2".equals(product.getServiceType().getServiceWay())){
							Intent intent = new Intent(this,BsOrderInfoTwoActivity.class);
							Bundle bd = new Bundle();
							bd.putSerializable("product", product);
							intent.putExtras(bd);
							startActivity(intent);
						}
					}else{
						Toast.makeText(getApplicationContext(), "服务类型为空", Toast.LENGTH_LONG).show();
					}
				}
			break;
			
		}
	}
	
	/**
	 * Pager adapter over prebuilt page views: instantiateItem attaches the view at a position and
	 * destroyItem detaches it, so each page is one fixed view that is reused whenever it scrolls
	 * back into range.
	 */
	private class MyAdapter extends PagerAdapter{
		private List<View> mList;
		private AsyncImageLoader asyncImageLoader;
		
		public MyAdapter(List<View> list) {
			mList = list;
			asyncImageLoader = new AsyncImageLoader();
		}
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mList.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each call rebinds the shared image field to this page's ImageView and loads the URL
			// at the same position, which relies on urls and mList having matching indexes.
			View view = mList.get(position);
			
			image=(ImageView)view.findViewById(R.id.image);
			
			image.setTag(position);
			image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
			ImageLoader.getInstance().displayImage(urls.get(position), image, options);
			container.addView(mList.get(position));
			return mList.get(position);
		}
	}
	
	private class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
			
			
			// Resets every dot to bai and then marks the selected page with lan; this relies on
			// there being one dot per page.
			for(int i=0;i<indicator_imgs.size();i++){
				((ImageView)indicator_imgs.get(i)).setBackgroundResource(R.drawable.bai);
				
			}
			((ImageView)indicator_imgs.get(arg0)).setBackgroundResource(R.drawable.lan);			
		}
		
	}
	
	public class MyThreadAnim implements Runnable {
		/**
		 * Loops until onDestroy clears mybl, sleeping 5000 ms and then posting message 4 to the
		 * main-thread handler; an interrupt only prints the trace and the loop goes on.
		 */
		public void run() {
			while(mybl){
				
				try {
					Thread.sleep(5000);
					Message message=new Message();
					message.what=4;
					handler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Soft-reference cache of downloaded drawables keyed by URL, with one background thread per
	 * cache miss; the garbage collector may clear entries under memory pressure, and cleared
	 * entries count as misses.
	 */
	static class AsyncImageLoader {  
		  
		public AsyncImageLoader(){  
		    imageCache = new HashMap<String, SoftReference<Drawable>>();  
		}  
		  
		HashMap<String, SoftReference<Drawable>> imageCache;  
		  
		/** 
		 * 加载图片 
		 * @param imageUrl 图片链接 
		 * @param imageCallback 回调 
		 * @return 
		 */  
		public Drawable loadDrawable(final String imageUrl,  
		   final ImageCallback imageCallback){  
		    //数据获取好时将缓存数据也就是Drawable保存到HashMap中，含软引用  
		    if(imageCache.containsKey(imageUrl)){  
		       //从缓存中获取  
		       SoftReference<Drawable> softReference = imageCache.get(imageUrl);  
		       // A cleared reference, or one stored after a failed download that holds null, falls
		       // through and the image is fetched again.
		       Drawable drawable = softReference.get();  
		       if(drawable != null){  
		           imageCallback.imageLoaded(drawable, imageUrl);  
		           return drawable;  
		       }  
		    }  
		      
		    //通过Handler把加载结果交回创建它的线程  
		    final Handler handler = new Handler(){  
		       public void handleMessage(Message message) {  
		           imageCallback.imageLoaded((Drawable) message.obj, imageUrl);  
		       }         
		    };  
		    //从网络获取图片属于耗时操作，因此需要另开一个线程  
		    new Thread(){  
		       public void run() {  
		           Drawable drawable = loadImageFromUrl(imageUrl);  
		           imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));  
		           Message message = handler.obtainMessage(0, drawable);  
		           handler.sendMessage(message);  
		       }  
		    }.start();  
		    // On a miss the drawable is delivered only through the callback; the null return means
		    // the load is still pending.
		    return null;  
		}  
		  
		 //该方法是从url中抓取图片    
		 public Drawable loadImageFromUrl(String url) {    
			 Drawable d = null;  
			 try {  
				 HttpClient client = new DefaultHttpClient();  
				 // Only the connection timeout is set, to 15 s; a non-200 status or a protocol or
				 // I/O error returns null, and exceptions are printed.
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
		
		 public interface ImageCallback {    
		 	public void imageLoaded(Drawable imageDrawable, String imageUrl);    
		 }
		
		//清除缓存
		public void clearCache(){
			if(imageCache.size()>0){
				imageCache.clear();
			
			}
		}
	}
	class apiBskyProductReviewList extends
	AsyncTask<String, String, List<Review>> {
	@Override
	protected List<Review> doInBackground(String... vid) {
		// Runs off the main thread; the first element of the returned list carries the status that
		// onPostExecute checks.
		ServiceApi sa = new ServiceApi(BsZfMsgActivity.this);
		List<Review> result = sa.apiBskyProductReviewList(vid[0]);
		return result;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is created once and reused by later runs; cancelling it cancels this task
		// with interruption.
		if (pDialog == null) {
		pDialog =
		new LoadingView(BsZfMsgActivity.this, "正在发送请求，请稍等 …",
		new LoadingView.OnCancelListener() {
		public void onCancel() {
		apiBskyProductReviewList.this.cancel(true);
		}
		});
		}
		pDialog.showDalog();
	}

	@Override
	protected void onPostExecute(List<Review> result) {
		// The first review doubles as a status record: an id other than "-11" with error code "00"
		// shows the whole list, an id of "-11" with any other code calls getMsg with the activity,
		// and anything else leaves the list empty.
		reviews.clear();
		if (result != null && result.size() > 0
				&& !"-11".equals(result.get(0).getId() + "")
				&& result.get(0).getJsonBean() != null
				&& "00".equals(result.get(0).getJsonBean()
						.getErrorcode())) {
	
			reviews.addAll(result);
	
		} else if (result != null
				&& result.size() > 0
				&& "-11".equals(result.get(0).getId() + "")
				&& result.get(0).getJsonBean() != null
				&& !"00".equals(result.get(0).getJsonBean()
						.getErrorcode())) {
	
		result.get(0).getJsonBean().getMsg(BsZfMsgActivity.this);
	
		} 
		// Shows the empty view when no reviews were kept, and the list otherwise.
		if(reviews!=null&&reviews.size()>0){
			emptyView.setVisibility(View.GONE);
			sear_reviewSearch.setVisibility(View.VISIBLE);
		}else{
			emptyView.setVisibility(View.VISIBLE);
			sear_reviewSearch.setVisibility(View.GONE);
		}
		reviewAdapter.notifyDataSetChanged();
		pDialog.missDalog();
	}
	}
}
