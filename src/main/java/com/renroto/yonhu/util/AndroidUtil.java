/*
 * Reads the screen width from the display metrics and the app's own package record from the
 * PackageManager. Both version getters go through packageInfo, which turns a missing package into
 * null, so they fall back to "" and "0" instead of throwing.
 */
package com.renroto.yonhu.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's device and package queries.
 */
public class AndroidUtil {

	/** Logged in over HTTP: set after the login, cleared after logout or a password change. */
	public static boolean tf;

	/** Screen width in pixels. */
	public static int widthPixels(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	/** The app's versionName, shown on the about line. */
	public static String getVersionName(Context ctx) {
		PackageInfo info = packageInfo(ctx);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** The app's versionCode as a String; the settings screen compares it with the server's. */
	public static String getVersionCode(Context ctx) {
		PackageInfo info = packageInfo(ctx);
		return info == null ? "0" : String.valueOf(info.versionCode);
	}

	private static PackageInfo packageInfo(Context ctx) {
		try {
			// Flags 0 asks only for the base record, and versionName and versionCode are part of
			// it.
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
