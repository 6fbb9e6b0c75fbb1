/*
 * Returns a new ConfigEntity with its field defaults on every call; the context is not read.
 */
package com.util;

import android.content.Context;

/**
 * The app's video-call settings loader. The app keeps no stored video
 * settings, so the defaults are returned.
 */
public class ConfigService {

	public static ConfigEntity LoadConfig(Context context) {
		return new ConfigEntity();
	}
}
