/*
 * Reads today's weekday from a fresh Calendar in the device's default time zone.
 */
package com.renroto.yonhu.bean;

import java.util.Calendar;

/**
 * The app's weekday method that the booking calendar uses to place its first
 * day.
 */
public class DataString {

	/**
	 * Today's weekday as Calendar numbers it: 1 Sunday, 2 Monday ... 7 Saturday.
	 */
	public static int StringmWay() {
		// On a Wednesday it returns 4.
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}
}
