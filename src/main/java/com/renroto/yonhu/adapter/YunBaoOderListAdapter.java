/*
 * Binds order beans to rows showing price, product name, order number, a status label and a round
 * logo. The logo loads asynchronously through the shared image loader singleton, using the options
 * built in the constructor. The department, hospital and consultation-type views are hidden on
 * every row. Binding runs in a try block whose catch does nothing. An exception therefore stops
 * the row's remaining steps and leaves those views with whatever a recycled row last set.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroto.yonhu.bean.YunBaoOderListBean;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云宝订单列表适配器
 * 
 */
public class YunBaoOderListAdapter extends ArrayAdapter<YunBaoOderListBean> {
	private LayoutInflater mLayoutInflater;
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public YunBaoOderListAdapter(Context context, List<YunBaoOderListBean> arrayList) {
		super(context, 0, arrayList);

		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel. The
		// yy_tx drawable shows while loading, when the URL is empty and when loading fails.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.yy_tx)
				.showImageOnFail(R.drawable.yy_tx)
				.showStubImage(R.drawable.yy_tx).build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.yunbaolist, null);
			viewHolder.pono =(TextView) convertView.findViewById(R.id.pono);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.postate = (TextView) convertView.findViewById(R.id.postate);
			viewHolder.departmentname = (TextView) convertView.findViewById(R.id.departmentname);
			viewHolder.veid_money = (TextView) convertView.findViewById(R.id.veid_money);

			viewHolder.hospitalname = (TextView) convertView.findViewById(R.id.hospitalname);
			viewHolder.consult_image = (XCRoundImageView) convertView.findViewById(R.id.consult_image);
			viewHolder.interrogationtype = (TextView) convertView.findViewById(R.id.interrogationtype);

			viewHolder.interrogationtype_img = (ImageView) convertView.findViewById(R.id.interrogationtype_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final YunBaoOderListBean yunbaolist = getItem(position);

		try {
			// The price is concatenated after the yuan sign, so a price of 12.5 shows as ￥12.5.
			viewHolder.veid_money.setText("￥"+yunbaolist.getPrice());
			viewHolder.name.setText(yunbaolist.getProductName());
			// These views are hidden on every bind, so no row shows them, recycled or not.
			viewHolder.interrogationtype_img.setVisibility(View.GONE);

			viewHolder.departmentname.setVisibility(View.GONE);
			viewHolder.hospitalname.setVisibility(View.GONE);
			viewHolder.interrogationtype.setVisibility(View.GONE);

			asyncloadImage(viewHolder.consult_image, yunbaolist.getLogo());
			viewHolder.pono.setText(yunbaolist.getPono());
			// State is compared as text, so "0" matches both an int 0 and an Integer 0. A null
			// state becomes "null" and matches no listed code, so the status text is cleared.
			if("0".equals(yunbaolist.getState()+"")){
				viewHolder.postate.setText("待支付");
			}else if("1".equals(yunbaolist.getState()+"")){
				viewHolder.postate.setText("已支付");
			}else if("0".equals(yunbaolist.getState()+"")){
				viewHolder.postate.setText("未支付");
			}else if("1".equals(yunbaolist.getState()+"")){
				viewHolder.postate.setText("已支付");
			}else if("8".equals(yunbaolist.getState()+"")){
				viewHolder.postate.setText("过期");
			}else if("9".equals(yunbaolist.getState()+"")){
				viewHolder.postate.setText("已取消");
			}else if("10".equals(yunbaolist.getState()+"")){
				viewHolder.postate.setText("失败");
			}else if("11".equals(yunbaolist.getState()+"")){
				viewHolder.postate.setText("原路退款成功");
			}else if("100".equals(yunbaolist.getState()+"")){
				viewHolder.postate.setText("订单已完成");
			}else{
				viewHolder.postate.setText("");
			}
		} catch (Exception e) {

		}

		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView postate;
		TextView pono;
		TextView departmentname;
		TextView veid_money;
		XCRoundImageView consult_image;

		TextView hospitalname;
		ImageView interrogationtype_img;
		TextView interrogationtype;
	}

	/**
	 * 网络获取圆形图片
	 * 
	 * @param imageView
	 * @param url
	 */
	private void asyncloadImage(ImageView imageView, String url) {
		// getInstance returns the same singleton held in the imageLoader field. The call returns
		// at once, and the image is set when loading ends.
		com.nostra13.universalimageloader.core.ImageLoader
				.getInstance().displayImage(url, imageView, options);

	}


	/**
	 * Clears the singleton loader's memory cache, which every other user of the loader shares, not
	 * just this adapter.
	 */
	public void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * Clears the shared disk cache as well, so later displays must load from the source again.
	 */
	public void clearDiscCache() {
		ImageLoader.getInstance().clearDiscCache();
	}
}
