package com.util;

import android.content.Context;

/**
 * Stands in for the app's missing video-call settings loader. The app keeps no stored video
 * settings, so the defaults are returned.
 */
public class ConfigService {

	public static ConfigEntity LoadConfig(Context context) {
		return new ConfigEntity();
	}
}
