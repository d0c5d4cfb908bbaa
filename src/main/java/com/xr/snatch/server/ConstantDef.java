/*
 * Regex for String.split that matches the literal text **&&**.
 */
package com.xr.snatch.server;

public class ConstantDef {
	/**
	 * 排除回车或转义符号
	 */
	public static final String CSplitTextMark = "\\*\\*&&\\*\\*";
}
