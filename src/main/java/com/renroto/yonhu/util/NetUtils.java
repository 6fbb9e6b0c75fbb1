/*
 * Asks ConnectivityManager for the active network and reports true only when it is connected, not
 * merely connecting. A missing service counts as offline.
 */
package com.renroto.yonhu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's network check.
 */
public class NetUtils {

	/** True when the device has a connected active network. */
	public static boolean hasNetwork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
