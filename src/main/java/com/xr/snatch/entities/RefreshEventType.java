/*
 * Event holding a fixed message, a changeable event string and an optional Intent that stays null
 * until set.
 */
package com.xr.snatch.entities;

import android.content.Intent;

public class RefreshEventType {
	private String mMsg;
	private String eventStr;

	private Intent mIntent;
	/**
	 * The event string comes first and the message second, so swapping the arguments swaps what
	 * getEventStr and getMsg return.
	 */
	public RefreshEventType(String eventStr,String mMsg) {
		super();
		this.mMsg = mMsg;
		this.eventStr = eventStr;
	}

	public String getMsg() {
		return mMsg;
	}

	public String getEventStr() {
		return eventStr;
	}

	public void setEventStr(String eventStr) {
		this.eventStr = eventStr;
	}
	public Intent getmIntent() {
		return mIntent;
	}

	public void setmIntent(Intent mIntent) {
		this.mIntent = mIntent;
	}

}
