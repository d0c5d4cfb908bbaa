/*
 * Tags each log line with the calling method, file and line number, taken from a new Throwable's
 * stack trace and kept in static fields. Every public method first asks isDebugEnabled, which
 * returns false as written, so none of them log. Each then calls recordCaller, followed by
 * buildLogMessage and the matching Log level, with the caller's file name as the tag.
 */
package com.xr.snatch.util;

import android.util.Log;

public class DebugLog {

	static String callerFile;
	static String callerMethod;
	static int callerLine;

	private DebugLog() {
		
	}

	/**
	 * 如果关闭debug的log, return false;
	 */
	public static boolean isDebugEnabled() {
		// This single return is the switch for every log method below.
		return false;
	}

	private static String buildLogMessage(String message) {

		StringBuffer sb = new StringBuffer();
		sb.append(callerMethod);
		// The result looks like 'method(File.java:42)message', with no space before the message.
		sb.append("(").append(callerFile).append(":").append(callerLine).append(")");
		sb.append(message);
		return sb.toString();
	}

	private static void recordCaller(StackTraceElement[] t) {
		// Index 0 is the log method that created the Throwable, so index 1 is its caller.
		callerFile = t[1].getFileName();
		callerMethod = t[1].getMethodName();
		callerLine = t[1].getLineNumber();
	}

	public static void error(String message) {
		if (isDebugEnabled()) {
			recordCaller(new Throwable().getStackTrace());
			Log.e(callerFile, buildLogMessage(message));
		}
	}

	public static void info(String message) {
		if (isDebugEnabled()) {
			recordCaller(new Throwable().getStackTrace());
			Log.i(callerFile, buildLogMessage(message));
		}
	}

	public static void debug(String message) {
		if (isDebugEnabled()) {
			recordCaller(new Throwable().getStackTrace());
			Log.d(callerFile, buildLogMessage(message));
		}
	}

	public static void verbose(String message) {
		if (isDebugEnabled()) {
			recordCaller(new Throwable().getStackTrace());
			Log.v(callerFile, buildLogMessage(message));
		}
	}

	public static void warn(String message) {
		if (isDebugEnabled()) {
			recordCaller(new Throwable().getStackTrace());
			Log.w(callerFile, buildLogMessage(message));
		}
	}

	public static void wtf(String message) {
		if (isDebugEnabled()) {
			recordCaller(new Throwable().getStackTrace());
			Log.wtf(callerFile, buildLogMessage(message));
		}
	}
}
