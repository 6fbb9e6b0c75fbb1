/*
 * Builds date strings and day lists from the device clock for the booking screens and message
 * times. Every offset method goes through day and format. day adds whole days to a fresh Calendar,
 * so month and year rollover come from Calendar, and format makes a new SimpleDateFormat on each
 * call. getMM and getyM walk the same day range and are read together: one gives month to day for
 * each day, the other month to year.
 */
package com.renroto.yonhu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The app's date methods. Everything is counted from "now"; an offset is a
 * number of days after today. Dates travel as "yyyy-MM-dd" and times as "yyyy-MM-dd HH:mm:ss",
 * the server's formats; the booking wheels use the zero-padded "MM" and "dd" parts of a date.
 */
public class DataTime {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	private static Calendar day(int offsetDays) {
		Calendar c = Calendar.getInstance();
		// Adding to DAY_OF_MONTH carries into the month and year, so an offset of 1 on the last
		// day of a month lands on the 1st of the next.
		c.add(Calendar.DAY_OF_MONTH, offsetDays);
		return c;
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** Now as "yyyy-MM-dd HH:mm:ss" (message and order create times, the shown payment time). */
	public static String getTimeyyyyMMdd() {
		return format(DATE_TIME, new Date());
	}

	/**
	 * One map per day from today+from to today+to (both included), each holding one entry
	 * month "MM" -> day "dd", in date order.
	 */
	public static List<HashMap<String, String>> getMM(int from, int to) {
		List<HashMap<String, String>> days = new ArrayList<HashMap<String, String>>();
		// Both ends are included: from 0 to 6 yields seven maps, and from greater than to yields
		// an empty list.
		for (int i = from; i <= to; i++) {
			Date date = day(i).getTime();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(format("MM", date), format("dd", date));
			days.add(map);
		}
		return days;
	}

	/** Month "MM" -> year "yyyy" for the same days as getMM(from, to). */
	public static HashMap<String, String> getyM(int from, int to) {
		HashMap<String, String> years = new HashMap<String, String>();
		for (int i = from; i <= to; i++) {
			Date date = day(i).getTime();
			// Days in the same month overwrite one key, so the map holds one entry per month. A
			// range that crosses a year end gives "12" and "01" with different years.
			years.put(format("MM", date), format("yyyy", date));
		}
		return years;
	}

	/** "MM-dd" of today+offset: a getMM key, "-" and its value. */
	public static String getTime(int offsetDays) {
		return format("MM-dd", day(offsetDays).getTime());
	}

	/**
	 * The current hour as the start of a booking slot, "HH:00~" (e.g. "11:00~"), so that it
	 * matches the slot "11:00~12:00" and not "10:00~11:00".
	 */
	public static String getYYMMDD() {
		return format("HH", new Date()) + ":00~";
	}

	/** "yyyy-MM-dd" of today+offset. */
	public static String getYYMMDD(int offsetDays) {
		return format("yyyy-MM-dd", day(offsetDays).getTime());
	}

	/**
	 * For two message times ("yyyy-MM-dd HH:mm:ss", this one and the one before it): true when the
	 * time label belongs between them, that is when they fall on different days or at least five
	 * minutes apart. False when either cannot be read.
	 */
	public static boolean getYYMMDD(String time1, String time2) {
		if (time1 == null || time2 == null) {
			return false;
		}
		try {
			SimpleDateFormat f = new SimpleDateFormat(DATE_TIME);
			Date d1 = f.parse(time1);
			Date d2 = f.parse(time2);
			// Characters 0-9 are the "yyyy-MM-dd" part, so comparing them catches a midnight
			// crossing even when the two times are seconds apart.
			if (!time1.substring(0, 10).equals(time2.substring(0, 10))) {
				return true;
			}
			// On the same day, 10:00:00 and 10:04:59 are 299000 ms apart, which is under 300000,
			// so no label. 10:05:00 gives exactly 300000 and a label.
			return Math.abs(d1.getTime() - d2.getTime()) >= 5 * 60 * 1000L;
		} catch (ParseException e) {
			return false;
		}
	}

	/** Short weekday "周一" ... "周日" of a "yyyy-MM-dd" date; "" when it cannot be read. */
	public static String getWeek(String yyyyMMdd) {
		String[] weeks = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		if (yyyyMMdd == null) {
			return "";
		}
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd.trim()));
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), which is why weeks starts with 周日
			// and the index subtracts 1.
			return weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (ParseException e) {
			return "";
		}
	}

	/** The current year followed by "-", e.g. "2016-", to be put in front of "MM-dd". */
	public static String getTimeYy() {
		return format("yyyy", new Date()) + "-";
	}

	/** Year of today+offset, e.g. "2016". */
	public static String getTimeY(int offsetDays) {
		return String.valueOf(day(offsetDays).get(Calendar.YEAR));
	}

	/** Month number of today+offset, e.g. "5". */
	public static String getTimeM(int offsetDays) {
		// Calendar.MONTH counts from 0, hence the +1. Unlike the "MM" helpers, the result is not
		// zero-padded.
		return String.valueOf(day(offsetDays).get(Calendar.MONTH) + 1);
	}

	/** Day of month of today+offset, e.g. "7". */
	public static String getTimet(int offsetDays) {
		return String.valueOf(day(offsetDays).get(Calendar.DAY_OF_MONTH));
	}

	/** Day-of-month label of today+offset for a calendar cell. */
	public static String getDate(int offsetDays) {
		return String.valueOf(day(offsetDays).get(Calendar.DAY_OF_MONTH));
	}

	/** Minutes between two "yyyy-MM-dd HH:mm:ss" times, whichever comes first. */
	public static double getMin(String from, String to) throws ParseException {
		SimpleDateFormat f = new SimpleDateFormat(DATE_TIME);
		long ms = f.parse(to).getTime() - f.parse(from).getTime();
		// The result is fractional: two times 90 seconds apart give 1.5. An unreadable time throws
		// ParseException to the caller.
		return Math.abs(ms) / 60000.0;
	}
}
