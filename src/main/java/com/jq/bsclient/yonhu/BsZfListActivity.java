/*
 * Shows a product list for one service type, with an auto-advancing advertising ViewPager above
 * it. findViewById reads the ProductAll extra, chooses the advertising category from the first
 * product's service type, and pairs products two per row into productDouble. It also starts
 * MyThreadAnim, which posts message 4 to handler every 5 s to advance the pager. initView wires
 * the XListView and starts MyMsgTask; when ads arrive, message 3 builds the URLs, pages, adapter
 * and indicator dots. Pull-to-refresh and load-more run AsyncTasks that rebuild productDouble and
 * then notify sp; onDestroy clears mybl to end the animation thread.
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renroto.yonhu.adapter.ServiceProductAdapter;
import com.renroto.yonhu.bean.Advertise;
import com.renroto.yonhu.bean.Product;
import com.renroto.yonhu.bean.ProductAll;
import com.renroto.yonhu.bean.ProductDouble;
import com.renroto.yonhu.bean.ServiceType;
import com.renroto.yonhu.net.ServiceApi;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.view.LoadingView;
import com.renroto.yonhu.view.XListView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.io.InputStream;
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

/**
 * 商务服务list页面
 */
public class BsZfListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Created anew on each message 3, over the current pages in list.
	 */
	private MyAdapter adapter;
	private ImageView btn_back;// 返回按钮
	private TextView titletext;
	private ViewPager view_pager;
	private View item; // viewPager的每一页
	/**
	 * Ads from the last non-null MyMsgTask result; positions line up with urls, list pages and
	 * indicator dots, and the banner click handler indexes it by page position.
	 */
	List<Advertise> thismylist = new ArrayList<Advertise>();
	/**
	 * Rebuilt in message 3 with one URL per ad; instantiateItem reads it by page position.
	 */
	List<String> urls = new ArrayList<String>();
	/**
	 * One dot per ad page; onPageSelected indexes it by the selected position.
	 */
	private List<ImageView> indicator_imgs = new ArrayList<ImageView>();// 定义指示图片的ImageView;
	/**
	 * Overwritten by every instantiateItem call, so it only holds the most recently instantiated
	 * page's ImageView.
	 */
	private ImageView image; // viewPager中的ImageView
	private RelativeLayout limg;
	private View indicator;
    /**
     * Set in findViewById from the service type's bigtype: "0" gives "3" and "1" gives "4". Any
     * other bigtype, or a null service type, leaves it null. It is the argument MyMsgTask sends to
     * AdvertiseSearch.
     */
    private String           advertiseId;   // 3商务       4旅游

	private ServiceType serviceType;
	/**
	 * Volatile so the animation thread sees the false that onDestroy writes on the main thread.
	 */
	private volatile Boolean mybl = true; // viewpage的自动播放的标志

	/**
	 * The pager's page views, rebuilt in place by setAp and handed to each new MyAdapter.
	 */
	List<View> list = new ArrayList<View>();

	private XListView select_product;
	private ServiceProductAdapter sp;

	/**
	 * Rows of two products: every row has a first product, and only the last row may lack a second
	 * one. It is handed to sp, and each change is followed by notifyDataSetChanged.
	 */
	private List<ProductDouble> productDouble = new ArrayList<ProductDouble>();

	/**
	 * Display settings built in findViewById and used when instantiateItem loads banner images.
	 */
	DisplayImageOptions options;
	DisplayImageOptions options1;
	private LayoutInflater inflater;
	/**
	 * Created lazily by whichever list task runs first. Its cancel listener stays bound to the
	 * task instance that created it, and later tasks reuse this dialog as it is.
	 */
	LoadingView pDialog;

	/**
	 * Products per server page; also the threshold that decides whether more pages exist.
	 */
	private int pageSize = 10;
	/**
	 * One-based page number, reset by onRefresh and recomputed from the loaded count by
	 * onLoadMore.
	 */
	private int pageNum = 1;

    private ProductAll productAll;



	/**
	 * Created while the activity is constructed on the main thread, so both messages are handled
	 * on the UI thread. Message 3 comes from MyMsgTask once ads are stored; message 4 comes from
	 * MyThreadAnim every 5 s.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 3:
				urls.clear();
				for (int i = 0; i < thismylist.size(); i++) {
					// Each ad's source path is appended to a fixed host prefix.
					urls.add("http://www.adhost.example/" + thismylist.get(i).getAdvertisesrc());
				}
				// Pages and urls must be filled before the adapter is set, because instantiateItem
				// reads both by position. The dot count uses the same size, so dots and pages stay
				// aligned.
				setAp(thismylist.size());
				adapter = new MyAdapter(list);
				view_pager.setAdapter(adapter);// 设置填充器
				view_pager.setOnPageChangeListener(new MyListener()); // 设置页面切换监听
                initIndicator(thismylist.size());
				break;
			case 4:
				// viewpager数量必须大于0
				if (list.size() > 0) {
					// Advances one page and wraps to the start. With 3 pages, current 1 moves to
					// 2, and current 2 (not less than 2) moves to 0.
					if (list.size()-1>view_pager.getCurrentItem()) {
						int currentItem = view_pager.getCurrentItem() + 1;
						view_pager.setCurrentItem(currentItem);
					}else {
						view_pager.setCurrentItem(0);
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run before initView, because initView uses the views, serviceType and
		// productDouble that it sets up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bszflist);
		findViewById();
        initView();
	}
    @Override
    protected void findViewById() {
        // Requires the intent to carry a ProductAll whose result list has at least one product,
        // since get(0) is read to find the service type.
        options = new DisplayImageOptions.Builder() // 设置图片的显示配置
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片以RGB_565的色彩加载
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build(); // 构建完成
        productAll = (ProductAll)getIntent().getSerializableExtra("ProductAll");
        // The first product's service type stands for the whole list: it sets the title, the ad
        // category and the id used for later page requests.
        serviceType = productAll.getResult().get(0).getServiceType();
        if ((serviceType!=null) && "0".equals(serviceType.getBigtype())){
            advertiseId  = "3";
        } else if ((serviceType!=null) && "1".equals(serviceType.getBigtype())){
            advertiseId = "4";
        }
        btn_back = (ImageView) findViewById(R.id.btn_back);
        titletext = (TextView) findViewById(R.id.titletext);
        view_pager = (ViewPager) findViewById(R.id.view_pager);// 广告位
        limg = (RelativeLayout) findViewById(R.id.limg);
        select_product = (XListView)findViewById(R.id.select_product);// 产品列表
        ComUtil.setSHR3(this, view_pager, limg);
        indicator = findViewById(R.id.indicator);// 白点的父类容器
        inflater = LayoutInflater.from(this);
        // 开启定时更换页面
        new Thread(new MyThreadAnim()).start();

        // 每两个产品组成一行
        int size = productAll.getResult().size();
        ProductDouble pd = new ProductDouble();
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                pd.setOneProduct(productAll.getResult().get(i));
            }else if(i%2 == 0){
                pd = new ProductDouble();
                pd.setOneProduct(productAll.getResult().get(i));
            }else{
                pd.setTwoProduct(productAll.getResult().get(i));
                productDouble.add(pd);
            }
        }
        // True only for an odd count, which leaves a half-filled last row. For 5 products, 4%2 is
        // 0 and the row is added. For 0 products, -1%2 is -1 in Java, so no empty row is added.
        if((size-1)%2 == 0){
            productDouble.add(pd);
        }
    }
    @Override
    protected void initView() {
        // Sets up the title, the list adapter and the paging flag from the data prepared in
        // findViewById, then starts the ad fetch.
        btn_back.setOnClickListener(this);
        if (serviceType != null) {
            titletext.setText(serviceType.getServiceName());
        }else{
            titletext.setText("");
        }
        sp = new ServiceProductAdapter(BsZfListActivity.this,productDouble);
        select_product.setXListViewListener(this);
        select_product.setAdapter(sp);
        select_product.setPullRefreshEnable(true);
        // A first page shorter than pageSize means the server has nothing more; for example, 7
        // products turn load-more off.
        if (productAll.getResult().size() < pageSize) {
            select_product.setMore(false);
        }else{
            select_product.setMore(true);
        }
        new MyMsgTask().execute(advertiseId);// 获取广告信息
    }

	/**
	 * Stops both the refresh and load-more animations, whichever one was running. It runs after
	 * every list task and on the early returns when serviceType is null.
	 */
	private void onLoad() {
		select_product.stopRefresh();
		select_product.stopLoadMore();
		select_product.setRefreshTime("刚刚");
	}

	// 生成viewPager的每一页==========================================================
	public void setAp(int count) {
		// Clears in place so that a new MyAdapter built over this same list sees only the fresh
		// pages.
		list.clear();// 清空之前的页面
		for (int i = 0; i < count; i++) {
			item = inflater.inflate(R.layout.item, null);
			TextView text = (TextView) item.findViewById(R.id.text_view);
			text.setText("第 " + i + " 个 viewPager");
			list.add(item);
		}
	}

	// 初始化白点====初始化ViewPager中的指示图片======================================================
	private void initIndicator(int count) {
        indicator_imgs.clear();// 清空之前的白点和初始化
        ((ViewGroup) indicator).removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView imgView = new ImageView(this);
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
            ((ViewGroup) indicator).addView(indicator_imgs.get(i));// indicator为LinearLayout时
		}
	}

	// 设置广告位的尺寸，引用===========================================================================
	public void setSH(LinearLayout ll_x, int ratio) {
		// 获取屏幕信息
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = width / ratio;
		LinearLayout.LayoutParams params_linear = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		ll_x.setLayoutParams(params_linear);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes this screen.
		switch (v.getId()) {
		case R.id.btn_back:// 左上角回退
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * viewPager适配器==========================================================================
	 */
	private class MyAdapter extends PagerAdapter {
		private List<View> mList;
		private AsyncImageLoader asyncImageLoader;

		public MyAdapter(List<View> list) {
			this.mList = list;
			asyncImageLoader = new AsyncImageLoader();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the view but keeps it in mList, so instantiateItem can add the same view
			// back later.
			container.removeView(mList.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View cView = mList.get(position);
			image = (ImageView) cView.findViewById(R.id.image);
			// The page position is stored as the tag, so the shared click handler can find this
			// page's ad.
			image.setTag(position);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// The tag is a page index into thismylist. Only ads whose adclass is "2"
						// open WebViewActivity with their URL and name; other ads do nothing. Any
						// exception, such as a stale index after the ads were replaced, is printed
						// and ignored.
						int advertiseId = Integer.parseInt(view.getTag() + "");
						if ("2".equals(thismylist.get(advertiseId).getAdclass())) {
							Intent intent = new Intent(BsZfListActivity.this,
									WebViewActivity.class);
							intent.putExtra("url", thismylist.get(advertiseId)
									.getAdurl());
							intent.putExtra("advertiseName", thismylist
									.get(advertiseId).getAdvertisename());
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// Loads the banner through Universal Image Loader with the memory- and disk-cached
			// RGB_565 options.
			ImageLoader.getInstance().displayImage(urls.get(position), image,
					options);
			container.addView(mList.get(position));
			return mList.get(position);
		}
	}

	/**
	 * 这里的监听器用于监听 页面切换 完成的时候调用
	 */
	private class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
            for (int i = 0; i < indicator_imgs.size(); i++) {// 设置白点指示位置
                indicator_imgs.get(i).setBackgroundResource(R.drawable.bai);
            }
            indicator_imgs.get(position).setBackgroundResource(R.drawable.lan);
		}
	}

	/**
	 * 从服务器端获取广告位信息============================================================================
	 */
	class MyMsgTask extends AsyncTask<String, String, List<Advertise>> {
		@Override
		protected List<Advertise> doInBackground(String... str) {
			ServiceApi shopApi = new ServiceApi(BsZfListActivity.this);
			List<Advertise> mylist = shopApi
                .AdvertiseSearch(str[0]);
			return mylist;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(List<Advertise> mylist) {
			if (mylist!=null) {
				thismylist.clear();
                // Copies into the existing list rather than replacing it, so the click handler and
                // message 3 read the new ads through the same reference.
                thismylist.addAll(mylist);
                handler.sendEmptyMessage(3);
            }
		}
	}

	// viewPager动画线程，每5秒切换一次
	public class MyThreadAnim implements Runnable {
		@Override
		public void run() {
			while (mybl) {
				try {
					Thread.sleep(5000);
					Message message = new Message();
					message.what = 4;
					handler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

    @Override
    protected void onDestroy() {
        // The thread sees the false flag only after its current sleep ends.
        // removeCallbacksAndMessages drops any message 3 or 4 already queued.
        mybl = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (serviceType == null) {
            onLoad();
            return;
        }
        pageNum = 1;
        new apiBskyServiceProductList().execute(pageNum+"",pageSize+"",serviceType.getId());
    }

    @Override
    public void onLoadMore() {
        int size;
        if(productDouble.get(productDouble.size()-1).getTwoProduct() == null){
            size = productDouble.size()*2 - 1;
        }else{
            size = productDouble.size()*2;
        }
        if (serviceType == null) {
            onLoad();
            return;
        }
        // With 23 products, 23/10+1 asks for page 3 again, which was only partly loaded. The
        // load-more task trims those 3 and appends the full page. With 20 products it also asks
        // for page 3.
        pageNum = size/pageSize + 1;
        new apiBskyServiceProductListMore().execute(pageNum+"",pageSize+"",serviceType.getId());
    }
	/**
	 * Pull-to-refresh task: replaces the whole list with the first page.
	 */
	class apiBskyServiceProductList extends AsyncTask<String, String, List<Product>> {

		@Override
		protected List<Product> doInBackground(String... params) {
			ServiceApi shopApi = new ServiceApi(BsZfListActivity.this);
			List<Product> result = shopApi.apiBskyServiceProductList(params[0],params[1],params[2]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(BsZfListActivity.this, "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								apiBskyServiceProductList.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<Product> result) {
			// Success means the first item's id is not "-11", it carries a jsonBean, and its
			// errorcode is "00". A "-11" id with a non-"00" errorcode shows the server's message;
			// anything else, including null or empty, shows a generic failure toast. In every case
			// the dialog is dismissed and the list animations are stopped.
			if (result != null &&result.size()>0 && !"-11".equals(result.get(0).getId()+"")
					&& result.get(0).getJsonBean()!=null&& "00".equals(result.get(0).getJsonBean().getErrorcode())) {
				// Re-pairs products with the same even/odd scheme as findViewById, so the half-row
				// rule still holds.
				productDouble.clear();
                int size = result.size();
                ProductDouble pd = new ProductDouble();
                for (int i = 0; i < size; i++) {
                    if (i == 0) {
                        pd.setOneProduct(result.get(i));
                    }else if(i%2 == 0){
                        pd = new ProductDouble();
                        pd.setOneProduct(result.get(i));
                    }else{
                        pd.setTwoProduct(result.get(i));
                        productDouble.add(pd);
                    }
                }
                if((size-1)%2 == 0){
                    productDouble.add(pd);
                }
                sp.notifyDataSetChanged();
                if (result.size()<pageSize) {
                    select_product.setMore(false);
                }else{
                    select_product.setMore(true);
                }
			}else if (result != null &&result.size()>0 && "-11".equals(result.get(0).getId()+"")
					&& result.get(0).getJsonBean()!=null&& !"00".equals(result.get(0).getJsonBean().getErrorcode())) {
				String msg = result.get(0).getJsonBean().getMsg(BsZfListActivity.this);
				Toast.makeText(BsZfListActivity.this, msg, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(BsZfListActivity.this, "获取相关数据失败",
						Toast.LENGTH_SHORT).show();
			}
			pDialog.missDalog();
			onLoad();
		}
	}

	/**
	 * Load-more task: merges the fetched page into the products already shown.
	 */
	class apiBskyServiceProductListMore extends AsyncTask<String, String, List<Product>> {

		@Override
		protected List<Product> doInBackground(String... params) {
			ServiceApi shopApi = new ServiceApi(BsZfListActivity.this);
			List<Product> result = shopApi.apiBskyServiceProductList(params[0],params[1],params[2]);
			return result;
		}

		@Override
		protected void onPreExecute() {
			if (pDialog == null) {
				pDialog = new LoadingView(BsZfListActivity.this, "正在发送请求，请稍等 …",
						new LoadingView.OnCancelListener() {
							@Override
							public void onCancel() {
								apiBskyServiceProductListMore.this.cancel(true);
							}
						});
			}
			pDialog.showDalog();
		}

		@Override
		protected void onPostExecute(List<Product> result) {
			if (result != null &&result.size()>0 && !"-11".equals(result.get(0).getId()+"")
					&& result.get(0).getJsonBean()!=null&& "00".equals(result.get(0).getJsonBean().getErrorcode())) {
				/*上拉加载特有的逻辑：
                * result就是下一页的数据
                * productDouble是已有的数据产生的效果
                * 由于页码是根据list.size()/pageSize + 1计算的
                * 所以先去掉不满一页的数据，再拼接新的一页
                * */
                List<Product> ppresult = new ArrayList<Product>();
                int i;
                for (i = 0; i < productDouble.size(); i++) {
                    ppresult.add(productDouble.get(i).getOneProduct());
                    if (productDouble.get(i).getTwoProduct() != null) {
                        ppresult.add(productDouble.get(i).getTwoProduct());
                    }
                }
                // y counts the products on the partial last page. With 23 products, y is 3, and
                // indexes 22, 21 and 20 are removed, leaving 20 before the fetched page is
                // appended. When y is 0, nothing is removed.
                int y = ppresult.size()%pageSize;
                int size = ppresult.size();
                for (i = size-1; i > size-y-1; i--) {
                    ppresult.remove(i);
                }

                ppresult.addAll(result);
                productDouble.clear();
                size = ppresult.size();
                ProductDouble pd = new ProductDouble();
                for (i = 0; i < size; i++) {
                    if (i == 0) {
                        pd.setOneProduct(ppresult.get(i));
                    } else if (i % 2 == 0) {
                        pd = new ProductDouble();
                        pd.setOneProduct(ppresult.get(i));
                    } else {
                        pd.setTwoProduct(ppresult.get(i));
                        productDouble.add(pd);
                    }
                }
                if ((size - 1) % 2 == 0) {
                    productDouble.add(pd);
                }
                // A total that is not a multiple of 10 (the literal matches pageSize) means the
                // last page was short, so load-more is turned off. A multiple of 10 leaves the
                // flag unchanged.
                if (ppresult.size() % 10 != 0) {
                    select_product.setMore(false);
                }
                sp.notifyDataSetChanged();
			}else if (result != null &&result.size()>0 && "-11".equals(result.get(0).getId()+"")
					&& result.get(0).getJsonBean()!=null&& !"00".equals(result.get(0).getJsonBean().getErrorcode())) {
				String msg = result.get(0).getJsonBean().getMsg(BsZfListActivity.this);
				Toast.makeText(BsZfListActivity.this, msg, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(BsZfListActivity.this, "获取相关数据失败",
						Toast.LENGTH_SHORT).show();
			}
			pDialog.missDalog();
			onLoad();
		}
	}

	// 线程异步加载图片类==========================================================
	static class AsyncImageLoader {
		HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

		public AsyncImageLoader() {
		}

		// 参数imageUrl为图片的URL地址，参数imageCallback为加载完成后的回调
		public Drawable loadDrawable(final String imageUrl,
				final ImageCallback imageCallback) {
			// 此方法目的：加载完毕图片后将此图片与URL地址绑定在一起放在缓存中，以备后用，
			// 此处缓存的是此图片的软引用，主要是为了防止内存过度占用，能被GC回收掉
			// 首先判断缓存中是否有需要加载URL地址，如果有在判断是否被回收，如果没有被回收 返回此Drawable
			if (imageCache.containsKey(imageUrl)) {
				SoftReference<Drawable> softReference = imageCache
						.get(imageUrl);
				Drawable drawable = softReference.get();
				if (drawable != null) {
					imageCallback.imageLoaded(drawable, imageUrl);
					return drawable;
				}
			}
			// 如此方法返回null，说明内存中没有找到，可能被回收；返回null，然后启动线程异步加载,加载成功后将此图片的软引用放在缓存中，
			// 此线程采用Handler+Message形式来
			// 通知主UI线程图片加载完毕，利用Handler+Message形式来调用ImageCallback的imageLoaded来处理此
			// UI线程的图片
			final Handler handler = new Handler() {
				public void handleMessage(Message message) {
					imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
				}
			};
			new Thread() {
				public void run() {
					Drawable drawable = loadImageFromUrl(imageUrl);
					// A failed download is cached as a soft reference to null. Its get() returns
					// null, so the next call for that URL downloads again.
					imageCache.put(imageUrl, new SoftReference<Drawable>(
							drawable));
					Message message = handler.obtainMessage(0, drawable);
					handler.sendMessage(message);
				}
			}.start();
			return null;
		}

		/**
		 * Uses a 15000 ms connection timeout and decodes the body only for HTTP 200. Any other
		 * status, and any protocol or IO exception, returns null.
		 */
		public Drawable loadImageFromUrl(String url) {
			Drawable d = null;
			InputStream i = null;
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.connection.timeout",
					15000);
			HttpGet httpGet = new HttpGet(url);
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					HttpEntity httpEntity = httpResponse.getEntity();
					i = httpEntity.getContent();
					d = Drawable.createFromStream(i, "src");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return d;
		}

		// 回调接口=========================================
		public interface ImageCallback {
			/**
			 * Receives the drawable (null if the download failed) together with the URL it was
			 * requested for.
			 */
			public void imageLoaded(Drawable imageDrawable, String imageUrl);
		}

		/**
		 * Drops every cached soft reference, so later calls to loadDrawable download again.
		 */
		public void clearCache() {
			if (imageCache.size() > 0) {
				imageCache.clear();
			}
		}
	}
}
