/*
 * Background thread that downloads one image through the loader, stores it in the loader's
 * soft-reference cache and posts it to the given handler as message.obj with what 0.
 */
package com.jq.bsclient.yonhu;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class BsZyImageLoadThread extends Thread {  
	final BsZyActivity.AsyncImageLoader loader;
	 private final String imageUrl;
     private final Handler handler;  
          
     BsZyImageLoadThread(BsZyActivity.AsyncImageLoader loader,String imageUrl, Handler handler) {  
    	this.loader = loader;
        this.imageUrl = imageUrl;  
        this.handler = handler;  
    }  
    
    public void run() {  
        Drawable drawable = loader.loadImageFromUrl(imageUrl);   
        // A failed download is cached as a reference to null, which later lookups treat as a miss.
        loader.imageCache.put(imageUrl, new SoftReference<Drawable>(drawable)); 
        Message message = handler.obtainMessage(0, drawable);  
        handler.sendMessage(message);  
    }  
}
