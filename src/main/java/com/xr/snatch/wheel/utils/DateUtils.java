/*
 * Zero-pads integers below 10 to two characters for date wheels.
 */
package com.xr.snatch.wheel.utils;

/**
 * 日期选择用的工具
 */
public class DateUtils {

	/** 数字补足两位, 如 1 → "01" */
	public static String formatNumber(int number) {
		return number < 10 ? "0" + number : String.valueOf(number);
	}
}
