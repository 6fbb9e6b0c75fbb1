package com.renroto.yonhu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.renroto.yonhu.bean.PhotoBean;
import com.jq.bsclient.org.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GfPhotoAdapter extends ArrayAdapter<PhotoBean>{
	private LayoutInflater mLayoutInflater;  
 public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>(); 
 protected ImageLoader imageLoader = ImageLoader.getInstance();
 DisplayImageOptions options;
	public GfPhotoAdapter(Context context, List<PhotoBean> arraylist){
		      super(context, 0,arraylist);
		      mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    	 // No memory or disk caching, RGB_565 at two bytes per pixel, and integer
		    	 // subsampling on decode keep the memory used for each photo low.
		    	 options = new DisplayImageOptions.Builder()
		    	 .cacheInMemory(false)
		    	 .cacheOnDisc(false)
		    	.bitmapConfig(Bitmap.Config.RGB_565)
		    	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		    	.build();
			 
			 ImageLoaderConfiguration.Builder config=new ImageLoaderConfiguration.Builder(context);
			 config.threadPoolSize(3);
			 config.memoryCache(new WeakMemoryCache());
			 // ImageLoader needs init before displayImage is called, and here it gets the
			 // library's default configuration.
			 imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}
	 class ViewHolder 
	 {    
	    ImageView photo;
	 }
	    
		@Override
		public View getView(int position, View convertView, ViewGroup viewgroup) {
			ViewHolder viewholder;
			if (convertView == null)
			{
				convertView = mLayoutInflater.inflate(R.layout.pz_item, null);  
				viewholder = new ViewHolder();    
		        viewholder.photo = (ImageView) convertView.findViewById(R.id.photo);
			    convertView.setTag(viewholder);
			}else
			{
				viewholder = (ViewHolder) convertView.getTag();  
			}  
			PhotoBean pb=getItem(position);
			String fileurl=pb.getPhotoPath();
		
  		    imageLoader.displayImage("file://"+fileurl, viewholder.photo,options);	  	
 		    return convertView;
		}
		/**
		 * Clears the memory cache of the shared singleton, so it also drops bitmaps that other
		 * users of ImageLoader placed there.
		 */
		public void removeAll(){
    		imageLoader.clearMemoryCache();
    	}
}
