/*
 * Renders a list of ChatModel messages as chat rows. Each row uses the right-hand layout when the
 * message's user id equals the "dwUserId" stored in the "msg" preferences, and the left-hand
 * layout otherwise. A non-empty message shows its trimmed text. Otherwise a non-empty path is
 * decoded into a bitmap from a local file. Every call inflates a new row, so recycled views are
 * never reused.
 */
package com.evnotec;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jq.bsclient.org.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list itself, without copying it,
	 * so changes the caller makes show up only after notifyDataSetChanged.
	 */
	private ArrayList<ChatModel> chatModels = new ArrayList<ChatModel>();
	public ChatAdapter(ArrayList<ChatModel> chatModels, Context context) {
		super();
		this.chatModels = chatModels;
		this.context = context;
	}
	private Context context;
	private SharedPreferences preferences;
	@Override
	public int getCount() {
		return chatModels.size();
	}

	@Override
	public Object getItem(int position) {
		return chatModels.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}
	private Bitmap bitmap;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatModel chatModel = chatModels.get(position);
		ViewHolder holder = null;
		// Always inflate a fresh view: the layout depends on the message's sender
		if (true) {
			holder = new ViewHolder();
			preferences = context.getSharedPreferences("msg", Context.MODE_PRIVATE);
			// When the key is missing this reads 0, so only messages whose user id is 0 get the
			// right-hand layout.
			int dwUserId = preferences.getInt("dwUserId", 0);
			if(chatModel.getUserid()==dwUserId){
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listitem_message_right, null);
			}else{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listitem_message_left, null);
			}
			
			holder.msgitem = (RelativeLayout) convertView.findViewById(R.id.message_list);
			holder.msgimage = (ImageView) convertView.findViewById(R.id.message_list_iv);
			holder.msgtext = (TextView) convertView.findViewById(R.id.message_list_tv);
			holder.message_list_iiv=(ImageView)convertView.findViewById(R.id.message_list_iiv);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Text wins over the path; when both are empty, or the image fails to decode, the row
		// keeps whatever the inflated layout shows by default.
		if(!TextUtils.isEmpty(chatModel.getMsg())){
			holder.message_list_iiv.setVisibility(View.GONE);
			holder.msgtext.setText(chatModel.getMsg().toString().trim());
		}else if(!TextUtils.isEmpty(chatModel.getPath())){
			// The file is decoded at full size on the UI thread every time the row is drawn.
			bitmap=getLoacalBitmap(chatModel.getPath());
			if(bitmap!=null){
				holder.msgtext.setVisibility(View.GONE);
				holder.message_list_iiv.setImageBitmap(bitmap); 
			}
			
		}
		return convertView;
	}
	
	
	/**
	 * Returns null when the file does not exist; the stream is closed in the finally block on
	 * every path.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		FileInputStream fis=null;
		Bitmap bitmap=null;
		 try { 
			 fis = new FileInputStream(url);
			 bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片        
			 return bitmap;
		  } catch (FileNotFoundException e) {
			  e.printStackTrace();
			  return null; 
		  } 
		  finally {
			  if (fis != null) {
				  try {
					  fis.close();
				  } catch (IOException e) {
					  e.printStackTrace();
				  }
			  }
		  }
	}
	/**
	 * Holds the looked-up child views of one row; it is never attached to the row with setTag.
	 */
	class ViewHolder {
		public RelativeLayout msgitem;
		public TextView msgtext;
		public ImageView msgimage;
		public ImageView message_list_iiv;
	}
}
