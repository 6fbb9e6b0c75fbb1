/*
 * Parses the raw Alipay answer by walking it field by field, keeping resultStatus, result and memo
 * and ignoring any other key. Each of the three stays empty when its field is missing or rawResult
 * is null.
 */
package com.jq.alipay;

/**
 * The answer of an Alipay payment, parsed from its raw string
 * resultStatus={...};memo={...};result={...}. resultStatus "9000" means paid, "8000" means the
 * payment is still being confirmed, anything else means it failed (6001: the user cancelled).
 */
public class PayResult {

	private String resultStatus = "";
	private String result = "";
	private String memo = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// Each field is key={value}, and fields are separated by ";". A value may itself hold ";",
		// so a field ends only at a "}" that is followed by ";" or by the end of the string.
		int pos = 0;
		while (pos < rawResult.length()) {
			int open = rawResult.indexOf("={", pos);
			if (open < 0) {
				break;
			}
			String key = rawResult.substring(pos, open).trim();
			// The last field has no "};", so the last "}" ends it. For example, memo={} at the end
			// gives an empty value.
			int close = rawResult.indexOf("};", open + 2);
			if (close < 0) {
				close = rawResult.lastIndexOf("}");
				if (close < open + 2) {
					break;
				}
			}
			String value = rawResult.substring(open + 2, close);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			} else if ("memo".equals(key)) {
				memo = value;
			}
			// Skips past "};" to the next key. At the last field this moves past the end and stops
			// the loop.
			pos = close + 2;
		}
	}

	/** "9000" paid, "8000" being confirmed, anything else failed. */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
