/*
 * Wraps SharedPreferences with one cached Dao per store name, created on first request under the
 * class lock so that two threads cannot make duplicates. Each call opens the named file in private
 * mode through the given Context.
 */
package com.renroto.yonhu.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The app's key/value store. Each store name ("user", "anychat", "used",
 * "lastLocation", a user id ...) is one SharedPreferences file, and every value is a String.
 */
public class Dao {

	private static final HashMap<String, Dao> stores = new HashMap<String, Dao>();

	private final String storeName;

	private Dao(String storeName) {
		this.storeName = storeName;
	}

	/** One instance per store name. */
	public static synchronized Dao getInstance(String storeName) {
		Dao dao = stores.get(storeName);
		if (dao == null) {
			dao = new Dao(storeName);
			stores.put(storeName, dao);
		}
		return dao;
	}

	private SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(storeName, Context.MODE_PRIVATE);
	}

	/** The stored value, or "" when the key is absent (never null). */
	public String getData(Context ctx, String key) {
		String value = prefs(ctx).getString(key, "");
		return value == null ? "" : value;
	}

	public void save(Context ctx, String key, String value) {
		// commit blocks until the write has finished, so a read right after save sees the new
		// value.
		prefs(ctx).edit().putString(key, value).commit();
	}

	/** Removes one key. */
	public void del(Context ctx, String key) {
		prefs(ctx).edit().remove(key).commit();
	}

	/** Clears the whole store (logout clears "user", "new", "ucpaasUser", "userCardsInfo"). */
	public void delAll(Context ctx) {
		prefs(ctx).edit().clear().commit();
	}
}
