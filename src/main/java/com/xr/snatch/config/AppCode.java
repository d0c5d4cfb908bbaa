/*
 * Integer request and response codes used when navigating to and returning from the user center.
 */
package com.xr.snatch.config;

public class AppCode {
	
	public static final int UC_REQUEST_CODE = 0x101;	//到用户中心时
	public static final int UC_RESPONSE_CODE = 0x102;
	
}
