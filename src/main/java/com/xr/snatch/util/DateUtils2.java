/*
 * Converts between compact date strings such as yyyyMMddHHmmss, display formats, Unix-second
 * timestamps and Date objects, and builds relative 'time ago' labels. Each method creates its own
 * SimpleDateFormat in the default zone and locale, so calls share no state. The format methods
 * print a parse failure and return the input unchanged; toUnixTimestamp returns null and parseDate
 * returns the current time instead.
 */
package com.xr.snatch.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils2 {
	/** 格式化：yyyyMMddHHmmss->yyyy-MM-dd HH:mm */
	public static String formatDateTimeMinute(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			// On a parse failure, time stays as passed in, so callers may get the raw compact
			// string back.
			time = sdf.format(sdf2.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/** 格式化：yyyyMMddHHmmss->yyyy-MM-dd HH:mm:ss */
	public static String formatDateTimeSecond(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			time = sdf.format(sdf2.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/** 格式化：yyyyMMdd->yyyy-MM-dd */
	public static String formatDateDay(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
		try {
			time = sdf.format(sdf2.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/** 格式化：yyyyMMddHHmmss->yyyyMMdd */
	public static String formatCompactDate(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			time = sdf.format(sdf2.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/** 时间戳转换为友好类型：刚刚、？秒前、？分钟前、？小时前，超过一天则显示日期 */
	public static String formatTimeAgo(String timestamp) {
		StringBuffer sb = new StringBuffer();
		// timestamp is in seconds; non-numeric input throws NumberFormatException.
		long stamp = Long.parseLong(timestamp);
		long time = System.currentTimeMillis() - (stamp * 1000);
		// time / 1000 is integer division, so second is truncated, while the other units divide by
		// 1000f and round up. Example: 90500 ms gives second 90 and minute ceil(1.508) = 2.
		long second = (long) Math.ceil((time) / 1000);
		long minute = (long) Math.ceil((time / 60) / 1000f);
		long hour = (long) Math.ceil(((time / 60) / 60) / 1000f);
		long day = (long) Math.ceil((((time / 24) / 60) / 60) / 1000f);
		// Each branch needs its unit above 1. A 90 s gap (minute 2) prints '2分钟', while 50 s has
		// minute 1 and falls through to '50秒'.
		if (day - 1 > 0) {
			sb.append(formatTimestampMinute(timestamp));
		} else if (hour - 1 > 0) {
			if (hour >= 24) {
				sb.append("1天");
			} else {
				sb.append(hour + "小时");
			}
		} else if (minute - 1 > 0) {
			// Between 59 and 60 minutes, hour is still 1, so minute reaches 60 here and is shown
			// as one hour.
			if (minute == 60) {
				sb.append("1小时");
			} else {
				sb.append(minute + "分钟");
			}
		} else if (second - 1 > 0) {
			if (second == 60) {
				sb.append("1分钟");
			} else {
				sb.append(second + "秒");
			}
		} else {
			// Gaps of up to one second, and future timestamps with negative time, end here.
			sb.append("刚刚");
		}
		// 显示日期时不加“前”
		if (day - 1 <= 0 && !sb.toString().equals("刚刚")) {
			sb.append("前");
		}
		return sb.toString();
	}

	/** Unix 时间戳转换为指定时间格式 */
	public static String formatTimestampMinute(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Seconds are scaled to milliseconds for Date.
        long lt = Long.valueOf(timestamp);
        Date date = new Date(lt * 1000);
        return sdf.format(date);
    }

	/** 是否在今天之后*/
	public static boolean isAfterToday(String time){
	     SimpleDateFormat df =new SimpleDateFormat("yyyyMMdd");
	     String t = df.format(new Date());
	     // Both values are yyyyMMdd numbers, so numeric order is date order; time must be in that
	     // form.
	     double today =Double.parseDouble(t);
	     double day = Double.parseDouble(time);
	     return day>today;
	}

	/** toUnixTimestamp */
	public static String toUnixTimestamp(String time) {
		String unixTime = null;
	    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			// Cutting the millisecond string to 10 characters gives seconds while the value has 13
			// digits.
			unixTime = String.valueOf(df.parse(time).getTime()).substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    return unixTime;
	}
	/** 当前时间: HH:mm */
	public static String currentHourMinute  () {
		SimpleDateFormat    sdf     =   new SimpleDateFormat("HH:mm");
		String    date    =   sdf.format(new    Date());
		return date;
	}

	/** 按指定格式格式化日期 */
	public static String formatDate(String pattern, Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	/** 解析字符串为日期，失败时返回当前时间*/
	public static Date parseDate(String pattern, String source) {
		Date date = null;
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		try {
			date = df.parse(source);
		} catch (ParseException e) {
			e.printStackTrace();
			// A bad source yields the current time, not null.
			date = new Date();
		}
		return date;
	}
	/** 判断是否闰年 */
	public static boolean isLeapYear(int year){
		// A year divisible by 4 but not by 100 is leap, as is one divisible by 400; so 100 is not
		// leap and 400 is.
		return (year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0);
	}
	
	/** 是否是今天（yyyyMMddHHmmss） */
	public static boolean isToday(String time){
		 // If time fails to parse, formatCompactDate returns it unchanged, so it compares unequal
		 // to today.
		 String today=formatCompactDate(time);
	     SimpleDateFormat df =new SimpleDateFormat("yyyyMMdd");
	     String t = df.format(new Date());
	     return t.equals(today);
	}
}
