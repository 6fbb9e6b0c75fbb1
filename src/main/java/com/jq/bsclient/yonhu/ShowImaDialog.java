package com.jq.bsclient.yonhu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renroto.yonhu.bean.PhotoBean;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.net.AsyncImageTask;
import com.renroto.yonhu.view.photoview.HackyViewPager;
import com.renroto.yonhu.view.photoview.PhotoView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;

public class ShowImaDialog extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Bundle key for the pager's lock flag, written in onSaveInstanceState and read back in
	 * onCreate.
	 */
	private static final String ISLOCKED_ARG = "isLocked";
	private ViewPager mViewPager;  
	/**
	 * Static so the static SamplePagerAdapter can read it; each initView replaces it with the
	 * Intent's "pba" list.
	 */
	private static ArrayList<PhotoBean> pba = new ArrayList<PhotoBean>();
	
	/**
	 * One loader for the whole process; onDestroy clears its memory cache.
	 */
	private static final ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.image_show);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		btn_back.setOnClickListener(this);
		// initView must run before the adapter is set, since getCount reads pba, which initView
		// fills.
		findViewById();
		initView();
		
		mViewPager.setAdapter(new SamplePagerAdapter());
		// receivePosition is -1 when the Intent has no "position" extra, and the pager then stays
		// on page 0.
		if(-1 !=(receivePosition)){
			mViewPager.setCurrentItem(receivePosition);
		}
		// Lock state exists only on recreation; a fresh start leaves the pager unlocked.
		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG,
					false);
			((HackyViewPager) mViewPager).setLocked(isLocked);
		}
		
	}
	private ImageView btn_back;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:// back button
			this.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		imageLoader.clearMemoryCache();
		super.onDestroy();
	}
	@Override
	protected void findViewById() {
		
		
		
	}
	private static DisplayImageOptions options;  
	/**
	 * Loads the image at the given path into the view in the background,
	 * caching it in the image cache directory.
	 * 
	 * @param iv_header
	 * @param path
	 */
	private static void asyncloadImage(ImageView iv_header,String path) {

		// MODE_FULL is passed together with the cache directory that initView creates, so this
		// relies on initView having run first.
		AsyncImageTask asyncImage = new AsyncImageTask(iv_header, cache,AsyncImageTask.MODE_FULL);
		asyncImage.execute(path);

	}
	private static File cache ;
	/**
	 * Position of the first page to show, or -1 when none was given.
	 */
	private static int receivePosition;
	@Override
	protected void initView() {
		WindowManager wm = this.getWindowManager();
		wm.getDefaultDisplay().getWidth();
		pba = (ArrayList<PhotoBean>) getIntent().getSerializableExtra("pba");
		receivePosition = getIntent().getIntExtra("position",-1);
		cache = null;
		// Cache directory under Constants.BASE_IMAGE_CACHE; mkdirs also creates any missing parent
		// directories.
		cache = new File(Constants.BASE_IMAGE_CACHE, "cache");
		if (!cache.exists()) {
			cache.mkdirs();
		}
		options = new DisplayImageOptions.Builder() 
		.cacheInMemory(false) 
		.cacheOnDisc(false) 
		.bitmapConfig(Bitmap.Config.ARGB_8888) 
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT) 
		.build();
	
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(  
				this);  
		config.threadPoolSize(3);  
		config.memoryCache(new WeakMemoryCache());  
		// The loader is initialised with the library's default configuration for this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));  
		
		
	}
	
	/**
	 * Static, so it holds no reference to the activity and reads pba, options and cache through
	 * the static fields.
	 */
	static class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pba.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			String fileurl = pba.get(position).getPhotoPath();
			if(fileurl.indexOf("file://")!=-1){
				imageLoader.displayImage(fileurl, photoView,options);
			}else if(fileurl.indexOf("http:")!=-1){
				asyncloadImage(photoView, pba.get(position).getPhotoPath());
			}else{
				asyncloadImage(photoView, "http://www.images.example/"+pba.get(position).getPhotoPath());
			}
			
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the PhotoView that instantiateItem added and returned for this position.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
	private boolean isViewPagerActive() {
		// Only a HackyViewPager carries a lock flag, so saving is skipped for any other pager.
		return (mViewPager != null && mViewPager instanceof HackyViewPager);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (isViewPagerActive()) {
			outState.putBoolean(ISLOCKED_ARG,
					((HackyViewPager) mViewPager).isLocked());
		}
		super.onSaveInstanceState(outState);
	}
	
}
