/*
 * Holds small helpers shared across screens: a file-name time stamp, a network gate, status-bar
 * colouring, display formatting and banner sizing, plus one static Hospital field that carries a
 * value from one screen to the next. The two banner methods differ only in the divisor they pass
 * to setBannerHeight, which reads the width through AndroidUtil.
 */
package com.renroto.yonhu.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jq.bsclient.org.R;
import com.renroto.yonhu.bean.Hospital;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's common methods.
 */
public class ComUtil {

	/** The hospital handed from the doctor's page to the route screen. */
	public static Hospital hospital;

	/** Time stamp for new file names, e.g. "20160503142501123". */
	public static String getTimeName() {
		// A new SimpleDateFormat is made on each call because that class is not thread-safe. The
		// millisecond part keeps two names made within the same second apart.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}

	/**
	 * Gate for switching load-more off after a short or empty page: true only when the device is
	 * online, so a page that came back empty for want of a network does not end paging.
	 */
	public static boolean getMsg(Context ctx) {
		return NetUtils.hasNetwork(ctx);
	}

	/** Colours the status bar like the app's title bars. */
	public static void setBar(Activity activity) {
		// setStatusBarColor exists only from API 21, so older devices keep their default bar.
		if (Build.VERSION.SDK_INT >= 21) {
			activity.getWindow().setStatusBarColor(
					activity.getResources().getColor(R.color.color_new_blue));
		}
	}

	/** The date part of a "yyyy-MM-dd HH:mm:ss" value ("" for null). */
	public static String rtime(String date) {
		if (date == null) {
			return "";
		}
		String d = date.trim();
		int space = d.indexOf(' ');
		// Keeps everything before the first space, so a value that holds only the date comes back
		// unchanged.
		return space > 0 ? d.substring(0, space) : d;
	}

	/** A length in seconds with at most two decimals, e.g. 6.5 gives "6.5". */
	public static String switchTwo(float seconds) {
		return new DecimalFormat("0.##").format(seconds);
	}

	/** Sizes the advert banner of a service list to a third of the screen width in height. */
	public static void setSHR3(Activity activity, ViewPager pager, RelativeLayout container) {
		setBannerHeight(activity, pager, container, 3);
	}

	/** Sizes the advert banner of a service page to a quarter of the screen width in height. */
	public static void setSHR4(Activity activity, ViewPager pager, RelativeLayout container) {
		setBannerHeight(activity, pager, container, 4);
	}

	private static void setBannerHeight(Activity activity, ViewPager pager,
			RelativeLayout container, int ratio) {
		// Integer division: a 1080-pixel-wide screen gives 360 for ratio 3 and 270 for ratio 4.
		int height = AndroidUtil.widthPixels(activity) / ratio;
		ViewGroup.LayoutParams lp = container.getLayoutParams();
		// Both views get the same height. A view with no layout params yet is left as it is.
		if (lp != null) {
			lp.height = height;
			container.setLayoutParams(lp);
		}
		ViewGroup.LayoutParams pagerLp = pager.getLayoutParams();
		if (pagerLp != null) {
			pagerLp.height = height;
			pager.setLayoutParams(pagerLp);
		}
	}
}
