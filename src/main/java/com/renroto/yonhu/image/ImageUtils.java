/*
 * Photo helpers. LcmBit reads a photo's size first, decodes it with a power-of-two sample, shrinks
 * it exactly to MAX_SIDE and writes a JPEG, recycling both bitmaps so only the file remains.
 * releaseImageView detaches a view's bitmap and frees it.
 */
package com.renroto.yonhu.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's photo methods.
 */
public class ImageUtils {

	/** Longest side, in pixels, of a photo prepared for display and upload. */
	private static final int MAX_SIDE = 1024;

	/**
	 * Reads the camera or album photo at srcPath, scales it down to at most MAX_SIDE pixels on its
	 * longest side and writes it, JPEG-compressed, to destPath (the name the caller chose under
	 * Constants.BASE_PATH). Throws a RuntimeException when the photo cannot be read or written.
	 */
	public static void LcmBit(String srcPath, String destPath) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
		// pixels; a missing or unreadable file leaves them non-positive.
		BitmapFactory.decodeFile(srcPath, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			throw new IllegalArgumentException("cannot read the photo " + srcPath);
		}
		int sample = 1;
		// Doubles the sample only while the decoded side stays at least MAX_SIDE, so the decode
		// never undershoots. Example: for 4000x3000, sample 2 gives 2000 and sample 4 would give
		// 1000, so sample stays 2 and about 2000x1500 is decoded. A 2048-pixel side gives sample 2
		// and exactly 1024.
		while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap decoded = BitmapFactory.decodeFile(srcPath, options);
		if (decoded == null) {
			throw new IllegalArgumentException("cannot decode the photo " + srcPath);
		}
		Bitmap scaled = decoded;
		int longest = Math.max(decoded.getWidth(), decoded.getHeight());
		// The final exact shrink: for 2000x1500, f is 0.512 and the result is 1024x768. A photo
		// already within MAX_SIDE, e.g. 800x600, is written unscaled.
		if (longest > MAX_SIDE) {
			float f = (float) MAX_SIDE / longest;
			scaled = Bitmap.createScaledBitmap(decoded, Math.round(decoded.getWidth() * f),
					Math.round(decoded.getHeight() * f), true);
		}
		File dest = new File(destPath);
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			if (!scaled.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
				throw new IllegalStateException("cannot write the photo " + destPath);
			}
			out.flush();
		} catch (IOException e) {
			throw new IllegalStateException("cannot write the photo " + destPath, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// scaled is the same object as decoded when no shrink was needed, so this check avoids
			// recycling one bitmap twice. Both bitmaps are freed even when writing failed, since
			// nothing returns them.
			if (scaled != decoded) {
				scaled.recycle();
			}
			decoded.recycle();
		}
	}

	/** Clears the view and recycles the bitmap it showed, if any. */
	public static void releaseImageView(ImageView imageView) {
		if (imageView == null) {
			return;
		}
		Drawable drawable = imageView.getDrawable();
		// The view is cleared before the recycle so it never draws a recycled bitmap; only pass
		// views whose bitmap nothing else shows.
		imageView.setImageDrawable(null);
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
