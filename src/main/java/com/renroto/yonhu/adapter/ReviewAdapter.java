/*
 * Renders review rows, reusing each inflated row through a ViewHolder stored as the view's tag.
 * Every row shows the review time and content. Named reviews show the reviewer's name and load
 * their avatar from a fixed base URL joined with the review's user path; anonymous reviews show
 * asterisks and the default avatar. The rating bar shows the satisfaction string, rounded to one
 * decimal when bl is true, and is disabled so it only displays the value.
 */
package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renroto.yonhu.bean.Review;
import com.renroto.yonhu.util.Dao;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价适配器
 */
public class ReviewAdapter extends ArrayAdapter<Review> {
	
private LayoutInflater mLayoutInflater;
private String userId;
private boolean bl=false;

public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();

//显示图片用到的配置
DisplayImageOptions options;
protected ImageLoader imageLoader = ImageLoader.getInstance();

/**
 * The same default drawable is shown for an empty URI, a failed load and while loading, so a row
 * never shows a blank avatar; RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. Here bl
 * keeps its default of false.
 */
public ReviewAdapter(Context context, List<Review> list)
{
	super(context,0,list);
	mLayoutInflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 创建视图容器并设置上下文  
	options = new DisplayImageOptions.Builder()  
	.cacheInMemory(true)  
	.cacheOnDisc(true)  
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageForEmptyUri(R.drawable.tx)  
	.showImageOnFail(R.drawable.tx)  
	.showStubImage(R.drawable.tx)  
	.build();
	 userId = Dao.getInstance("user").getData(context, "userId");
}

/**
 * Same setup as the other constructor, except that bl chooses how the rating is turned into stars
 * in getView.
 */
public ReviewAdapter(Context context, List<Review> list,boolean bl)
{
	super(context,0,list);
	mLayoutInflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 创建视图容器并设置上下文  
	options = new DisplayImageOptions.Builder()  
	.cacheInMemory(true)  
	.cacheOnDisc(true)  
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageForEmptyUri(R.drawable.tx)  
	.showImageOnFail(R.drawable.tx)  
	.showStubImage(R.drawable.tx)  
	.build();
	this.bl=bl;
	userId = Dao.getInstance("user").getData(context, "userId");
}
@Override  
public View getView(int position, View convertView, ViewGroup parent) {  
    ViewHolder viewHolder; 
    // A null convertView means no recycled row is available, so one is inflated and its child
    // views are looked up once and kept in the holder.
    if (convertView == null) {  
        viewHolder = new ViewHolder();  
		convertView = mLayoutInflater.inflate(R.layout.item_pj,null);
		viewHolder.reviewTime= (TextView) convertView.findViewById(R.id.reviewTime);
		viewHolder.patientName = (TextView) convertView.findViewById(R.id.patientName);
		viewHolder.reviewContent = (TextView) convertView.findViewById(R.id.reviewContent);	
		viewHolder.photo= (ImageView) convertView.findViewById(R.id.photo);	
		viewHolder.ratingBar1 = (RatingBar) convertView.findViewById(R.id.ratingBar1);	
        convertView.setTag(viewHolder);  
    } else {  
        viewHolder = (ViewHolder) convertView.getTag();  
    }  
    final Review ddbean = getItem(position);  
    try{
    	viewHolder.reviewTime.setText(ddbean.getReviewtime());
		viewHolder.reviewContent.setText(ddbean.getReviewcontent());
		// Only 0 counts as a named review; any other value of getIsAnonymity is treated as
		// anonymous.
		if (ddbean.getIsAnonymity()==0) {
			viewHolder.patientName.setText(ddbean.getUsername());
			asyncloadImage(viewHolder.photo,"http://www.service.example/"+ddbean.getUserurl());
		}else{//匿名评价
			viewHolder.patientName.setText("***");
			// A recycled row may still have a pending avatar load from an earlier named review;
			// cancelling it stops that image from replacing the default drawable set next.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.photo);
			viewHolder.photo.setImageResource(R.drawable.tx);
		}
		if (bl==true) {
			//满意度四舍五入保留一位小数
			float r=Float.parseFloat(ddbean.getSatisfaction());
			DecimalFormat df     = new DecimalFormat("0.0");
			java.math.BigDecimal   bd   =   new   java.math.BigDecimal(r);   
			// Rounds half-up to one decimal, formats the result with one decimal and parses it
			// back, e.g. "4.26" becomes 4.3 stars.
			viewHolder.ratingBar1.setRating(Float.parseFloat(df.format((bd.setScale(1, java.math.BigDecimal.ROUND_HALF_UP).doubleValue()))));
			// Disabling the bar stops the user from changing the displayed rating.
			viewHolder.ratingBar1.setEnabled(false);
		}else{
			float r=(ddbean.getDoctorAttitude()+ddbean.getDoctorQuality())/2.0F;
			DecimalFormat df     = new DecimalFormat("0.0");
			java.math.BigDecimal   bd   =   new   java.math.BigDecimal(r);   
			String SaF=ddbean.getSatisfaction();
			float evaluateRaBar=Float.parseFloat(SaF);
			// In this branch the parsed satisfaction value is shown as is, without rounding.
			viewHolder.ratingBar1.setRating(evaluateRaBar);
			viewHolder.ratingBar1.setEnabled(false);
		}
    }catch(Exception e){
    	
    }
    return convertView;  
}
 /**
  * Holds the row's child views so findViewById runs only when a row is first inflated.
  */
 static class ViewHolder {  
     TextView reviewTime;  
     TextView patientName;  
     TextView  reviewContent; 
     ImageView photo;
     RatingBar ratingBar1;
 } 

 /**
  * Goes to the shared loader with this adapter's options, which supply the placeholder and failure
  * images.
  */
 private void asyncloadImage(ImageView imageView ,String url) {
		 ImageLoader.getInstance().displayImage(url, imageView, options);
}
 
 /**
  * Clears the memory cache of the shared loader, which affects images cached for every adapter
  * that uses it.
  */
 public void clearMemoryCache(){
		ImageLoader.getInstance().clearMemoryCache(); 
 }
  
 public void clearDiscCache(){
		ImageLoader.getInstance().clearDiscCache(); 
} 
}
