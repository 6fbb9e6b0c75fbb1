/*
 * Stand-in for com.baidu.location.service.LocationService, the wrapper around the Baidu location
 * client. There is no location device here: after start() it reports one fix, posted on the main
 * looper, to every registered listener. Where the fix lies is one setting, the string resource
 * "stub_location" of the app (res/values/location.xml), read from the Context:
 * "longitude,latitude,city,district,address". The fix is of type TypeGpsLocation.
 */
package com.baidu.location.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

public class LocationService {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final BDLocation fix;
	/** The place this device stands at, for the other stand-ins that need a point. */
	public static BDLocation current;

	public LocationService(Context context) {
		int id = context.getResources().getIdentifier("stub_location", "string",
				context.getPackageName());
		// The fix comes from a string resource read once here; unlike the Baidu client, nothing is
		// measured, and every start() reports the same point.
		String[] parts = context.getString(id).split(",", 5);
		double longitude = Double.parseDouble(parts[0].trim());
		double latitude = Double.parseDouble(parts[1].trim());
		String city = parts.length > 2 ? parts[2].trim() : "";
		String district = parts.length > 3 ? parts[3].trim() : "";
		String address = parts.length > 4 ? parts[4].trim() : "";
		fix = new BDLocation(BDLocation.TypeGpsLocation, latitude, longitude,
				new Address(address, city, district));
		current = fix;
	}

	public boolean registerListener(BDLocationListener listener) {
		if (listener == null || listeners.contains(listener)) {
			return false;
		}
		listeners.add(listener);
		return true;
	}

	/** Reports the fix, on the main looper, to every listener registered by then. */
	public void start() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				List<BDLocationListener> now = new ArrayList<BDLocationListener>(listeners);
				for (int i = 0; i < now.size(); i++) {
					now.get(i).onReceiveLocation(fix);
				}
			}
		});
	}

	/** Drops a fix that start() posted and that has not been reported yet. */
	public void stop() {
		mainHandler.removeCallbacksAndMessages(null);
	}
}
