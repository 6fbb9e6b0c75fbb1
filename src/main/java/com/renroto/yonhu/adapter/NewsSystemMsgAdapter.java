/*
 * Binds a chat-style list of consultation records: each UserInterrogationRecord becomes one row. A
 * type 2 record fills the user side and a type 1 record fills the doctor side, and each shows
 * text, an image or a voice clip. getView parses three times. The previous record's create time
 * goes into the last_* fields, the current record's into the O_* fields, and the device's current
 * time into N_* locals. It compares them to decide whether the row's timestamp label appears and
 * how it reads (time only, yesterday, weekday or full date). The parsed values live in instance
 * fields, so each getView call overwrites what the previous call left there. One MediaPlayer is
 * shared by every row, so starting a clip releases whatever was playing before.
 */
package com.renroto.yonhu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renroto.yonhu.bean.PhotoBean;
import com.renroto.yonhu.bean.UserInterrogationRecord;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.util.ComUtil;
import com.renroto.yonhu.util.DataTime;
import com.renroto.yonhu.view.XCRoundImageView;
import com.jq.bsclient.org.R;
import com.jq.bsclient.yonhu.ShowImaDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsSystemMsgAdapter extends ArrayAdapter<UserInterrogationRecord> {
	 /**
	  * Static map shared by every instance of this adapter; nothing in this class reads or writes
	  * it.
	  */
	 public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
		private LayoutInflater mLayoutInflater;
		private Context Mcontext;
	    /**
	     * The ImageLoader singleton, so the cache-clearing methods at the end affect every image
	     * this library displays in the process.
	     */
	    protected ImageLoader imageLoader=ImageLoader.getInstance();
	    private int TL;
	    private String Two;
	    private String One;
		private String LeoTime;;
		private int LeoMis;
		private int LeoDay;
	    /**
	     * Single player shared by all rows; each voice click releases it and builds a new one, so
	     * at most one clip plays at a time.
	     */
	    private MediaPlayer mPlayer = null;
	    private Handler mHandler = new Handler(){
	     public void handleMessage(Message msg) {
	      switch (msg.what) {
	      }
	     }
	};
    private String time;
    private String Createtime;
    private String Createtime1;
   private String  hour;
   /**
    * The last_* fields hold the previous record's create time, split into parts. When the previous
    * record has no create time, they keep whatever an earlier getView call stored.
    */
   private int last_hour;
   private String minute;
   private String day; 
   private String month;
   private String year;
   private String sec;
   private int last_day;
   private int last_moth;
   private int last_year;
   private int last_minute;
   private int last_sec;
   /**
    * Leo_* mirrors the device's current hour, minute and second; only Leo_minute is read later, in
    * the hour-gap checks.
    */
   private int Leo_hour;
   private int Leo_minute;
   private int Leo_sec;
   /**
    * The O_* fields hold the current record's create time as numbers and are set only when that
    * record has a create time. The day/hour labels built later read them.
    */
   private int O_hour;
   private int O_day;
   private int O_month;
   private int O_year;
   private int O_minute;
   private int O_sec;
   private int  NewSce;
   /**
    * End time of the consultation; getView reads it only when it binds the last row of the list.
    */
   private String endtime;
	public String getEndtime() {
	return endtime;
}

/**
 * Has no effect on rows already on screen until the list redraws them, because getView is the only
 * reader.
 */
public void setEndtime(String endtime) {
	this.endtime = endtime;
}

	/**
	 * Shared click handler for the status icons. Each icon carries its record as a tag, so one
	 * listener can tell which message was tapped.
	 */
	private View.OnClickListener  click;
	    @SuppressWarnings("deprecation")
		public NewsSystemMsgAdapter(Context context, List<UserInterrogationRecord> arrayList, View.OnClickListener click) {
			// Resource id 0 is passed because getView inflates its own row layout and never relies
			// on ArrayAdapter's default view creation.
			super(context, 0, arrayList);
			this.Mcontext = context;
		   this.click=click;
			mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each option set uses one drawable as the placeholder for an empty URI, a failed load
			// and the in-progress stub. RGB_565 stores two bytes per pixel instead of the four of
			// ARGB_8888, halving bitmap memory. optionsDoctor is used for doctor avatars,
			// optionsUser for user avatars, and options2 for pictures sent inside messages.
			optionsDoctor = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)  
			.showImageForEmptyUri(R.drawable.yy_tx)  
			.showImageOnFail(R.drawable.yy_tx)
			.showStubImage(R.drawable.yy_tx)    
			.build();
			optionsUser = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)  
			.showImageForEmptyUri(R.drawable.tx)  
			.showImageOnFail(R.drawable.tx)
			.showStubImage(R.drawable.tx)         
			.build();
			options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)  
			.showImageForEmptyUri(R.drawable.tx)  
			.showImageOnFail(R.drawable.tx)
			.showStubImage(R.drawable.tx)         
			.build();
			options1 = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)  
			.showImageForEmptyUri(R.drawable.wdxx1)  
			.showImageOnFail(R.drawable.wdxx1)
			.showStubImage(R.drawable.wdxx1)         
			.build();
			options2 = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)  
			.showImageForEmptyUri(R.drawable.signin_local_gallry)  
			.showImageOnFail(R.drawable.signin_local_gallry)
			.showStubImage(R.drawable.signin_local_gallry)         
			.build();
		
		}
		DisplayImageOptions options;
		DisplayImageOptions options1;
		DisplayImageOptions options2;
		DisplayImageOptions optionsUser;
		DisplayImageOptions optionsDoctor;
	@SuppressLint("SimpleDateFormat")
	@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	    // Standard holder pattern: a new row inflates the layout and caches every child view in
	    // the tag. A recycled row reads the holder back and skips the findViewById lookups.
	    ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
	            // Passing a null parent means the layout's root layout parameters are not applied
	            // from the list; the row takes the list's default sizing.
	            convertView = mLayoutInflater.inflate(R.layout.mfmsg_item, null);
	            holder.user_text = (TextView)convertView.findViewById(R.id.user_text);
	            holder.user_img = (ImageView)convertView.findViewById(R.id.user_img);
	            holder.user_yy = (TextView)convertView.findViewById(R.id.user_yy);
	            holder.user_l = (LinearLayout)convertView.findViewById(R.id.user_l);
	            holder.user_name = (TextView)convertView.findViewById(R.id.user_name);
	            holder.doctor_name = (TextView)convertView.findViewById(R.id.doctor_name);
	            holder.doctor_text = (TextView)convertView.findViewById(R.id.doctor_text);
	            holder.doctor_img = (ImageView)convertView.findViewById(R.id.doctor_img);
	            holder.doctor_yy = (TextView)convertView.findViewById(R.id.doctor_yy);
	            holder.doctor_l = (LinearLayout)convertView.findViewById(R.id.doctor_l);
	            holder.user_tx = (XCRoundImageView)convertView.findViewById(R.id.user_tx);
	            holder.doctor_tx = (XCRoundImageView)convertView.findViewById(R.id.doctor_tx);
	            holder.doctor_progressBar = (ProgressBar)convertView.findViewById(R.id.doctor_progressBar);
	            holder.user_progressBar= (ProgressBar)convertView.findViewById(R.id.user_progressBar);
	            holder.user_img_no = (LinearLayout)convertView.findViewById(R.id.user_img_no);
	            holder.doctor_img_no = (LinearLayout)convertView.findViewById(R.id.doctor_img_no);
	            holder.user_iv= (ImageView)convertView.findViewById(R.id.user_iv);
	            holder.doctor_iv = (ImageView)convertView.findViewById(R.id.doctor_iv);
	            holder.createtime = (TextView)convertView.findViewById(R.id.createtime);
	            holder.user_yy_no =(LinearLayout)convertView.findViewById(R.id.user_yy_no);
	            holder.doctor_yy_no =(LinearLayout)convertView.findViewById(R.id.doctor_yy_no);
	            holder.user_recordtime =(TextView)convertView.findViewById(R.id.user_recordtime);
	            holder.doctor_recordtime =(TextView)convertView.findViewById(R.id.doctor_recordtime);
	            holder.endtime= (TextView)convertView.findViewById(R.id.endtime);
	            holder.alltime= (TextView)convertView.findViewById(R.id.alltime);
	            convertView.setTag(holder);
	          
			} else {
				holder = (ViewHolder) convertView
						.getTag();
			}
			final UserInterrogationRecord bean = getItem(position);
			 // Picks the record before this one to compare gaps against. Row 0 has no predecessor,
			 // so it compares against itself, which makes the last_* values equal the O_* values
			 // for the first row.
			 if(position ==0){
					final UserInterrogationRecord Nbean = getItem(position);
					if(Nbean.getCreatetime()!=null){
					  Createtime1= Nbean.getCreatetime();
					  // Create times are sliced by fixed offsets and must follow yyyy-MM-dd
					  // HH:mm:ss. A shorter string throws StringIndexOutOfBoundsException here,
					  // outside the try below, so the error leaves getView.
					  String year1 = Createtime1.substring(0, 4);
				      String month1 = Createtime1.substring(5, 7);
				      String day1 = Createtime1.substring(8, 10);
				      String hour1 = Createtime1.substring(11, 13);
				      String minute1 = Createtime1.substring(14, 16);
				      String sec1 = Createtime1.substring(17, 19);
				      last_year = Integer.parseInt(year1);
				      last_moth =Integer.parseInt(month1);
				      last_day= Integer.parseInt(day1);
				      last_hour=Integer.parseInt(hour1);
				      last_minute=Integer.parseInt(minute1);
				      last_sec=Integer.parseInt(sec1);
					}
				}else{
					final UserInterrogationRecord Nbean = getItem(position-1);
					if(Nbean.getCreatetime()!=null){
					  Createtime1= Nbean.getCreatetime();
					  String year1 = Createtime1.substring(0, 4);
				      String month1 = Createtime1.substring(5, 7);
				      String day1 = Createtime1.substring(8, 10);
				      String hour1 = Createtime1.substring(11, 13);
				      String minute1 = Createtime1.substring(14, 16);
				      String sec1 = Createtime1.substring(17, 19);
				      last_year = Integer.parseInt(year1);
				      last_moth =Integer.parseInt(month1);
				      last_day= Integer.parseInt(day1);
				      last_hour=Integer.parseInt(hour1);
				      last_minute=Integer.parseInt(minute1);
				      last_sec=Integer.parseInt(sec1);
					}
					
				}
			// Everything from here on is inside one catch-all. A failure while binding prints the
			// stack trace and still returns the partly bound row.
			try {
				// Rows are recycled, so every optional part is hidden first and only the parts
				// this record needs are shown again. The "no image" containers start visible and
				// are hidden only for image and voice messages.
				holder.user_l.setVisibility(View.GONE);
				holder.doctor_l.setVisibility(View.GONE);
		        holder.user_text.setVisibility(View.GONE);
		        holder.doctor_yy_no.setVisibility(View.GONE);
	            holder.user_img.setVisibility(View.GONE);
	            holder.doctor_text.setVisibility(View.GONE);
	            holder.user_yy_no.setVisibility(View.GONE);
	            holder.doctor_img.setVisibility(View.GONE);
	            holder.doctor_progressBar.setVisibility(View.GONE);
	            holder.user_progressBar.setVisibility(View.GONE);
	            holder.user_iv.setVisibility(View.GONE);
	            holder.doctor_iv.setVisibility(View.GONE);
	            holder.user_img_no.setVisibility(View.VISIBLE);
	            holder.doctor_img_no.setVisibility(View.VISIBLE);
	            Date date = new Date();   
	            DateFormat  format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		        time = format.format(date); 
		        Log.v("123", time);
		        SimpleDateFormat    formatter    =   new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");       
		        Date    curDate    =   new    Date(System.currentTimeMillis());//获取当前时间       
		        String    strLeo    =    formatter.format(curDate);  
		        Log.v("123", strLeo);
				// The current time string is split with the same fixed offsets as the record
				// times, so both sides compare field by field.
				String year_L = strLeo.substring(0, 4);
			    String month_L = strLeo.substring(5, 7);
			    String day_L = strLeo.substring(8, 10);
			    String hour_L = strLeo.substring(11, 13);
			    String minute_L = strLeo.substring(14, 16);
			    String sec_L = strLeo.substring(17, 19);
			    int N_year = Integer.parseInt(year_L);
			    int N_month = Integer.parseInt(month_L);
			    int N_day = Integer.parseInt(day_L);
			    int N_hour = Integer.parseInt(hour_L);
			    int N_minute = Integer.parseInt(minute_L);
			    int N_sec = Integer.parseInt(sec_L);Leo_hour = N_hour;
			    Leo_minute = N_minute;
			    Leo_sec = N_sec;
				if(bean.getCreatetime()!=null){
				  Createtime= bean.getCreatetime();
				  year = Createtime.substring(0, 4);
			      month = Createtime.substring(5, 7);
			      day = Createtime.substring(8, 10);
			      hour = Createtime.substring(11, 13);
			      minute = Createtime.substring(14, 16);
			      sec = Createtime.substring(17, 19);
			      O_year = Integer.parseInt(year);
			      O_month =Integer.parseInt(month);
			      O_day= Integer.parseInt(day);
			      O_hour=Integer.parseInt(hour);
			      O_minute=Integer.parseInt(minute);
			      O_sec=Integer.parseInt(sec);
			      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
			        // The numbers are joined without zero padding, for example month 3 and day 5
			        // become "-3-5". SimpleDateFormat's default lenient parsing still reads them
			        // as month and day.
			        java.util.Date fDate= sdf.parse(O_year+"-"+O_month + "-" +O_day);  
			        java.util.Date oDate= sdf.parse(N_year+"-"+N_month + "-" +N_day);  
			        // LeoDay below is what the branches use. It compares only the day of the
			        // month, so every branch that tests it also requires the same year and month.
			        // For example, today on day 12 and a record from day 11 give LeoDay 1.
			        long days=(oDate.getTime()-fDate.getTime())/(1000*60*60*24);  
			        LeoDay = N_day-O_day;
				     DateFormat format2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			          sdf = new SimpleDateFormat("yyyy-MM-dd");  
					    // parse reads only the leading yyyy-MM-dd of each full timestamp and
					    // ignores the trailing time text. The day difference is therefore whole
					    // days, and it is only logged.
					    fDate= sdf.parse(time);  
					    oDate= sdf.parse(Createtime);  
					     days=(fDate.getTime()-oDate.getTime())/(1000*60*60*24);  
					  Log.v("11",days+"");
					  // Record from today: a label with just the time is shown when the gap to the
					  // previous record is large enough.
					  if(N_year ==O_year && N_month == O_month && N_day== O_day){
							Two ="D";
							if(One!=null){
								if("Leo".equals(One)){
									holder.createtime.setVisibility(View.VISIBLE);
								}
							}
							// Same hour as the previous record and at least five minutes later.
							// For example, a previous record at minute 2 and this one at minute 8
							// give a gap of 6, so the label is shown.
							if(O_hour ==last_hour && O_minute-last_minute>=5){
			                	holder.createtime.setVisibility(View.VISIBLE);
								// Hours above 12 get the afternoon prefix with 12 subtracted, so
								// hour 15 shows as 3. Hours 0 through 12 keep their value under
								// the morning prefix. Minutes and seconds keep their two-digit
								// text from the timestamp.
								if(O_hour>12 ){
						       	   int LEO = O_hour-12;
						       	 holder.createtime.setText("下午"+LEO+":"+minute+":"+sec);
						        }else{
						    	 holder.createtime.setText("上午"+O_hour+":"+minute+":"+sec);
						        }
			                }else{
			                	if(O_hour-last_hour==1&&(Math.abs(Leo_minute-O_minute)>4||Math.abs(Leo_minute-O_minute)<55)){
			                		holder.createtime.setVisibility(View.VISIBLE);
									if(O_hour>12 ){
							       	   int LEO = O_hour-12;
							       	 holder.createtime.setText("下午"+LEO+":"+minute+":"+sec);
							        }else{
							    	 holder.createtime.setText("上午"+O_hour+":"+minute+":"+sec);
							        }
			                	}else{
			                		// More than one hour after the previous record, regardless of
			                		// minutes. For example, a previous record at hour 9 and this
			                		// one at hour 11 give a difference of 2, so the label is
			                		// shown.
			                		if(O_hour-last_hour>1){
										holder.createtime.setVisibility(View.VISIBLE);
										if(O_hour>12 ){
								       	   int LEO = O_hour-12;
								       	 holder.createtime.setText("下午"+LEO+":"+minute+":"+sec);
								        }else{
								    	 holder.createtime.setText("上午"+O_hour+":"+minute+":"+sec);
								        }
									}
			                	}
			                	
			                }
					    }else{
						    	 // Same month and exactly one day back: the label uses the
						    	 // yesterday prefix and the same hour and minute gap rules as the
						    	 // same-day case.
						    	 if(N_year==O_year&&N_month==O_month&&LeoDay==1){
										Two ="Z";
										if(O_hour ==last_hour && O_minute-last_minute>=5){
											holder.createtime.setVisibility(View.VISIBLE);
									    	if(O_hour>12 ){
									      	   int LEO = O_hour-12;
									      	 holder.createtime.setText("昨天  "+"下午"+LEO+":"+minute+":"+sec);
									       }else{
									    	   holder.createtime.setText("昨天  "+"上午"+O_hour+":"+minute+":"+sec);
									       }
						                }else{
						                	if(O_hour-last_hour==1&&(Math.abs(Leo_minute-O_minute)>4||Math.abs(Leo_minute-O_minute)<55)){
						                		holder.createtime.setVisibility(View.VISIBLE);
						                		if(O_hour>12 ){
										      	   int LEO = O_hour-12;
										      	 holder.createtime.setText("昨天  "+"下午"+LEO+":"+minute+":"+sec);
										       }else{
										    	   holder.createtime.setText("昨天  "+"上午"+O_hour+":"+minute+":"+sec);
										       }
						                	}else{
						                		if(O_hour-last_hour>1){
													holder.createtime.setVisibility(View.VISIBLE);
													if(O_hour>12 ){
											      	   int LEO = O_hour-12;
											      	 holder.createtime.setText("昨天  "+"下午"+LEO+":"+minute+":"+sec);
											       }else{
											    	   holder.createtime.setText("昨天  "+"上午"+O_hour+":"+minute+":"+sec);
											       }
												}
						                	}
						                	
						                }
								 }else if(N_year==O_year&&N_month==O_month&&LeoDay>1&&LeoDay<7){
									 Two ="ZZ";
										Calendar calendar = Calendar.getInstance();
										// DAY_OF_WEEK returns 1 for Sunday through 7 for Saturday.
										// The name array therefore leaves index 0 empty, so the
										// returned number can index it directly.
										calendar.set(O_year, O_month - 1, O_day);//注意Calendar的月份是从0月开始的
							          int number = calendar.get(Calendar.DAY_OF_WEEK);
								         String str[] = {"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五","星期六"};  
							             if(O_hour ==last_hour && O_minute-last_minute>=5){
												holder.createtime.setVisibility(View.VISIBLE);
										    	if(O_hour>12 ){
										      	   int LEO = O_hour-12;
										      	 holder.createtime.setText(str[number]+"下午"+LEO+":"+minute+":"+sec);
										       }else{
										    	   holder.createtime.setText(str[number]+"上午"+O_hour+":"+minute+":"+sec);
										       }
							                }else{
							                	if(O_hour-last_hour==1&&(Math.abs(Leo_minute-O_minute)>4||Math.abs(Leo_minute-O_minute)<55)){
								            		holder.createtime.setVisibility(View.VISIBLE);
								                	  if(O_hour>12 ){
										      	   int LEO = O_hour-12;
										      	 holder.createtime.setText(str[number]+"下午"+LEO+":"+minute+":"+sec);
										       }else{
										    	   holder.createtime.setText(str[number]+"上午"+O_hour+":"+minute+":"+sec);
										       }
								                }else{
									                	if(O_hour-last_hour>1){
															holder.createtime.setVisibility(View.VISIBLE);
															if(O_hour>12 ){
													      	   int LEO = O_hour-12;
													      	 holder.createtime.setText(str[number]+"下午"+LEO+":"+minute+":"+sec);
													       }else{
													    	   holder.createtime.setText(str[number]+"上午"+O_hour+":"+minute+":"+sec);
													       }
														}
									                }
							                	}
							               
					               }else if(N_year==O_year&&N_month==O_month&&LeoDay<=7&&LeoDay!=7){
					            	     if(One!=null && "Leo".equals(One)){
					  							holder.createtime.setVisibility(View.VISIBLE);
					  					 }else{
					  							holder.createtime.setVisibility(View.GONE);
					  					 }
								          
								}else{
										// Any other date shows the full year-month-day followed by
										// the morning or afternoon time. This branch sets the text
										// but does not change visibility.
										Two ="DZ";
										if(O_hour>12 ){
										       	   int LEO = O_hour-12;
										       	 holder.createtime.setText(year+"-"+month+"-"+day+"下午"+LEO+":"+minute+":"+sec);
										        }else{
										    	 holder.createtime.setText(year+"-"+month+"-"+day+"上午"+O_hour+":"+minute+":"+sec);
										        }
							      }
					    }
				}
				 // The end-time text is written only when an end time has been set and this is the
				 // last row. Every other row leaves it untouched and hides the view.
				 if(endtime!=null){
					 	if(position == getCount()-1){
					 		holder.endtime.setText(" "+endtime+"当前问诊已结束");
					 		int Isfaust = holder.endtime.getVisibility();
					 		holder.endtime.setVisibility(View.GONE);
					 	}else{
					 		holder.endtime.setVisibility(View.GONE);
					 	}
					 }else{
					 		holder.endtime.setVisibility(View.GONE);
					 }
				 // This block runs after the branches above, so it decides the final visibility of
				 // the timestamp. For a row after the first, the label stays visible only when
				 // DataTime.getYYMMDD returns true for this record and the previous one; otherwise
				 // it is hidden and the text set above goes unseen.
				 if(position >0 && DataTime.getYYMMDD(bean.getCreatetime(), getItem(position-1).getCreatetime())){
						holder.createtime.setVisibility(View.VISIBLE);
					}else if(position ==0){
						// The first row always shows its timestamp. Its label is rebuilt with the
						// same today, yesterday, weekday and full-date rules but without the gap
						// checks, because there is nothing before it to measure against.
						holder.createtime.setVisibility(View.VISIBLE);
						final UserInterrogationRecord Nbean = getItem(position);
						if(Nbean.getCreatetime()!=null){
						  // Re-slicing refreshes the text parts. The numeric O_* values used below
						  // come from the parse done earlier in this call.
						  Createtime= Nbean.getCreatetime();
						  year = Createtime.substring(0, 4);
					      month = Createtime.substring(5, 7);
					      day = Createtime.substring(8, 10);
					      hour = Createtime.substring(11, 13);
					      minute = Createtime.substring(14, 16);
					      sec = Createtime.substring(17, 19);
						}
						if(N_year ==O_year && N_month == O_month && N_day== O_day){
				        	holder.createtime.setVisibility(View.VISIBLE);
				            if(O_hour>12 ){
				        	   int LEO = O_hour-12;
				        	   holder.createtime.setText("下午"+LEO+":"+minute+":"+sec);
				            }else{
				        	holder.createtime.setText("上午"+O_hour+":"+minute+":"+sec);
				            }
						}else{
							if(N_year==O_year&&N_month==O_month&&LeoDay==1){
								holder.createtime.setVisibility(View.VISIBLE);
								 	if(O_hour>12 ){
							      	   int LEO = O_hour-12;
							      	 holder.createtime.setText("昨天  "+"下午"+LEO+":"+minute+":"+sec);
							       }else{
							    	   holder.createtime.setText("昨天  "+"上午"+O_hour+":"+minute+":"+sec);
							       }
								 
							}else if(N_year==O_year&&N_month==O_month&&LeoDay>1&&LeoDay<7){
								Calendar calendar = Calendar.getInstance();
								// Same weekday lookup as above: Calendar months start at 0, so one
								// is subtracted before setting the date.
								calendar.set(O_year, O_month - 1, O_day);//注意Calendar的月份是从0月开始的
					          int number = calendar.get(Calendar.DAY_OF_WEEK);
						         String str[] = {"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五","星期六"};  
						         holder.createtime.setVisibility(View.VISIBLE);
						       if(O_hour>12 ){
							      	   int LEO = O_hour-12;
							      	 holder.createtime.setText(str[number]+"下午"+LEO+":"+minute+":"+sec);
							       }else{
							    	   holder.createtime.setText(str[number]+"上午"+O_hour+":"+minute+":"+sec);
							       }
							}else{
								Two ="DZ";
								if(O_hour>12 ){
								       	   int LEO = O_hour-12;
								       	 holder.createtime.setText(year+"-"+month+"-"+day+"下午"+LEO+":"+minute+":"+sec);
								        }else{
								    	 holder.createtime.setText(year+"-"+month+"-"+day+"上午"+O_hour+":"+minute+":"+sec);
								        }
							}
						}
					}else{
						holder.createtime.setVisibility(View.GONE);
					}
				// Appending an empty string lets the comparison work whether getType returns a
				// number or a string. A null type becomes "null" and matches neither side, so the
				// row keeps only the timestamp.
				if("2".equals(bean.getType()+"")){
					holder.user_name.setText(bean.getUsername());
					// Avatar and message paths are relative to the server's base address, which is
					// prefixed here.
					ImageLoader.getInstance().displayImage("http://www.clinic-chat.example/" + bean.getUserurl(), holder.user_tx, optionsUser);
					holder.user_l.setVisibility(View.VISIBLE);
					// Content type 1 is plain text, 2 is an image and 3 is a voice clip. Any other
					// value leaves both message views hidden.
					if("1".equals(bean.getConttype()+"")){
						holder.user_text.setText(bean.getContent());
						holder.user_text.setVisibility(View.VISIBLE);
					}else if("2".equals(bean.getConttype()+"")){
						if(bean.getPictureids()!=null&& bean.getPictureids().indexOf(Constants.BASE_PATH)!=-1){
							ImageLoader.getInstance().displayImage("file://" + bean.getPictureids(), holder.user_img, options2);
						}else{
							ImageLoader.getInstance().displayImage("http://www.clinic-chat.example/" + bean.getContent(), holder.user_img, options2);
						}
						holder.user_img.setVisibility(View.VISIBLE);
						holder.user_img_no.setVisibility(View.GONE);
					}else if("3".equals(bean.getConttype()+"")){
						holder.user_yy_no.setVisibility(View.VISIBLE);
						holder.user_img_no.setVisibility(View.GONE);
						float f=0;
						try {
							// A missing or non-numeric record time leaves f at 0. The row then
							// shows a length of 0 and gets the minimum bubble width.
							f = Float.parseFloat(bean.getRecordtime());
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						holder.user_recordtime.setText(ComUtil.switchTwo(f/10)+"s");
						// 语音条宽度随录音时长增加
						LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams((int)f/10*5+150, LinearLayout.LayoutParams.WRAP_CONTENT);
						holder.user_yy.setLayoutParams(linearParams);
						if(bean.getPictureids()!=null){
							if(bean.getPictureids().indexOf(Constants.BASE_PATH)!=-1){

							}else{

							}
						}
					}
					// Send state 1 shows the progress spinner and state -1 shows the status icon.
					// State 0 hides both, and any other value leaves both hidden from the reset
					// above.
					if(bean.getState()==1){
						holder.user_progressBar.setVisibility(View.VISIBLE);
						holder.user_iv.setVisibility(View.GONE);
					}else if(bean.getState()==-1){
						holder.user_progressBar.setVisibility(View.GONE);
						holder.user_iv.setVisibility(View.VISIBLE);
					}else if(bean.getState()==0){
						holder.user_progressBar.setVisibility(View.GONE);
						holder.user_iv.setVisibility(View.GONE);
					}
					// The record is attached as the icon's tag so the shared click handler from
					// the constructor can find which message the tap belongs to.
					holder.user_iv.setTag(bean);
			        holder.user_iv.setOnClickListener(click);
				}else if("1".equals(bean.getType()+"")){
					// Doctor rows use the same content-type rules as user rows, with the
					// doctor-side views and the doctor avatar placeholder.
					holder.doctor_l.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage("http://www.clinic-chat.example/" + bean.getDoctorurl(), holder.doctor_tx, optionsDoctor);
					holder.doctor_name.setText(bean.getDoctorname());
					if("1".equals(bean.getConttype()+"")){
						holder.doctor_text.setText(bean.getContent());
						holder.doctor_text.setVisibility(View.VISIBLE);
					}else if("2".equals(bean.getConttype()+"")){
						if(bean.getPictureids()!=null&& bean.getPictureids().indexOf(Constants.BASE_PATH)!=-1){
							ImageLoader.getInstance().displayImage("file://" + bean.getPictureids(), holder.doctor_img, options2);
						}else{
							ImageLoader.getInstance().displayImage("http://www.clinic-chat.example/" + bean.getContent(), holder.doctor_img, options2);	
						}
						holder.doctor_img.setVisibility(View.VISIBLE);
						holder.doctor_img_no.setVisibility(View.GONE);
					}else if("3".equals(bean.getConttype()+"")){
						holder.doctor_yy_no.setVisibility(View.VISIBLE);
						holder.doctor_img_no.setVisibility(View.GONE);
						float f=0;
						try {
							f = Float.parseFloat(bean.getRecordtime());
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						holder.doctor_recordtime.setText(ComUtil.switchTwo(f/10)+"s");
						// 语音条宽度随录音时长增加
						LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams((int)f/10*5+150, LinearLayout.LayoutParams.WRAP_CONTENT);
						holder.doctor_yy.setLayoutParams(linearParams);
						if(bean.getPictureids()!=null){
							if(bean.getPictureids().indexOf(Constants.BASE_PATH)!=-1){

							}else{

							}
						}
					}
					 if(bean.getState()==1){
							holder.doctor_progressBar.setVisibility(View.VISIBLE);
							holder.doctor_iv.setVisibility(View.GONE);
						}else if(bean.getState()==-1){
							holder.doctor_progressBar.setVisibility(View.GONE);
							holder.doctor_iv.setVisibility(View.VISIBLE);
						}else if(bean.getState()==0){
							holder.doctor_progressBar.setVisibility(View.GONE);
							holder.doctor_iv.setVisibility(View.GONE);
						}
				        holder.doctor_iv.setTag(bean);
				        holder.doctor_iv.setOnClickListener(click);
				}
				// Both voice bubbles get listeners on every row, whatever its type; the hidden
				// side cannot be tapped. Each listener captures this row's record, so rebinding a
				// recycled row replaces it with the new record.
				holder.doctor_yy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(bean.getPictureids()!=null&&bean.getPictureids().indexOf(Constants.BASE_PATH)!=-1){
							try {
						
				                // Releasing the previous player first frees its native resources
				                // and stops any clip still playing before a new one starts.
				                if (mPlayer != null) {
				                    mPlayer.release();
				                    mPlayer = null;
				                }
				                mPlayer = new MediaPlayer();
				                
				                // A local file is prepared synchronously and started at once,
				                // because reading from the device does not wait on the network.
				                mPlayer.setDataSource( bean.getPictureids());//字符串参数可以是本地也可以是网络 
				                mPlayer.prepare();
				                mPlayer.start();
				            } catch (Exception e) {
				                e.printStackTrace();
				            }
						}else{
							try {
								
				                if (mPlayer != null) {
				                    mPlayer.release();
				                    mPlayer = null;
				                }
				                mPlayer = new MediaPlayer();
				                // A remote clip uses prepareAsync, and playback starts in
				                // onPrepared, so buffering does not block the main thread. Any
				                // exception is printed and nothing plays.
				                mPlayer.setDataSource( "http://www.clinic-chat.example/"+bean.getContent());//字符串参数可以是本地也可以是网络 
				                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				                    @Override
				                    public void onPrepared(MediaPlayer mp) {
				                        mp.start();
				                    }
				                });
				                mPlayer.prepareAsync();
				            } catch (Exception e) {
				                e.printStackTrace();
				            }
						}
					}
			});
				// Same playback logic as the doctor bubble, applied to the user-side voice bubble.
				holder.user_yy.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(bean.getPictureids()!=null&&bean.getPictureids().indexOf(Constants.BASE_PATH)!=-1){
							try {
						
				                if (mPlayer != null) {
				                    mPlayer.release();
				                    mPlayer = null;
				                }
				                mPlayer = new MediaPlayer();
				                mPlayer.setDataSource( bean.getPictureids());//字符串参数可以是本地也可以是网络 
				                mPlayer.prepare();
				                mPlayer.start();
				            } catch (Exception e) {
				                e.printStackTrace();
				            }
						}else{
							try {
								
				                if (mPlayer != null) {
				                    mPlayer.release();
				                    mPlayer = null;
				                }
				                mPlayer = new MediaPlayer();
				                mPlayer.setDataSource( "http://www.clinic-chat.example/"+bean.getContent());//字符串参数可以是本地也可以是网络 
				                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				                    @Override
				                    public void onPrepared(MediaPlayer mp) {
				                        mp.start();
				                    }
				                });
				                mPlayer.prepareAsync();
				            } catch (Exception e) {
				                e.printStackTrace();
				            }
						}
					}
				}); 
				// Opens the full-screen viewer with a one-item list starting at index 0. The photo
				// path uses the same local-or-server rule as the thumbnail, so the viewer shows
				// the same source.
				holder.user_img.setOnClickListener(new  View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ArrayList<PhotoBean> pba = new ArrayList<PhotoBean>();
						PhotoBean pb = new PhotoBean();
						pb.setPhotoName("");
						if(bean.getPictureids()!=null&& bean.getPictureids().indexOf(Constants.BASE_PATH)!=-1){
							pb.setPhotoPath("file://" + bean.getPictureids());
						}else{
							pb.setPhotoPath("http://www.clinic-chat.example/" + bean.getContent());
						}
				        pba.add(pb);
				        Intent intent = new Intent(Mcontext,ShowImaDialog.class);
				        intent.putExtra("pba",pba);
				        intent.putExtra("position",0);
				        ((Activity)Mcontext).startActivity(intent);
						
					}
				});
				// Mirror of the user image handler for the doctor-side picture.
				holder.doctor_img.setOnClickListener(new  View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ArrayList<PhotoBean> pba = new ArrayList<PhotoBean>();
						PhotoBean pb = new PhotoBean();
						pb.setPhotoName("");
						if(bean.getPictureids()!=null&& bean.getPictureids().indexOf(Constants.BASE_PATH)!=-1){
							pb.setPhotoPath("file://" + bean.getPictureids());
						}else{
							pb.setPhotoPath("http://www.clinic-chat.example/" + bean.getContent());
						}
				        pba.add(pb);
				        Intent intent = new Intent(Mcontext,ShowImaDialog.class);
				        intent.putExtra("pba",pba);
				        intent.putExtra("position",0);
				        ((Activity)Mcontext).startActivity(intent);
						
					}
				});
			
				}catch(Exception e){
				e.printStackTrace();
				}
		
		return convertView;
		}
		/**
		 * Caches the row's child views so recycled rows skip the lookups. The user_* and doctor_*
		 * fields are the two sides of one row, and getView shows only one of them.
		 */
		class ViewHolder {
			TextView user_text,doctor_text,doctor_name,user_name,user_yy,doctor_yy,user_recordtime,doctor_recordtime,createtime,endtime,alltime;
			LinearLayout doctor_l,user_l,user_img_no,doctor_img_no,user_yy_no,doctor_yy_no;
			XCRoundImageView user_tx,doctor_tx;
			ImageView user_img,doctor_img,user_iv,doctor_iv;
			ProgressBar doctor_progressBar,user_progressBar;
		}
		 /**
		  * Empties the shared in-memory bitmap cache. Later displays reload from the disk cache or
		  * the network.
		  */
		 public void clearMemoryCache() {
			imageLoader.clearMemoryCache();
		}
		/**
		 * Empties the shared on-disk image cache, so images that are no longer in memory are
		 * downloaded again.
		 */
		public void clearDiscCache() {
			imageLoader.clearDiscCache();
		}
}
