/*
 * Checks an ID number from the cheapest test to the costliest: length, then digits, then the check
 * character, and only then parses the birth date.
 */
package com.renroto.yonhu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The app's input validator.
 */
public class Validator {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * True for a well-formed 18-character resident ID number: 17 digits, a real birth date
	 * (yyyyMMdd at characters 6-13, from 1900 up to today) and the ISO 7064 MOD 11-2 check
	 * character (a digit or X, lower-case x accepted) at the end.
	 */
	public static boolean isIDCard(String idCard) {
		if (idCard == null || idCard.length() != 18) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			char c = idCard.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
			// Each of the first 17 digits is weighted by its position. sum % 11 then picks the
			// expected last character; for example, a remainder of 2 requires 'X'.
			sum += (c - '0') * WEIGHTS[i];
		}
		char last = Character.toUpperCase(idCard.charAt(17));
		if (last != CHECK_CODES[sum % 11]) {
			return false;
		}
		String birth = idCard.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects dates such as month 13 or day 30 of month 2, which a lenient
		// parse would roll over into a later date.
		format.setLenient(false);
		try {
			Date date = format.parse(birth);
			return Integer.parseInt(birth.substring(0, 4)) >= 1900 && !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
