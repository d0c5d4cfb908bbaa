/*
 * Turns digit-only server timestamps into display strings. digits validates each input and hands
 * the leading 8, 14 or 17 digits to DateUtils2; input that fails the check comes back unchanged.
 */
package com.xr.snatch.util;

/**
 * 服务器时间串（yyyyMMddHHmmss，计算详情为 yyyyMMddHHmmssSSS）的显示格式，转换交给 DateUtils2。
 * 不是这种数字串时原样返回。
 */
public class TimeFormatter {

	/** yyyyMMddHHmmss -> yyyy-MM-dd HH:mm */
	public static String format(String time) {
		String t = digits(time, 14);
		return t == null ? time : DateUtils2.formatDateTimeMinute(t);
	}

	/** yyyyMMddHHmmss -> yyyy-MM-dd HH:mm:ss */
	public static String formatTime(String time) {
		String t = digits(time, 14);
		return t == null ? time : DateUtils2.formatDateTimeSecond(t);
	}

	/** yyyyMMdd... -> yyyy-MM-dd */
	public static String formatDate(String time) {
		String t = digits(time, 8);
		return t == null ? time : DateUtils2.formatDateDay(t);
	}

	/** yyyyMMddHHmmssSSS -> yyyy-MM-dd HH:mm:ss.SSS */
	public static String formatDateTime(String time) {
		String t = digits(time, 17);
		// With 17 or more digits, the first 14 go through formatTime and digits 15 to 17 are
		// appended after a dot. Shorter input falls back to formatTime, which still formats 14 to
		// 16 digits to seconds and returns anything else as it was.
		return t == null ? formatTime(time) : formatTime(t.substring(0, 14)) + "." + t.substring(14);
	}

	/** 全是数字且至少 len 位时返回前 len 位，否则 null */
	private static String digits(String time, int len) {
		if (time == null || time.length() < len) {
			return null;
		}
		// The whole string is checked, not only the first len characters, so a trailing non-digit
		// also rejects it.
		for (int i = 0; i < time.length(); i++) {
			if (!Character.isDigit(time.charAt(i))) {
				return null;
			}
		}
		return time.substring(0, len);
	}
}
