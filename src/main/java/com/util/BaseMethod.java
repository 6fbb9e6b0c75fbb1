/*
 * Formatting and check helpers used across screens, all static and stateless. Masking keeps only
 * the ends of a phone or ID number, the checks return false instead of throwing on null, and the
 * timer text turns a count of seconds into hours, minutes and seconds.
 */
package com.util;

import android.content.Context;
import android.widget.Toast;

import com.renroto.yonhu.util.Validator;

import java.util.Locale;

/**
 * The app's common methods: masked display of phone and ID numbers, their
 * checks, the call timer text and a toast.
 */
public class BaseMethod {

	/** An 11-digit phone number shown as "138****1234"; other text is returned as it is. */
	public static String getPhoneNumberJM(String phone) {
		if (phone == null) {
			return "";
		}
		if (phone.length() != 11) {
			return phone;
		}
		// Keeps the first three and last four digits: "13812345678" becomes "138****5678".
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * An ID number with all but its first three and last four characters replaced by "*", keeping
	 * its length (an 18-character number stays 18 characters).
	 */
	public static String getCardIDJM(String idCard) {
		if (idCard == null) {
			return "";
		}
		// With seven characters or fewer nothing lies between the kept ends, so the text is
		// returned as it is.
		if (idCard.length() <= 7) {
			return idCard;
		}
		StringBuilder sb = new StringBuilder(idCard.substring(0, 3));
		// One star per hidden character: an 18-character number gets 11 stars, for indexes 3 to
		// 13.
		for (int i = 3; i < idCard.length() - 4; i++) {
			sb.append('*');
		}
		return sb.append(idCard.substring(idCard.length() - 4)).toString();
	}

	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	public static boolean isMobile(String phone) {
		// matches() needs the whole string to fit, so spaces or a leading "+86" make it false.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** A well-formed 18-character resident ID number, check character included. */
	public static boolean isIdCard(String idCard) {
		// Delegates to Validator.isIDCard.
		return Validator.isIDCard(idCard);
	}

	/** Call time in seconds as "HH:mm:ss", e.g. 65 gives "00:01:05". */
	public static String getTimeShowString(int seconds) {
		// Example: 3725 gives "01:02:05"; hours are not capped, so 360000 gives "100:00:00".
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60,
				seconds % 60);
	}

	public static void showToast(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
