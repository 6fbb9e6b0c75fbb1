/*
 * Checks, for 1 to 7 days ahead, that getTimeY(n) + "-" + getTime(n) equals today plus n formatted
 * as yyyy-MM-dd, and that getWeek of that text names its weekday.
 */
package com.renroto.yonhu.util;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/**
 * The booking screens build a day as getTimeY + "-" + getTime, send it to the server as a
 * "yyyy-MM-dd" date and label it with getWeek of the same text.
 */
public class DataTimeTest {
	@Test
	public void bookingDaysReadBackAsTheServersDates() {
		String[] weeks = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		for (int n = 1; n <= 7; n++) {
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, n);
			String date = DataTime.getTimeY(n) + "-" + DataTime.getTime(n);
			assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), date);
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus 1 indexes the array from 周日.
			assertEquals(weeks[day.get(Calendar.DAY_OF_WEEK) - 1], DataTime.getWeek(date));
		}
	}
}
