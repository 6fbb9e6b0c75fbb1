/*
 * Starts app-wide services once per process. onCreate records the application context, makes the
 * base folder, initialises the chat SDK and passes that folder to its option 14, then registers a
 * location listener. Each non-null fix is kept in location, saved as text under "lastLocation",
 * and announced with a "refreshLocation" broadcast.
 */
package com.renroto.yonhu.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.renroto.yonhu.config.Constants;
import com.renroto.yonhu.util.Dao;

import java.io.File;

/**
 * The application: holds the chat SDK, the location service with the latest fix, and the
 * contexts that the chat glue needs.
 */
public class BaseApplication extends Application {
	public static Context applicationContext;
	public static AnyChatCoreSDK anyChatSDK;
	public static Context HomeActivityContext;
	public static Context TempActivityContext;
	public LocationService mLocationClient;
	public BDLocation location;

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = this;
		new File(Constants.BASE_PATH).mkdirs();
		anyChatSDK = AnyChatCoreSDK.getInstance(this);
		anyChatSDK.InitSDK(android.os.Build.VERSION.SDK_INT, 0);
		AnyChatCoreSDK.SetSDKOptionString(14, Constants.BASE_PATH);
		mLocationClient = new LocationService(getApplicationContext());
		mLocationClient.registerListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				// A null fix is ignored, so location keeps the last good one.
				if (bdLocation == null) {
					return;
				}
				// The field is set before the broadcast, so receivers that read location already
				// see the new fix.
				location = bdLocation;
				Dao.getInstance("lastLocation").save(applicationContext, "longitude", bdLocation.getLongitude() + "");
				Dao.getInstance("lastLocation").save(applicationContext, "latitude", bdLocation.getLatitude() + "");
				sendBroadcast(new Intent("refreshLocation"));
			}
		});
	}
}
