/*
 * Creates the cache folder if missing, then builds one configuration on the application context
 * and hands it to the shared ImageLoader, which needs it before any image is displayed through it.
 */
package com.renroto.yonhu.image;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

/**
 * The app's image-loader set-up: one configuration for the whole app, with
 * the disc cache in the given folder.
 */
public class ImageLoaderConfig {

	public static void initImageLoader(Context context, String cacheDir) {
		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Load threads run at NORM_PRIORITY - 2 so they yield to the UI thread, and memory keeps
		// one size per image. Disc files get MD5 names with no size limit, and the newest request
		// loads first (LIFO).
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context.getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(dir, null, new Md5FileNameGenerator()))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
