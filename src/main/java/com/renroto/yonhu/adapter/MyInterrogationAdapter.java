/*
 * Binds a list of UserInterrogation records to list rows. A row layout is inflated once, and its
 * child views are kept in a ViewHolder stored as the view's tag, so recycled rows skip the
 * lookups. For each row, getView reads the item's product order, consultation type, price and
 * doctor, and turns the numeric codes into Chinese labels. It hides the pay-time row for
 * cancelled, unpaid or free orders. Doctor photos go through the shared ImageLoader singleton with
 * the display options built in the constructor, and the two clear methods empty that loader's
 * caches.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroto.yonhu.bean.UserInterrogation;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInterrogationAdapter extends ArrayAdapter<UserInterrogation> {
	private LayoutInflater mLayoutInflater;
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public MyInterrogationAdapter(Context context, List<UserInterrogation> list) {
		super(context, 0, list);
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Images are cached in memory and on disc and decoded as RGB_565, which uses two bytes per
		// pixel. The same avatar drawable is shown while loading, for an empty URI and when
		// loading fails.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.yy_tx)
				.showImageOnFail(R.drawable.yy_tx)
				.showStubImage(R.drawable.yy_tx).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views looked up once; otherwise the holder saved in the tag is reused.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_myinterrogation, null);
			holder.pono = (TextView) convertView.findViewById(R.id.pono);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.postate = (TextView) convertView.findViewById(R.id.postate);
			holder.departmentname = (TextView) convertView
					.findViewById(R.id.departmentname);
			holder.veid_money = (TextView) convertView
					.findViewById(R.id.veid_money);
			holder.hospitalname = (TextView) convertView
					.findViewById(R.id.hospitalname);
			holder.oder_create_time_t = (TextView) convertView
					.findViewById(R.id.oder_create_time_t);
			holder.oder_pay_time_t = (TextView) convertView
					.findViewById(R.id.oder_pay_time_t);
			holder.pay_time_l = (LinearLayout) convertView
					.findViewById(R.id.pay_time_l);
			holder.consult_image = (XCRoundImageView) convertView.findViewById(R.id.consult_image);
			holder.interrogationtype = (TextView) convertView.findViewById(R.id.interrogationtype);
			holder.interrogationtype_img = (ImageView) convertView.findViewById(R.id.interrogationtype_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserInterrogation ddbean = getItem(position);
		// Reset to visible first because a recycled row may still have the pay-time row hidden
		// from the item it showed before; the branches below hide it again where needed.
		holder.pay_time_l.setVisibility(View.VISIBLE);
		// Any exception thrown while binding ends the binding at that point; the catch is empty,
		// so the row is still returned with whatever was set before it.
		try {
			if(ddbean.getProductOrder()!=null){
				if(ddbean.getProductOrder().getPocreatetime()!=null){
					holder.oder_create_time_t.setText(ddbean.getProductOrder().getPocreatetime());
				}
				if(ddbean.getProductOrder().getPopaytime()!=null)
				{
					holder.oder_pay_time_t.setText(ddbean
							.getProductOrder().getPopaytime());
				}
				
		 	holder.pono.setText(ddbean.getProductOrder().getPono());
			// Codes are compared as strings by appending "", so this works whether the getter
			// returns a number or a string, and a null code becomes "null" and matches no branch.
			// Order codes 8, 9, 10 and 11 are checked first and win over every case below,
			// labelling the row cancelled with no pay time.
			if("8".equals(ddbean.getProductOrder().getPostate()+"") || "9".equals(ddbean.getProductOrder().getPostate()+"") || "10".equals(ddbean.getProductOrder().getPostate()+"")||"11".equals(ddbean.getProductOrder().getPostate()+"")){
				holder.pay_time_l.setVisibility(View.GONE);
				holder.postate.setText("已取消");
			}else{
				// Only reached when the order code is not 8 to 11; a record state of 8 or 13 also
				// counts as cancelled.
				if("8".equals(ddbean.getState()+"") || "13".equals(ddbean.getState()+"")){
					holder.pay_time_l.setVisibility(View.GONE);
					holder.postate.setText("已取消");
				}else{
					// An order code of 1 or a record state of 9 means the consultation is over;
					// the review flag then picks "completed" when it is 1 and "awaiting review"
					// for any other value.
					if("1".equals(ddbean.getProductOrder().getPostate()+"")||"9".equals(ddbean.getState()+"")){
						if("1".equals(ddbean.getProductOrder().getReviewstat()+"")){
							holder.postate.setText("完成");
						}else{
							holder.postate.setText("待评价");
						}
						
					}else{
						// The remaining order codes each map to their own label, and code 0
						// (awaiting payment) also hides the pay time. A code outside the listed
						// values leaves the status text as the recycled row had it.
						if("0".equals(ddbean.getProductOrder().getPostate()+"")){
							holder.postate.setText("待支付");
							holder.pay_time_l.setVisibility(View.GONE);
						}else if("1".equals(ddbean.getProductOrder().getPostate()+"")){
							holder.postate.setText("已支付");
						}else if("0".equals(ddbean.getProductOrder().getPostate()+"")){
							holder.postate.setText("未支付");
							holder.pay_time_l.setVisibility(View.GONE);
						}else if("1".equals(ddbean.getProductOrder().getPostate()+"")){
							holder.postate.setText("已支付");
						}else if("8".equals(ddbean.getProductOrder().getPostate()+"")){
							holder.postate.setText("过期");
							holder.pay_time_l.setVisibility(View.GONE);
						}else if("9".equals(ddbean.getProductOrder().getPostate()+"")){
							holder.postate.setText("已取消");
							holder.pay_time_l.setVisibility(View.GONE);
						}else if("10".equals(ddbean.getProductOrder().getPostate()+"")){
							holder.postate.setText("失败");
							holder.pay_time_l.setVisibility(View.GONE);
						}else if("11".equals(ddbean.getProductOrder().getPostate()+"")){
							holder.postate.setText("原路退款成功");
						}else if("100".equals(ddbean.getProductOrder().getPostate()+"")){
							holder.postate.setText("订单已完成");
						}
					}
				}
			}
			}
		 	
			// Types 1, 2 and 3 choose the text-and-image, voice and video labels and icons; any
			// other value leaves both views unchanged.
			if("1".equals(ddbean.getInterrogationtype()+"")){
				holder.interrogationtype.setText("图文问诊");
				holder.interrogationtype_img.setImageResource(R.drawable.tuwen);
			}else if("2".equals(ddbean.getInterrogationtype()+"")){
				holder.interrogationtype.setText("语音问诊");
				holder.interrogationtype_img.setImageResource(R.drawable.dianhua);
			}else if("3".equals(ddbean.getInterrogationtype()+"")){
				holder.interrogationtype.setText("视频问诊");
				holder.interrogationtype_img.setImageResource(R.drawable.shipin);
			}
			
			// A zero price hides the pay time whatever the status branch chose. The price is then
			// shown with two decimals, so 12.5 becomes ￥12.50.
			if(ddbean.getCurrentprice().floatValue() == 0.0F){
				holder.pay_time_l.setVisibility(View.GONE);
			}
			holder.veid_money.setText("￥"+String.format("%.2f", ddbean.getCurrentprice()));
			if(ddbean.getDoctor()!=null){
				String name = ddbean.getDoctor().getName();
				// A name longer than three characters is cut to its first two characters plus
				// "..", so a four-character name shows two characters and ".."; names of three or
				// fewer characters are shown whole.
				if(name.length()>3){
					name = name.substring(0, 2)+"..";
				}
				holder.name.setText(name);
				if(ddbean.getDoctor().getDepartment()!=null){
					holder.departmentname.setText(ddbean.getDoctor().getDepartment().getName());
					if(ddbean.getDoctor().getDepartment().getHospital()!=null){
						holder.hospitalname.setText(ddbean.getDoctor().getDepartment().getHospital().getName());
					}
				}
				
				// The photo URL is a fixed host prefix followed by the doctor's photourl path.
				asyncloadImage(holder.consult_image,"http://www.clinic-portal.example/"+ddbean.getDoctor().getPhotourl());
			}
			}catch(Exception e){
		}
		return convertView;
	}

	/**
	 * 异步加载图片
	 */
	private void asyncloadImage(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}

	/**
	 * Holds the row's child views so getView looks them up only once per inflated layout.
	 */
	class ViewHolder {
		TextView pono;
		TextView name;
		TextView postate;
		TextView departmentname;
		TextView hospitalname;
		TextView veid_money;
		TextView oder_create_time_t;
		TextView oder_pay_time_t;
		LinearLayout pay_time_l;
		XCRoundImageView consult_image;
		TextView interrogationtype;
		ImageView interrogationtype_img;
	}

	/**
	 * Acts on the ImageLoader singleton, so it empties the memory cache for every image loaded
	 * through it, not only this adapter's images.
	 */
	public void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * Like clearMemoryCache, this clears the singleton's disc cache for all of its users.
	 */
	public void clearDiscCache() {
		ImageLoader.getInstance().clearDiscCache();
	}
}
