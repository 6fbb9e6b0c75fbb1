package com.jq.bsclient.yonhu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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

public class ShowImaActivity extends BaseActivity implements View.OnClickListener {
	private ViewPager mViewPager;
	/**
	 * Static so the static adapter can read it; each new instance replaces it in initView.
	 */
	private static ArrayList<PhotoBean> pba = new ArrayList<PhotoBean>();
	private static final ImageLoader imageLoader = ImageLoader.getInstance();
	private static DisplayImageOptions options;
	private static File cache;
	/**
	 * -1 when no position extra was given, which leaves the pager on its first page.
	 */
	private static int receivePosition;
	private Button btn_sure;
	/**
	 * First photo's name, returned on confirm; it stays "" if the list is missing or empty.
	 */
	private String path="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_activity);
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		findViewById();
		initView();
		// Set after initView has loaded pba, and before setCurrentItem, which needs an adapter to
		// move to a page.
		mViewPager.setAdapter(new SamplePagerAdapter());
		if(-1!=receivePosition){
			mViewPager.setCurrentItem(receivePosition);
		}
		// Restores the lock flag written in onSaveInstanceState, defaulting to unlocked.
		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG,
					false);
			((HackyViewPager) mViewPager).setLocked(isLocked);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the photo view id closes the screen without setting a result.
		case R.id.photo:
			ShowImaActivity.this.finish();
			break;
		case R.id.btn_sure:
			Intent data = new Intent();
			data.putExtra("path", path);
			ShowImaActivity.this.setResult(RESULT_OK, data);
			ShowImaActivity.this.finish();
			break;
		default:
			break;

		}
	}

	@Override
	protected void onDestroy() {
		// Clears the shared loader's memory cache when this screen is destroyed.
		imageLoader.clearMemoryCache();
		super.onDestroy();

	}

	@Override
	protected void findViewById() {
		btn_sure = (Button) findViewById(R.id.btn_sure);
	}

	/**
	 * 异步加载图片
	 */
	private static void asyncloadImage(ImageView iv_header, String path) {
		AsyncImageTask task = null;
		// Uses the static cache folder in MODE_FULL; initView creates that folder before any page
		// loads.
		task = new AsyncImageTask(iv_header, cache, AsyncImageTask.MODE_FULL);
		task.execute(new String[] { path });
	}

	@Override
	protected void initView() {
		WindowManager wm = this.getWindowManager();

		wm.getDefaultDisplay().getWidth();
		pba = (ArrayList<PhotoBean>) getIntent().getSerializableExtra("pba");
		try {
			// A null or empty list throws here, and the catch leaves path as "".
			path=pba.get(0).getPhotoName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		receivePosition=getIntent().getIntExtra("position", -1);
		cache = null;
		cache = new File(Constants.BASE_IMAGE_CACHE, "cache");
		if (!cache.exists()) {
			cache.mkdirs();
		}
		// No memory or disk caching, full-colour ARGB_8888 bitmaps, scaled down by a whole-number
		// sampling factor.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(false).bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				this);
		config.threadPoolSize(3);
		config.memoryCache(new WeakMemoryCache());
		// Initialised with the library defaults before the adapter asks it to display anything.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		btn_sure.setOnClickListener(this);
	}

	static class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pba.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			String fileurl=pba.get(position).getPhotoPath();
			
			//判断是否为本地文件路径
			if(fileurl.indexOf("file://")!=-1){
				imageLoader.displayImage(fileurl, photoView, options);
			}else{
				// Non-local paths are appended to a fixed base URL and loaded in the background.
				asyncloadImage(photoView,
						"http://www.images-host.example/"+pba.get(position).getPhotoPath());
			}
			container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the page key, so an identity check is
			// enough.
			return view == object;
		}
	}

	private static final String ISLOCKED_ARG = "isLocked";

	private boolean isViewPagerActive() {
		// Guards the cast in onSaveInstanceState, which runs only when the pager exists and is a
		// HackyViewPager.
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
