/*
 * Shows each followed doctor from a list of UserAttention items as a row of the item_find layout:
 * name, job, hospital, department, follower count, online status, consultation badges and a round
 * avatar loaded through the shared ImageLoader singleton. The constructor builds the image options
 * and works out one square avatar size from the screen width, and getView applies that size to
 * every row. Rows are recycled through a ViewHolder kept as the view's tag. The two cache-clearing
 * methods act on the singleton loader, so they also clear images cached for any other code that
 * uses it.
 */
package com.renroto.yonhu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renroto.yonhu.bean.Doctor;
import com.renroto.yonhu.bean.UserAttention;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAttentionAdapter extends ArrayAdapter<UserAttention> {
	private LayoutInflater mLayoutInflater;
	public static Map<String, Bitmap> gridviewBitmapCaches=new HashMap<String, Bitmap>();
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Decides whether the online label is shown: only the value 1 makes it visible, and the field
	 * starts at 0.
	 */
	private int onlineFlag=0;
	public UserAttentionAdapter(Context context, List<UserAttention> arrayList) {
		super(context, 0, arrayList);
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.yy_tx)
				.showImageOnFail(R.drawable.yy_tx)
				.showStubImage(R.drawable.yy_tx)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The avatar side is one fifth of the screen width minus 37 pixels; on a 1080-pixel-wide
		// screen that is 216 - 37 = 179. getWidth casts the context to Activity, so building this
		// adapter with any other kind of Context throws ClassCastException.
		imageSize=getWidth(context)-37;
	}

	/**
	 * Declared after the constructor, but field initializers run before the constructor body, so
	 * this 0 does not overwrite the size set there.
	 */
	int imageSize=0;
	public int getWidth(Context context){
        WindowManager wm = (WindowManager) ((Activity) context).getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Integer division drops the remainder, so a 1082-pixel display also gives 216.
        return width/5;
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_find, null);
			viewHolder.item_name = (TextView) convertView
					.findViewById(R.id.item_name);
			viewHolder.job = (TextView) convertView.findViewById(R.id.job);
			viewHolder.specialty = (TextView) convertView.findViewById(R.id.specialty);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.department = (TextView) convertView
					.findViewById(R.id.department);
			viewHolder.item_imageview = (XCRoundImageView) convertView
					.findViewById(R.id.item_imageview);
			viewHolder.attentionNum = (TextView) convertView
					.findViewById(R.id.attentionNum);
			viewHolder.keshi = (TextView) convertView.findViewById(R.id.keshi);
			viewHolder.gh_i = (ImageView) convertView.findViewById(R.id.gh_i);
			viewHolder.wz_i = (ImageView) convertView.findViewById(R.id.wz_i);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
			viewHolder.pic = (TextView) convertView.findViewById(R.id.pic);
			viewHolder.video = (TextView) convertView.findViewById(R.id.video);
			viewHolder.zx = (TextView) convertView.findViewById(R.id.zx);
			viewHolder.isonline = (TextView) convertView.findViewById(R.id.isonline);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserAttention bean = getItem(position);
		Doctor ddbean=bean.getDoctor();
		// Any exception while binding is discarded. Views set before the failure show the new
		// item, and the rest keep whatever the recycled row last showed; the avatar sizing after
		// the catch still runs.
		try {
			viewHolder.item_name.setText(ddbean.getName());
			viewHolder.job.setText(ddbean.getJob());
			if(ddbean.getIsonlineView()==1){
				viewHolder.isonline.setText("在线");
			}else{
				viewHolder.isonline.setText("离线");
			}
			if(onlineFlag==1){
				viewHolder.isonline.setVisibility(View.VISIBLE);
			}else{
				viewHolder.isonline.setVisibility(View.GONE);
			}
			// String.valueOf turns a null specialty into "null", so both null and the literal text
			// "null" are replaced by an empty string. This writes back into the item itself, so
			// later binds see "".
			if("null".equals(new StringBuilder(String.valueOf(ddbean.getSpecialty())).toString())){
				ddbean.setSpecialty("");
			}
			viewHolder.specialty.setText("擅长:"+ddbean.getSpecialty());
			if (ddbean.getDepartment()!=null&&ddbean.getDepartment().getHospital()!=null) {
				viewHolder.department.setText(ddbean.getDepartment()
						.getHospital().getName());
				
			}else{
				viewHolder.department.setText("未知医院:");
			}
			if (ddbean.getDepartment()!=null) {
				viewHolder.keshi.setText(ddbean.getDepartment().getName());
				
			}else{
				viewHolder.keshi.setText("未知科室");
			}
			// Unlike the department view, this has no else branch, so when the hospital is missing
			// a recycled row keeps the previous item's text here.
			if (ddbean.getDepartment()!=null&&ddbean.getDepartment().getHospital()!=null) {
				viewHolder.name.setText(ddbean.getDepartment()
						.getHospital().getName());
				
			}
			viewHolder.job.setText(ddbean.getJob());
			viewHolder.attentionNum.setText(ddbean.getAttentionnum()+"人 已关注");
			//是否可以网络问诊
			if (ddbean.getChartartconsult()==1||ddbean.getTelconsult()==1||ddbean.getVideoconsult()==1 ) {
				// The online-consult icon is active only when at least one of the three consult
				// flags is 1 and the net source mark is non-zero; telconsult 1 with a mark of 0
				// still gets the inactive icon.
				if (ddbean.getNetSourceMark() != 0) {
					viewHolder.wz_i.setImageResource(R.drawable.wenzhen_s);
				} else {
					viewHolder.wz_i.setImageResource(R.drawable.wenzhen_s_n);
				}
			}else{
				viewHolder.wz_i.setImageResource(R.drawable.wenzhen_s_n);
			}
			
			// Mark is compared as the string "1" with the literal first, so a null mark simply
			// selects the inactive icon.
			if("1".equals(ddbean.getMark())){
				viewHolder.gh_i.setImageResource(R.drawable.guahao);
			}else{
				viewHolder.gh_i.setImageResource(R.drawable.guahao_n);
			}
			//是否支持图片咨询
			if(ddbean.getChartartconsult()!=1){
				viewHolder.pic.setBackgroundResource(R.drawable.gh_wx);
			}else{
				viewHolder.pic.setBackgroundResource(R.drawable.gh_w);
			}
			
			//是否支持电话咨询
			if(ddbean.getTelconsult()!=1){
				viewHolder.phone.setBackgroundResource(R.drawable.gh_wx);
			}else{
				viewHolder.phone.setBackgroundResource(R.drawable.gh_w);
			}
			
			//是否支持视频咨询
			if(ddbean.getVideoconsult()!=1){
				viewHolder.video.setBackgroundResource(R.drawable.gh_wx);
			}else{
				viewHolder.video.setBackgroundResource(R.drawable.gh_w);
			}
			//是否支持免费文字咨询
			if(ddbean.getFreeconsult()!=1){
				viewHolder.zx.setBackgroundResource(R.drawable.gh_wx);
			}else{
				viewHolder.zx.setBackgroundResource(R.drawable.gh_w);
			}
			// A null photo URL is concatenated as the text "null", so the loader still gets a
			// non-empty URI and shows the yy_tx fail image if that request fails.
			asyncloadImage(viewHolder.item_imageview, "http://www.health-site.example/" + ddbean.getPhotourl());
		} catch (Exception e) {
		}
		// This runs outside the try, so every returned row gets the imageSize square avatar even
		// when binding threw.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				imageSize,
				imageSize);
		viewHolder.item_imageview.setLayoutParams(params);
		return convertView;
	}

	/**
	 * Holds the looked-up child views so a recycled row skips the findViewById calls.
	 */
	class ViewHolder {
		TextView item_name;
		TextView job;
		TextView specialty;
		TextView name;
		TextView department;
		TextView keshi;
		TextView attentionNum;
		XCRoundImageView item_imageview;
		ImageView gh_i;
		ImageView wz_i;
		TextView phone;
		TextView pic;
		TextView video;
		TextView zx;
		TextView isonline;
		ImageView zx_i;
	}

	/**
	 * The load runs asynchronously with the constructor's options: memory and disk caching,
	 * RGB_565 decoding at two bytes per pixel, and yy_tx while loading, for an empty URI or on
	 * failure.
	 */
	private void asyncloadImage(ImageView imageView, String uri) {
		this.imageLoader.displayImage(uri, imageView, options);
	}
	/**
	 * 清除内存缓存
	 */
	public void clearMemoryCache() {
		imageLoader.clearMemoryCache();
	}
	/**
	 * 清除文件缓存
	 */
	public void clearDiscCache() {
		imageLoader.clearDiscCache();
	}
}
