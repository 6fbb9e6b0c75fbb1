/*
 * Loads one picture per task through the AsyncTask steps. onPreExecute shows the placeholder on
 * the UI thread. doInBackground finds the cache file named by the URL's MD5, downloads it when
 * missing or empty, and decodes it scaled for the mode; onPostExecute then sets the result. The
 * file is stored whole, so one cached copy serves both thumbnail and full mode, and any failure
 * yields null, which leaves the view unchanged.
 */
package com.renroto.yonhu.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jq.bsclient.org.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's image task: downloads one picture (execute(url)), keeps it in
 * the cache folder under a name made from the URL so that later loads read the file, and sets it
 * on the ImageView. On failure the placeholder, if any, stays.
 */
public class AsyncImageTask extends AsyncTask<String, Void, Bitmap> {

	/** Mode 1: the picture for the zoom viewer, kept near full size. */
	public static final int MODE_FULL = 1;

	/**
	 * Longest-side targets: THUMB_SIDE for mode 0, used by every constructor but the mode one, and
	 * FULL_SIDE for MODE_FULL. A sampled decode lands above half the target and at most the
	 * target.
	 */
	private static final int THUMB_SIDE = 480;
	private static final int FULL_SIDE = 2048;

	private final ImageView imageView;
	private final File cacheDir;
	private final int placeholderResId;
	private final int mode;

	/** placeholderResId is shown until the picture loads or if it fails; -1 for none. */
	public AsyncImageTask(int placeholderResId, ImageView imageView, File cacheDir) {
		this(imageView, cacheDir, placeholderResId, 0);
	}

	public AsyncImageTask(ImageView imageView, File cacheDir) {
		this(imageView, cacheDir, -1, 0);
	}

	/** defImage true shows the default user photo while loading and on failure. */
	public AsyncImageTask(ImageView imageView, boolean defImage, File cacheDir) {
		this(imageView, cacheDir, defImage ? R.drawable.tx : -1, 0);
	}

	/** mode MODE_FULL loads the picture for the zoom viewer. */
	public AsyncImageTask(ImageView imageView, File cacheDir, int mode) {
		this(imageView, cacheDir, -1, mode);
	}

	private AsyncImageTask(ImageView imageView, File cacheDir, int placeholderResId, int mode) {
		this.imageView = imageView;
		this.cacheDir = cacheDir;
		this.placeholderResId = placeholderResId;
		this.mode = mode;
	}

	@Override
	protected void onPreExecute() {
		if (placeholderResId != -1) {
			imageView.setImageResource(placeholderResId);
		}
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// A missing URL returns null at once, so nothing is downloaded and the placeholder stays.
		if (params == null || params.length == 0 || params[0] == null) {
			return null;
		}
		String url = params[0];
		try {
			File file = new File(cacheDir, cacheName(url));
			// A zero-length file counts as missing and is fetched again. Any other existing file
			// is used as it stands, which is why download writes under a temporary name and
			// renames only after the whole body arrived.
			if (!file.exists() || file.length() == 0) {
				download(url, file);
			}
			// Example: a 1200x900 file decodes at sample 4 to about 300x225 in thumbnail mode, and
			// at sample 1, full size, in MODE_FULL.
			return decode(file, mode == MODE_FULL ? FULL_SIDE : THUMB_SIDE);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A null result from any failure leaves the placeholder or the earlier picture in place.
		if (result != null) {
			imageView.setImageBitmap(result);
		}
	}

	private static String cacheName(String url) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// Signum 1 keeps the hex positive. Leading zero bytes are dropped, so names can be
			// shorter than 32 characters, but the same URL always gives the same name.
			return new BigInteger(1, md5.digest(url.getBytes("UTF-8"))).toString(16);
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(url.hashCode());
		} catch (IOException e) {
			return String.valueOf(url.hashCode());
		}
	}

	private static void download(String url, File file) throws IOException {
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Allows 15 seconds for connecting and 15 for each read; a stall beyond that throws
		// SocketTimeoutException, an IOException, which doInBackground turns into null.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		// Bytes go to a sibling ".part" file first, so an interrupted download never appears under
		// the cache name.
		File part = new File(file.getPath() + ".part");
		InputStream in = null;
		OutputStream out = null;
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			in = conn.getInputStream();
			out = new FileOutputStream(part);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			// Closing before the rename flushes the file, and out is set to null so finally does
			// not close it again.
			out = null;
			if (!part.renameTo(file)) {
				throw new IOException("cannot store " + file);
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			// After a successful rename the .part file no longer exists and delete does nothing;
			// after a failure it removes the partial bytes.
			part.delete();
			conn.disconnect();
		}
	}

	/** Decodes the file scaled down by powers of two until its longest side is at most maxSide. */
	private static Bitmap decode(File file, int maxSide) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			// not a picture: drop it so that the next load fetches it again
			file.delete();
			return null;
		}
		int sample = 1;
		// Stops at the first power of two that brings the side to maxSide or below. Example: a
		// 3000-pixel side gives sample 2 (1500) for 2048, and sample 8 (375) for 480.
		while (Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
