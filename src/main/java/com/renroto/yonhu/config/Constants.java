package com.renroto.yonhu.config;

import android.os.Environment;

/**
 * The app's constants class: the working folders and the flags that one
 * screen sets and another reads.
 */
public class Constants {

	/** Working folder for photos, voice records and received chat files; ends with "/". */
	public static final String BASE_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/bsky/";

	/** Root of the image caches (the image loader's disc cache, and "cache" for AsyncImageTask). */
	public static final String BASE_IMAGE_CACHE = BASE_PATH + "imagecache/";

	/** Chat state: "1" consultation ended, "2" no more history, "LEO" left with back in mode 1. */
	public static String ISEND;

	/** "cg" after a card or a resident was added, so the order screens refresh. */
	public static String PONO;

	/** "Leo" once an order was placed or a reservation detail acted on. */
	public static String Leo;

	/** "yes" when the card being added is the master card, otherwise "no". */
	public static String Leoone;

	/** "jmjkk" when a master card was opened from the card list. */
	public static String Leotwo;

	/** "three" means the new card is set as the default. */
	public static String Leothree;

	/** "yes" after a resident was saved. */
	public static String LeoF;
}
