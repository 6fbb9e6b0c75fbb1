/*
 * Binds a list where each row shows up to two products side by side, taking each ProductDouble
 * from the ArrayAdapter's data. getView inflates the two-cell row only when there is no view to
 * recycle and caches the child views in a ViewHolder tag. On that first inflation it also sizes
 * both pictures to a square from getWidth. It then fills each cell from one of the pair's two
 * products and loads the pictures through the shared ImageLoader with the options built in the
 * constructor. Tapping a cell opens BsZfMsgActivity with that cell's product as an extra, and the
 * context must be an Activity because both getWidth and the click handlers cast it.
 */
package com.renroto.yonhu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroto.yonhu.bean.Product;
import com.renroto.yonhu.bean.ProductDouble;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.BsZfMsgActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 服务商品列表
 * 
 */
public class ServiceProductAdapter extends ArrayAdapter<ProductDouble> {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater mLayoutInflater;
	/**
	 * Kept for the Activity casts in getWidth and in the click listeners, so the adapter must be
	 * built with an Activity context or those casts throw ClassCastException.
	 */
	private Context mcontext;

	DisplayImageOptions options;

	public ServiceProductAdapter(Context context, List<ProductDouble> data) {
		super(context, 0, data);
		this.mcontext = context;
		mLayoutInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Options shared by every image load in this adapter: memory and disk caching, EXIF
		// orientation handling, RGB_565 decoding (2 bytes per pixel instead of 4 for ARGB_8888),
		// and logo_leo shown for an empty URI, for a failed load and while loading.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中 // 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型//
				.showImageForEmptyUri(R.drawable.logo_leo)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.logo_leo) // 设置图片加载/解码过程中错误时候显示的图片
				.showStubImage(R.drawable.logo_leo)
				.build();// 构建完成

	}

	/**
	 * Returns 145/400 of the default display width in pixels, used as the side of each square
	 * picture; a 1080-pixel-wide screen gives 1080 * 145 / 400 = 391, with integer division
	 * dropping the .5.
	 */
	public int getWidth() {
		WindowManager wm = (WindowManager) ((Activity) mcontext)
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		 return width * 145 /400;
	}

	/**
	 * Holds the views of both cells in a row: fields without a suffix belong to the first product
	 * and fields ending in 1 belong to the second.
	 */
	class ViewHolder {
		TextView name, name1;
		TextView totalPrice, totalPrice1;
		TextView salesCount, salesCount1;
		ImageView smallPicture, smallPicture1;
		LinearLayout pro, pro1;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a freshly inflated row looks up its views and sets the picture sizes; a recycled
		// row already carries its holder in its tag, and the sizes set earlier stay in place.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.serviceproduct_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.totalPrice = (TextView) convertView.findViewById(R.id.totalPrice);
			viewHolder.salesCount = (TextView) convertView.findViewById(R.id.salesCount);
			viewHolder.smallPicture = (ImageView) convertView.findViewById(R.id.smallPicture);

			viewHolder.name1 = (TextView) convertView.findViewById(R.id.name1);
			viewHolder.totalPrice1 = (TextView) convertView.findViewById(R.id.totalPrice1);
			viewHolder.smallPicture1 = (ImageView) convertView.findViewById(R.id.smallPicture1);
			viewHolder.salesCount1 = (TextView) convertView.findViewById(R.id.salesCount1);
			viewHolder.pro = (LinearLayout) convertView.findViewById(R.id.pro);
			viewHolder.pro1 = (LinearLayout) convertView.findViewById(R.id.pro1);
			LinearLayout.LayoutParams la = null;
			// Both pictures share one LayoutParams whose width and height both come from getWidth,
			// which makes them square; each call to getWidth reads the display again.
			la = new LinearLayout.LayoutParams(getWidth(),getWidth());
			viewHolder.smallPicture.setLayoutParams(la);
			viewHolder.smallPicture1.setLayoutParams(la);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ProductDouble ddbean = (ProductDouble) getItem(position);

		try {
			final Product oneProduct = ddbean.getOneProduct();
			final Product twoProduct = ddbean.getTwoProduct();
			// A pair may hold only one product, and the missing cell is made INVISIBLE rather than
			// GONE, so it keeps its space and the row stays two columns wide.
			if(oneProduct != null){
				viewHolder.name.setText(oneProduct.getName());
				viewHolder.totalPrice.setText("￥" +oneProduct.getTotalPrice());
				// The product's picture path is appended to a fixed host prefix, so a null path
				// becomes the text null inside the URI.
				asyncloadImage(viewHolder.smallPicture,"http://www.app-host.example/" + oneProduct.getSmallPicture());
				viewHolder.salesCount.setText("已售"+oneProduct.getSalesCount());
				viewHolder.pro.setVisibility(View.VISIBLE);
			}else{
				viewHolder.pro.setVisibility(View.INVISIBLE);
			}
			if(twoProduct != null){
				viewHolder.name1.setText(twoProduct.getName());
				viewHolder.totalPrice1.setText("￥" +twoProduct.getTotalPrice());
				viewHolder.salesCount1.setText("已售"+twoProduct.getSalesCount());
				asyncloadImage(viewHolder.smallPicture1,"http://www.app-host.example/" + twoProduct.getSmallPicture());
				viewHolder.pro1.setVisibility(View.VISIBLE);
			}else{
				viewHolder.pro1.setVisibility(View.INVISIBLE);
			}

			// Listeners are replaced on every bind, so a recycled row always opens the product it
			// currently shows rather than the one from its previous position.
			viewHolder.pro.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The product is passed as a Serializable under the key product in the extras
					// bundle.
					Intent intent = new Intent(mcontext,BsZfMsgActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("product", oneProduct);
					intent.putExtras(bd);
					((Activity)mcontext).startActivity(intent);
				}
			});

			viewHolder.pro1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mcontext,BsZfMsgActivity.class);
					Bundle bd = new Bundle();
					bd.putSerializable("product", twoProduct);
					intent.putExtras(bd);
					((Activity)mcontext).startActivity(intent);
				}
			});

		} catch (Exception e) {
		}

		return convertView;
	}

	/**
	 * Starts an asynchronous load into the view with this adapter's options; ImageLoader drops any
	 * earlier pending load for the same view, so a recycled row does not end up showing the
	 * previous item's picture.
	 */
	private void asyncloadImage(ImageView imageView, String uri) {
		ImageLoader.getInstance()
				.displayImage(uri, imageView, options);

	}
}
