/*
 * Delivers a downloaded drawable, taken from message.obj, to the callback together with the URL
 * fixed at construction; handleMessage runs on the thread whose Looper the handler was created on.
 */
package com.jq.bsclient.yonhu;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class BsZyImageLoadHandler extends Handler {  
    private final BsZyActivity.AsyncImageLoader.ImageCallback imageCallback;
    private final String imageUrl;

    BsZyImageLoadHandler(BsZyActivity.AsyncImageLoader.ImageCallback imageCallback,
        String imageUrl) {
        this.imageCallback = imageCallback;
        this.imageUrl = imageUrl;
    }
    
    public void handleMessage(Message message) {
        imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
    }
}
