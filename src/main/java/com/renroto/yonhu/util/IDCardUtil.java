/*
 * Reads the birth date and the sex digit by fixed position from the trimmed number, without
 * checking its check character; Validator.isIDCard does the full check.
 */
package com.renroto.yonhu.util;

import java.util.Calendar;

/**
 * The app's ID-number reader: age and sex from an 18-digit resident ID
 * number (birth date yyyyMMdd at digits 7-14, sex from the parity of digit 17).
 */
public class IDCardUtil {

	/**
	 * Age in whole years today, from the birth date in the number; 0 when the number is not 18
	 * characters or its date cannot be read.
	 */
	public static int getAge(String idCardNo) {
		if (idCardNo == null || idCardNo.trim().length() != 18) {
			return 0;
		}
		String no = idCardNo.trim();
		try {
			int year = Integer.parseInt(no.substring(6, 10));
			int month = Integer.parseInt(no.substring(10, 12));
			int day = Integer.parseInt(no.substring(12, 14));
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - year;
			int nowMonth = now.get(Calendar.MONTH) + 1;
			// Subtracts a year while this year's birthday is still ahead. For someone born on day
			// 15 of month 6, on day 14 of month 6 the age is one less than the difference in
			// years.
			if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
				age--;
			}
			return age < 0 ? 0 : age;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The app's sex code: "1" male (odd 17th digit), "0" female (even); "" when it cannot be read.
	 */
	public static String getSex(String idCardNo) {
		if (idCardNo == null || idCardNo.trim().length() != 18) {
			return "";
		}
		char c = idCardNo.trim().charAt(16);
		if (c < '0' || c > '9') {
			return "";
		}
		return (c - '0') % 2 == 1 ? "1" : "0";
	}
}
